/*
 * Response body that carries one image description on top of the fields inherited from the session
 * response base.
 */
package com.zalrilin.youmingserver.dto.user.image;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.ImageSub;

public class ImageResp extends BasicSessionResp {

	private ImageSub image;

	public ImageSub getImage() {
		return image;
	}

	public void setImage(ImageSub image) {
		this.image = image;
	}
	
	
}
