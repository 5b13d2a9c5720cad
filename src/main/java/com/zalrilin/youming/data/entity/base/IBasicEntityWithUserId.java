/*
 * Extends the account-scoped entity contract with an int user id.
 */
package com.zalrilin.youming.data.entity.base;

public interface IBasicEntityWithUserId extends IBasicEntityWithAccountId {

	public int getUserid();

	public void setUserid(int userid);
}
