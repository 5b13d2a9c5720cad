package com.zalrilin.youmingserver.dtosub.common;

import com.zalrilin.youmingserver.djo.sub.RelationInfoSubDJO;

/**
 * The relation info of one user to another, carried in RelationSub.
 */
public class RelationInfoSub extends RelationInfoSubDJO {
}
