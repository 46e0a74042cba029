// Stand-in for Baidu's coordinate pair (bd09ll); plain fields so Gson reads and writes it.
package com.baidu.mapapi.model;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
