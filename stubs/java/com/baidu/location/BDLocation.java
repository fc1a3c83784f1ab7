// Stand-in for Baidu location's BDLocation: a location fix (never delivered by the stand-in client).
package com.baidu.location;

public class BDLocation {
	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public int getLocType() {
		return 0;
	}
}
