/*
 * Holds the paths of one image file on the device and its thumbnail; it is the object a LocalImage
 * row keeps as JSON.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasId;

/**
 * An image file kept on the device and its thumbnail file.
 */
public class LocalImageModel implements IHasId {
	/**
	 * An Integer, so null means no id has been set yet.
	 */
	private Integer id;
	private String path;
	private String thumbnail_path;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail_path() {
		return thumbnail_path;
	}

	public void setThumbnail_path(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}
}
