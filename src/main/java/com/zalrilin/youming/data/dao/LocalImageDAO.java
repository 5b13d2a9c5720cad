/*
 * Binds the local image model to its stored entity through the base DAO, with no account or user
 * scoping.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAO;
import com.zalrilin.youming.data.entity.LocalImage;
import com.zalrilin.youming.data.model.LocalImageModel;

public class LocalImageDAO extends BaseDAO<LocalImageModel, LocalImage> {
	public LocalImageDAO() {
		super(LocalImageModel.class, LocalImage.class);
	}
}
