// Stand-in for Baidu map's BaiduMap: keeps its markers, info window and status; its MapView shows the markers' icons
// (a tap on one calls the marker click listener) and the info window, and draws nothing else.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Differs from Baidu's map: setMapStatus only stores the update and moves nothing, the projection
 * keeps one fixed scale whatever the status, and each marker icon sits at the view's centre and
 * the info window at its top, ignoring their positions and offset.
 */
public class BaiduMap {
	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private MapStatusUpdate status;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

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
		final Marker m = new Marker(options);
		markers.add(m);
		ImageView icon = new ImageView(view.getContext());
		icon.setImageResource(options.icon.resourceId);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) markerClickListener.onMarkerClick(m);
			}
		});
		view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return m;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public void hideInfoWindow() {
		if (infoWindow != null) view.removeView(infoWindow.view);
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
		view.removeAllViews();
	}
}
