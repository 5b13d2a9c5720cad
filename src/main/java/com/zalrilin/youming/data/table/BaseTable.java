/*
 * Holds column-name strings shared by every table class; subclasses inherit them and add their own
 * columns.
 */
package com.zalrilin.youming.data.table;

public class BaseTable {
    public static final String ID = "id";
    public static final String LOCALQUEUEDATA = "localqueuedata";
    public static final String ACCOUNTID = "accountid";
    public static final String USERID = "userid";
}
