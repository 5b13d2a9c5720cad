/*
 * Session request extending BasicSessionCheckReq with four fields for face-to-face crowds; it only
 * carries values, with no checks or defaults, so which fields are filled depends on the action
 * asked for.
 */
package com.zalrilin.youmingserver.dto.crowd.ftf;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * Applies for, gets, joins or quits a face-to-face crowd.
 */
public class FtfCrowdReq extends BasicSessionCheckReq {

	/**
	 * Id of the crowd the request is about, as a string.
	 */
	private String ftfcrowd_id;
	private String passcode;
	/**
	 * Longitude and latitude are boxed Double, so an unset position stays null rather than 0.0.
	 */
	private Double longitude;
	private Double latitude;

	public String getFtfcrowd_id() {
		return ftfcrowd_id;
	}

	public void setFtfcrowd_id(String ftfcrowd_id) {
		this.ftfcrowd_id = ftfcrowd_id;
	}

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
}
