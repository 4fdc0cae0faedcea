/*
 * Turns a location loader's result into a JsBridgeResult for a web page's JS bridge. In single
 * mode it answers once with a success or fail callback; otherwise it pushes each fix through
 * actionCallback. The page delegate and the performer that owns the loader are both held weakly.
 * The loader is detached from the performer at a point that depends on the mode. Non-finite
 * numbers are replaced with -10000.0 so the page always receives a number for each field.
 */
package com.sankuai.sailor.infra.contianer.knb.location;

import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.meituan.android.common.locate.MtLocation;
import com.sankuai.sailor.infra.contianer.knb.impl.KnbJsPerformer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LocationOnLoadCompleteListener implements Loader.OnLoadCompleteListener {

    /**
     * Weak, so a page that has been collected gets nothing; a null referent ends the callback
     * after cleanup.
     */
    public final WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegateRef;
    public final String coordType;
    /**
     * The constructor wraps the passed performer itself, unlike the delegate, which arrives
     * already wrapped.
     */
    public final WeakReference<KnbJsPerformer> loaderRef;
    public final boolean includeRaw;
    /**
     * True means a one-shot request answered by success or fail callback; false means continuous
     * updates through actionCallback.
     */
    public final boolean singleMode;

    public LocationOnLoadCompleteListener(WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegateRef,
                                          String coordType, KnbJsPerformer loader, boolean includeRaw,
                                          boolean singleMode) {
        this.delegateRef = delegateRef;
        this.coordType = coordType;
        this.loaderRef = new WeakReference<>(loader);
        this.includeRaw = includeRaw;
        this.singleMode = singleMode;
    }

    @Override
    public final void onLoadComplete(@NonNull Loader loader, @Nullable Object noData) {
        // Null is allowed here and takes the failure branch below.
        MtLocation data = (MtLocation)noData;
        Logan.w("onLoadComplete() location sdk callbacked", 35, new String[]{
        "location"
    });
        KnbJsPerformer performer = loaderRef.get();
        boolean singleMode = this.singleMode;
        // In single mode the loader is removed on the first result, whether or not the page is
        // still alive.
        if (performer != null && singleMode) {
            performer.removeLoader(loader);
        }

        IJSHandlerDelegate<JsBridgeResult> delegate = delegateRef.get();
        if (delegate == null) {
            Logan.w( "delegate is recycled", 35, new String[]{
            "location"
        });
            // In continuous mode the loader stays attached while the page lives and is only
            // removed once the delegate is gone.
            if (performer != null && !singleMode) {
                performer.removeLoader(loader);
            }

        } else {
            JsBridgeResult result = new JsBridgeResult();
            // Only status codes 0 and 9 count as a usable fix; every other code goes to the
            // failure branch.
            if (data != null && (data.getStatusCode() == 0
                        || data.getStatusCode() == 9)) {
                double latNum;
                double longNum;
                // WGS84 reads the raw GPS pair from the extras; any other coordType, including
                // null, uses the fix's own latitude and longitude.
                if ("WGS84".equals(this.coordType)) {
                    BaseBundle bundle = data.getExtras();
                    // Preassigned so both variables are definitely assigned; with no extras, lat
                    // and lng both become -10000.0.
                    latNum = -10000.0;
                    if (bundle != null) {
                        // A missing key also yields -10000.0, through the getDouble default.
                        latNum = finiteOrDefault(bundle.getDouble("gpslat", -10000.0));
                        longNum = finiteOrDefault(bundle.getDouble("gpslng", -10000.0));
                    } else {
                        longNum = -10000.0;
                    }
                } else {
                    latNum = finiteOrDefault(data.getLatitude());
                    longNum = finiteOrDefault(data.getLongitude());
                }

                result.putProperty("lat", latNum);
                result.putProperty("lng", longNum);
                float direction = data.getBearing();
                // Same sentinel as finiteOrDefault but for floats, so a NaN bearing is sent as
                // -10000.0F.
                if (Float.isInfinite(direction) || Float.isNaN(direction)) {
                    direction = -10000.0F;
                }
                result.putProperty("direction", direction);
                float velocity = data.getSpeed();
                if (Float.isInfinite(velocity) || Float.isNaN(velocity)) {
                    velocity = -10000.0F;
                }
                result.putProperty("velocity", velocity);
                result.putProperty("altitude", finiteOrDefault(data.getAltitude()));
                float accuracy = data.getAccuracy();
                if (Float.isInfinite(accuracy) || Float.isNaN(accuracy)) {
                    accuracy = -10000.0F;
                }
                result.putProperty("accuracy", accuracy);
                // The raw block follows its own conventions: NaN latitude or longitude becomes 0.0
                // rather than the sentinel, accuracy is not filtered, and altitude is left out
                // when the fix has none.
                if (this.includeRaw) {
                    JSONObject rawData = new JSONObject();

                    try {
                        rawData.put("provider", data.getProvider());
                        rawData.put("accuracy", (double)data.getAccuracy());
                        rawData.put("latitude", Double.isNaN(data.getLatitude()) ? 0.0D : data.getLatitude());
                        rawData.put("longitude", Double.isNaN(data.getLongitude()) ? 0.0D : data.getLongitude());
                        rawData.putOpt("altitude", data.hasAltitude() ? data.getAltitude() : null);
                        rawData.put("time", data.getTime());
                        JSONObject extra = new JSONObject();
                        BaseBundle bundle = data.getExtras();
                        if (bundle != null) {
                            JSONObject tmpJson = new JSONObject();
                            // geoCoder is added only when a country string exists.
                            if (bundle.getString("country") != null) {
                                tmpJson.put("address", bundle.getString("address"));
                                tmpJson.put("country", bundle.getString("country"));
                                tmpJson.put("province", bundle.getString("province"));
                                tmpJson.put("district", bundle.getString("district"));
                                tmpJson.put("city", bundle.getString("city"));
                                tmpJson.put("detail", bundle.getString("detail"));
                                tmpJson.put("adcode", bundle.getString("adcode"));
                                extra.put("geoCoder", tmpJson);
                                Logan.w("detail:" + bundle.getString("detail"), 35, new String[]{
                                "location"
                            });
                            } else {
                                Logan.w("location no country", 35, new String[]{
                                "location"
                            });
                            }

                            extra.put("indoors", bundle.getString("indoors"));
                            // mall is added only when an id string exists; its other fields fall
                            // back to "", 0.0 or -1.
                            if (bundle.getString("id") != null) {
                                JSONObject mallObj = new JSONObject();
                                mallObj.put("id", bundle.getString("id", ""));
                                mallObj.put("idtype", bundle.getString("idtype", ""));
                                mallObj.put("name", bundle.getString("name", ""));
                                mallObj.put("weight", bundle.getDouble("weight", 0.0D));
                                mallObj.put("type", bundle.getInt("type", -1));
                                mallObj.put("floor", bundle.getInt("floor", -1));
                                extra.put("mall", mallObj);
                                Logan.w("mall:" + bundle.getString("name", ""), 35, new String[]{
                                "location"
                            });
                            } else {
                                Logan.w("location no mall", 35, new String[]{
                                "location"
                            });
                            }

                            // Absent keys read as 0 for numbers, and as null for strings, which
                            // org.json's put treats as removing the key.
                            extra.put("cityid_dp", bundle.getLong("cityid_dp"));
                            extra.put("cityid_mt", bundle.getLong("cityid_mt"));
                            extra.put("indoortype", bundle.getInt("indoortype"));
                            extra.put("gpslat", bundle.getDouble("gpslat"));
                            extra.put("gpslng", bundle.getDouble("gpslng"));
                            extra.put("fromWhere", bundle.getString("fromWhere"));
                            extra.put("loctype", bundle.getInt("loctype"));
                            extra.put("reqtype", bundle.getInt("reqtype"));
                            extra.put("from", bundle.getString("from"));
                        }

                        // If any put throws, filling stops, but the partly built rawData is still
                        // attached below.
                        rawData.put("extras", extra);
                    } catch (Exception e) {
                    }

                    result.putProperty("raw", rawData);
                }

                // The mode decides which callback answers, matching how the page made the request.
                if (singleMode) {
                    Logan.w("success callback exec", 35, new String[]{
                    "location"
                });
                    delegate.successCallback(result);
                } else {
                    Logan.w("action callback exec", 35, new String[]{
                    "location"
                });
                    delegate.actionCallback(result);
                }
            } else {
                String log = data == null ? " data is null" : "fail code:" + data.getStatusCode() + "," + data.getProvider()
                        + ",lat:" + data.getLatitude() + ",long:" + data.getLongitude();
                log = log + ",isSingleMode:" + singleMode;
                Logan.w(log, 35, new String[]{
                "location"
            });
                // In continuous mode a failed fix is only logged and the page is not notified.
                if (singleMode) {
                    // A null result reports -101; otherwise the location's own status code is
                    // passed through.
                    result.errorCode = data == null ? -101 : data.getStatusCode();
                    result.errorMsg = "location failed. data is null";
                    Logan.w("fail callback exec,code = -101", 35, new String[]{
                    "location"
                });
                    delegate.failCallback(result);
                }
            }
        }
    }

    /**
     * Maps NaN and both infinities to -10000.0 and passes every finite value through, e.g. 31.2
     * stays 31.2.
     */
    public static double finiteOrDefault(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value) ? value : -10000.0;
    }
}
