/*
 * Contract for a stored record made of an int id, an int item id and a string data payload.
 */
package com.zalrilin.youming.data.entity.base;

public interface IBasicEntity {

	public int getId();

	public void setId(int id);

	public int getItemid();

	public void setItemid(int itemid);

	public String getData();

	public void setData(String data);
}
