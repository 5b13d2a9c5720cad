/*
 * Further narrows storage to one user: new rows record the user id beside the account id and
 * update time. getConstraints is replaced, so inherited item-id lookups and deletes, including the
 * id query in processUpdateDates, filter by userid rather than accountid.
 */
package com.zalrilin.youming.data.dao.base;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.base.IBasicEntityWithUserId;
import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseDAOWithAccountIdAndUpdateDateAndUserId<Model extends IHasIdAndUpdateDate, Entity extends IBasicEntityWithUserId> extends BaseDAOWithAccountIdAndUpdateDate<Model, Entity> {

    /**
     * User whose rows this instance reads, writes and deletes; stamped on every entity it builds.
     */
    protected Integer user_id = 0;

    public BaseDAOWithAccountIdAndUpdateDateAndUserId(Class<Model> model_clazz, Class<Entity> entity_clazz, Integer account_id, Integer user_id) {
        super(model_clazz, entity_clazz, account_id);
        this.user_id = user_id;
    }

    @Override
    protected String getConstraints() {
        // Replaces rather than extends the account condition, so with user 3
        // getSpecifiedWhereString(5) is " itemid=5 AND userid=3 " and accountid is not checked.
        return " AND userid=" + String.valueOf(user_id) + " ";
    }

    protected List<Entity> findAllEntitiesOfUser() {
        return SyncDataSupportHelper.find(entity_clazz, new String[]{" userid=? ", String.valueOf(user_id)});
    }

    /**
     * Matches the parent's conversion plus the user id; a missing update date still yields null.
     */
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
                entity.setUserid(user_id);
                entity.setData(JacksonFactory.getInstance().toJson(model));
                entity.setUpdatedate(model.getUpdate_date().getTime());
            } catch (Exception e) {
                e.printStackTrace();
                entity = null;
            }
        }
        return entity;
    }

    /**
     * Removes all of this user's rows regardless of item id or account.
     */
    public void deleteAllOfUser() {
        SyncDataSupportHelper.deleteAll(entity_clazz, " userid=? ", String.valueOf(user_id));
    }

    /**
     * Returns an empty list rather than null when nothing is stored for the user.
     */
    public List<Model> getAllModelsOfUser() {
        List<Model> model_list = new ArrayList<Model>();
        List<Entity> list = findAllEntitiesOfUser();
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

}
