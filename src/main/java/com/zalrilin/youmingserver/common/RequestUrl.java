/*
 * Builds the client's server URLs as string constants, each made by appending path segments to
 * SERVER_HOST plus "/api", grouped by area: account, app, user, statistics, friend, qrcode, crowd,
 * chat and album. Private base constants hold the shared prefixes; the public ones are the two
 * hosts and the full endpoint URLs. Every value is a compile-time constant, so Java inlines it
 * into the classes that use it, and a change to SERVER_HOST takes effect there only after those
 * classes are recompiled.
 */
package com.zalrilin.youmingserver.common;

public class RequestUrl {
	/**
	 * Root for all API paths; changing it moves every endpoint below together.
	 */
	public static final String SERVER_HOST = "http://server.example/youming";
	/**
	 * A separate web page address on its own host, not built from SERVER_HOST and not under the
	 * API prefix.
	 */
	public static final String SERVER_HOST_H5 = "http://www.example/h5/activity/activities";
	/**
	 * Every endpoint below starts with this, e.g. LOGIN becomes SERVER_HOST +
	 * "/api/account/auth/login".
	 */
	private static final String API_BASE = SERVER_HOST + "/api";
	// account base
	private static final String ACCOUNT_BASE = API_BASE + "/account";
	private static final String ACCOUNT_ATUH_BASE = ACCOUNT_BASE + "/auth";
	/**
	 * Signup, login and logout all sit under the same /account/auth prefix and differ only in the
	 * last segment.
	 */
	public static final String SIGNUP = ACCOUNT_ATUH_BASE + "/signup";
	public static final String LOGIN = ACCOUNT_ATUH_BASE + "/login";
	public static final String LOGOUT = ACCOUNT_ATUH_BASE + "/logout";
	public static final String LOGIN_BY_THIRDPARTY = ACCOUNT_ATUH_BASE + "/login_by_thirdparty";
	public static final String LOGIN_BY_VERIFY_CODE = ACCOUNT_ATUH_BASE + "/login_by_verify_code";
	private static final String ACCOUNT_PASSWORD_BASE = ACCOUNT_BASE + "/password";
	/**
	 * Password endpoints use /account/password instead of /account/auth, e.g. this one ends in
	 * /account/password/reset_password.
	 */
	public static final String RESET_PASSWORD = ACCOUNT_PASSWORD_BASE + "/reset_password";
	public static final String UPDATE_PASSWORD = ACCOUNT_PASSWORD_BASE + "/update_password";
	/**
	 * These error paths share the /account/auth prefix with login. The segment for
	 * CLIENT_APPVERSION_DEPRECATED reads client_appversion_is_deprecated, which differs from the
	 * constant name.
	 */
	public static final String ACCESS_CHECK_ERROR = ACCOUNT_ATUH_BASE + "/access_check_error";
	public static final String USER_CHECK_ERROR = ACCOUNT_ATUH_BASE + "/user_check_error";
	public static final String CLIENT_APPVERSION_DEPRECATED = ACCOUNT_ATUH_BASE + "/client_appversion_is_deprecated";
	public static final String ACCESS_TOO_LONG_ERROR = ACCOUNT_ATUH_BASE + "/access_too_long_error";
	public static final String CLIENT_APPVERSION_UNSUPPORTED = ACCOUNT_ATUH_BASE + "/client_appversion_unsupported";
	// app base
	private static final String APP_BASE = API_BASE + "/app";
	// appversion
	private static final String APP_APPVERSION_BASE = API_BASE + "/app/appversion";
	/**
	 * APP_APPVERSION_BASE writes "/app" out again instead of using APP_BASE, but it resolves to
	 * the same /api/app/appversion prefix.
	 */
	public static final String GET_APPVERSION = APP_APPVERSION_BASE + "/get_appversion";
	// verify_code
	private static final String APP_VERIFY_CODE_BASE = API_BASE + "/app/verify_code";
	/**
	 * Sending and checking verify codes share /api/app/verify_code.
	 */
	public static final String SEND_VERIFY_CODE = APP_VERIFY_CODE_BASE + "/send_verify_code";
	public static final String CHECK_VERIFY_CODE = APP_VERIFY_CODE_BASE + "/check_verify_code";

	// user base
	private static final String USER_BASE = API_BASE + "/user";
	// basic
	private static final String USER_BASIC_BASE = USER_BASE + "/basic";
	/**
	 * Creating and deleting users go through /api/user/basic, not the /account paths used for
	 * signup.
	 */
	public static final String CREATE_USER = USER_BASIC_BASE + "/create_user";
	public static final String DELETE_USER = USER_BASIC_BASE + "/delete_user";
	public static final String GET_MY_USER_UPDATEDATES = USER_BASIC_BASE + "/get_my_user_updatedates";
	// device
	private static final String USER_DEVICE_BASE = USER_BASE + "/device";
	/**
	 * Binding and unbinding device tokens share /api/user/device.
	 */
	public static final String BIND_DEVICE_TOKEN = USER_DEVICE_BASE + "/bind_device_token";
	public static final String UNBIND_DEVICE_TOKEN = USER_DEVICE_BASE + "/unbind_device_token";
	// general
	private static final String USER_GENERAL_BASE = USER_BASE + "/general";
	/**
	 * Looking up users by qrcode, by alias or from a given list shares /api/user/general.
	 */
	public static final String GET_USER_BY_QRCODE = USER_GENERAL_BASE + "/get_user_by_qrcode";
	public static final String GET_USER_BY_ALIAS = USER_GENERAL_BASE + "/get_user_by_alias";
	public static final String GET_SPECIFIED_USERS = USER_GENERAL_BASE + "/get_specified_users";
	public static final String GET_SPECIFIED_USER_UPDATEDATES = USER_GENERAL_BASE + "/get_specified_user_updatedates";
	// image
	private static final String USER_IMAGE_BASE = USER_BASE + "/image";
	/**
	 * Image upload and fetch paths sit under /api/user/image, so they belong to the user area
	 * rather than an area of their own.
	 */
	public static final String UPLOAD_IMAGE = USER_IMAGE_BASE + "/upload_image";
	public static final String UPLOAD_RECT_IMAGE = USER_IMAGE_BASE + "/upload_rect_image";
	public static final String GET_IMAGE_BY_ID = USER_IMAGE_BASE + "/get_image_by_id";
	// log
	private static final String LOG_BASE = API_BASE + "/statistics/log";
	/**
	 * Resolves to /api/statistics/log/send_user_action. LOG_BASE writes out /statistics instead of
	 * building on STATISTICS_BASE, but the prefix is the same.
	 */
	public static final String SEND_USER_ACTION = LOG_BASE + "/send_user_action";
	// statistics base
	private static final String STATISTICS_BASE = API_BASE + "/statistics";
	// message
	private static final String USER_MESSAGE_BASE = USER_BASE + "/message";
	/**
	 * Declared after the statistics bases but still built on USER_BASE, giving
	 * /api/user/message/get_polling_message.
	 */
	public static final String GET_POLLING_MESSAGE = USER_MESSAGE_BASE + "/get_polling_message";
	// publicinfo
	private static final String USER_PUBLIC_INFO_BASE = USER_BASE + "/publicinfo";
	/**
	 * Both profile updates share /api/user/publicinfo; this one ends in update_publicinfo, with no
	 * underscore inside publicinfo.
	 */
	public static final String UPDATE_PUBLIC_INFO = USER_PUBLIC_INFO_BASE + "/update_publicinfo";
	public static final String UPDATE_BACKGROUND_IMG = USER_PUBLIC_INFO_BASE + "/update_background_img";
	// setting
	private static final String USER_SETTING_BASE = USER_BASE + "/setting";
	/**
	 * Submitting feedback shares the /api/user/setting prefix with reading and updating settings.
	 */
	public static final String GET_SETTING = USER_SETTING_BASE + "/get_setting";
	public static final String UPDATE_SETTING = USER_SETTING_BASE + "/update_setting";
	public static final String SUBMIT_FEEDBACK = USER_SETTING_BASE + "/submit_feedback";
	// additional
	private static final String ADDITIONAL_BASE = USER_BASE + "/additional";
	/**
	 * Uploading contacts and exporting Excel share /api/user/additional.
	 */
	public static final String UPLOAD_PHONE_CONTACTS = ADDITIONAL_BASE + "/upload_phone_contacts";
	public static final String EXPORT_EXCEL_TO_EMAIL = ADDITIONAL_BASE + "/export_excel_to_email";

	// friend base
	private static final String FIREND_BASE = API_BASE + "/friend";
	// favorite
	private static final String FAVORITE_BASE = FIREND_BASE + "/favorite";
	/**
	 * The misspelling in FIREND_BASE is only in the name; its path segment is /friend, giving
	 * /api/friend/favorite/add_favorite here.
	 */
	public static final String ADD_FAVORITE = FAVORITE_BASE + "/add_favorite";
	public static final String DELETE_FAVORITE = FAVORITE_BASE + "/delete_favorite";
	public static final String GET_FAVORITE_IDS = FAVORITE_BASE + "/get_favorite_ids";
	// basic
	private static final String FRIEND_BASIC_BASE = FIREND_BASE + "/basic";
	public static final String DELETE_FRIEND = FRIEND_BASIC_BASE + "/delete_friend";
	/**
	 * The path segment is update_relationinfo, with no underscore between relation and info.
	 */
	public static final String UPDATE_RELATION_INFO = FRIEND_BASIC_BASE + "/update_relationinfo";
	public static final String GET_FRIEND_UPDATEDATES = FRIEND_BASIC_BASE + "/get_friend_updatedates";
	// group
	private static final String GROUP_BASE = FIREND_BASE + "/group";
	/**
	 * Group paths sit under /api/friend/group. TOGETHER_CREATE_GROUP ends in the same create_group
	 * segment but under /together.
	 */
	public static final String CREATE_GROUP = GROUP_BASE + "/create_group";
	public static final String UPDATE_GROUP = GROUP_BASE + "/update_group";
	public static final String DELETE_GROUP = GROUP_BASE + "/delete_group";
	public static final String GET_SPECIFIED_GROUPS = GROUP_BASE + "/get_specified_groups";
	public static final String GET_GROUP_UPDATEDATES = GROUP_BASE + "/get_group_updatedates";
	public static final String ADD_USERS_TO_GROUP = GROUP_BASE + "/add_users_to_group";
	public static final String DELETE_USERS_FROM_GROUP = GROUP_BASE + "/delete_users_from_group";
	// qrcode
	private static final String QRCODE_BASE = FIREND_BASE + "/qrcode";
	/**
	 * Friend qrcode paths use /api/friend/qrcode, which is distinct from the top-level /api/qrcode
	 * prefix used by REMOTE_LOGIN and SCAN_QRCODE.
	 */
	public static final String GET_DYNAMIC_QRCODE = QRCODE_BASE + "/get_dynamic_qrcode";
	public static final String REQUEST_FRIEND_BY_QRCODE = QRCODE_BASE + "/request_friend_by_qrcode";
	// request
	private static final String REQUEST_BASE = FIREND_BASE + "/request";
	/**
	 * Recommending friends, requesting friends and listing new users share /api/friend/request.
	 */
	public static final String RECOMMEND_FRIENDS = REQUEST_BASE + "/recommend_friends";
	public static final String REQUEST_FRIENDS = REQUEST_BASE + "/request_friends";
	public static final String GET_NEW_USERS = REQUEST_BASE + "/get_new_users";
	// together
	private static final String TOGETHER_BASE = FIREND_BASE + "/together";
	/**
	 * Distinct from CREATE_GROUP despite the same last segment; this resolves to
	 * /api/friend/together/create_group.
	 */
	public static final String TOGETHER_CREATE_GROUP = TOGETHER_BASE + "/create_group";
	public static final String TOGETHER_APPLY_TOGETHER = TOGETHER_BASE + "/apply_together";
	public static final String TOGETHER_GET_TOGETHER = TOGETHER_BASE + "/get_together";
	// searchbyradar base
	private static final String SEARCH_BY_RADAR_BASE = FIREND_BASE + "/searchbyradar";
	/**
	 * The radar search paths apply, get_users and quit share /api/friend/searchbyradar.
	 */
	public static final String SEARCH_BY_RADAR_APPLY = SEARCH_BY_RADAR_BASE + "/apply";
	public static final String SEARCH_BY_RADAR_GET_USERS = SEARCH_BY_RADAR_BASE + "/get_users";
	public static final String SEARCH_BY_RADAR_QUIT = SEARCH_BY_RADAR_BASE + "/quit";
	// other base
	private static final String OTHER = API_BASE + "/qrcode/other";
	/**
	 * Remote login and logout live under /api/qrcode/other, not under the /account/auth login
	 * paths.
	 */
	public static final String REMOTE_LOGIN = OTHER + "/remote_login";
	public static final String REMOTE_LOGOUT = OTHER + "/remote_logout";

	// scan base
	private static final String SCAN = API_BASE + "/qrcode/scan";
	/**
	 * Resolves to /api/qrcode/scan/scan_qrcode.
	 */
	public static final String SCAN_QRCODE = SCAN + "/scan_qrcode";
	// qrcode base
	private static final String QRCODE = API_BASE + "/qrcode";

	// crowd base
	private static final String CROWD = API_BASE + "/crowd";
	// basic
	private static final String CROWD_BASE = CROWD + "/basic";
	/**
	 * CROWD_BASE is the /api/crowd/basic prefix, not /api/crowd itself; the bare crowd prefix is
	 * CROWD.
	 */
	public static final String CREATE_CROWD = CROWD_BASE + "/create_crowd";
	public static final String GET_CROWD_UPDATEDATES = CROWD_BASE + "/get_crowd_updatedates";
	public static final String GET_SPECIFIED_CROWDS = CROWD_BASE + "/get_specified_crowds";
	public static final String GET_SPECIFIED_CROWD_ALL_INFO = CROWD_BASE + "/get_specified_crowd_all_info";
	public static final String GET_UAI_PREDEFINED_NAMES = CROWD_BASE + "/get_uai_predefined_names";
	// crowd ftf base
	private static final String CROWD_FTFCROWD_BASE = CROWD_BASE + "/ftf";
	/**
	 * The ftf prefix nests inside /crowd/basic, giving /api/crowd/basic/ftf/apply_ftfcrowd.
	 */
	public static final String APPLY_FTFCROWD = CROWD_FTFCROWD_BASE + "/apply_ftfcrowd";
	public static final String JOIN_FTFCROWD = CROWD_FTFCROWD_BASE + "/join_ftfcrowd";
	public static final String QUIT_FTFCROWD = CROWD_FTFCROWD_BASE + "/quit_ftfcrowd";
	public static final String GET_FTFCROWD = CROWD_FTFCROWD_BASE + "/get_ftfcrowd";
	// crowd membership base
	private static final String CROWD_MEMBERSHIP = CROWD + "/membership";
	/**
	 * Membership paths hang directly off CROWD, so they are /api/crowd/membership/... without the
	 * /basic segment.
	 */
	public static final String INVITE_USERS_TO_CROWD = CROWD_MEMBERSHIP + "/invite_users_to_crowd";
	public static final String KICK_USERS_FROM_CROWD = CROWD_MEMBERSHIP + "/kick_users_from_crowd";
	public static final String CHANGE_OWNER = CROWD_MEMBERSHIP + "/change_owner";
	public static final String OWNER_APPROVE_JOIN = CROWD_MEMBERSHIP + "/owner_approve_join";
	public static final String JOIN_CROWD = CROWD_MEMBERSHIP + "/join_crowd";
	public static final String QUIT_CROWD = CROWD_MEMBERSHIP + "/quit_crowd";
	// crowd member base
	private static final String MEMBER = CROWD + "/member";
	/**
	 * UICI endpoints use /api/crowd/member, in the singular, which is distinct from
	 * /api/crowd/membership above.
	 */
	public static final String UPDATE_UICI = MEMBER + "/update_uici";
	public static final String GET_UICI_UPDATEDATES = MEMBER + "/get_uici_updatedates";
	public static final String GET_SPECIFIED_UICIS = MEMBER + "/get_specified_uicis";
	// crowd setting base
	private static final String CROWD_SETTING = CROWD + "/setting";
	/**
	 * The only crowd setting path: /api/crowd/setting/update_crowd.
	 */
	public static final String UPDATE_CROWD = CROWD_SETTING + "/update_crowd";

	// chat base
	private static final String CHAT_BASE = API_BASE + "/chat";
	// chat basic base
	private static final String CHAT_BASIC_BASE = CHAT_BASE + "/basic";
	/**
	 * Sending and fetching chat share /api/chat/basic and end in /send and /get.
	 */
	public static final String CHAT_SEND = CHAT_BASIC_BASE + "/send";
	public static final String CHAT_GET = CHAT_BASIC_BASE + "/get";

	// album base
	private static final String ALBUM_BASE = API_BASE + "/album";
	// cover base
	private static final String COVER_BASE = ALBUM_BASE + "/cover";
	/**
	 * Cover paths resolve under /api/album/cover, e.g. GET_COVER ends in
	 * /api/album/cover/get_cover.
	 */
	public static final String GET_SYSTEM_COVERS = COVER_BASE + "/get_system_covers";
	public static final String GET_COVER = COVER_BASE + "/get_cover";
	public static final String UPDATE_COVER = COVER_BASE + "/update_cover";
	public static final String UPLOAD_SYSTEM_COVER = COVER_BASE + "/upload_system_cover";

}
