/*
 * Column names for the friend table: the inherited base columns plus friendid.
 */
package com.zalrilin.youming.data.table;

public class TableFriend extends BaseTable {
    public static final String FRIENDID = "friendid";
}
