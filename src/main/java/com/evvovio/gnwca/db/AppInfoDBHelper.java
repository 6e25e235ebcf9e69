/*
 * Caches company info, gallery images and theme in SQLite, one table each. Each table has a type
 * column followed by the bean's declared fields. A row is written by turning the bean into a Gson
 * JSON tree and keeping its primitive values, and is read back as a map from column name to string
 * in insertion order. Tables are created only when the file is first made. Version 1 and an empty
 * onUpgrade leave an existing file's columns as they are.
 */
package com.evvovio.gnwca.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.gnwca.bean.CompanyGallery;
import com.evvovio.gnwca.bean.CompanyInfo;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：AppInfoDBHelper 缓存企业信息、首页图片和主题，列名即 bean 的字段名
 */
public class AppInfoDBHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper, replaced whenever getInstance sees a different application context.
	 */
	private static AppInfoDBHelper instance;
	private Context context;

	private AppInfoDBHelper(Context context) {
		super(context, "appinfo.db", null, 1);
		this.context = context;
	}

	public static synchronized AppInfoDBHelper getInstance(Context context) {
		// Comparing with the application context, not the caller's, keeps the helper from holding
		// an activity.
		if (null == instance || instance.context != context.getApplicationContext()) {
			instance = new AppInfoDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, "info", CompanyInfo.class);
		createTable(db, "imgs", CompanyGallery.class);
		createTable(db, "theme", ThemeInfo.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Example: CompanyGallery gives CREATE TABLE imgs (type INTEGER, imageurl TEXT). Every field,
	 * doubles included, becomes TEXT.
	 */
	private void createTable(SQLiteDatabase db, String table, Class<?> bean) {
		StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (type INTEGER");
		for (Field field : bean.getDeclaredFields()) {
			sql.append(", ").append(field.getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	private void insert(String table, int type, Object bean) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		// Gson omits null fields, so those columns stay NULL. Lists such as mainimages are
		// skipped, and numbers are stored as strings.
		for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				values.put(e.getKey(), e.getValue().getAsString());
			}
		}
		// insert logs and returns -1 rather than throwing when a key has no matching column.
		getWritableDatabase().insert(table, null, values);
	}

	private List<HashMap> query(String table) {
		List<HashMap> list = new ArrayList<HashMap>();
		// Reads all columns in rowid order, so rows come back in insertion order, with type also
		// read as a string.
		Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			HashMap<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			list.add(row);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns every info row, with no filter on type.
	 */
	public List<HashMap> getInfoByType() {
		return query("info");
	}

	public List<HashMap> getImgsByType() {
		return query("imgs");
	}

	public List<HashMap> getThemeByType() {
		return query("theme");
	}

	public void insertInfo(int type, CompanyInfo info) {
		insert("info", type, info);
	}

	public void insertimgs(CompanyGallery gallery) {
		insert("imgs", 0, gallery);
	}

	public void insertTheme(int type, ThemeInfo theme) {
		insert("theme", type, theme);
	}

	/**
	 * Clears only the info table; images and theme have their own delete methods.
	 */
	public void deleteAll() {
		getWritableDatabase().delete("info", null, null);
	}

	public void deleteAllImgs() {
		getWritableDatabase().delete("imgs", null, null);
	}

	public void deleteAllTheme() {
		getWritableDatabase().delete("theme", null, null);
	}
}
