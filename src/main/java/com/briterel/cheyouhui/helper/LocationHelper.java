/*
 * The private constructor sets up one LocationClient for GPS, bd09ll coordinates and address
 * lookup, and registers one listener; getInstance creates it lazily under a lock. Callbacks are
 * kept weakly in a LinkedHashMap keyed by the callback's class, so delivery follows the order of
 * first registration and a collected callback is skipped. Each start() produces one fix, after
 * which the listener stops the client.
 */
package com.briterel.cheyouhui.helper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 定位：一次 start() 得到一次定位结果，交给每个界面的回调。
 * Shared instance: every screen that set a callback hears each fix; a screen that sets one again replaces
 * only its own, and a screen that is gone is let go. A failed fix still calls back, with empty province, city and
 * district.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private final LocationClient locationClient;
    /**
     * Because the key is the class, two callbacks of the same class replace each other, for
     * example two instances of one anonymous listener class.
     */
    private final Map<Class<?>, WeakReference<LocationCallBack>> callBacks = new LinkedHashMap<>();

    public interface LocationCallBack {
        void callBack(String addr, String streetnumber, double lat, double lng, String province, String city, String district, String street);
    }

    private LocationHelper() {
        locationClient = new LocationClient(MyApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 定位一次后停止，下次 start() 重新定位
                locationClient.stop();
                LogUtils.e("location", "...定位:" + location.getAddrStr());
                // Iterates over a copy, so a callback can call setCallBack during delivery without
                // a concurrent modification failure.
                for (WeakReference<LocationCallBack> held : new ArrayList<>(callBacks.values())) {
                    LocationCallBack callBack = held.get();
                    if (callBack == null) {
                        continue;
                    }
                    callBack.callBack(location.getAddrStr(), location.getStreetNumber(), location.getLatitude(),
                            location.getLongitude(), location.getProvince(), location.getCity(),
                            location.getDistrict(), location.getStreet());
                }
            }
        });
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void setCallBack(LocationCallBack callBack) {
        // A null callBack throws here on getClass; entries are replaced but never removed, so a
        // cleared reference stays in the map and is skipped on delivery.
        callBacks.put(callBack.getClass(), new WeakReference<>(callBack));
    }

    public void start() {
        locationClient.start();
    }
}
