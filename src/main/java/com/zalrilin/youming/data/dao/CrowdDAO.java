/*
 * Persists a user's crowds as rows holding the model as JSON plus owner, status, update time and a
 * local message counter, on top of the account-and-user scoped base DAO. The two conversions feed
 * the base operations, the list queries split owned crowds from joined ones, and status 30 hides a
 * crowd from both lists. Rows built from a model start the counter at zero, so update carries the
 * stored value over to keep it.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAOWithAccountIdAndUpdateDateAndUserId;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.Crowd;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.ArrayList;
import java.util.List;

public class CrowdDAO extends BaseDAOWithAccountIdAndUpdateDateAndUserId<CrowdModel, Crowd> {
	public CrowdDAO(Integer account_id, Integer user_id) {
		super(CrowdModel.class, Crowd.class, account_id, user_id);
	}
	
	@Override
	protected Crowd getEntityFromModel(CrowdModel model) {
		Crowd entity;
		if(model == null) {
			entity = null;
		} else {
			entity = new Crowd();
			entity.setItemid(model.getId());
			entity.setAccountid(account_id);
			entity.setUserid(user_id);
			entity.setOwnerid(model.getOwner_id());
			entity.setStatus(model.getStatus());
			entity.setData(JacksonFactory.getInstance().toJson(model));
			entity.setUpdatedate(model.getUpdate_date().getTime());
			entity.setMsgcount(0);
		}
		return entity;
	}

	@Override
	protected CrowdModel getModelFromEntity(Crowd entity) {
		CrowdModel model = JacksonFactory.getInstance().fromJson(entity.getData(), model_clazz);
		if(model != null && model.getSortby() == null) {
			model.setSortby(1);
		}
		if(model != null && model.getJoin_need_approval() == null) {
			model.setJoin_need_approval(true);
		}
		return model;
	}
	
	@Override
	protected boolean update(Crowd new_entity, Crowd found_entity) {
		boolean updated;
		if(new_entity == null || found_entity == null) {
			updated = false;
		} else {
			new_entity.setMsgcount(found_entity.getMsgcount());
			SyncDataSupportHelper.update(new_entity, found_entity.getId());
			updated = true;
		}
		return updated;
	}
	
	/**
	 * Rejects a null entity or a negative id; otherwise writes the entity back onto the row with
	 * its own id.
	 */
	protected boolean update(Crowd entity) {
		boolean updated;
		if(entity == null || entity.getId() < 0) {
			updated = false;
		} else {
			SyncDataSupportHelper.update(entity, entity.getId());
			updated = true;
		}
		return updated;
	}
	/**
	 * Count is added as given, so a negative value lowers the counter; false means no row exists
	 * for itemid.
	 */
	public boolean addMsgCount(int itemid, int count) {
		Crowd entity = findSpecifiedEntity(itemid);
		boolean updated;
		if(entity != null) {
			entity.setMsgcount(entity.getMsgcount() + count);
			SyncDataSupportHelper.update(entity, entity.getId());
			updated = true;
		} else {
			updated = false;
		}
		return updated;
	}
	/**
	 * Also returns 0 for an unknown crowd.
	 */
	public int getMsgCount(int itemid) {
		Crowd entity = findSpecifiedEntity(itemid);
		return entity != null ? entity.getMsgcount() : 0;
	}
	public boolean clearMsgCount(int itemid) {
		boolean updated = false;
		Crowd entity = findSpecifiedEntity(itemid);
		if(entity != null) {
			entity.setMsgcount(0);
			SyncDataSupportHelper.update(entity, entity.getId());
			updated = true;
		}
		return updated;
	}
	
	/**
	 * Crowds the user owns, newest update first, excluding status 30; rows whose conversion yields
	 * null are skipped.
	 */
	public List<CrowdModel> getAllManagedCrowdsOfUser() {
		List<CrowdModel> model_list = new ArrayList<CrowdModel>();
		List<Crowd> list = SyncDataSupportHelper.find(entity_clazz, new String[] {
				" userid=? AND ownerid=? AND status<>? order by updatedate DESC ", String.valueOf(user_id), String.valueOf(user_id), String.valueOf(30) 
		});
		if(list != null) {
			for(Crowd entity : list) {
				CrowdModel model = getModelFromEntity(entity);
				if(model != null) {
					model_list.add(model);
				}
			}
			return model_list;
		} else {
			return model_list;
		}
	}
	/**
	 * Sets status 30 so both list queries hide the crowd; a null or unknown id changes nothing.
	 */
	public void setNoRelationByItemId(Integer itemid) {
		if(itemid != null) {
			Crowd found_entity = findSpecifiedEntity(itemid);
			if(found_entity != null) {
				found_entity.setStatus(30);
				update(found_entity);
			}
		}
	}
	/**
	 * Same filter as the managed list but with ownerid differing from the user, giving crowds
	 * joined but not owned.
	 */
	public List<CrowdModel> getAllJoinedCrowdsOfUser() {
		List<CrowdModel> model_list = new ArrayList<CrowdModel>();
		List<Crowd> list = SyncDataSupportHelper.find(entity_clazz, new String[] {
			" userid=? AND ownerid<>? AND status<>? order by updatedate DESC ", String.valueOf(user_id), String.valueOf(user_id), String.valueOf(30) 
		});
		if(list != null) {
			for(Crowd entity : list) {
				CrowdModel model = getModelFromEntity(entity);
				if(model != null) {
					model_list.add(model);
				}
			}
			return model_list;
		} else {
			return model_list;
		}
	}
	/**
	 * Returns the ids to fetch from the server list, ignoring entries with a null id or date,
	 * after giving status 30 to local crowds the list omits. An id is returned when no local row
	 * has it or when its server date is strictly later. Example: local rows 5 (updatedate 1000)
	 * and 7, incoming 5 at 2000 and 9 at 500; crowd 7 gets status 30 and the result is [5, 9].
	 * Null input returns null.
	 */
	public List<Integer> processUpdateDates(List<UpdateDateSub> updateDate_list) {
		if(updateDate_list != null) {
			List<Integer> specified_id_list = new ArrayList<Integer>();
			List<Integer> updateDate_id_list = new ArrayList<Integer>();
			List<Crowd> entity_list = findAllEntitiesOfUser();
			for(Crowd entity : entity_list) {
				boolean found = false;
				for(UpdateDateSub updateDate : updateDate_list) {
					if(updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null && entity.getItemid() == updateDate.getId().intValue()) {
						found = true;
						break;
					}
				}
				if(!found) {
					entity.setStatus(30);
					update(entity);
				}
			}
			for(UpdateDateSub updateDate : updateDate_list) {
				if(updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null) {
					updateDate_id_list.add(updateDate.getId());
				}
			}
			List<Crowd> found_entity_list = findSpecifiedEntities(updateDate_id_list);
			for(UpdateDateSub updateDate : updateDate_list) {
				if(updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null) {
					// When none of the listed ids is stored locally, every valid entry is
					// returned.
					if(found_entity_list == null || found_entity_list.isEmpty()) {
						specified_id_list.add(updateDate.getId());
					} else {
						boolean got = false;
						for(Crowd found_entity : found_entity_list) {
							if(updateDate.getId().equals(found_entity.getItemid())) {
								if (updateDate.getUpdate_date().getTime() > found_entity.getUpdatedate()) {
									specified_id_list.add(updateDate.getId());
								}
								got = true;
								break;
							}
						}
						if(!got) {
							specified_id_list.add(updateDate.getId());
						}
					}
				}
			}
			found_entity_list.clear();
			return specified_id_list;
		} else {
			return null;
		}
	}
}
