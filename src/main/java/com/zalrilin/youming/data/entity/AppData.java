package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * The single row of app-wide data; data holds the AppDataModel as JSON.
 */
public class AppData extends DataSupport {
	/**
	 * LitePal sets id on save; data is read and written as one JSON string.
	 */
	private int id;
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
