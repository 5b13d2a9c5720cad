/*
 * Stores other-user records for one account and user as local rows. Each row holds the model's
 * JSON plus a search text and a sort key, and reads convert the rows back into models. Incoming
 * objects pass through JSON into OtherUserModel and are turned into entities by
 * getEntityFromModel. Each entity is then saved, or it overwrites the stored row when it is not
 * older. Reads filter by the user id given to the constructor, by search text in findLike or by
 * item ids in findByIdList, and can be ordered by the sort key. processUpdateDates compares server
 * update dates with stored rows to pick the ids to fetch, and it can remove local rows the server
 * no longer lists.
 */
package com.zalrilin.youming.data.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.zalrilin.youming.data.dao.base.BaseDAOWithAccountIdAndUpdateDateAndUserId;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.OtherUser;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.util.CharacterParser;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OtherUserDAO
		extends
		BaseDAOWithAccountIdAndUpdateDateAndUserId<OtherUserModel, OtherUser> {
	/**
	 * Shared by every instance and handed to generateFullSortLetters each time an entity is built.
	 */
	private static CharacterParser characterParser = CharacterParser
			.getInstance();

	public OtherUserDAO(Integer account_id, Integer user_id) {
		super(OtherUserModel.class, OtherUser.class, account_id, user_id);
	}

	@Override
	protected OtherUser getEntityFromModel(OtherUserModel model) {
		OtherUser entity = null;
		if (model == null) {
			entity = null;
		} else {
			// The first character of the full sort string becomes the model's sort letter before
			// the model is serialized, so it ends up inside the stored JSON. The whole string goes
			// into localqueuedata, which the ordered queries sort by. substring(0, 1) needs at
			// least one character.
			String fullSortLetters = model.generateFullSortLetters(characterParser);
			model.setSortLetters(fullSortLetters.substring(0, 1));

			entity = new OtherUser();
			entity.setItemid(model.getId());
			entity.setAccountid(account_id);
			entity.setUserid(user_id);
			entity.setData(JacksonFactory.getInstance().toJson(model));
			entity.setLocalsearchdata(model.generateLocalSearchData());
			entity.setLocalqueuedata(fullSortLetters);
			entity.setUpdatedate(model.getUpdate_date().getTime());
		}
		return entity;
	}

	@Override
	public void insertOrUpdate(Object o) {
		if (o != null) {
			try {
				// Passing through JSON lets callers hand in any object whose fields map onto
				// OtherUserModel.
				String objJson = JacksonFactory.getInstance().toJson(o);
				OtherUserModel model = JacksonFactory.getInstance().fromJson(
						objJson, OtherUserModel.class);
				if (model != null) {
					OtherUser entity = getEntityFromModel(model);
					if (entity != null) {
						OtherUser found_entity = findSpecifiedEntity(model
								.getId());
						if (found_entity == null) {
							SyncDataSupportHelper.save(entity);
						} else {
							Long entityDate = entity.getUpdatedate();
							Long foundEntityDate = found_entity.getUpdatedate();
							// Equal dates still overwrite, and only an older incoming date is
							// skipped. For example, incoming 1000 against stored 1000 updates the
							// row, while 999 leaves it untouched.
							if (entityDate >= foundEntityDate) {
								SyncDataSupportHelper.update(entity,
										found_entity.getId());
							}
						}
					}
				}
			} catch (Exception e) {
				// A conversion or storage failure is only printed, and the caller gets no signal.
				e.printStackTrace();
			}
		}
	}

	public List<OtherUserModel> findLike(String findStr, boolean order) {
		List<OtherUserModel> model_list = new ArrayList<OtherUserModel>();
		List<OtherUser> list =null;
		if (order) {
			// The search text is wrapped in % so it matches anywhere in localsearchdata; "an"
			// matches any row whose search data contains "an". Only rows with this DAO's user_id
			// are returned.
			list = SyncDataSupportHelper.find(	entity_clazz,
					new String[] {" userid=? AND localsearchdata like ? order by localqueuedata asc ",
							String.valueOf(user_id), "%" + findStr + "%" });
		} else {
			list = SyncDataSupportHelper.find(
					entity_clazz,
					new String[] {" userid=? AND localsearchdata like ? ",
							String.valueOf(user_id), "%" + findStr + "%" });
		}
		if (list != null) {
			for (OtherUser entity : list) {
				model_list.add(getModelFromEntity(entity));
			}
			return model_list;
		}
		return model_list;
	}

	public List<OtherUserModel> findByIdList(Collection<Integer> otheruser_id_list, boolean needOrder) {
		StringBuffer sb = new StringBuffer();
		if (otheruser_id_list != null && otheruser_id_list.size() >= 0) {
			for (Integer id : otheruser_id_list) {
				// Builds a quoted, comma-separated id list; ids 3 and 7 give '3','7', after the
				// trailing comma is cut off below.
				sb.append("'" + id + "',");
			}
		}
		List<OtherUserModel> model_list = null;
		// With no ids the string stays empty and an empty list is returned without any query.
		if (!TextUtils.isEmpty(sb.toString()) && sb.toString().length() > 0) {
			String sqlTem = sb.substring(0, sb.toString().length() - 1);
			LogUtils.v("", "sqlTem:" + sqlTem);
			model_list = new ArrayList<OtherUserModel>();
			long start = System.currentTimeMillis();
			List<OtherUser> list = new ArrayList<OtherUser>();
			String sql;
			if (needOrder) {
				// The table name comes from the entity class's simple name. Like getConstraints,
				// this query filters by user.
				sql = "select * from "+entity_clazz.getSimpleName()+" where userid=? and itemid in("
						+ sqlTem + ")order by localqueuedata asc";
			} else {
				sql = "select * from "+entity_clazz.getSimpleName()+" where userid=? and itemid in("
						+ sqlTem + ")";
			}
			Cursor cursor = null;
			try {
				// Rows are read column by column from a raw cursor rather than through the
				// helper's find.
				cursor = DataSupport.findBySQL(sql, String.valueOf(user_id));
				while (cursor.moveToNext()) {
					OtherUser user = new OtherUser();
					user.setId(cursor.getInt(cursor.getColumnIndex("id")));
					user.setItemid(cursor.getInt(cursor.getColumnIndex("itemid")));
					user.setAccountid(cursor.getInt(cursor.getColumnIndex("accountid")));
					user.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
					user.setData(cursor.getString(cursor.getColumnIndex("data")));
					user.setLocalsearchdata(cursor.getString(cursor.getColumnIndex("localsearchdata")));
					user.setLocalqueuedata(cursor.getString(cursor.getColumnIndex("localqueuedata")));
					user.setUpdatedate(cursor.getLong(cursor.getColumnIndex("updatedate")));
					list.add(user);
				}
				if(cursor != null){
					cursor.close();
				}
			} catch (Exception e) {
				// A failed query or read closes the cursor and keeps the rows collected so far.
				if(cursor != null){
					cursor.close();
				}
			}
			LogUtils.v("", "time_find:" + (System.currentTimeMillis() - start));
			start = System.currentTimeMillis();
			if (list != null) {
				for (OtherUser entity : list) {
					model_list.add(getModelFromEntity(entity));
				}
			}
			LogUtils.v("", "time_Json2Obj:"
					+ (System.currentTimeMillis() - start));
		} else {
			model_list = new ArrayList<OtherUserModel>();
		}
		return model_list;
	}

	@Override
	public List<Integer> processUpdateDates(
			List<UpdateDateSub> updateDate_list,boolean delete) {
		if (updateDate_list != null) {
			List<Integer> specified_id_list = new ArrayList<Integer>();
			List<Integer> updateDate_id_list = new ArrayList<Integer>();
			// With delete set, each local row whose item id is absent from the server list is
			// removed before the dates are compared.
			if(delete){
				List<OtherUser> entity_list=findAllEntities();
				for(OtherUser entity:entity_list){
					boolean found=false;
					for(UpdateDateSub updateDate:updateDate_list){
						if(entity.getItemid()==updateDate.getId()){
							found=true;
							break;
						}
					}
					if(!found){
						//删除
						SyncDataSupportHelper.delete(entity_clazz, entity.getId());
						LogUtils.v("", "processUpdateDates delete this: id:"+entity.getId()+", itemid:"+entity.getItemid());						
					}
				}
			}
			for (UpdateDateSub updateDate : updateDate_list) {
				updateDate_id_list.add(updateDate.getId());
			}
			List<OtherUser> found_entity_list = findSpecifiedEntities(updateDate_id_list);
			// An id is kept for fetching when no local row has it or when the server date is
			// strictly newer. For example, server 2000 against local 1500 keeps it, and 2000
			// against 2000 drops it.
			for (UpdateDateSub sub : updateDate_list) {
				if (found_entity_list != null && !found_entity_list.isEmpty()) {
					boolean got = false;
					for (OtherUser found_entity : found_entity_list) {
						if (sub.getId().equals(found_entity.getItemid())) {
							if (sub.getUpdate_date().getTime() > found_entity
									.getUpdatedate()) {
								specified_id_list.add(sub.getId());
							}
							got = true;
							break;
						}
					}
					if (!got) {
						specified_id_list.add(sub.getId());
					}
				} else {
					specified_id_list.add(sub.getId());
				}
			}
			found_entity_list.clear();
			return specified_id_list;
		}
		// A null input gives null, not an empty list.
		return null;
	}
}
