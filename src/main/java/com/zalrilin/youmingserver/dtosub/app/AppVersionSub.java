/*
 * Adds a client-reported version string to the fields inherited from the app version data object.
 */
package com.zalrilin.youmingserver.dtosub.app;

import com.zalrilin.youmingserver.djo.AppVersionDJO;

public class AppVersionSub extends AppVersionDJO {

	private String client_appversion;

	public String getClient_appversion() {
		return client_appversion;
	}

	public void setClient_appversion(String client_appversion) {
		this.client_appversion = client_appversion;
	}
	
	
}
