// Stand-in for a Baidu location fix, taken from the stand-in's place table (never null; empty address on failure).
package com.baidu.location;

import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private String province = "", city = "", district = "", street = "", streetNumber = "", describe = "";
    private double latitude, longitude;
    private float radius;
    private List<Poi> poiList;

    /**
     * The fix for the city in System property {@code baidu.location.city} (default 苏州市): the first place of
     * that city in the table. A city the table lacks gives a failed fix with no address.
     */
    static BDLocation fix(LocationClientOption option) {
        BDLocation loc = new BDLocation();
        List<PlaceTable.Place> places = PlaceTable.inCity(System.getProperty("baidu.location.city", "苏州市"));
        if (places.isEmpty()) {
            return loc;
        }
        PlaceTable.Place here = places.get(0);
        loc.latitude = here.location.latitude;
        loc.longitude = here.location.longitude;
        loc.radius = 40f;
        if (option.needAddress) {
            loc.province = here.province;
            loc.city = here.city;
            loc.district = here.district;
            loc.street = here.street;
            loc.streetNumber = here.streetNumber;
        }
        if (option.needDescribe) {
            loc.describe = "在" + here.name + "附近";
        }
        if (option.needPoiList) {
            loc.poiList = new ArrayList<>();
            for (PlaceTable.Place p : PlaceTable.byDistance(places, here.location)) {
                loc.poiList.add(new Poi(p.name));
            }
        }
        return loc;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return province + city + district + street + streetNumber;
    }

    public String getLocationDescribe() {
        return describe;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
