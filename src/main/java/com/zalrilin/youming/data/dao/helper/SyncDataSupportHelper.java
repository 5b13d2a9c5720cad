/*
 * Runs LitePal database operations (save, query, paged query, count, update, delete) under one
 * lock, the SyncDataSupportHelper class object, so calls made through this helper from different
 * threads run one at a time. Each method passes its arguments on to DataSupport inside that lock
 * and returns LitePal's result unchanged. Calls made directly on DataSupport do not take this
 * lock.
 */
package com.zalrilin.youming.data.dao.helper;

import android.content.ContentValues;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.util.BaseUtility;

public class SyncDataSupportHelper {

	public static void save(DataSupport obj) {
		synchronized (SyncDataSupportHelper.class) {
			obj.save();
		}
	}

	public static <T> List<T> find(Class<T> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).find(modelClass);
		}
	}

	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.findAll(modelClass, ids);
		}
	}

	/**
	 * Pages the filtered rows: with limit 20 and offset 40, rows 41 to 60 of the match are
	 * returned.
	 */
	public static <T> List<T> find(Class<T> modelClass, int limit, int offset, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).limit(limit).offset(offset).find(modelClass);
		}
	}

	public static void update(DataSupport obj, long id) {
		synchronized (SyncDataSupportHelper.class) {
			obj.update(id);
		}
	}

	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		synchronized (SyncDataSupportHelper.class) {
			DataSupport.saveAll(collection);
		}
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.deleteAll(modelClass, conditions);
		}
	}

	/**
	 * A synchronized static method locks SyncDataSupportHelper.class, the same monitor the other
	 * methods take explicitly, so it excludes them as well.
	 */
	public synchronized static int delete(Class<?> modelClass, long id) {
		return DataSupport.delete(modelClass, id);
	}

	public static int count(Class<?> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).count(modelClass);
		}
	}

	public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			// LitePal's updateAll is given a table name here, so the model's simple class name,
			// case-adjusted by BaseUtility.changeCase, is passed in place of the class.
			return DataSupport.updateAll(BaseUtility.changeCase(modelClass.getSimpleName()), values, conditions);
		}
	}

}
