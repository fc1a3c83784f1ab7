// Stand-in for Baidu map's MarkerOptions: position and icon of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng latLng;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng latLng) {
		this.latLng = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
