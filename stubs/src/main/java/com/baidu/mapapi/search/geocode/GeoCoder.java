// Stand-in for Baidu's geocoder: reverse geocoding answers on the main thread from the stand-in's place table.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
    /** A point farther than this from every known place has no address. */
    private static final double MAX_DISTANCE_M = 50000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The result comes from the place table with no network request, the method always returns
     * true, and the listener is called later on the main looper; Baidu's geocoder queries its web
     * service instead.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = reverse(option.location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult reverse(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        PlaceTable.Place nearest = point == null ? null : PlaceTable.byDistance(PlaceTable.PLACES, point).get(0);
        if (nearest == null || PlaceTable.distance(point, nearest.location) > MAX_DISTANCE_M) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.street;
        detail.streetNumber = nearest.streetNumber;
        result.addressDetail = detail;
        result.address = nearest.fullAddress();
        for (PlaceTable.Place p : PlaceTable.byDistance(PlaceTable.inCity(nearest.city), point)) {
            result.poiList.add(new PoiInfo(p.address()));
        }
        return result;
    }

    public void destroy() {
        listener = null;
    }
}
