/*
 * Extends BasicSessionCheckReq with the push token, a channel id and an os_type number; the class
 * only carries these values and leaves their meaning to whoever reads them.
 */
package com.zalrilin.youmingserver.dto.user.device;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * Binds the push token of this device to the user.
 */
public class DeviceReq extends BasicSessionCheckReq {

	private String device_token;
	private String channel_id;
	private Integer os_type;

	public String getDevice_token() {
		return device_token;
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public Integer getOs_type() {
		return os_type;
	}

	public void setOs_type(Integer os_type) {
		this.os_type = os_type;
	}
}
