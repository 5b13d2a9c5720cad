/*
 * Crowd data from the server's CrowdSub type, marked with IHasIdAndUpdateDate and extended with a
 * nullable sort value.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

public class CrowdModel extends CrowdSub implements IHasIdAndUpdateDate {

	private Integer sortby;

	public Integer getSortby() {
		return sortby;
	}

	public void setSortby(Integer sortby) {
		this.sortby = sortby;
	}
}
