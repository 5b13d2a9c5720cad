/*
 * Accessors for an entity's int id, int item id and string data.
 */
package com.zalrilin.youming.data.entity.base;

public interface BasicEntityInterface {

	int getItemid();

	void setItemid(int itemid);

	String getData();

	void setData(String data);

	int getId();

	void setId(int id);
}
