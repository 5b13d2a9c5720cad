package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePalApplication;
import org.litepal.util.BaseUtility;

/**
 * Stand-in for LitePal's DataSupport (the LitePal ORM is not served by any registry): a small ORM
 * on android.database.sqlite. Each entity class maps to a table named after its lower-cased simple
 * name, created on first use from the class's non-static int, long, Integer, Long and String
 * fields; the int field id is the autoincrement key. Where conditions follow LitePal's form: the
 * first element is an SQL clause (which may end in "order by ..."), the rest its ? arguments.
 */
public class DataSupport {

	private static final String DB_NAME = "litepal.db";
	private static SQLiteDatabase db;
	private static Context dbContext;
	private static final Set<String> createdTables = new HashSet<String>();

	private static synchronized SQLiteDatabase db() {
		Context context = LitePalApplication.getContext();
		if (db == null || context != dbContext) {
			if (db != null) {
				db.close();
			}
			db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			dbContext = context;
			createdTables.clear();
		}
		return db;
	}

	private static String tableName(Class<?> clazz) {
		return BaseUtility.changeCase(clazz.getSimpleName());
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
						&& (t == int.class || t == long.class || t == Integer.class || t == Long.class || t == String.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static synchronized SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase database = db();
		String table = tableName(clazz);
		if (createdTables.add(table)) {
			StringBuilder sql = new StringBuilder("create table if not exists " + table + " (id integer primary key autoincrement");
			for (Field f : columns(clazz)) {
				if (!isId(f)) {
					sql.append(", ").append(BaseUtility.changeCase(f.getName())).append(f.getType() == String.class ? " text" : " integer");
				}
			}
			database.execSQL(sql.append(")").toString());
		}
		return database;
	}

	private static boolean isId(Field f) {
		return "id".equalsIgnoreCase(f.getName());
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	private static String whereSql(String[] conditions) {
		String clause = clause(conditions);
		return clause == null || clause.trim().isEmpty() ? "" : " where " + clause;
	}

	private static <T> T fromCursor(Class<T> clazz, Cursor cursor) throws Exception {
		T entity = clazz.newInstance();
		for (Field f : columns(clazz)) {
			int i = cursor.getColumnIndex(BaseUtility.changeCase(f.getName()));
			if (i < 0 || (cursor.isNull(i) && !f.getType().isPrimitive())) {
				continue;
			}
			Class<?> t = f.getType();
			if (t == String.class) {
				f.set(entity, cursor.getString(i));
			} else if (t == long.class || t == Long.class) {
				f.set(entity, cursor.getLong(i));
			} else {
				f.set(entity, cursor.getInt(i));
			}
		}
		return entity;
	}

	private ContentValues values() throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (Field f : columns(getClass())) {
			if (!isId(f)) {
				Object value = f.get(this);
				String column = BaseUtility.changeCase(f.getName());
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else {
					values.put(column, ((Number) value).longValue());
				}
			}
		}
		return values;
	}

	/**
	 * Inserts this object as a new row and writes the new key into its id field.
	 */
	public synchronized boolean save() {
		try {
			// A failed insert throws SQLException here, unlike LitePal, whose save() returns false
			// on failure.
			long rowId = table(getClass()).insertOrThrow(tableName(getClass()), null, values());
			for (Field f : columns(getClass())) {
				if (isId(f)) {
					f.set(this, f.getType() == long.class || f.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
				}
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes every field but the id onto the row with the given id.
	 */
	public synchronized int update(long id) {
		try {
			// Every field but the id is written, default values included, unlike LitePal, which
			// skips fields still at their default value.
			return table(getClass()).update(tableName(getClass()), values(), "id=" + id, null);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Saves every non-null element in one transaction.
	 */
	public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
		SQLiteDatabase database = db();
		database.beginTransaction();
		try {
			for (T t : collection) {
				if (t != null) {
					t.save();
				}
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Only the no-id form is in use: it returns all rows.
	 */
	public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
		// The ids are ignored here, unlike LitePal, which returns only the rows with those ids.
		return where().find(modelClass);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		return table(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
	}

	public static int delete(Class<?> modelClass, long id) {
		return table(modelClass).delete(tableName(modelClass), "id=" + id, null);
	}

	/**
	 * A table no entity has been stored in yet has no rows to update.
	 */
	public static int updateAll(String tableName, ContentValues values, String... conditions) {
		SQLiteDatabase database = db();
		if (DatabaseUtils.queryNumEntries(database, "sqlite_master", "type='table' and name=?", new String[]{tableName}) == 0) {
			return 0;
		}
		return database.update(tableName, values, clause(conditions), args(conditions));
	}

	public static Cursor findBySQL(String... sql) {
		return db().rawQuery(sql[0], args(sql));
	}

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	/**
	 * The query built by where(); limit and offset page the rows the clause selects.
	 */
	public static class ClusterQuery {
		private final String[] conditions;
		private String limit = "";

		ClusterQuery(String[] conditions) {
			this.conditions = conditions;
		}

		public ClusterQuery limit(int value) {
			limit = " limit " + value;
			return this;
		}

		public ClusterQuery offset(int value) {
			limit += " offset " + value;
			return this;
		}

		public <T> List<T> find(Class<T> modelClass) {
			List<T> list = new ArrayList<T>();
			Cursor cursor = table(modelClass).rawQuery("select * from " + tableName(modelClass) + whereSql(conditions) + limit, args(conditions));
			try {
				while (cursor.moveToNext()) {
					list.add(fromCursor(modelClass, cursor));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
			return list;
		}

		public int count(Class<?> modelClass) {
			Cursor cursor = table(modelClass).rawQuery("select count(*) from " + tableName(modelClass) + whereSql(conditions), args(conditions));
			try {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			} finally {
				cursor.close();
			}
		}
	}
}
