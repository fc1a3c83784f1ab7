// Stand-in for Baidu location's BDLocation: a location result; the stand-in client only ever gives one without a fix.
package com.baidu.location;

public class BDLocation {
	/** No fix: the conditions for locating are not met (no GPS, network or cell to locate by). */
	public static final int TypeCriteriaException = 62;
	private int locType;

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
