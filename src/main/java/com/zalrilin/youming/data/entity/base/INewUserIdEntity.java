/*
 * Contract for a record with an int id, an int user id and a string data payload; it extends no
 * other entity interface.
 */
package com.zalrilin.youming.data.entity.base;

public interface INewUserIdEntity {

	public int getId();

	public void setId(int id);

	public int getUserid();

	public void setUserid(int userid);

	public String getData();

	public void setData(String data);
}
