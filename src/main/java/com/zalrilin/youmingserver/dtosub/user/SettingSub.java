package com.zalrilin.youmingserver.dtosub.user;

import com.zalrilin.youmingserver.djo.SettingDJO;

/**
 * The setting of one user, carried in UserPackSub.
 */
public class SettingSub extends SettingDJO {
}
