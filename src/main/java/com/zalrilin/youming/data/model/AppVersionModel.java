package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasId;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

/**
 * An app version as stored by AppVersionDAO; AppVersionSub has no id of its own.
 */
public class AppVersionModel extends AppVersionSub implements IHasId {
	/**
	 * Integer, so the id can be null; unboxing a null id throws.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
