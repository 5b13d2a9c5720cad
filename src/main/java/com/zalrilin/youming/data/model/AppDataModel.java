/*
 * Holds app-level settings: the app version from the server, two lists of predefined strings
 * (names and tags) and an export email address. Every field stays null until its setter runs, and
 * the setters keep the caller's list references rather than copying them, so later changes to
 * those lists show through the getters.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

import java.util.List;

public class AppDataModel {

	private AppVersionSub appVersion;
	private List<String> uaiPredefinedNames;
	private String exportEmail;
	private List<String> predefinedTags;

	public AppVersionSub getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(AppVersionSub appVersion) {
		this.appVersion = appVersion;
	}

	public List<String> getUaiPredefinedNames() {
		return uaiPredefinedNames;
	}

	public void setUaiPredefinedNames(List<String> uaiPredefinedNames) {
		this.uaiPredefinedNames = uaiPredefinedNames;
	}

	public String getExportEmail() {
		return exportEmail;
	}

	public void setExportEmail(String exportEmail) {
		this.exportEmail = exportEmail;
	}

	public List<String> getPredefinedTags() {
		return predefinedTags;
	}

	public void setPredefinedTags(List<String> predefinedTags) {
		this.predefinedTags = predefinedTags;
	}

}
