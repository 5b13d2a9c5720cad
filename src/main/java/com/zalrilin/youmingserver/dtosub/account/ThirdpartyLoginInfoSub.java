/*
 * Bean with a type number, a display name, the id from the third party and an image url;
 * SignupAndLoginReq sends one of these and AccountSub lists them.
 */
package com.zalrilin.youmingserver.dtosub.account;

/**
 * A login through a third party (type 2: WeChat).
 */
public class ThirdpartyLoginInfoSub {

	private Integer type;
	private String name;
	/**
	 * Id given by the third party, a string separate from the account's own Integer id.
	 */
	private String thirdparty_id;
	private String image_url;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThirdparty_id() {
		return thirdparty_id;
	}

	public void setThirdparty_id(String thirdparty_id) {
		this.thirdparty_id = thirdparty_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
