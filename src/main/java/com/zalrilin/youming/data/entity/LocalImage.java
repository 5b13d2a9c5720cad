package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntity;

import org.litepal.crud.DataSupport;

/**
 * An image kept on the device; data holds the LocalImageModel as JSON.
 */
public class LocalImage extends DataSupport implements IBasicEntity {
	/**
	 * id is the LitePal row key. There is no accountid or userid, so rows are not tied to any
	 * account.
	 */
	private int id;
	private int itemid;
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
