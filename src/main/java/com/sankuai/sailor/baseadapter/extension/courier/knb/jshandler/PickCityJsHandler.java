/*
 * Opens the app's city picker for a web page and returns the chosen city. exec reads four page
 * arguments and turns them into query parameters on the city URI and into intent extras. It starts
 * the picker with request code 8, limited to the app's own package. onActivityResult matches that
 * same code and turns the returned extras into a TTPickCity JSON callback. If there is no host
 * activity, exec returns without answering the page.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.TTPickCity;

/**
 * 获取城市id
 */
public class PickCityJsHandler extends BaseJsHandler {

    @Override
    public final void exec() {
        Activity context = jsHost().getActivity();

        if (context == null) {
            return;
        }
        // Type 0 adds mode=domestic_only and 1 adds mode=oversea_only; the default 2, or any other
        // value, adds no mode.
        int type = jsBean().argsJson.optInt("type", 2);
        int needResult = jsBean().argsJson.optInt("needResult", 0);
        // Defaults to true and is sent inverted as extra_hide_city_area, so omitting it keeps
        // districts shown.
        boolean showDistrict = jsBean().argsJson.optBoolean("showDistrict", true);
        boolean hiddenLookingCity = jsBean().argsJson.optBoolean("hiddenLookingCity", false);
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri.Builder builder = Uri.parse("iapp://www.app-host.example/city").buildUpon();

            // Only the value 1 adds extra_city_data=city_data_only; any other value leaves the URI
            // without it.
            if (needResult == 1) {
                builder.appendQueryParameter("extra_city_data", "city_data_only");
            }

            if (type == 0) {
                builder.appendQueryParameter("mode", "domestic_only");
            } else if (type == 1) {
                builder.appendQueryParameter("mode", "oversea_only");
            }

            intent.putExtra("extra_hide_city_area", !showDistrict);
            intent.putExtra("extra_hidden_looking_city", hiddenLookingCity);

            // Limits the implicit ACTION_VIEW intent to this app, so another app cannot handle the
            // URI.
            intent.setPackage(context.getPackageName());
            intent.setData(builder.build());
            //启动相应activity
            context.startActivityForResult(intent, 8);
        } catch (ActivityNotFoundException e) {
            // 没找到对应的Activity
            jsCallbackErrorMsg(e.getMessage());
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 8 must match the one used in exec; results for other codes are ignored here, and
        // resultCode is not checked.
        if (requestCode == 8) {
            if (data != null) {
                TTPickCity result = new TTPickCity();
                result.cityName = data.getStringExtra("extra_city_name");
                // A missing id falls back to -1, which becomes the string "-1".
                result.cityId = data.getLongExtra("extra_city_id", -1) + "";
                jsCallback(result.writeToJSON());
            } else {
                jsCallbackErrorMsg("cancel or select nothing.");
            }
        }

    }
}
