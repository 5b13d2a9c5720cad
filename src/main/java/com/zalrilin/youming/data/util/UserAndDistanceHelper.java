/*
 * Converts server user-and-distance entries into local models and reconciles each one with the
 * stored copy of that other user, updating the friend id table along the way. Callers use
 * getOtherUserModel first to get the resolved user, then getModel to pair that user with the
 * entry's distance.
 */
package com.zalrilin.youming.data.util;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.common.UserAndDistanceModel;
import com.zalrilin.youming.util.CharacterParser;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;

public class UserAndDistanceHelper implements Constants {

    /**
     * One shared parser, passed to generateSortLetters on each converted user.
     */
    private static CharacterParser characterParser = CharacterParser.getInstance();

    /**
     * Returns null for a null sub or a sub without a user. Otherwise it returns whichever copy is
     * newer, the incoming one or the stored one, and stores the incoming copy when it is newer.
     */
    public static OtherUserModel getOtherUserModel(Integer account_id, Integer user_id, UserAndDistanceSub sub) {
        OtherUserModel model = null;
        if (sub == null || sub.getUser() == null) {
            return model;

        }
        // A JSON round trip copies the server user into an OtherUserModel, and its sort letters
        // are derived before any comparison or storage.
        model = JacksonFactory.getInstance().fromJson(JacksonFactory.getInstance().toJson(sub.getUser()), OtherUserModel.class);
        model.generateSortLetters(characterParser);

        // With a null id, or with no stored copy, the freshly converted model is returned and
        // nothing is written to OtherUserDAO.
        if (account_id != null && user_id != null) {
            OtherUserDAO dao = new OtherUserDAO(account_id, user_id);
            OtherUserModel found_model = dao.getModelByItemId(model.getId());
            if (found_model != null) {
                // Only a strictly newer incoming date replaces the stored row; equal dates keep
                // the stored copy. A null update date on either side throws.
                if (found_model.getUpdate_date().before(model.getUpdate_date())) {
                    dao.insertOrUpdate(model);
                } else {
                    model = found_model;
                }
            }

        }

        // The friend id is recorded from the incoming relation, whichever copy won above. A null
        // relation or status throws.
        if (sub.getUser() != null && sub.getUser().getRelation().getStatus().equals(I_USER_STATUS_IS_FRIEND)) {
            FriendIdDAO fsdo = new FriendIdDAO(account_id, user_id);
            fsdo.insertOrUpdate(sub.getUser().getId());
        }
        return model;
    }

    /**
     * Returns null unless both arguments are non-null.
     */
    public static UserAndDistanceModel getModel(UserAndDistanceSub sub, OtherUserModel otherUserModel) {
        UserAndDistanceModel model = null;
        if (sub != null && otherUserModel != null) {
            model = new UserAndDistanceModel();
            model.setUser(otherUserModel);
            model.setDistance(sub.getDistance());
        }
        return model;
    }
}
