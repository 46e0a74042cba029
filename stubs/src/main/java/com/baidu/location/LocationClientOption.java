// Stand-in for Baidu's location options: what a fix should carry.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Fixes ignore openGps and coorType, unlike the library, which converts to coorType.
     */
    boolean openGps, needAddress, needDescribe, needPoiList;
    String coorType = "gcj02";

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
        this.needDescribe = needDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
