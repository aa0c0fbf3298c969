// Stand-in for the Baidu location SDK options (stubs/, not the real library): whether a result carries
// the city and the places around the position.
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    boolean needPoiList;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }
}
