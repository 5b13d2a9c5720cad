/*
 * Keeps app-wide settings in a single AppData row whose data column holds the whole AppDataModel
 * as JSON. Each save method reads the current model, or a blank one if none is stored, changes one
 * field, and rewrites the row. Each get method decodes the first stored row. The name and tag
 * getters fall back to built-in default lists when the stored list is null or empty.
 */
package com.zalrilin.youming.data.dao;

import android.text.TextUtils;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.AppData;
import com.zalrilin.youming.data.model.AppDataModel;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

import java.util.ArrayList;
import java.util.List;

public class AppDataDAO {
	
	/**
	 * Only the first row is used; an empty table or a null result from the lookup gives null.
	 */
	protected AppData findTheEntity() {
		List<AppData> datas = SyncDataSupportHelper.findAll(AppData.class);
		return (datas != null && !datas.isEmpty()) ? datas.get(0):null;
	}
	
	/**
	 * A null entity or empty data string yields null without trying to parse it.
	 */
	protected AppDataModel getModelFromEntity(AppData mEntity) {
		return (mEntity != null && !TextUtils.isEmpty(mEntity.getData())) ? JacksonFactory.getInstance().fromJson(mEntity.getData(), AppDataModel.class):null;
	}
	
	/**
	 * The whole model becomes one JSON string; a null model gives a null entity, which
	 * insertOrUpdate treats as nothing to save.
	 */
	protected AppData getEntityFromModel(AppDataModel mModel) {
		AppData ad = null;
		if (mModel != null) {
			ad = new AppData();
			ad.setData(JacksonFactory.getInstance().toJson(mModel));
		}
		
		return ad;
	}
	
	protected AppDataModel getTheModel() {
		return getModelFromEntity(findTheEntity());
	}
	
	/**
	 * The blank model lets a first save on an empty table proceed instead of stopping on null.
	 */
	protected AppDataModel getTheModelAnyway() {
		AppDataModel mModel = getTheModel();
		if (mModel == null) {
			mModel = new AppDataModel();
		}
		
		return mModel;
	}
	
	/**
	 * Deleting every row before saving keeps the table at one row, so findTheEntity's first row is
	 * always the latest saved model.
	 */
	protected void insertOrUpdate(AppDataModel mModel) {
		if (mModel == null) {
			return;
		}
		
		AppData mEntity = getEntityFromModel(mModel);
		if (mEntity != null) {
			deleteAll();
			SyncDataSupportHelper.save(mEntity);
		}
	}
	
	/**
	 * A new list is built on each call, so callers can change it without affecting later defaults.
	 */
	protected List<String> getDefaultUaiPredefinedNames() {
		List<String> names = new ArrayList<String>();
		names.add("城市");
		names.add("行业");
		names.add("学校");
		names.add("专业");
		names.add("年级");
		
		return names;
	}
	
	protected List<String> getDefaultPredefinedTags() {
		List<String> tags = new ArrayList<String>();
		tags.add("d群");
		tags.add("e群");
		tags.add("f群");
		tags.add("g群");
		tags.add("h群");
		tags.add("i群");
		tags.add("k群");
		
		return tags;
	}
	
	public void saveAppVersion(AppVersionSub av) {
		AppDataModel mModel = getTheModelAnyway();
		mModel.setAppVersion(av);
		insertOrUpdate(mModel);
	}
	
	public AppVersionSub getAppVersion() {
		AppDataModel mModel = getTheModel();
		return mModel != null ? mModel.getAppVersion():null; 
	}
	
	public void saveUaiPredefinedNames(List<String> uaiNames) {
		AppDataModel mModel = getTheModelAnyway();
		mModel.setUaiPredefinedNames(uaiNames);
		insertOrUpdate(mModel);
	}
	
	/**
	 * A stored list that is present but empty counts as absent, so saving an empty list still
	 * makes this return the defaults.
	 */
	public List<String> getUaiPredefinedNames() {
		AppDataModel mModel = getTheModel();
		return (mModel != null && mModel.getUaiPredefinedNames() != null 
				&& !mModel.getUaiPredefinedNames().isEmpty()) 
				? mModel.getUaiPredefinedNames() : getDefaultUaiPredefinedNames(); 
	}
	
	/**
	 * Same fallback rule as the names: null or empty stored tags give the default tag list.
	 */
	public List<String> getPredefinedTags() {
		AppDataModel mModel = getTheModel();
		return (mModel != null && mModel.getPredefinedTags() != null 
				&& !mModel.getPredefinedTags().isEmpty()) 
				? mModel.getPredefinedTags() : getDefaultPredefinedTags(); 
	}
	
	public void saveExportEmail(String email) {
		AppDataModel mModel = getTheModelAnyway();
		mModel.setExportEmail(email);
		insertOrUpdate(mModel);
	}
	
	public String getExportEmail() {
		AppDataModel mModel = getTheModel();
		return mModel != null ? mModel.getExportEmail():null; 
	}
	
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(AppData.class);
	}
}
