/*
 * Extends the cover data object with two image payloads, one held as the image and one as the
 * signature, so both travel with the cover fields.
 */
package com.zalrilin.youmingserver.dtosub.album;

import com.zalrilin.youmingserver.djo.CoverDJO;
import com.zalrilin.youmingserver.dtosub.ImageSub;

public class CoverSub extends CoverDJO {

	private ImageSub image;
	
	/**
	 * Same type as image, so a signature is described like any other image.
	 */
	private ImageSub signature;

	public ImageSub getImage() {
		return image;
	}

	public void setImage(ImageSub image) {
		this.image = image;
	}

	public ImageSub getSignature() {
		return signature;
	}

	public void setSignature(ImageSub signature) {
		this.signature = signature;
	}

	
}
