/*
 * Session info sent by the client, extending the response-side session info with three request
 * fields: access token, client app version and platform type.
 */
package com.zalrilin.youmingserver.dtosub.common;

public class SessionInfoReqSub extends SessionInfoRespSub {

	//访问令牌
	private String access_token;

	//appversion（应用app的版本号），如：1.0.0
	private String client_appversion;
	
	//app运行环境平台类型
	private Integer os_type;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getClient_appversion() {
		return client_appversion;
	}

	public void setClient_appversion(String client_appversion) {
		this.client_appversion = client_appversion;
	}

	/**
	 * Boxed, so null when the client sends no platform type.
	 */
	public Integer getOs_type() {
		return os_type;
	}

	public void setOs_type(Integer os_type) {
		this.os_type = os_type;
	}

	
}
