/*
 * Client-side type for server UserInCrowdInfoSub data, adding only the IHasLongIdAndUpdateDate
 * marker.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasLongIdAndUpdateDate;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;

public class UserInCrowdInfoModel extends UserInCrowdInfoSub implements IHasLongIdAndUpdateDate {

}
