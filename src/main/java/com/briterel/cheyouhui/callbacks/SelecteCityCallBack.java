/*
 * Callback that receives three levels, each given as an id, a description and a code.
 */
package com.briterel.cheyouhui.callbacks;

public interface SelecteCityCallBack {

    public void selected(int sspId, String sspDesc, String sspCode, int ssqId, String ssqDesc, String ssqCode, int sssId, String sssDesc, String sssCode);

}
