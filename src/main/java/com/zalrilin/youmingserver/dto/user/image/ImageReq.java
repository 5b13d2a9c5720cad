/*
 * Adds only the Integer image_id to the inherited session fields; left unset, it stays null.
 */
package com.zalrilin.youmingserver.dto.user.image;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * Asks for one image by id.
 */
public class ImageReq extends BasicSessionCheckReq {

	private Integer image_id;

	public Integer getImage_id() {
		return image_id;
	}

	public void setImage_id(Integer image_id) {
		this.image_id = image_id;
	}
}
