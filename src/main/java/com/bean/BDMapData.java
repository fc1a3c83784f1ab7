/*
 * Value holder for one map marker: a name, latitude and longitude in degrees as doubles, an image
 * path and a store text, all given to the constructor and only read back through getters.
 */
package com.bean;

/**
 * 地图标注数据
 */
public class BDMapData {

	private String name;
	private double latitude;
	private double longitude;
	private String imagepath;
	private String storems;

	/**
	 * Latitude comes before longitude in the argument order.
	 */
	public BDMapData(String name, double latitude, double longitude, String imagepath, String storems) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.imagepath = imagepath;
		this.storems = storems;
	}
	public String getName() {
		return name;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getImagepath() {
		return imagepath;
	}
	public String getStorems() {
		return storems;
	}
}
