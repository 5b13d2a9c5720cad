/*
 * Narrows the base storage to one account. Each row written also records the account id and the
 * model's update time in milliseconds. Item-id lookups and deletes gain an accountid condition
 * through getConstraints. processUpdateDates compares a remote list of ids and update dates
 * against the local rows, optionally removing local rows the list omits. It returns the ids whose
 * local copy is missing or older, which callers can then fetch.
 */
package com.zalrilin.youming.data.dao.base;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.base.IBasicEntityWithAccountId;
import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.ArrayList;
import java.util.List;

public class BaseDAOWithAccountIdAndUpdateDate<Model extends IHasIdAndUpdateDate, Entity extends IBasicEntityWithAccountId> extends BaseDAO<Model, Entity> {

    /**
     * Account whose rows this instance reads and writes; it is both appended to queries and
     * stamped on new entities.
     */
    protected Integer account_id = 0;

    public BaseDAOWithAccountIdAndUpdateDate(Class<Model> model_clazz, Class<Entity> entity_clazz, Integer account_id) {
        super(model_clazz, entity_clazz);
        this.account_id = account_id;
    }

    @Override
    protected String getConstraints() {
        // With account 7, getSpecifiedWhereString(5) becomes " itemid=5 AND accountid=7 ".
        return " AND accountid=" + String.valueOf(account_id) + " ";
    }

    /**
     * The array holds the condition with a ? placeholder followed by its value, instead of
     * splicing the id into the condition text.
     */
    protected List<Entity> findAllEntitiesOfAccount() {
        return SyncDataSupportHelper.find(entity_clazz, new String[]{" accountid=? ", String.valueOf(account_id)});
    }

    @Override
    protected Entity getEntityFromModel(Model model) {
        Entity entity = null;
        if (model == null) {
            entity = null;
        } else {
            try {
                entity = entity_clazz.newInstance();
                entity.setItemid(model.getId());
                entity.setAccountid(account_id);
                entity.setData(JacksonFactory.getInstance().toJson(model));
                // A model without an update date throws here, and the catch turns that into a null
                // entity.
                entity.setUpdatedate(model.getUpdate_date().getTime());
            } catch (Exception e) {
                e.printStackTrace();
                entity = null;
            }
        }
        return entity;
    }

    /**
     * Same as getAllModels but limited to this account's rows; returns an empty list, never null.
     */
    public List<Model> getAllModelsOfAccount() {
        List<Model> model_list = new ArrayList<Model>();
        List<Entity> list = findAllEntitiesOfAccount();
        if (list != null) {
            for (Entity entity : list) {
                Model model = getModelFromEntity(entity);
                if (model != null) {
                    model_list.add(model);
                }
            }
            return model_list;
        } else {
            return model_list;
        }
    }

    /**
     * Entries with a null id or null update date are ignored in every step. Returns null only when
     * the list itself is null.
     */
    public List<Integer> processUpdateDates(List<UpdateDateSub> updateDate_list, boolean delete) {
        if (updateDate_list != null) {
            List<Integer> specified_id_list = new ArrayList<Integer>();
            List<Integer> updateDate_id_list = new ArrayList<Integer>();

            // Uses the account-scoped query, so only this account's rows absent from the list
            // are deleted.
            if (delete) {
                List<Entity> entity_list = findAllEntitiesOfAccount();
                boolean found = false;
                for (Entity entity : entity_list) {
                    found = false;
                    for (UpdateDateSub updateDate : updateDate_list) {
                        if (updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null) {
                            if (entity.getItemid() == updateDate.getId()) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        SyncDataSupportHelper.delete(entity_clazz, entity.getId());    // not in the given update date list, remove locally
                        LogUtils.v("","processUpdateDates delete this: id:" + entity.getId() + ", itemid:" + entity.getItemid());
                    }
                }
            }

            for (UpdateDateSub updateDate : updateDate_list) {
                if (updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null) {
                    updateDate_id_list.add(updateDate.getId());
                }
            }

            // One query fetches the local rows for all listed ids, scoped by getConstraints,
            // instead of one lookup per entry.
            List<Entity> found_entity_list = findSpecifiedEntities(updateDate_id_list);
            boolean got = false;
            for (UpdateDateSub updateDate : updateDate_list) {
                if (updateDate != null && updateDate.getId() != null && updateDate.getUpdate_date() != null) {
                    if (found_entity_list != null && !found_entity_list.isEmpty()) {
                        got = false;
                        for (Entity found_entity : found_entity_list) {
                            if (updateDate.getId().equals(found_entity.getItemid())) {
                                // Example: remote id 4 dated later than the stored updatedate is
                                // added; an equal or earlier date is not, since the local copy is
                                // current. An id with no local row is added through the not-got
                                // branch, and every valid id is added when nothing was found at
                                // all.
                                if (updateDate.getUpdate_date().getTime() > found_entity.getUpdatedate()) {
                                    specified_id_list.add(updateDate.getId());
                                }
                                got = true;
                                break;
                            }
                        }
                        if (!got) {
                            specified_id_list.add(updateDate.getId());
                        }
                    } else {
                        specified_id_list.add(updateDate.getId());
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
