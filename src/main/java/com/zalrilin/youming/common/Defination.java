/*
 * Gathers the app's shared constants in one interface: intent action strings, keys for intent
 * extras, request and result codes for activities started for a result, integer codes carried by
 * broadcasts, and message codes for dialogs and toasts. Interface fields are implicitly public
 * static final, so a class reads them as Defination.X, or by bare name if it implements the
 * interface. All values are compile-time constants, which Java copies into each class that reads
 * them, so after changing one every user must be recompiled. The interface holds no state or
 * logic.
 */
package com.zalrilin.youming.common;

public interface Defination {

	/** 跟activity,intent相关 */
	String S_ACTION_SHOWDIALOG = "com.zalrilin.youming.S_ACTION_SHOWDIALOG";
	String S_ACTION_CHECKAPPVERSION = "com.zalrilin.youming.S_ACTION_CHECKAPPVERSION";
	String S_ACTION_CHECKSETTINGSHARE = "com.zalrilin.youming.S_ACTION_CHECKSETTINGSHARE";
	String S_ACTION_MAINACTIVITY = "com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY";
	String S_ACTION_LOGINACTIVITY = "com.zalrilin.youming.ui.modules.home.S_ACTION_LOGINACTIVITY";
	String S_ACTION_CROWD = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD";
	String S_ACTION_WECHATUSERINFOACTIVITY = "com.zalrilin.youming.ui.modules.mine.S_ACTION_WECHATUSERINFOACTIVITY";
	String S_ACTION_NEWUSERTAB = "com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB";
	String S_ACTION_TAB_WHOLECARD = "com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD";
	String S_ACTION_NOTIFY = "com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY";
	String S_ACTION_MYCARDDETAILSACTIVITY = "com.zalrilin.youming.ui.modules.mine.S_ACTION_MYCARDDETAILSACTIVITY";
	/**
	 * The value ends in S_ACTION_PUSHMESSAGE, without _BIND, so anything matching the action by
	 * text must use this value and not the constant's name.
	 */
	String S_ACTION_PUSHMESSAGE_BIND = "com.zalrilin.youming.ui.modules.home.S_ACTION_PUSHMESSAGE";
	String S_ACTION_CARDDETAILSACTIVITY = "com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY";
	String S_ACTION_RECOMMENDACTIVITY = "com.zalrilin.youming.ui.modules.comuse.S_ACTION_RECOMMENDACTIVITY";
	String S_ACTION_SEARCHACTIVITY = "com.zalrilin.youming.ui.modules.home.S_ACTION_SEARCHACTIVITY";
	/**
	 * The value spells MINEFRAGMENT while the constant spells MIMEFRAGMENT. Refer to the constant
	 * so the difference never matters.
	 */
	String S_ACTION_MIMEFRAGMENT = "com.zalrilin.youming.ui.modules.mine.S_ACTION_MINEFRAGMENT";
	String S_ACTION_CHATFEED_FRAGMENT = "com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT";
	String S_ACTION_CHATACTIVITY = "com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY";
	String S_ACTION_RADARACTIVITY = "com.zalrilin.youming.ui.modules.home.S_ACTION_RADARACTIVITY";
	String S_ACTION_EXCHANGE = "com.zalrilin.youming.ui.modules.home.S_ACTION_EXCHANGE";
	String S_ACTION_LABLE = "com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE";
	String S_ACTION_SWAPACTIVTY = "com.zalrilin.youming.ui.modules.home.S_ACTION_SWAPACTIVTY";
	String S_ACTION_TOGETHERSTATICHOUSEACTIVTY = "com.zalrilin.youming.ui.modules.home.S_ACTION_TOGETHERSTATICHOUSEACTIVTY";
	String S_ACTION_WELCOMEACTIVITY = "com.zalrilin.youming.ui.modules.home.S_ACTION_WELCOMEACTIVITY";
	String S_ACTION_PRIVACYSHAREACTIVITY = "com.zalrilin.youming.ui.modules.mine.S_ACTION_PRIVACYSHAREACTIVITY";
	String S_ACTION_LABELMEMBERACTIVITY = "com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_LABELMEMBERACTIVITY";
	String S_ACTION_ADDLABELMEMBERSACTIVITY = "com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY";
	String S_ACTION_CROWDCARDACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY";
	String S_ACTION_CROWDMEMBERACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY";
	String S_ACTION_CROWDEDITACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDEDITACTIVITY";
	/**
	 * The value reads CROWDOWNERaSSIGNACTIVITY, with a lower-case a, not ALTERCROWDOWNER. A filter
	 * must copy this exact text because action matching is case-sensitive.
	 */
	String S_ACTION_ALTERCROWDOWNERACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDOWNERaSSIGNACTIVITY";
	/**
	 * The value says MANAGECROWDMEMBER although the constant says DELETECROWDMEMBER. Only the
	 * value takes part in matching.
	 */
	String S_ACTION_DELETECROWDMEMBERACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY";
	String S_ACTION_ADDCROWDMEMBERSACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_ADDCROWDMEMBERSACTIVITY";
	String S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY";
	String S_ACTION_CROWDMANAGETAB = "com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMANAGETAB";
	String S_ACTION_CROWDPICKMEMBERACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY";
	String S_ACTION_CROWDAPPROVEJOINACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY";
	String S_ACTION_CHATSINGLEACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CHATSINGLEACTIVITY";
	String S_ACTION_CROWDADDINFOSETTINGACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY";
	String S_ACTION_CROWDAPPLYACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPLYACTIVITY";
	String S_ACTION_CROWDMEMBERADDINFOACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERADDINFOACTIVITY";
	String S_ACTION_CROWDTAGSACTIVITY = "com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDTAGSACTIVITY";
	
	/**
	 * Keys for intent extras. The writer and the reader of an extra must use the same key string;
	 * a mismatched key makes Android's getter return its default instead of failing.
	 */
	String S_INTENT_TYPE = "type";
	String S_INTENT_FLAG = "flag";
	String S_INTENT_DATA = "data";
	String S_INTENT_SHOWNID = "shownid";
	String S_INTENT_SHOWNTYPE = "showntype";
	String S_INTENT_OTHERUSERID = "otheruser_id";
	String S_INTENT_RECOMMEND = "recommend";
	String S_INTENT_OTHERUSER = "otheruser";
	String S_INTENT_QRCODE = "my_qrcode";
	String S_INTENT_QRCODE_TYPE = "qrcode_from";
	String S_INTENT_QRCODE_TIME_TO_LIVE = "myqrcode_time_tolive";
	String S_INTENT_CHATMESSAGE = "chatmessage";
	String S_INTENT_GROUPNAME = "group_name";
	String S_INTENT_GROUPID = "group_id";
	String S_INTENT_ISLABEL = "islabel";
	String S_INTENT_LABLENAME = "lable_name";
	String S_INTENT_MUTIL = "mutile";
	String S_INTENT_USERNAME = "user_name";
	String S_INTENT_NOTE = "user_note";
	String S_INTENT_NAME = "name";
	String S_INTENT_PHONE = "phone";
	/**
	 * The key text is spelled differently from the constant name, so a hand-typed key will not
	 * match. Use this constant on both sides.
	 */
	String S_INTENT_VERIFYCODE = "vierfycode";
	String S_INTENT_DISTRICT = "district";
	String S_INTENT_CITY = "city";
	String S_INTENT_PROVINCE = "province";
	String S_INTENT_CONTENT = "content";
	String S_INTENT_IMAGE = "image";
	String S_INTENT_IMAGESUB_LOCALPATH = "image_sub_local_path";
	String S_INTENT_CODE = "code";
	String S_INTENT_PUSH_TYPE = "push_type";
	String S_INTENT_MODEL_INCLUDE_PHONE = "model_include_phone";

	String S_INTENT_CROWDID = "crowd_id";
	String S_INTENT_CROWDNAME = "crowd_name";
	String S_INTENT_CROWDDESCRIPTION = "crowd_description";
	String S_INTENT_CROWDIMAGE = "crowd_image";
	String S_INTENT_CROWDIMAGETYPE = "crowd_image_type";
	String S_INTENT_CROWDPICKMEMBERLIST = "crowd_pick_member_list";
	String S_INTENT_VALUE_QRCODE = "crowd_qrcode";
	
	String S_INTENT_CHAT_AT_PICKED_NICKNAME = "chat_at_picked_nickname";
	String S_INTENT_CHAT_AT_PICKED_USERID = "chat_at_picked_userid";
	String S_INTENT_CROWD_ADDINFO_NAME = "crowd_addinfo_name";
	
	String S_INTENT_CROWD_CUSTOMIZED_TAGS = "crowd_customized_tags";
	String S_INTENT_CROWD_CUSTOMIZED_NAMES = "crowd_customized_names";
	
	String S_INTENT_CUSTOM_CATEGORY = "custom_category";
	String S_INTENT_APP_MESSAGE = "update_appversion_message";
	String S_INTENT_APP_SETTINGSHERE = "update_setting_share";

	/** 请求码 */
	int I_REQUESTCODE_SLIDMENU = 2000; // 进入侧滑层
	/**
	 * Request codes run from 2000 upward but not in declaration order; for example, 2030 sits
	 * between 2010 and 2012. A returning result is told apart only by this number, so a new code
	 * must be checked against every value here.
	 */
	int I_REQUESTCODE_HOME = 2001;
	int I_REQUESTCODE_MINECARDDETAILS = 2002; // 点击我的名片详情
	int I_REQUESTCODE_PHONESELECT = 2003; // 选择手机
	int I_REQUESTCODE_SWAP = 2004; // 交换名片
	int I_REQUESTCODE_LABLELIST = 2009; // 标签列表
	int I_REQUESTCODE_LABSETT = 2010; // 标签设置
	int I_REQUESTCODE_CROWD = 2030; // 群聊
	int I_REQUESTCODE_DETAILSET = 2012; // 设置界面
	int I_REQUESTCODE_NOTE = 2007; // 备注

	int I_REQUESTCODE_PHOTO = 2013;
	int I_REQUESTCODE_MENU = 2008; // 菜单

	/**
	 * None of these 20xx request codes equals any 20xx result code further down. Several come in
	 * adjacent pairs: CROWD_CUSTOM_ADD is 2042/2043, CROWD_CATEGORY 2044/2045, CROWDPICKMEMBER
	 * 2046/2047 and EDITCARDWHEEL 2048/2049.
	 */
	int I_REQUESTCODE_CROWD_SETTING = 2031;
	int I_REQUESTCODE_CROWD_ADDMEMBER = 2032;
	int I_REQUESTCODE_CROWD_SORT = 2033;
	int I_REQUESTCODE_CROWD_ALTEROWNER = 2036;
	int I_REQUESTCODE_CROWD_CROWDCARD = 2037;
	int I_REQUESTCODE_CROWD_CATEGORY = 2044;
	int I_REQUESTCODE_CROWD_CUSTOM_ADD = 2042;
	
	int I_REQUESTCODE_CROWDNAME = 2040;
	int I_REQUESTCODE_CROWDDESCRIPTION = 2041;
	int I_REQUESTCODE_CROWDPICKMEMBER = 2046;
	
	int I_REQUESTCODE_EDITCARDWHEEL = 2048;
	/** 返回码 */
	// 选择手机号码界面,返回码
	int I_RESPONECODE_PHONE = 1004;
	/**
	 * The picker's three results are distinct: MBOLE is 1003, PHONE 1004 and FAX 1005.
	 */
	int I_RESPONECODE_MBOLE = 1003;
	int I_RESPONECODE_FAX = 1005;
	int I_RESPONECODE_DELETE_USER = 1006;
	int I_RESPONECODE_DELETE_GROUP = 1007;

	// 标识返回结果
	int I_RESPONECODE_OK = 1000;
	/**
	 * Used as Android activity result codes, values from 1000 up stay apart from RESULT_OK (-1)
	 * and RESULT_CANCELED (0). A caller testing for them must compare against these constants, not
	 * the platform ones.
	 */
	int I_RESPONECODE_ERROR = 1001;
	int I_RESPONECODE_REFRESH = 1002;
	int I_RESPONECODE_REFRESH_SEARCH = 1003;
	int I_RESPONECODE_SEARCH = 2014;

	/**
	 * The four sort choices form one consecutive block, 1020 to 1023, so a receiver can tell them
	 * apart by value alone.
	 */
	int I_RESPONECODE_CROWD_SORTBYDATE = 1020;
	int I_RESPONECODE_CROWD_SORTBYCOMPANY = 1021;
	int I_RESPONECODE_CROWD_SORTBYNAME = 1022;
	int I_RESPONECODE_CROWD_SORTBYTITLE = 1023;
	int I_RESPONECODE_CROWD_CHAT = 1030;
	/**
	 * Quit, alter-owner, enter-crowd, category and custom-add results use the 20xx numbering
	 * shared with the request codes, not the 10xx block above.
	 */
	int I_RESPONECODE_CROWD_QUIT = 2034;
	int I_RESPONECODE_CROWD_ALTEROWNER = 2035;
	int I_RESPONECODE_CROWD_ENTERCROWD = 2038;
	int I_RESPONECODE_CROWD_GATEGORY = 2045;
	int I_RESPONECODE_CROWD_CUSTOM_ADD = 2043;
	
	int I_RESPONECODE_CROWDNAME = 1024;
	int I_RESPONECODE_CROWDDESCRIPTION = 1025;
	int I_RESPONECODE_CROWDPICKMEMBER = 2047;
	
	int I_RESPONECODE_EDITCARDWHEEL = 2049;

	/** 更新广播 */
	int I_RECEIVER_CODE_FINISH = 1; // close by receiver
	/**
	 * Most broadcast codes are 1 and several are 2, so a value alone does not say which screen it
	 * is for. It has meaning only to the receiver that reads it, and codes read by the same
	 * receiver must differ.
	 */
	int I_RECEIVER_EXCHANGE_FINISH = 1; // close by receiver
	int I_RECEIVER_WELCOME_CODE_FINISH = 1; // close by receiver
	int I_RECEIVER_SERACH_FINISH = 1; // 搜索完成
	int I_RECEIVER_NEWUSER_REFRESH = 1;
	int I_RECEIVER_DELETE_USER = 2;
	int I_RECEIVER_RECOMMEND_REFRESH = 1;
	int I_RECEIVER_NOTIFY_REFRESH = 1;

	int I_RECEIVER_INACTIVE_REFRESH = 2;

	int I_RECEIVER_CHAT_REFRESH = 1;
	/**
	 * The chat codes 1 to 4 are all distinct, so one chat receiver can branch on refresh, add
	 * message, pick member and image.
	 */
	int I_RECEIVER_CHAT_ADD_CHATMSG = 2;
	int I_RECEIVER_SWAP_REFRESH = 1;
	int I_RECEIVER_CHAT_CROWD_PICK_MEMBER = 3;
	int I_RECEIVER_CHAT_CROWD_IMAGE = 4;
	int I_RECEIVER_CHATFEED_REFRESH = 1;
	int I_RECEIVER_CHATSINGLE_REFRESH = 1;
	
	int I_RECEIVER_CROWDAPPROVEJOINMEMBERS_REFRESH = 1;
	/**
	 * The approve-join codes are 1 for refresh and 2 for the NONE case, so the receiver can tell
	 * them apart by value.
	 */
	int I_RECEIVER_CROWDAPPROVEJOINMEMBERSNONE_REFRESH = 2;
	int I_RECEIVER_CROWDMEMBERSEARCH_REFRESH = 2;
	int I_RECEIVER_CROWDTAGS_REFRESH = 1;
	int I_RECEIVER_CROWDPICKMEMBER_REFRESH = 1;

	int I_RECEIVER_CROWDEDIT_REFRESH = 1;
	int I_RECEIVER_CROWDAPPLY_REFRESH = 1;
	int I_RECEIVER_CROWD_REFRESH = 1;
	int I_RECEIVER_CROWDMANAGE_REFRESH = 1;
	int I_RECEIVER_CROWDCARD_REFRESH = 1;
	int I_RECEIVER_CROWDMEMBER_REFRESH = 1;
	int I_RECEIVER_LABLE_REFRESH = 1;
	int I_RECEIVER_LABELMEMBER_REFRESH = 1;

	int I_RECEIVER_CARDDETAILS_REFRESH = 1;
	int I_RECEIVER_ALTERCROWDOWNER_REFRESH = 1;
	int I_RECEIVER_ADDLABELMEMBERS_REFRESH = 1;
	int I_RECEIVER_ADDCROWDMEMBERS_REFRESH = 1;
	int I_RECEIVER_DELETECROWDMEMBER_REFRESH = 1;
	
	int I_RECEIVER_CROWDMEMBERADDINFO_REFRESH = 1;
	int I_RECEIVER_CROWDADDINFOSETTING_REFRESH = 1;
	int I_RECEIVER_TOGETHERSTATICHOUSE_REFRESH = 1;
	
	int I_RECEIVER_TAB_WHOLECARD = 1;
	int I_RECEIVER_PRIVACYSHARE_FINISH = 1;
	int I_RECEIVER_MYCARDDETAILCHANGE_FINISH = 1;
	int I_RECEIVER_MYFARGMENT_FINISH = 1;

	int I_RECEIVER_CROWDAPPROVEJOIN_REFRESH = 1;
	
	/**
	 * This code is 2, while DELETECROWDMEMBER_REFRESH is 1, so both can reach the same receiver
	 * without clashing.
	 */
	int I_RECEIVER_DELETECROWDMEMBER_SET_CHANGED = 2;

	int I_RECEIVER_WECHATUSERINFO_FINISH = 1;

	/**
	 * The tab-switch codes 1 to 4 and the dot codes 11 to 13 do not overlap, so one integer can
	 * carry either kind without ambiguity.
	 */
	int I_RECEIVER_MAINACTIVITY_SWITCH_TABCARDBOOK = 1;
	int I_RECEIVER_MAINACTIVITY_SWITCH_TABCHAT = 2;
	int I_RECEIVER_MAINACTIVITY_SWITCH_TABCROWD = 3;
	int I_RECEIVER_MAINACTIVITY_SWITCH_TABMINE = 4;

	int I_RECEIVER_MAINACTIVITY_NEWUSERDOT = 11;
	int I_RECEIVER_MAINACTIVITY_CHATDOT = 12;
	int I_RECEIVER_MAINACTIVITY_CROWDDOT = 13;

	int I_RECEIVER_RADAR_REFRESH = 1;

	/**
	 * Each message code is built from the one before it, so changing the 0x1100 base (4352) moves
	 * all six: 4352, 4353, 4354, 4355, then 4357 and 4358.
	 */
	int I_SHOW_PROGRESS_DIALOG = 0x1100;
	int I_DISMISS_PROGRESS_DIALOG = I_SHOW_PROGRESS_DIALOG + 1;
	int I_SHOW_CONFIRM_DIALOG = I_DISMISS_PROGRESS_DIALOG + 1;
	int I_DISMISS_CONFIRM_DIALOG = I_SHOW_CONFIRM_DIALOG + 1;
	/**
	 * The +2 skips 4356, which no constant in this interface takes.
	 */
	int I_MAKE_TOAST_LONG = I_DISMISS_CONFIRM_DIALOG + 2;
	int I_MAKE_TOAST_SHORT = I_MAKE_TOAST_LONG + 1;

	int I_INTENT_QRCODE_FROM_SCAN = 1;
	/**
	 * HOLO is derived from SCAN, giving 2, so the two origins always differ even if SCAN changes.
	 */
	int I_INTENT_QRCODE_FROM_HOLO = I_INTENT_QRCODE_FROM_SCAN + 1;

}
