/*
 * Request body that extends the session-check request base with one settings payload, of the same
 * type SettingResp returns.
 */
package com.zalrilin.youmingserver.dto.user.setting;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

public class SettingReq extends BasicSessionCheckReq {

	private SettingSub setting;

	public SettingSub getSetting() {
		return setting;
	}

	public void setSetting(SettingSub setting) {
		this.setting = setting;
	}
	
	
}
