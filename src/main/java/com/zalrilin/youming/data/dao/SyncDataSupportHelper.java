package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.util.BaseUtility;

/**
 * 同步数据库的帮助类
 */
public class SyncDataSupportHelper {
	/**
	 * 同步存储数据
	 * 
	 * @param model
	 */
	public static void save(DataSupport model) {
		// Every helper locks on the same class object, so all database calls made through it run
		// one at a time across threads.
		synchronized (SyncDataSupportHelper.class) {
			model.save();
		}
	}

	/**
	 * 同步查询
	 * 
	 * @param modelClass
	 * @param conditions
	 * @return
	 */
	public static <T> List<T> find(Class<T> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).find(modelClass);
		}
	}

	/**
	 * 同步查询
	 * 
	 * @param modelClass
	 * @param ids
	 * @return
	 */
	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		// Calling this with no ids is passed straight to LitePal, which decides the result.
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.findAll(modelClass, ids);
		}
	}

	/**
	 * 同步查询
	 * 
	 * @param modelClass
	 * @param limit
	 * @param offset
	 * @param conditions
	 * @return
	 */
	public static <T> List<T> find(Class<T> modelClass, int limit, int offset,
			String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).limit(limit).offset(offset)
					.find(modelClass);
		}
	}

	/**
	 * 同步更新
	 * 
	 * @param model
	 * @param id
	 */
	public static void update(DataSupport model, long id) {
		synchronized (SyncDataSupportHelper.class) {
			model.update(id);
		}
	}

	/**
	 * 同步保存所有
	 * 
	 * @param collection
	 */
	public static <T extends DataSupport> void saveAll(
			Collection<T> collection) {
		synchronized (SyncDataSupportHelper.class) {
			DataSupport.saveAll(collection);
		}
	}

	/**
	 * 同步deleteAll
	 * 
	 * @param modelClass
	 * @param conditions
	 * @return
	 */
	public static int deleteAll(Class<?> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.deleteAll(modelClass, conditions);
		}
	}

	/**
	 * 同步delete
	 * 
	 * @param modelClass
	 * @param id
	 * @return
	 */
	public static synchronized int delete(Class<?> modelClass, long id) {
		// The method is already static synchronized on the same class monitor, so the inner block
		// only re-enters a lock it already holds.
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.delete(modelClass, id);
		}
	}

	/**
	 * 同步count
	 * 
	 * @param modelClass
	 * @param conditions
	 * @return
	 */
	public static int count(Class<?> modelClass, String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			return DataSupport.where(conditions).count(modelClass);
		}
	}

	/**
	 * 同步updataAll
	 * 
	 * @param modelClass
	 * @param values
	 * @param conditions
	 * @return
	 */
	public static int updateAll(Class<?> modelClass, ContentValues values,
			String... conditions) {
		synchronized (SyncDataSupportHelper.class) {
			// LitePal's updateAll with a raw table name needs the table name derived from the
			// class simple name.
			String tableName = BaseUtility.changeCase(modelClass
					.getSimpleName());
			return DataSupport.updateAll(tableName, values, conditions);
		}
	}
}
