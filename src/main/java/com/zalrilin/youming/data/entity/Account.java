/*
 * Maps one LitePal table row per account; the private fields are its columns and the accessors
 * read and write them.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntity;

import org.litepal.crud.DataSupport;

/**
 * A signed-in account; data holds the AccountModel as JSON.
 */
public class Account extends DataSupport implements IBasicEntity {
	private int id;
	private int itemid;
	/**
	 * JSON text as stored; this class neither parses nor checks it.
	 */
	private String data;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
