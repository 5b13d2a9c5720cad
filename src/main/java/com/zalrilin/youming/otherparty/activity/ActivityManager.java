/*
 * A single shared object that records whether a chat screen is open and which user it shows, read
 * through isInChat and isSameUserId.
 */
package com.zalrilin.youming.otherparty.activity;

/**
 * 记录当前是否处于聊天界面以及聊天对象的id
 */
public class ActivityManager {
    public static final int IN_CHAT = 1;
    public static final int NOT_IN_CHAT = -1;
    /**
     * Built on the first getInstance call, which is synchronized so that two threads cannot each
     * build one.
     */
    private static ActivityManager instance = null;
    /**
     * Holds 0 until setUserId is called, so isSameUserId(0) returns true before any chat.
     */
    public int userid;
    /**
     * Starts at NOT_IN_CHAT, and any value other than 1 counts as not in chat.
     */
    public int flag = -1;

    private ActivityManager() {

    }

    public synchronized static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public boolean isInChat() {
        return flag == IN_CHAT;
    }

    public boolean isSameUserId(int otheruserid) {
        return otheruserid == userid;
    }

    public void setFlag(int flag) {

        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }


    public void setUserId(int otheruserid) {
        this.userid = otheruserid;
    }

    public int getUserId() {
        return userid;
    }

}
