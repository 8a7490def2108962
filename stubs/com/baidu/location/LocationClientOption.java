// Stand-in for Baidu's location SDK: options (the coordinate type is accepted; fixes pass through unconverted).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}
}
