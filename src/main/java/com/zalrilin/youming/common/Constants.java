/*
 * Shared compile-time values gathered in one interface: preference and intent keys, fragment tags
 * and tab indexes, chat message type, state and subject codes, push message codes, storage
 * directories, and numeric codes for users, crowds, friend relations and sharing. Several groups
 * reuse the same small integers with different meanings, so a value only makes sense together with
 * the group it came from.
 */
package com.zalrilin.youming.common;

import android.os.Environment;

public interface Constants {
	public static final String S_APP_USE_STATE = "appstate";

	public static final String S_CARDBOOK_FRAGMENT_TAG = "S_CARDBOOK_FRAGMENT_TAG";
	public static final String S_CHAT_FTAGMENT_TAG = "S_CHAT_FTAGMENT_TAG";
	public static final String S_CROWD_FRAGMENT_TAG = "S_CROWD_FRAGMENT_TAG";
	public static final String S_EXCHANGE_FRAGMENT_TAG = "S_EXCHANGE_FRAGMENT_TAG";
	public static final String S_MINE_FRAGMENT_TAG = "S_MINE_FRAGMENT_TAG";

	public static final String S_APP_VERSION_FLAG = "appversionFlag";
	public static final String S_APP_PUSHID = "id";

	public static final String S_LOGIN_NAME = "login_name";
	public static final String S_LOGIN_UUID = "login_uuid";

	/**
	 * The tab indexes run 0 to 4 with the exchange tab at 0, then cardbook, chat, crowd and mine.
	 */
	public static final int I_CARDBOOK_FRAGMENT_INDEX = 1;
	public static final int I_CHAT_FRAGMENT_INDEX = 2;
	public static final int I_CROWD_FRAGMENT_INDEX = 3;
	public static final int I_EXCHANGE_FRAGMENT_INDEX = 0;
	public static final int I_MINE_FRAGMENT_INDEX = 4;

	// 群组中的人分类
	public static final int TYPE_SYSTEM_USER = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_ORDINARY_USER = 3;
	/**
	 * TYPE_PHONE has the same value 1 as TYPE_SYSTEM_USER, so a comparison against either constant
	 * also matches the other.
	 */
	public static final int TYPE_PHONE = 1;
	public static final int TYPE_FAX = 4;
	/* EXCEL导出类型 */
	public static final int EXCEL_TYPE_USER = 1;
	public static final int EXCEL_TYPE_LABLE = 2;
	public static final int EXCEL_TYPE_CROWD = 3;

	public static final String CHAT_AT = "@";
	// defines for Type of Chat Message
	public static final int CHATMESSAGE_TYPE_TEXT = 1;
	public static final int CHATMESSAGE_TYPE_IMAGE = 2;
	public static final int CHATMESSAGE_TYPE_VOICE = 3;
	public static final int CHATMESSAGE_TYPE_VOIDE = 4;
	public static final int CHATMESSAGE_TYPE_MUSIC = 5;
	public static final int CHATMESSAGE_TYPE_NEWS = 6;
	// defines for status of Chat Message
	public static final int CHATMESSAGE_STATE_UNKNOWN = 0;
	/**
	 * Received states use 1 and 2 and send states use 10, 20 and 30, with the two send error codes
	 * 31 and 32 just above the general failure 30; 0 is kept for an unknown state.
	 */
	public static final int CHATMESSAGE_STATE_RECEIVE_READ = 1;
	public static final int CHATMESSAGE_STATE_RECEIVE_UNREAD = 2;
	public static final int CHATMESSAGE_STATE_SEND_SUCCESS = 10;
	public static final int CHATMESSAGE_STATE_SEND_SENDING = 20;
	public static final int CHATMESSAGE_STATE_SEND_FAILURE = 30;
	public static final int CHATMESSAGE_STATE_SEND_VERSION_ERROR = 32;
	public static final int CHATMESSAGE_STATE_SEND_ILLEGAL_ERROR = 31;
	public static final int CHATMESSAGE_TYPE_HASNOTAT = 0;
	public static final int CHATMESSAGE_TYPE_HASAT = 1;
	public static final int CHATMESSAGE_HIDE_IMG = 0;
	public static final int CHATMESSAGE_SHOW_IMG = 1;
	// defines for subjectType of Chat Message
    public static final int CHATMESSAGE_SUBJECT_TYPE_NULL = -1;
	/**
	 * Subject types count up from 0, so the NULL marker at -1 can never equal a real subject type.
	 */
	public static final int CHATMESSAGE_SUBJECT_TYPE_SYSTEM = 0;
	public static final int CHATMESSAGE_SUBJECT_TYPE_USER = 1;
	public static final int CHATMESSAGE_SUBJECT_TYPE_CROWD = 2;
	public static final int CHATMESSAGE_SUBJECT_TYPE_DISCUSSION = 3;	
	// defines for push Message type
	public static final int PUSHMESSAGE_TYPE_NEW_APPVERSION_RELEASED = 10; // 有新的应用版本发布

	/**
	 * Push codes are grouped by hundreds: 10 for a new app version, the 200s for friend events,
	 * the 300s for crowd invitations and the 800s for chat from a friend, crowd or discussion
	 * group.
	 */
	public static final int PUSHMESSAGE_TYPE_FRIEND_REQUEST_RECEIVED = 210; // 加好友邀请
	public static final int PUSHMESSAGE_TYPE_FRIEND_REQUEST_AGREED = 212; // 加好友确认
	public static final int PUSHMESSAGE_TYPE_FRIEND_REQUEST_RECOMMENDED = 220; // 好友推荐
	public static final int PUSHMESSAGE_TYPE_FRIEND_TOGETHER_DONE = 230; // 交换名片好友成功

	public static final int PUSHMESSAGE_TYPE_JOIN_CROWD_REQUEST_RECEIVED = 310; // 用户入群邀请
	public static final int PUSHMESSAGE_TYPE_RECOMMENDED_JOIN_CROWD_REQUEST_RECEIVED = 320; // 系统推荐的入群邀请

	public static final int PUSHMESSAGE_TYPE_CHAT_FROM_FRIEND = 800; // 来自好友的消息
	public static final int PUSHMESSAGE_TYPE_CHAT_FROM_CROWD = 802; // 来自群组的消息
	public static final int PUSHMESSAGE_TYPE_CHAT_FROM_DISCUSSION = 804; // 来自讨论组的消息

	// defines for POLLINGMESSAGE_TYPE
	public static final int POLLINGMESSAGE_READ = 1;
	public static final int POLLINGMESSAGE_UNREAD = 2;
	// defines for intent handler
	public static final String S_LOGIN_NAME_IN_FINDPASSWORD = "login_name_in_find_password";
	public static final String S_WEIXIN_SHARE = "weixin_share";
	public static final String S_TELEPHONE_SHARE = "telephone_share";
	public static final String S_QQ_SHARE = "qq_share";
	public static final String S_UPDATE_SETTING_SHARE = "isUpdateSettingShare";
	public static final String S_SHOW_APP = "ishowAppVersionDialog";

	/* 定义根路径 */
	public static final String S_IMAGE_PATH = Environment
			.getExternalStorageDirectory() + "/youming/image/";
	/**
	 * Each directory is computed once, when the interface is initialised, from the external
	 * storage root, and ends with a slash so a file name can be appended directly; for example
	 * S_IMAGE_PATH plus "a.jpg" gives the root followed by /youming/image/a.jpg.
	 */
	public static final String S_IMAGE_PATH_THUMBNAIL = Environment
			.getExternalStorageDirectory() + "/youming/image_thumbnail/";
	public static final String S_IMAGE_PATH_USERIMGTEMP = Environment
			.getExternalStorageDirectory() + "/youming/image_tmp/";
	public static final String S_IMAGE_PATH_QRCODE = Environment
			.getExternalStorageDirectory() + "/youming/qrcode/";
	public static final String S_APK_PATH = Environment
			.getExternalStorageDirectory() + "/youming/version/";
	public static final String S_LOG = Environment
			.getExternalStorageDirectory() + "/youming/log/";

	public static final String S_SP_CONFIG = "config";
	public static final String S_IMAGE_PATH_SAVEDINSTANCE = "ImageFilePath";
	public static final String S_IMAGE_MENUWINDOW_SAVEINSTANCE = "MunuWindowType";
	
	
	/* 公用常量 */
	public static final int CHATMESSAGE_SHOW_LIMIT = 10; // 每次显示列表的显示量

	public static final int I_SEARCH_TYPE_NET = 0; // 通过网络搜索
	public static final int I_SEARCH_TYPE_LOCAL = 1; // 优先搜索本地，然后为远端

	public static final int FOOT_VISIBLE = 1;
	public static final int SCROLL_MUTI = 2;

	public static final int MINE_CARD_SHARE = 1; // 名片分享
	/**
	 * MINE_IMAGE shares the value 1 with MINE_CARD_SHARE, so the two cannot be told apart by value
	 * alone.
	 */
	public static final int MINE_IMAGE = 1; // 头像或名片页面
	public static final int MINE_POSTER = 2; // 墙坡页面

	// 分享类型
	public static final int PHONE = 1;
	public static final int WEIXIN = 2;

	// 符合条件的用户数据的列表显示后，被搜索的条件是用来标签排列还是通讯录排列
	public static final int I_LABEL_TYPE_FROM_LABEL = 0;
	public static final int I_LABEL_TYPE_FROM_TOGETHER = 1;

	// 短信验证码类型
	public static final Integer I_VERIFY_CODE_TYPE_FOR_SIGNUP = 101;
	/**
	 * These and several groups below are boxed Integer constants; comparing one with an int
	 * unboxes it and compares values, while == between two Integer objects compares identity, so
	 * equals is the value comparison there.
	 */
	public static final Integer I_VERIFY_CODE_TYPE_FOR_RESETPASSWORD = 102;

	// 登录状态
	public static final Integer I_LOGIN_STATE_NONE = 0; // 默认状态，遇到尚未登录时的使用前可以跳转的页面
	public static final Integer I_LOGIN_STATE_LOGGEDIN = 1;
	public static final Integer I_LOGIN_STATE_LOGGEDOUT = 2;
	// 用于指定查询用户的自然状态
	public static final Integer I_USER_STATUS_UNKOWN = 0;
	/**
	 * The user status values 1, 3, 10, 12 and 30 carry the same numbers as I_MYSELF, I_IS_FRIEND,
	 * I_FRIEND_REQUEST_RECEIVER, I_FRIEND_REQUEST_SENDER and I_NO_RELATION below, in Integer
	 * rather than int form.
	 */
	public static final Integer I_USER_STATUS_MYSELF = 1;
	public static final Integer I_USER_STATUS_IS_FRIEND = 3;
	/**
	 * The active and inactive flags use 1 and 3, the same numbers as I_USER_STATUS_MYSELF and
	 * I_USER_STATUS_IS_FRIEND, so they must not be mixed with that group.
	 */
	public static final int I_IS_FRIEND_ACTIVE = 1;
	public static final int I_IS_FRIEND_INACTIVE = 3;
	public static final Integer I_USER_STATUS_FRIEND_REQUEST_RECERIVER = 10;
	public static final Integer I_USER_STATUS_FRIEND_REQUEST_SENDER = 12;
	public static final Integer I_USER_STATUS_NO_RELATION = 30;

	public static final Integer I_OS_TYPE_ANDROID = 2;

	// 用于添加好友中的来源
	public static final int I_SOURCE_TYPE_UNKNOWN = 0;
	/**
	 * 0 stands for an unknown source and 1 to 8 for the named sources.
	 */
	public static final int I_SOURCE_TYPE_FROM_SYSTEM = 1;
	public static final int I_SOURCE_TYPE_FROM_SEARCH = 2;
	public static final int I_SOURCE_TYPE_FROM_CROWD = 3;
	public static final int I_SOURCE_TYPE_FROM_QRCODE = 4;
	public static final int I_SOURCE_TYPE_FROM_RADAR = 5;
	public static final int I_SOURCE_TYPE_FROM_NFC = 6;
	public static final int I_SOURCE_TYPE_FROM_TOGETHER = 7;
	public static final int I_SOURCE_TYPE_FROM_RECOMMEND = 8;

	/* 定义状态 */
	public static final int I_CROWD_STATUS_OWNERSHIP = 10;
	/**
	 * Crowd relation codes step by 10, and 30 for no relation is the same number as I_NO_RELATION.
	 */
	public static final int I_CROWD_STATUS_MEMBERSHIP = 20;
	public static final int I_CROWD_STATUS_NO_RELATION = 30;
	
	public static final int I_QRCODE_SCAN_INDICATOR_USER = 1;
	public static final int I_QRCODE_SCAN_INDICATOR_CROWD = 3;
	public static final int I_QRCODE_SCAN_INDICATOR_REMOTE_LOGIN = 110;

	public static final int I_TYPE_GENERAL_WAY = 1;
	public static final int I_TYPE_TOGETHER_WAY = 2;

	/* 好友关系 */
	public static final int I_MYSELF = 1;
	public static final int I_IS_FRIEND = 3; // 是朋友
	public static final int I_FRIEND_REQUEST_RECEIVER = 10; // 我收到了朋友请求
	public static final int I_FRIEND_REQUEST_SENDER = 12; // 我已选择朋友，别人未同意
	public static final int I_NO_RELATION = 30; // 无关系
	/**
	 * 20 is the one relation code in this group with no matching I_USER_STATUS value.
	 */
	public static final int I_DELETED = 20;//逻辑删除的好友

	/* 发起交换好友的方式 */
	public static final int I_TYPE_MOBILE = 1; // 手机号
	/**
	 * This contact numbering differs from TYPE_MOBILE and TYPE_PHONE above, where mobile is 2 and
	 * phone is 1, so values from the two groups cannot be swapped.
	 */
	public static final int I_TYPE_PHONE = 2; // 固定电话
	public static final int I_TYPE_FAX = 3; // 传真
	public static final int I_TYPE_WX = 4; // 微信
	public static final int I_TYPE_QQ = 5; // QQ

	/* 亲情截屏相关 */
	public static final int SHARE_MOBILE = 1;
	/**
	 * SHARE_WX is 3 while the sharing type WEIXIN above is 2, so each value must be read against
	 * its own group.
	 */
	public static final int SHARE_QQ = 2;
	public static final int SHARE_WX = 3;
	public static final int SHARE_ABL = 4;

	/* 交换好友时排序 */
	public static final int I_CROWD_SORT_BY_DATE = 1;
	public static final int I_CROWD_SORT_BY_COMPANY = 2;
	public static final int I_CROWD_SORT_BY_NAME = 3;
	public static final int I_CROWD_SORT_BY_TITLE = 4;

	public static final String crowd_everyname = "crowd_everyname"; // 群组中所
																	// 有人员的姓名，用#隔开,存储群名片使用之
	/* 地图列表 */
	public static final int CROWD_SHARE = 2;
	/**
	 * CROWD_SHARE, CROWD_IMAGE and CROWD_POSTER use 2, 3 and 4, while the MINE counterparts use 1
	 * and 2.
	 */
	public static final int CROWD_IMAGE = 3;
	public static final int CROWD_POSTER = 4;
}
