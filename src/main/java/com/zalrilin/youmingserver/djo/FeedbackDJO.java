/*
 * Carries one piece of feedback: the sender id, the client app version, the platform code and the
 * text. It is a plain holder with no checks, so any field may be null.
 */
package com.zalrilin.youmingserver.djo;

public class FeedbackDJO {

    /**
     * user_id可能是游客
     */
    private Integer user_id;

    //请求是从哪个版本发出
    private String client_appversion;

    // 0: Android, 1: IOS
    private Integer os_type;

    private String content;

    /**
     * Boxed Integer, so an unset id reads back as null rather than zero.
     */
    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getClient_appversion() {
        return client_appversion;
    }

    public void setClient_appversion(String client_appversion) {
        this.client_appversion = client_appversion;
    }

    /**
     * Boxed, so a missing platform code stays null instead of silently becoming 0.
     */
    public Integer getOs_type() {
        return os_type;
    }

    public void setOs_type(Integer os_type) {
        this.os_type = os_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
