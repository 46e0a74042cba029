// Stand-in for a Baidu point of interest in a search result.
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String address;

    public PoiInfo(String address) {
        this.address = address;
    }
}
