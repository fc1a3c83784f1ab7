/*
 * Mutable field holder for a video's id, file path, size, duration and title.
 */
package com.sydedex;

public class VideoEntity {

	public int ID;
	public String filePath;
	public int size;
	public int duration;
	public String title;
}
