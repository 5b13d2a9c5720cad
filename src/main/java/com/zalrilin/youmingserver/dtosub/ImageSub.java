/*
 * Serializable bean describing one image by its id, two relative paths and its width and height;
 * it has no logic.
 */
package com.zalrilin.youmingserver.dtosub;

import java.io.Serializable;

/**
 * An uploaded image; url and thumbnail are relative to the media host.
 */
public class ImageSub implements Serializable {

	/**
	 * Fixed serialization version, so serialized copies stay readable as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String url;
	private String thumbnail;
	/**
	 * Width and height are boxed Integer, so they hold null when not set.
	 */
	private Integer width;
	private Integer height;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
