package com.zalrilin.youming.data.util;

import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.TogetherModel;
import com.zalrilin.youming.data.model.common.UserAndDistanceModel;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;
import com.zalrilin.youmingserver.dtosub.friend.TogetherSub;

import java.util.ArrayList;
import java.util.List;

public class TogetherHelper {

    /**
     * Like FtfCrowdHelper.getModel, but it also drops the current user and copies the group id.
     */
    public static TogetherModel getModel(Integer account_id, Integer user_id, TogetherSub sub) {
        TogetherModel model = null;
        if (account_id != null && user_id != null && sub != null) {
            model = new TogetherModel();
            model.setId(sub.getId());
            model.setGroup_id(sub.getGroup_id());

            List<UserAndDistanceModel> model_list = new ArrayList<>();
            List<OtherUserModel> user_list = new ArrayList<>();

            if (sub.getUser_and_distance_list() != null && !sub.getUser_and_distance_list().isEmpty()) {
                for (UserAndDistanceSub uandd : sub.getUser_and_distance_list()) {
                    if (uandd.getUser() == null || user_id.equals(uandd.getUser().getId())) {
                        continue;
                    }

                    OtherUserModel otherUserModel = UserAndDistanceHelper.getOtherUserModel(account_id, user_id, uandd);
                    user_list.add(otherUserModel);

                    model_list.add(UserAndDistanceHelper.getModel(uandd, otherUserModel));
                }
            }
            model.setUser_list(user_list);
            model.setUser_and_distance_list(model_list);

        }
        return model;
    }
}
