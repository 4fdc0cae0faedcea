package com.sankuai.meituan.city;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.loader.content.Loader;

import com.meituan.android.base.LocationCallback2;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.singleton.MasterLocatorHolder;
import com.sankuai.meituan.model.dao.City;

/**
 * The app's city controller (CitySingleton hands out one): it holds the city the device was last
 * located in, id -1 while none is known. locate() asks the location SDK for one fix; the locate
 * server's reverse geocoding puts the city's id on it (extras "cityid_mt") and its name ("city").
 */
public final class LocateController2 {
    /** How long LocateTimer waits for a locate before it reports it as failed (chosen). */
    public static final long LOCATE_TIMEOUT_MILLIS = 15000L;

    public final Context context;
    public volatile long cityId = -1L;
    private volatile City city;
    public volatile boolean locateSuccess;
    public volatile CountDownTimer locateTimer;
    public volatile long locateStartTime;

    public LocateController2(Context context) {
        this.context = context;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        City known = city;
        return known == null ? null : known.a();
    }

    /** The city with this id, when it is the one the device was located in; else null. */
    public City getCity(long id) {
        City known = city;
        return known != null && known.id == id ? known : null;
    }

    /**
     * Locates the device once for the page's scene: the fix reaches the callback after the
     * controller took its city, or onFailure when the SDK gives no data.
     */
    public void locate(Activity activity, String sceneToken, final LocationCallback2 callback) {
        MtLocationLoaderWrapper wrapper = MtLocationLoaderWrapper.with(activity, sceneToken,
                MasterLocatorHolder.getMasterLocator());
        if (wrapper == null) {
            callback.onFailure();
            return;
        }
        LoadConfigImpl config = new LoadConfigImpl();
        config.set("business_id", sceneToken);
        config.set("need_address", "TRUE");
        Loader<MtLocation> loader = wrapper.createMtLocationLoader(activity.getApplicationContext(),
                LocationLoaderFactory.LoadStrategy.normal, config);
        locateStartTime = System.currentTimeMillis();
        locateSuccess = false;
        CountDownTimer running = locateTimer;
        if (running != null) {
            running.cancel();
        }
        locateTimer = new LocateTimer(this, LOCATE_TIMEOUT_MILLIS).start();
        loader.registerListener(0, new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public void onLoadComplete(Loader<MtLocation> done, MtLocation location) {
                done.unregisterListener(this);
                done.stopLoading();
                new LocateTask(LocateController2.this, location, callback).run();
            }
        });
        loader.startLoading();
    }

    /**
     * Takes the city of a located fix; a fix that names no city keeps the last one, and a missing
     * result (null) changes nothing.
     */
    public static void handleLocationResult(LocateController2 controller, MtLocation location) {
        if (location == null) {
            return;
        }
        controller.locateSuccess = true;
        Bundle extras = location.getExtras();
        long located = extras == null ? -1L : extras.getLong("cityid_mt", -1L);
        if (located == -1L) {
            return;
        }
        City known = new City();
        known.id = located;
        known.name = extras.getString("city");
        controller.city = known;
        controller.cityId = located;
    }
}
