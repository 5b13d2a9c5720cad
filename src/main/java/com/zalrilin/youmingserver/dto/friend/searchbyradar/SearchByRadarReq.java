/*
 * Adds a longitude and a latitude to the inherited session fields; both are boxed Double, so a
 * request built without a position holds null, not 0.0, coordinates.
 */
package com.zalrilin.youmingserver.dto.friend.searchbyradar;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * The caller's location for the radar search.
 */
public class SearchByRadarReq extends BasicSessionCheckReq {

	private Double longitude;
	private Double latitude;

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
