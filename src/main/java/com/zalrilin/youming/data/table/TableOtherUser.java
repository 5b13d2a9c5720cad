/*
 * Column names for the other-user table, adding item id, update date, data and local search data
 * to the inherited base columns.
 */
package com.zalrilin.youming.data.table;

public class TableOtherUser extends BaseTable {
    public static final String ITEMID = "itemid";
    public static final String UPDATEDATE = "updatedate";
    public static final String DATA = "data";
    public static final String LOCALSEARCHDATA = "localsearchdata";
}
