/*
 * Response extending BasicSessionResp in which indicator tells which of the other three fields
 * carries the result: user for 1, crowd for 3, uuid for 110.
 */
package com.zalrilin.youmingserver.dto.qrcode.scan;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * What a scanned code was: indicator 1 a user, 3 a crowd, 110 a remote login uuid.
 */
public class ScanResp extends BasicSessionResp {

	private Integer indicator;
	private UserSub user;
	private CrowdSub crowd;
	/**
	 * Uuid read from the code; RemoteReq carries it back to confirm the remote login.
	 */
	private String uuid;

	public Integer getIndicator() {
		return indicator;
	}

	public void setIndicator(Integer indicator) {
		this.indicator = indicator;
	}

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}

	public CrowdSub getCrowd() {
		return crowd;
	}

	public void setCrowd(CrowdSub crowd) {
		this.crowd = crowd;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
