/*
 * Holds app version information to return to clients: the latest version, a deprecated version, an
 * expired version and a download link. All four are plain strings that are set and read through
 * matching accessors. Nothing here checks their format or their order against each other, and each
 * stays null until set.
 */
package com.zalrilin.youmingserver.djo;

/**
 * @Description 用于返回app的版本信息
 */

public class AppVersionDJO {

    //最新的app版本号
    private String latest_appversion;

    //已经过时的app版本号
    private String deprecate_appversion;

    //已经过有效期的app版本号
    private String expired_appversion;

    //app下载链接
    private String app_url;

    /**
     * Each accessor passes its field straight through, and each property name matches its field
     * name exactly.
     */
    public String getLatest_appversion() {
        return latest_appversion;
    }

    public void setLatest_appversion(String latest_appversion) {
        this.latest_appversion = latest_appversion;
    }

    public String getDeprecate_appversion() {
        return deprecate_appversion;
    }

    public void setDeprecate_appversion(String deprecate_appversion) {
        this.deprecate_appversion = deprecate_appversion;
    }

    public String getExpired_appversion() {
        return expired_appversion;
    }

    public void setExpired_appversion(String expired_appversion) {
        this.expired_appversion = expired_appversion;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }
}
