/*
 * Holds the fixed Chinese user-interface text as string constants: labels, prompts, confirmations,
 * validation errors and phrase fragments. Every field in an interface is implicitly public, static
 * and final, so callers read these directly by name or by implementing the interface. Because each
 * value is a compile-time constant, javac copies it into every class that uses it, and those
 * classes must be recompiled after any value changes. Several fields are fragments meant to be
 * joined around a name or a number, so their leading and trailing spaces matter.
 */
package com.zalrilin.youming.common;

public interface StaticString {

    String S_YOUME_NUMBER = "有名号 ";

    String S_YOUME_NUMBER_DOT = "有名号. ";

    String S_ME_FOR_OTHER = "我对";
    String S_YOUME = "有名";
    String S_INTERNAL_RECOM_CROWD = "内推群";
    String S_CHANGE_CROWD_OWNER = "确定更换群主为";
    String S_ALTER_CARD_OWNER_PREFIX = "确定要更换群主为";
    String S_ALTER_CARD_OWNER_SUFFIX = "吗？";
    String S_CHOOSE_NEW_CROWD_OWNER = "退群前，请指定一名新的群主";
    String S_CHOOSE_RECOMMEND_OTHERUSER = "请选择要推荐的好友";
    String S_WECHAT = "微信";
    String S_JOB_FULL = "您的身份已达到上限";
    String S_SHARE_CROWD = "群名片：";
    String S_SHARE_DESCRIPTION = "群描述：";
    String S_SHARE_COMPANY = "公司：";
    String S_SHARE_POSITION = "职位：";
    String S_CROWD_ENTER = "进入该群";
    String S_CROWD_ENTER_SHORT = "入群";
    String S_NEED_AUDIT_CROWD = "入群需审核";
    String S_CROWD_APPLY_JOIN = "申请入群";
    String S_CROWD_RQUEST_WAITING_APPROVE = "同意";
    String S_CROWD_RQUEST_JOINED = "已入群";
    String S_CROWD_RQUEST_HAD_JOINED = "已经加入了群";
    String S_SEND_REPEAT = "再次发送请求";

    String S_ERROR_NOT_EXIST_SEARCHUSER = "搜索的名片不存在";
    String S_MISSING_WEIXIN = "您目前尚未安装微信，无法使用微信快捷登录。";
    String S_MISSING_WEIXIN_SHARE = "您目前尚未安装微信，无法使用微信分享。";
    String S_EMAIL_NOT_INSTALL = "未找到邮件发送软件";
    String S_WEBSITE_NOT_INSTALL = "未找到浏览器软件";
    String S_CANCEL = "取消";
    String S_DETERMINE = "确定";
    String S_SEND_VERIFYCODE = "重新发送验证码";
    String SUCCESS_SIGN = "提交成功";
    String S_FROM_QRCODE = "通过扫一扫";
    String S_FROM_NFC = "通过碰一碰";
    String S_FROM_SEARCH = "通过有名号";
    String S_FROM_RADAR = "通过雷达";
    String S_FROM_SYSTEM = "通过系统";
    String S_FROM_WECHATUSER = "保存了您的网页版名片";
    String S_FROM_TOGETHER = "通过一起换";
    String S_FROM_CROWD = "通过群";
    String S_FROM_RECOMMEND = "此名片来自好友推荐";
    String S_RECOMMEND = " 的名片推荐给";
    String S_RECOMMEND_SURE = "您确定要将 ";
    String S_RECOMMEND_ADD = "推荐添加";
    String S_RECOMMEND_SUCCESS = "推荐成功！";
    String S_FROM_RECOMMEND_DETAILS = "通过";
    String S_CROWD_RQUEST_FROM_SELF = "申请加入群";
    String S_CROWD_RQUEST_FROM_RECOMMEND = " 邀请加入群";
    String S_TOGETHER = "一起换";
    String S_NO_RELATION = "交换";
    String S_WEIXIN = "微信";
    String S_WRITE_NOTE = "写备注 >";
    String S_INPUT_BLANK_ERROR = "输入内容不能为空！";
    String S_UAI_SYSTEM_DELETE_ERROR = "系统定义的字段不可以被删除！";
    String S_NEW_CUSTOMIZED_NAME_BLANK_ERROR = "字段不能为空！";
    String S_NEW_CUSTOMIZED_NAME_CONFLICT_ERROR = "跟已有的字段重复，添加失败！";
    /**
     * The limits of ten, three and five in these messages exist only as literal text and are not
     * tied to any numeric constant. If a limit changes, each message must be edited by hand.
     */
    String S_NEW_CROWD_LABEL_OR_NICKNAME_FULL = "最多自定义十项！";
    String S_PICKED_TAGS_FULL_TEN_ATMOST_ERROR = "最多选择十项！";
    String S_FAIL_ADD_CROWD_CATEGORY = "保存失败";
    String S_ERROR_NO_FRIEND_CHOOSE = "请选择一个好友推荐";
    String S_PICKED_NAMES_NONE_ERROR = "请至少选择一项！";
    String S_PICKED_NAMES_FULL_ERROR = "最多选择三项！";
    String S_SWEET_PROMPT = "温馨提示";

    String S_DETAILSNO_RELATION = "交换名片";

    String S_CARD_CROWD = "名片群";
    String S_WORKMATE_CROWD = "同事群";
    String S_CLASSMATE_CROWD = "同学群";
    String S_NUMBER = "人数：";

    String S_HAD_SAVE = "已保存";
    String S_EMAIL_BLANK_ERROR = "邮箱地址不能为空！";

    String S_MYSELF = "我的名片";
    String S_CARD = "的名片";
    String S_ERROR_FORM_MISSING_CROWDNAME = "请填写一个群名";
    String S_ERROR_FORM_MISSING_CROWDDESCRIPTION = "请填写群描述";
    String S_ERROR_FORM_MISSING_GROUPNAME = "请填写一个标签名";
    String S_ERROR_FORM_MISSING_NAME = "请填写您的姓名";
    String S_ERROR_FORM_MISSING_PASSWORD = "请填写一个密码";
    /**
     * The bounds of 6 and 15 are part of the wording only, so these two messages must be kept in
     * step with whatever length rule is applied.
     */
    String S_ERROR_SHORT_PASSWORD = "密码长度不能少于6位";
    String S_ERROR_LONG_PASSWORD = "密码长度不能多于15位";
    String S_ERROR_FORM_MISSING_PHONE = "请填写您的手机号";
    String S_ERROR_FORM_MISSING_TITLE = "请填写您的职位";
    String S_ERROR_FORM_MISSING_COMPANY = "请填写您的公司名";
    String S_ERROR_FORM_MISSING_FEEDBACK = "请填写您的建议";
    String S_ERROR__PHONE = "请填正确格式的手机号";
    String S_ERROR__EMAIL = "请填正确格式的邮箱";

    String S_TITLE = "职位";
    String S_ADDITIONALION_INFO = "个人简介";
    String S_COMPANY_DESCRIPITON = "公司简介";
    String S_ADD_NOTE = "为此名片添加附注信息";
    String S_DELETE_CARD = "确定要删除此名片吗？";
    String S_DELETE_CARD_RECORD = "确定要删除该条记录吗？";
    String S_DELETE_ABOUT = "删除本名片后，对应的名片册及群都会被删除，确定要进行操作吗？";
    String S_DELETE_FAILED = "删除失败";
    String S_IS_BACK = "您本次更改的信息还未保存，确定返回吗？";
    /**
     * These two parts wrap a count. For a count of 3, RECEIVE_1 + 3 + RECEIVE_2 yields one
     * sentence with the number between them.
     */
    String S_TOGETHER_RECEIVE_1 = "您与";
    String S_TOGETHER_RECEIVE_2 = "位好友交换了名片";
    String S_CROWD_RQUEST_JOINED_MESSAGE = "您已经成功加入了该群";
    String S_CROWD_RQUEST_SENT_MESSAGE = "您已经成功发送了入群申请";
    String S_FRIEND_REQUEST_SENDER = "等待同意";
    String S_FRIEND_REQUEST_RECEIVER = "同意";
    String S_DETAILS_FRIEND_REQUEST_RECEIVER = "同意交换";
    String S_IS_FRIEND = "已交换";
    String S_PRIVACY = "的隐私策略";
    String S_MY_PRIVACY = "我的隐私策略";
    /**
     * The embedded newline makes this one constant display as two lines.
     */
    String S_DESCRIPTION = "实名社交引领者\n最好用的电子名片";
    String S_QQ = "QQ";
    String S_EMAIL = "邮箱";
    String S_WEBSITE = "主页";
    String S_YOUME_URL = "http://www.download.example/app/dl.html";
    String S_NAME = "姓名";
    /**
     * The three leading spaces are part of the value and indent the placeholder where it is shown.
     */
    String S_NO = "   无";
    String S_THE_MOBILE = "手机";
    String S_THE_PHONE = "座机";
    String S_THE_FAX = "传真";
    String S_ONCE_AGIN_EXIT = "再按一次推出程序";
    String S_EXCEL_SHARE_FAIL = "分享失败";
    String S_EXCEL_SHARE_SUCCESS = "分享成功";
    String S_DEPARTMENT = "部门";
    String S_INDUSTRY = "行业";
    String S_CITY = "城市";
    String S_COMPANY = "公司";
    String S_ADDRESS = "地址";
    String S_DETAILED_ADDRESS = "详细地址";
    String S_PHONT_FULL = "最多可以填写5个电话";
    String S_ADD = "添加";
    String S_EXIT_YOUME = "确定要退出有名吗？";
    String S_EXIT_EVENT_CENTER = "确定要退出活动中心吗？";
    String S_MANAGER_CROWD_MEMBER = "删除群成员";
    String S_EXIT_CROWD = "确定要退出此群吗？";
    String S_FAIL_ADD_CROWD_MEMBERS = "请选择要添加的群成员";
    String S_FAIL_ADD_LABEL_MEMBERS = "请选择要添加的标签成员";
    String SUCCESS_UPDATE_PASS = "修改密码成功";
    String SUCCESS_SEND_VERIFYCODE = "有名将会发送验证码到此手机：";
    String S_ASK_ADD = "申请与您交换名片";
    String S_HAD_SWAP = "与您交换了名片";
    String S_CHANGE_CROWD_OWNER_CROWD = "更换群主";

    String S_SEARCH_LOCAL_CONTENT = "试试看！可以通过姓名、公司、职位搜索名片册里面的名片";
    String S_SEARCH_NET_CONTENT = "输入有名号就能搜到对方名片哦";
    String S_FAIL_DELETE_CROWD_MEMBERS = "请选择要删除的群成员";
    String S_UPDATA_PROGRESS = "更新进度";
    String S_UPDATA_TITLE = "更新提示";
    String S_CREATE_LABEL = "新建标签";
    String S_ENTER_LABEL = "进入标签";
    String S_LABEL_NAME = "标签名";
    String S_ERROR_INVALID_COUNTRYCODE = "所选的国家暂时还不支持";
    String S_ERROR_MATCH_NEW_CONFIRMd_PASSWORD = "新密码不一致";
    String S_ERROR_FORM_MISSING_OLD_PASSWORD = "请输入旧密码";
    String S_ERROR_FORM_MISSING_NEW_PASSWORD = "请填写一个新密码";
    String S_NO_ACCOUNT = "该账户不存在";
    String S_DELETE_LABEL = "确定要删除此标签吗？";
    String S_DELETE_LABEL_MEMBER = "确定要删除此标签成员吗？";
    String S_MSG_IS_IMAGE = "[图片]";
    String S_MSG_SEND_TO_USER_ILLEGAL_ERROR = "对方与您解除了好友关系,聊天信息发送失败！";
    String S_MSG_SEND_TO_CROWD_ILLEGAL_ERROR = "您已经不再此群中,聊天信息发送失败！";
    String S_MSG_SEND_VERSION_UNSUPPORTED_ERROR = "对方版本过低,不支持聊天功能！";
    String S_MANDATORY_IS_NULL = "必填项不能为空";
    String S_CROWD_NICKNAME_NOT_FILLED_BRIEF = "[尚未填写]";
    String S_CROWD_NICKNAME_NOT_FILLED = "[尚未填写群昵称]";

}
