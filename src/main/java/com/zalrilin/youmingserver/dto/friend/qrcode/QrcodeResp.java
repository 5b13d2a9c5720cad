/*
 * Response that adds a dynamic QR code string and its time to live to the session fields it
 * inherits from BasicSessionResp.
 */
package com.zalrilin.youmingserver.dto.friend.qrcode;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

public class QrcodeResp extends BasicSessionResp {
	private String dynamic_qrcode;
	/**
	 * This is a primitive long, so it reads 0 when it is never set, not null.
	 */
	private long time_to_live;

	public String getDynamic_qrcode() {
		return dynamic_qrcode;
	}

	public void setDynamic_qrcode(String dynamic_qrcode) {
		this.dynamic_qrcode = dynamic_qrcode;
	}

	public long getTime_to_live() {
		return time_to_live;
	}

	public void setTime_to_live(long time_to_live) {
		this.time_to_live = time_to_live;
	}
}
