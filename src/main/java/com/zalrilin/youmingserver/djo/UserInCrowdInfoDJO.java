/*
 * Has the same shape as CrowdUserDJO: a list of display names plus a map of string keys to names.
 * Both are stored and returned by reference, so edits a caller makes to them show up here.
 */
package com.zalrilin.youmingserver.djo;

import java.util.List;
import java.util.Map;

public class UserInCrowdInfoDJO {

    private List<String> chat_shown_names;

    public List<String> getChat_shown_names() {
        return chat_shown_names;
    }

    public void setChat_shown_names(List<String> chat_shown_names) {
        this.chat_shown_names = chat_shown_names;
    }

    /**
     * uai_name_values格式:{uai_1_id:name1, uai_2_id:name2, uai_3_id:name3}
     */
    private Map<String, String> uai_name_values;

    public Map<String, String> getUai_name_values() {
        return uai_name_values;
    }

    /**
     * The map is kept as given, including null; a Map holds one name per key.
     */
    public void setUai_name_values(Map<String, String> uai_name_values) {
        this.uai_name_values = uai_name_values;
    }
}
