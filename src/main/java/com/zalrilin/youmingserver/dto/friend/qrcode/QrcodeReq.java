/*
 * Extends BasicSessionCheckReq with the scanned code text and a ShareSubDJO; ScanReq reuses
 * exactly these fields by subclassing this class without adding any.
 */
package com.zalrilin.youmingserver.dto.friend.qrcode;

import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * Requests a friend by qrcode, sharing my_share.
 */
public class QrcodeReq extends BasicSessionCheckReq {

	private String qrcode;
	private ShareSubDJO my_share;

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public ShareSubDJO getMy_share() {
		return my_share;
	}

	public void setMy_share(ShareSubDJO my_share) {
		this.my_share = my_share;
	}
}
