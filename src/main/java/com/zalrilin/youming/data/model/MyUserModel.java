/*
 * Server UserSub data, marked with IHasIdAndUpdateDate, plus an int newUserCount that starts at 0
 * and cannot be null.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class MyUserModel extends UserSub implements IHasIdAndUpdateDate {

	private int newUserCount = 0;

	public int getNewUserCount() {
		return newUserCount;
	}

	public void setNewUserCount(int newUserCount) {
		this.newUserCount = newUserCount;
	}

}
