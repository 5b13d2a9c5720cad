package com.zalrilin.youming.data.entity.sub;

/**
 * Local facts of a sent image message (file path and size), kept as JSON in ChatMessage.localinfo.
 */
public class ChatMessageLocalInfo {
	private String imagePath;
	/**
	 * height and width are boxed, so they can be null, and unboxing a null throws.
	 */
	private Integer height;
	private Integer width;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
