/*
 * Response body returning one settings payload, the same type SettingReq carries, on top of the
 * inherited session response fields.
 */
package com.zalrilin.youmingserver.dto.user.setting;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;

public class SettingResp extends BasicSessionResp {

	private SettingSub setting;

	public SettingSub getSetting() {
		return setting;
	}

	public void setSetting(SettingSub setting) {
		this.setting = setting;
	}
	
	
}
