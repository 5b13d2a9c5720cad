/*
 * Ties the generic BaseDAO to AppVersionModel and AppVersion by passing both classes to its
 * constructor, adding nothing else.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAO;
import com.zalrilin.youming.data.entity.AppVersion;
import com.zalrilin.youming.data.model.AppVersionModel;

public class AppVersionDAO extends
		BaseDAO<AppVersionModel, AppVersion> {

	public AppVersionDAO() {
		super(AppVersionModel.class, AppVersion.class);
	}
}
