/*
 * Client-side type for server GroupSub data, adding only the IHasIdAndUpdateDate marker.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

public class GroupModel extends GroupSub implements IHasIdAndUpdateDate {
}
