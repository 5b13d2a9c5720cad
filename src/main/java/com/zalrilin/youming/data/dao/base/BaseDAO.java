/*
 * Stores JSON-serialized models as database rows and reads them back, keyed by the model's id in
 * the row's itemid column. Callers pass any object. It is turned into a Model by a JSON round trip
 * and wrapped in a fresh Entity by getEntityFromModel. That entity is then saved, or used to
 * update the row that findSpecifiedEntity locates. Reads parse each row's data text back into a
 * Model. Every item-id condition is built by getSpecifiedWhereString, which appends getConstraints
 * so subclasses can narrow lookups and deletes to their own scope.
 */
package com.zalrilin.youming.data.dao.base;

import android.text.TextUtils;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.base.IBasicEntity;
import com.zalrilin.youming.data.model.base.IHasId;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BaseDAO<Model extends IHasId, Entity extends IBasicEntity> {

    protected Class<Model> model_clazz = null;
    protected Class<Entity> entity_clazz = null;

    public BaseDAO(Class<Model> model_clazz, Class<Entity> entity_clazz) {
        this.model_clazz = model_clazz;
        this.entity_clazz = entity_clazz;
    }

    /**
     * Suffix appended to every item-id condition; the base returns a single space, so
     * getSpecifiedWhereString(5) yields " itemid=5 ".
     */
    protected String getConstraints() {
        return " ";
    }

    protected String getSpecifiedWhereString(int itemid) {
        return " itemid=" + String.valueOf(itemid) + getConstraints();
    }

    /**
     * Joins the ids as quoted values: [3, 8] builds "'3','8',", the trailing comma is cut, giving
     * " itemid in('3','8')" plus the constraints. A null or empty list returns an empty string.
     */
    protected String getSpecifiedWhereString(List<Integer> itemid_list) {
        if (itemid_list != null && itemid_list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (Integer itemid : itemid_list) {
                sb.append("'" + String.valueOf(itemid) + "',");
            }
            if (sb != null && sb.length() > 1) {
                sb.replace(sb.length() - 1, sb.length(), "");
                return " itemid in(" + sb.toString() + ")" + getConstraints();
            }
        }
        return "";
    }

    /**
     * Returns only the first matching row, or null when none match.
     */
    protected Entity findSpecifiedEntity(int itemid) {
        List<Entity> list = SyncDataSupportHelper.find(entity_clazz, getSpecifiedWhereString(itemid));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    protected List<Entity> findSpecifiedEntities(List<Integer> itemid_list) {
        String sql = getSpecifiedWhereString(itemid_list);
        if (sql != null) {
            return SyncDataSupportHelper.find(entity_clazz, sql);
        }
        return null;
    }

    protected List<Entity> findAllEntities() {
        return SyncDataSupportHelper.findAll(entity_clazz);
    }

    /**
     * Returns null for a null entity or one with empty data text, so getAllModels drops such rows.
     */
    protected Model getModelFromEntity(Entity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getData())) {
            return null;
        } else {
            return JacksonFactory.getInstance().fromJson(entity.getData(), model_clazz);
        }
    }

    /**
     * Needs entity_clazz to have an accessible no-argument constructor; any failure while building
     * or serializing is printed and yields null instead of throwing.
     */
    protected Entity getEntityFromModel(Model model) {
        Entity entity = null;
        if (model == null) {
            entity = null;
        } else {
            try {
                entity = entity_clazz.newInstance();
                entity.setItemid(model.getId());
                entity.setData(JacksonFactory.getInstance().toJson(model));
            } catch (Exception e) {
                e.printStackTrace();
                entity = null;
            }
        }
        return entity;
    }

    /**
     * Writes new_entity's values over the stored row with found_entity's id and reports true;
     * returns false without touching the database when either is null. Entity classes must extend
     * DataSupport or the cast throws.
     */
    protected boolean update(Entity new_entity, Entity found_entity) {
        boolean updated = false;
        if (new_entity != null && found_entity != null) {
            DataSupport data_support_entity = (DataSupport) new_entity;
            LogUtils.v("BaseDAO", "update: ID:"+found_entity.getId());
            SyncDataSupportHelper.update(data_support_entity, found_entity.getId());
            updated = true;
        }

        return updated;
    }

    public void insertOrUpdate(Object o) {
        if (o != null) {
            Model model = null;
            try {
                // The JSON round trip converts any object with matching fields into model_clazz;
                // the resulting id decides whether an existing row is updated or a new one saved.
                model = JacksonFactory.getInstance().fromJson(JacksonFactory.getInstance().toJson(o), model_clazz);
                if (model != null) {
                    Entity entity = getEntityFromModel(model);
                    if (entity != null) {
                        DataSupport data_support_entity = (DataSupport) entity;
                        Entity found_entity = findSpecifiedEntity(model.getId());
                        if (found_entity == null) {
                            SyncDataSupportHelper.save(data_support_entity);
                        } else {
                            update(entity, found_entity);
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions, including a failed DataSupport cast, are printed and swallowed, so a
                // bad object is simply not stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Each element goes through its own try, so a failure on one does not stop the rest.
     */
    public void insertOrUpdate(List<? extends Object> list) {
        if (list != null && !list.isEmpty()) {
            for (Object o : list) {
                insertOrUpdate(o);
            }
        }
    }

    /**
     * Unlike insertOrUpdate, this looks up no existing rows and writes all converted entities in
     * one saveAll call.
     */
    public synchronized void insert(List<? extends Object> list) {
        if (list != null && !list.isEmpty()) {
            List<DataSupport> models = new ArrayList<DataSupport>();
            for (Object o : list) {
                Model model = JacksonFactory.getInstance().fromJson(JacksonFactory.getInstance().toJson(o), model_clazz);
                DataSupport entity = (DataSupport)getEntityFromModel(model);
                models.add(entity);
            }

            SyncDataSupportHelper.saveAll(models);
        }
    }


    public void deleteByItemId(Integer itemid) {
        if (itemid != null) {
            SyncDataSupportHelper.deleteAll(entity_clazz, getSpecifiedWhereString(itemid));
        }
    }

    public void deleteAll() {
        SyncDataSupportHelper.deleteAll(entity_clazz);
    }

    public Entity getEntityByItemId(Integer itemid) {
        if (itemid != null) {
            return findSpecifiedEntity(itemid);
        } else {
            return null;
        }
    }

    public Model getModelByItemId(Integer itemid) {
        Model model = null;
        if (itemid != null) {
            Entity entity = findSpecifiedEntity(itemid);
            if (entity != null) {
                model = getModelFromEntity(entity);
            }
        }

        return model;
    }

    /**
     * Returns an empty list rather than null when there are no rows.
     */
    public List<Model> getAllModels() {
        List<Model> model_list = new ArrayList<Model>();
        List<Entity> list = findAllEntities();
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
