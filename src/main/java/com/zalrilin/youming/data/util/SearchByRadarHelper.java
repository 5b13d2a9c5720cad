/*
 * Turns a radar search result list into a SearchByRadarModel. Each entry's user is resolved
 * through UserAndDistanceHelper, which may also update the stored other user and the friend id
 * table, and is then paired with its distance. The user list and the pairing list are filled
 * together, so their indexes line up.
 */
package com.zalrilin.youming.data.util;

import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.SearchByRadarModel;
import com.zalrilin.youming.data.model.common.UserAndDistanceModel;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;

import java.util.ArrayList;
import java.util.List;

public class SearchByRadarHelper {

    /**
     * Returns null when either id is null. Entries for the current user, or without a user, are
     * skipped.
     */
    public static SearchByRadarModel getModel(Integer account_id, Integer user_id, List<UserAndDistanceSub> list) {
        SearchByRadarModel model = null;
        if (account_id != null && user_id != null) {
            model = new SearchByRadarModel();
            List<UserAndDistanceModel> model_list = new ArrayList<>();
            List<OtherUserModel> user_list = new ArrayList<>();
            // A null or empty input still produces a model with two empty lists.
            if (list != null && !list.isEmpty()) {
                for (UserAndDistanceSub sub : list) {
                    // The check uses the server user id before conversion, so the current user is
                    // never looked up or stored through the helper.
                    if(sub.getUser()!=null && user_id.equals(sub.getUser().getId())){
                        continue;
                    }
                    OtherUserModel otherUserModel = UserAndDistanceHelper.getOtherUserModel(account_id, user_id, sub);
                    if (otherUserModel == null) continue;
                    user_list.add(otherUserModel);
                    model_list.add(UserAndDistanceHelper.getModel(sub, otherUserModel));
                }
            }
            model.setUser_list(user_list);

            model.setUser_and_distance_list(model_list);
        }
        return model;
    }
}
