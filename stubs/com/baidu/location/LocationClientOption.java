// Stand-in for the Baidu location SDK's request options (location SDK not served).
package com.baidu.location;

public class LocationClientOption {
    private boolean needAddress;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean openGps;

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }

    public boolean isNeedAddress() { return needAddress; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
}
