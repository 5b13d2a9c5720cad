package com.zalrilin.youmingserver.dto.qrcode.scan;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * Confirms a remote login for the uuid from a scanned code.
 */
public class RemoteReq extends BasicSessionCheckReq {

	/**
	 * The uuid that ScanResp returns with indicator 110.
	 */
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
