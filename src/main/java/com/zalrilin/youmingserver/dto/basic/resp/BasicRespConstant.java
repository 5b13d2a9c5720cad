/*
 * Shared table of numeric result codes and their English messages for response bodies. Because
 * this is an interface, every field is implicitly public static final, so callers read them as
 * constants. Codes group by leading digits: 0 success, 10 undefined, 1xx internal and database,
 * 2xx parameters, 3xx login, session and client version, 6xx phone, SMS, email, user and limit
 * checks, 7xx chat, 8xx crowd.
 */
package com.zalrilin.youmingserver.dto.basic.resp;

public interface BasicRespConstant {
    /**
     * errcode and errmsg hold 0 and "ok". SUCCESS shares the code 0, but SUCCESS_MESSAGE is the
     * different text "success", so the success text a reply carries depends on which pair a caller
     * reads.
     */
    int errcode = 0;
    String errmsg = "ok";

    int SUCCESS = 0;

    String SUCCESS_MESSAGE = "success";

    /**
     * Codes pair with messages by name, X with X_MESSAGE; for example DATABASE_NOT_FOUND_ERROR 112
     * goes with "database record not found error".
     */
    int DEFAULT_SYSTEM_ERROR = 100;
    int DATABASE_INSERT_ERROR = 110;
    int DATABASE_NOT_FOUND_ERROR = 112;

    String DEFAULT_SYSTEM_ERROR_MESSAGE = "runtime unknown internal error";
    String DATABASE_INSERT_ERROR_MESSAGE = "database insert error";
    String DATABASE_NOT_FOUND_ERROR_MESSAGE = "database record not found error";

    int UNDEFINED_ERROR = 10;

    String UNDEFINED_ERROR_MESSAGE = "undefined error";

    /**
     * Request validation codes, stepping by two within the 2xx band.
     */
    int PARAMETER_MISSING_ERROR = 200;
    int PARAMETER_ILLEGAL_ERROR = 202;
    int PARAMETER_LENGTH_ERROR = 204;

    String PARAMETER_MISSING_ERROR_MESSAGE = "parameter missing";
    String PARAMETER_ILLEGAL_ERROR_MESSAGE = "parameter illegal";
    String PARAMETER_LENGTH_ERROR_MESSAGE = "parameter length illegal";

    /**
     * Session checks: 302 for a missing or mismatched account_id and access_token, 304 when
     * user_id does not match the account, 303 when the last access is too old and the user must
     * log in again.
     */
    int ACCESS_CHECK_ERROR = 302;
    int USER_CHECK_ERROR = 304;
    int ACCESS_TOO_LONG_ERROR = 303;

    String ACCESS_CHECK_ERROR_MESSAGE = "account_id and access_token missing or not match";
    String USER_CHECK_ERROR_MESSAGE = "account_id and user_id not match";

    String ACCESS_TOO_LONG_ERROR_MESSAGE = "last access too long, need user re-login";

    int CLIENT_APPVERSION_UNSUPPORTED_ERROR = 310;
    int CLIENT_APPVERSION_DEPRECATED_ERROR = 311;

    int PHONE_AND_PASSWORD_ERROR = 300;

    String PHONE_AND_PASSWORD_ERROR_MESSAGE = "phone and password missing or not match";

    /**
     * Phone codes: 600 and 601 reject the country code or the number format, and 602 and 603
     * report whether the number is already signed up.
     */
    int PHONE_FORMAT_ERROR = 601;
    int COUNTRY_CODE_ERROR = 600;

    String PHONE_FORMAT_ERROR_MESSAGE = "phone number format is wrong";
    String COUNTRY_CODE_ERROR_MESSAGE = "country code is wrong or not supported";

    int PHONE_ALREADY_SIGNEDUP_ERROR = 602;
    int PHONE_NOT_SIGNEDUP_ERROR = 603;

    String PHONE_ALREADY_SIGNEDUP_ERROR_MESSAGE = "phone already signed up";
    String PHONE_NOT_SIGNEDUP_ERROR_MESSAGE = "phone is not signed up";

    /**
     * SMS codes 604 to 606 cover an unknown SMS type, the same SMS sent again too soon, and a
     * failed send; 608 later covers a wrong, expired or absent verify_code.
     */
    int SEND_SMS_FOR_UNKNOWN_TYPE_ERROR = 604;

    String SEND_SMS_FOR_UNKNOWN_TYPE_ERROR_MESSAGE = "send sms for unknown type error";

    int SEND_SAME_SMS_TOO_SOON_ERROR = 605;
    int SEND_SMS_ERROR = 606;

    String SEND_SAME_SMS_TOO_SOON_ERROR_MESSAGE = "send same sms too soon error";
    String SEND_SMS_ERROR_MESSAGE = "send sms error";

    int VERIFY_CODE_ERROR = 608;

    String VERIFY_CODE_ERROR_MESSAGE = "verify_code wrong, expired or not exist";

    int EMAIL_FORMAT_ERROR = 622;
    int UPLOAD_FILE_FORM_ERROR = 620;

    String EMAIL_FORMAT_ERROR_MESSAGE = "email format is wrong";
    String UPLOAD_FILE_FORM_ERROR_MESSAGE = "form should have this: enctype=\"multipart/form-data\"";

    int USER_ALIAS_NOT_FOUND_ERROR = 630;
    int USER_QRCODE_ERROR = 631;

    String USER_ALIAS_NOT_FOUND_ERROR_MESSAGE = "user alias cannot be found";
    String USER_QRCODE_ERROR_MESSAGE = "user qrcode error";

    int USER_HAS_NO_RIGHT_ERROR = 610;

    String USER_HAS_NO_RIGHT_ERROR_MESSAGE = "user has no right to carry out this operation";

    /**
     * Limit codes in the 64x range; the UPPER codes report a count past its cap, for example 641
     * for friends, and 650 refuses to delete the last user.
     */
    int LIMIT_UPPER_EXCEED_USER_ERROR = 640;
    int LIMIT_UPPER_EXCEED_FRIEND_ERROR = 641;
    int LIMIT_UPPER_EXCEED_TOGETHER_USER_LIST_ERROR = 643;
    int LIMIT_UPPER_EXCEED_USER_PHONE_LIST_ERROR = 646;
    int LIMIT_UNDER_EXCEED_USER_PHONE_LIST_ERROR = 647;

    String LIMIT_UPPER_EXCEED_USER_ERROR_MESSAGE = "user limit exceed error";
    String LIMIT_UPPER_EXCEED_FRIEND_ERROR_MESSAGE = "friend limit exceed error";
    String LIMIT_UPPER_EXCEED_TOGETHER_USER_LIST_ERROR_MESSAGE = "together user list limit exceed error";
    String LIMIT_UPPER_EXCEED_USER_PHONE_LIST_ERROR_MESSAGE = "user phone list limit exceed error";
    String LIMIT_UNDER_EXCEED_USER_PHONE_LIST_ERROR_MESSAGE = "user phone list limit exceed error";

    int LIMIT_UPPER_EXCEED_OTHER_JOB_LIST_ERROR = 645;

    String LIMIT_UPPER_EXCEED_OTHER_JOB_LIST_ERROR_MESSAGE = "other job list limit exceed error";

    int LIMIT_UPPER_EXCEED_USER_IN_CROWD_ERROR = 642;

    String LIMIT_UPPER_EXCEED_USER_IN_CROWD_ERROR_MESSAGE = "crowd user limit exceed error";

    int LIMIT_LOWER_EXCEED_USER_ERROR = 650;

    String LIMIT_LOWER_EXCEED_USER_ERROR_MESSAGE = "last user cannot be deleted";

    int DELETE_FRIEND_IS_SYSTEM_USER_ERROR = 660;

    String DELETE_FRIEND_IS_SYSTEM_USER_ERROR_MESSAGE = "friend cannot be deleted if the friend is system user";

    /**
     * Chat codes: 700 for an illegal target, and 702 when the receiver's version is unsupported.
     */
    int CHAT_TARGET_ILLEGAL_ERROR = 700;

    String CHAT_TARGET_ILLEGAL_ERROR_MESSAGE = "chat target is illegal";

    int CHAT_RECEIVER_VERSION_UNSUPPORTED_ERROR = 702;

    String CHAT_RECEIVER_VERSION_UNSUPPORTED_ERROR_MESSAGE = "chat receiver version unsupported error";

    int TOGETHER_CREATE_MORE_GROUP_ERROR = 690;

    String TOGETHER_CREATE_MORE_GROUP_ERROR_MESSAGE = "user already created a group for this together";

    // Crowd API
    int CROWD_NO_PERMISSION_ERROR = 800;
    /**
     * 800 means the user lacks permission for the crowd action, and 802 means the user is not in
     * the crowd.
     */
    String CROWD_NO_PERMISSION_ERROR_MESSAGE = "user has no permission error";

    int CROWD_USER_NOT_IN_CROWD_ERROR = 802;
    String CROWD_USER_NOT_IN_CROWD_ERROR_MESSAGE = "user is not in the crowd error";
}
