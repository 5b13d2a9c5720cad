/*
 * Keeps membership records, keyed by item id and tied to a user and a crowd, as local rows. Each
 * row holds the model's JSON plus user, crowd and update-date columns. Query helpers build WHERE
 * strings by concatenation, each ending with getConstraints, and the find methods pass them to
 * SyncDataSupportHelper. Writes pass any object through JSON into UserInCrowdInfoModel and convert
 * it with getEntityFromModel. The result is then saved as a new row or overwrites the row with the
 * same item id. processUpdateDates works per crowd: it can remove local rows the server no longer
 * lists, and it returns the ids whose server date is newer or that are missing locally.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.UserInCrowdInfo;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.common.LongUpdateDateSub;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserInCrowdInfoDAO {
	/**
	 * Appended to every WHERE string. It returns a single space and adds no filter, so these
	 * queries are not limited to any user or account.
	 */
	protected String getConstraints() {
		return " ";
	}
	protected String getSpecifiedWhereString(long itemid) {
		return " itemid="+String.valueOf(itemid)+getConstraints();
	}
	protected String getSpecifiedWhereString(Integer crowd_id) {
		return " crowdid="+crowd_id+getConstraints();
	}
	protected String getSpecifiedWhereString(Integer user_id, Integer crowd_id) {
		return " userid="+user_id+" AND crowdid="+crowd_id+getConstraints();
	}	
	/**
	 * Builds an IN clause of quoted ids; ids 5 and 9 give itemid in('5','9'). A null or empty list
	 * gives null, which findSpecifiedEntities treats as no query.
	 */
	protected String getSpecifiedWhereString(List<Long> itemid_list) {
		if(itemid_list!=null&&itemid_list.size()>0){
			StringBuffer sb=new StringBuffer();
			for(Long itemid:itemid_list){
				sb.append("'"+itemid+"',");
			}
			if(sb!=null&&sb.length()>1){
				// Removes the trailing comma left by the loop.
				sb.replace(sb.length()-1, sb.length(), "");
				return " itemid in("+sb.toString()+")"+getConstraints();
			}
		}
		return null;
	}
	protected UserInCrowdInfo findSpecifiedEntity(Long itemid) {
		List<UserInCrowdInfo> list=SyncDataSupportHelper.find(UserInCrowdInfo.class, getSpecifiedWhereString(itemid));
		// When several rows share the key, only the first one returned is used.
		if(list!=null&&!list.isEmpty())
			return list.get(0);
		return null;
	}
	protected UserInCrowdInfo findSpecifiedEntity(Integer user_id, Integer crowd_id) {
		List<UserInCrowdInfo> list=SyncDataSupportHelper.find(UserInCrowdInfo.class, getSpecifiedWhereString(user_id, crowd_id));
		if(list!=null&&!list.isEmpty())
			return list.get(0);
		return null;
	}
	protected List<UserInCrowdInfo> findSpecifiedEntity(Integer crowd_id) {
		// Returns every row of the crowd, across all users.
		return SyncDataSupportHelper.find(UserInCrowdInfo.class, getSpecifiedWhereString(crowd_id));
	}	
	protected List<UserInCrowdInfo> findSpecifiedEntities(List<Long> itemid_list) {
		String sql=getSpecifiedWhereString(itemid_list);
		if(sql!=null)
			return SyncDataSupportHelper.find(UserInCrowdInfo.class, sql);
		// With no ids there is no query and the result is null rather than an empty list.
		return null;
	}
	protected List<UserInCrowdInfo> findAllEntities() {
		return SyncDataSupportHelper.findAll(UserInCrowdInfo.class);
	}
	protected UserInCrowdInfoModel getModelFromEntity(UserInCrowdInfo entity){
		return JacksonFactory.getInstance().fromJson(entity.getData(), UserInCrowdInfoModel.class);
	}
	protected UserInCrowdInfo getEntityFromModel(UserInCrowdInfoModel model){
		UserInCrowdInfo entity=null;
		if(model==null){
			entity= null;
		}else{
			entity = new UserInCrowdInfo();
			entity.setItemid(model.getId());
			entity.setUserid(model.getUser_id());
			entity.setCrowdid(model.getCrowd_id());
			entity.setData(JacksonFactory.getInstance().toJson(model));
			entity.setUpdatedate(model.getUpdate_date().getTime());
		}
		return entity;
	}
	/**
	 * Overwrites the stored row, addressed by its database id. Returns false without writing when
	 * either argument is null.
	 */
	protected boolean update(UserInCrowdInfo entity,UserInCrowdInfo found_entity){
		boolean updated=false;
		if(entity!=null&&found_entity!=null){
			LogUtils.v("UserInCrowdInfoDAO", "update: ID:"+found_entity.getId());
			SyncDataSupportHelper.update(entity, found_entity.getId());
			updated=true;
		}
		return updated;
	}
	public void insertOrUpdate(Object o) {
		if(o != null){
			try{
				String objJson = JacksonFactory.getInstance().toJson(o);
				UserInCrowdInfoModel model = JacksonFactory.getInstance().fromJson(objJson, UserInCrowdInfoModel.class);
				if(model != null){
					UserInCrowdInfo entity = getEntityFromModel(model);
					if(entity != null){
						UserInCrowdInfo found_entity = findSpecifiedEntity(model.getId());
						if(found_entity == null){
							SyncDataSupportHelper.save(entity);
						}else{
							// Unlike OtherUserDAO, the incoming row replaces the stored one
							// whatever their update dates are.
							update(entity, found_entity);							
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public void insertOrUpdate(List<? extends Object> list){
		if(list != null && !list.isEmpty()){
			for(Object o:list){
				insertOrUpdate(o);				
			}
		}
	}
	/**
	 * Synchronized on the instance. Every item is converted first and all are written in one
	 * saveAll call. Nothing checks for existing item ids, so insertOrUpdate is the path for rows
	 * that may already be stored.
	 */
	public synchronized void insert(List<? extends Object> list){
		if(list != null && !list.isEmpty()){
			List<DataSupport> models=new ArrayList<DataSupport>();
			for(Object o:list){
				String objJson = JacksonFactory.getInstance().toJson(o);
				UserInCrowdInfoModel model = JacksonFactory.getInstance().fromJson(objJson, UserInCrowdInfoModel.class);
				DataSupport entity = getEntityFromModel(model);
				models.add(entity);
			}
			SyncDataSupportHelper.saveAll(models);
		}
	}	
	public void deleteByItemId(Long itemid){
		if(itemid != null){
			// Removes every row with this item id, not only the first.
			SyncDataSupportHelper.deleteAll(UserInCrowdInfo.class, getSpecifiedWhereString(itemid));
		}
	}
	public void deleteAll(){
		SyncDataSupportHelper.deleteAll(UserInCrowdInfo.class);
	}
	public UserInCrowdInfo getEntityByItemId(Long itemid){
		if(itemid == null){
			return null;
		}else{
			return findSpecifiedEntity(itemid);
		}
	}
	public UserInCrowdInfoModel getModelByItemId(Long itemid){
		if(itemid != null){
			UserInCrowdInfo entity=findSpecifiedEntity(itemid);
			if(entity!=null){
				return getModelFromEntity(entity);
			}
		}
		return null;
	}	
	public UserInCrowdInfoModel getModel(Integer user_id, Integer crowd_id){
		if(user_id != null && crowd_id != null){
			UserInCrowdInfo entity=findSpecifiedEntity(user_id, crowd_id);
			if(entity!=null){
				return getModelFromEntity(entity);
			}
		}
		return null;
	}
	public boolean hasRecordByItemId(Long itemid){
		// Locks on the class, so counts from different instances run one at a time.
		synchronized (UserInCrowdInfoDAO.class) {
			int count = SyncDataSupportHelper.count(
	                UserInCrowdInfo.class, getSpecifiedWhereString(itemid));
			return count > 0;
		}
	}
	public List<UserInCrowdInfoModel> getAllModels(){
		List<UserInCrowdInfoModel> model_list=new ArrayList<UserInCrowdInfoModel>();
		List<UserInCrowdInfo> list=findAllEntities();
		if (list != null) {
			for (UserInCrowdInfo entity : list) {
				UserInCrowdInfoModel model = getModelFromEntity(entity);
				// Rows whose JSON yields no model are left out.
				if (model != null) {
					model_list.add(model);
				}
			}
			
		}
		return model_list;
	}	
	public List<Long> processUpdateDates(
			Integer crowd_id,List<LongUpdateDateSub> updateDate_list,boolean delete) {
		if (updateDate_list != null) {
			List<Long> specified_id_list = new ArrayList<Long>();
			List<Long> updateDate_id_list = new ArrayList<Long>();
			if(delete){
				// With delete set, only rows of the given crowd are checked, and each one whose
				// item id is absent from the server list is removed.
				List<UserInCrowdInfo> entity_list=findSpecifiedEntity(crowd_id);
				for(UserInCrowdInfo entity:entity_list){
					boolean found=false;
					for(LongUpdateDateSub updateDate:updateDate_list){
						// The server's Long id is narrowed to int before it is compared with the
						// stored item id.
						if(entity.getItemid()==updateDate.getId().intValue()){
							found=true;
							break;
						}
					}
					if(!found){
						//删除
						SyncDataSupportHelper.delete(UserInCrowdInfo.class, entity.getId());
						LogUtils.v("", "processUpdateDates delete: id:"+entity.getId()+", itemid:"+entity.getItemid()+", userid:"+entity.getUserid()+", crowdid:"+entity.getCrowdid());
					}
				}
			}
			for (LongUpdateDateSub updateDate : updateDate_list) {
				updateDate_id_list.add(updateDate.getId());
			}
			// This lookup is by item id only and is not limited to the crowd.
			List<UserInCrowdInfo> found_entity_list = findSpecifiedEntities(updateDate_id_list);
			// An id is returned when no stored row has it or when the server date is strictly
			// later. For example, server 3000 against stored 2500 returns it, and 3000 against
			// 3000 does not.
			for (LongUpdateDateSub sub : updateDate_list) {
				if (found_entity_list != null && !found_entity_list.isEmpty()) {
					boolean got = false;
					for (UserInCrowdInfo found_entity : found_entity_list) {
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
			if (found_entity_list != null) {
				found_entity_list.clear();
			}
			return specified_id_list;
		}
		// A null input gives null, not an empty list.
		return null;
	}	
}
