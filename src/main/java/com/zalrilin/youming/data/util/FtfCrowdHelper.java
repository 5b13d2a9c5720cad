/*
 * Converts a server crowd payload into an FtfCrowdModel. Each listed user is resolved through
 * UserAndDistanceHelper, which also refreshes the stored other-user record and the friend id
 * table, and is then paired with its distance.
 */
package com.zalrilin.youming.data.util;

import com.zalrilin.youming.data.model.FtfCrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.common.UserAndDistanceModel;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;
import com.zalrilin.youmingserver.dtosub.crowd.FtfCrowdSub;

import java.util.ArrayList;
import java.util.List;

public class FtfCrowdHelper {
    public static FtfCrowdModel getModel(Integer account_id, Integer user_id, FtfCrowdSub ftfCrowdSub) {
        FtfCrowdModel model = null;

        // Returns null if any argument is null; a crowd with a null or empty user list still
        // yields a model with two empty lists.
        if (account_id != null && user_id != null && ftfCrowdSub != null) {
            model = new FtfCrowdModel();
            model.setId(ftfCrowdSub.getId());

            List<UserAndDistanceModel> model_list = new ArrayList<>();
            List<OtherUserModel> user_list = new ArrayList<>();

            if (ftfCrowdSub.getUser_and_distance_list() != null && !ftfCrowdSub.getUser_and_distance_list().isEmpty()) {
                for (UserAndDistanceSub sub : ftfCrowdSub.getUser_and_distance_list()) {
                    OtherUserModel otherUserModel = UserAndDistanceHelper.getOtherUserModel(account_id, user_id, sub);
                    // Entries without a user are skipped in both lists, so user_list and
                    // user_and_distance_list always have the same length and matching indexes.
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
