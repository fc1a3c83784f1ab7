// Stand-in for Baidu map's BaiduMap: keeps its markers, info window and status; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MapStatusUpdate status;
	private OnMarkerClickListener markerClickListener;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** A fixed projection: 100000 pixels per degree, north up. */
	public static class Projection {
		public Point toScreenLocation(LatLng ll) {
			return new Point((int) Math.round(ll.longitude * 1e5), (int) Math.round(-ll.latitude * 1e5));
		}

		public LatLng fromScreenLocation(Point p) {
			return new LatLng(-p.y / 1e5, p.x / 1e5);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker m = new Marker(options);
		markers.add(m);
		return m;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update;
	}

	public Projection getProjection() {
		return new Projection();
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}
}
