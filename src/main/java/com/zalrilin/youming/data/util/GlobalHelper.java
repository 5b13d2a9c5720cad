/*
 * Static helpers that move a logged-in account and its user packs into the local DAOs, and that
 * query stored other users. insertAccountAndSetLogin first logs out every account, saves the app
 * version, stores the account as logged in, and then calls addUserPack for each pack under the new
 * account id. Most find*Like methods share one pattern: a text search through OtherUserDAO,
 * followed by a filter that keeps only users whose ids appear in an allowed id list minus the
 * removefilters ids. DAO instances are created fresh on each call, keyed by account id and user id
 * where the DAO needs them.
 */
package com.zalrilin.youming.data.util;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.AccountDAO;
import com.zalrilin.youming.data.dao.AppDataDAO;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.GroupDAO;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.model.AccountModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GlobalHelper implements Constants {
    /**
     * Writes back only the accounts whose state changes from logged in to logged out; does nothing
     * when no accounts are stored.
     */
    public static void logout() {
        AccountDAO accountDAO = new AccountDAO();
        List<AccountModel> list = accountDAO.getAllModels();
        if (list == null || list.isEmpty()) return;
        for (AccountModel model : list) {
            // Calling equals on the constant lets a model with a null login state pass through
            // without an exception.
            if (I_LOGIN_STATE_LOGGEDIN.equals(model.getLogin_state())) {
                model.setLogin_state(I_LOGIN_STATE_LOGGEDOUT);
                accountDAO.insertOrUpdate(model);
            }
        }

    }

    /**
     * Stores one user pack under the given account: the user as the own user and as an other user,
     * then any groups, crowds, other users and friend ids, and finally the shared setting.
     */
    public static void addUserPack(Integer account_id, UserPackSub userpack) {
        long start = System.currentTimeMillis();

        MyUserDAO myuserDAO = new MyUserDAO(account_id);
        myuserDAO.insertOrUpdate(userpack.getUser());

        OtherUserDAO otherUserDAO = new OtherUserDAO(account_id, userpack.getUser_id());
        otherUserDAO.insertOrUpdate(userpack.getUser());


        // Null or empty lists are skipped, so no DAO is created or written for them.
        if (userpack.getGroup_list() != null && !userpack.getGroup_list().isEmpty()){
            GroupDAO groupDAO = new GroupDAO(account_id, userpack.getUser_id());
            groupDAO.insert(userpack.getGroup_list());
        }

        if (userpack.getCrowd_list() != null && !userpack.getCrowd_list().isEmpty()){
            CrowdDAO crowdDAO = new CrowdDAO(account_id, userpack.getUser_id());
            crowdDAO.insert(userpack.getCrowd_list());
        }

        if (userpack.getOtheruser_list() != null && !userpack.getOtheruser_list().isEmpty()){
            OtherUserDAO otherUserListDAO = new OtherUserDAO(account_id, userpack.getUser_id());
            otherUserListDAO.insert(userpack.getOtheruser_list());
        }

        if (userpack.getOtheruser_list() != null && !userpack.getOtheruser_list().isEmpty()){
            FriendIdDAO friendDAO = new FriendIdDAO(account_id, userpack.getUser_id());
            friendDAO.insert(userpack.getFriend_id_list());
        }

        if (userpack.getSetting() != null) {
            Global.setSettingShare(userpack.getSetting());
        }

        // Logs the elapsed milliseconds for the whole import.
        LogUtils.v("", "OPERA TIME:" + (System.currentTimeMillis() - start));
    }

    /**
     * Does nothing when account is null. logout runs before the insert, so the newly stored
     * account ends up as the only one marked logged in.
     */
    public static void insertAccountAndSetLogin(AppVersionSub appversion, AccountSub account, List<UserPackSub> userpack_list) {
        if (account != null) {
            logout();

            if (appversion != null) {
                AppDataDAO appDataDAO = new AppDataDAO();
                appDataDAO.saveAppVersion(appversion);
            }

            // Converts the server DTO into a local model by a JSON round trip, which copies the
            // fields whose JSON names match.
            AccountModel accountModel = JacksonFactory.getInstance().fromJson(JacksonFactory.getInstance().toJson(account), AccountModel.class);
            accountModel.setLogin_state(I_LOGIN_STATE_LOGGEDIN);
            AccountDAO accountDAO = new AccountDAO();
            accountDAO.insertOrUpdate(accountModel);

            if (userpack_list != null && !userpack_list.isEmpty()) {
                for (UserPackSub userpack : userpack_list) {
                    // Uses the id of the stored account model, so every pack's records are keyed
                    // under this account.
                    addUserPack(accountModel.getId(), userpack);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty input, otherwise a new list of the favorite entries in
     * input order; an entry with a null relation throws.
     */
    public static List<OtherUserModel> getFavorits(List<OtherUserModel> friend_list) {
        List<OtherUserModel> list = null;
        if (friend_list == null || friend_list.isEmpty()) return list;
        list = new ArrayList<>();
        for (OtherUserModel model : friend_list) {
            if (model.getRelation().getIs_favorite()) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Searches stored other users by findStr and keeps only those whose id is in the user's friend
     * id list minus removefilters. Returns an empty list, never null, when either id is null or
     * when the search result or the friend list is empty.
     */
    public static List<OtherUserModel> findFriendsLike(Integer account_id, Integer user_id, String findStr,List<Integer> removefilters, boolean order) {
        List<OtherUserModel> list = null;
        if (account_id != null && user_id != null) {
            OtherUserDAO otherUserDAO = new OtherUserDAO(account_id, user_id);
            List<OtherUserModel> allOtherUser = otherUserDAO.findLike(findStr, order);

            FriendIdDAO friendIdDAO = new FriendIdDAO(account_id, user_id);
            List<Integer> friendIds = friendIdDAO.getFriendIdsOfUser();

            if (allOtherUser == null || allOtherUser.isEmpty() || friendIds == null || friendIds.isEmpty()) {
                list = new ArrayList<>();
            } else {
                // remove with an Integer argument calls remove(Object), which drops the first
                // occurrence of that id value rather than an index. For example, friend ids [5, 7,
                // 9] with removefilters [7] become [5, 9], so a user with id 7 is filtered out.
                if(removefilters!=null){
                    for(Integer del:removefilters){
                        friendIds.remove(del);
                    }
                }
                // Removals are collected first and applied after the loop, because removing from
                // allOtherUser while iterating it would throw ConcurrentModificationException.
                List<OtherUserModel> models_to_delete = new ArrayList<>();

                for (OtherUserModel friend : allOtherUser) {
                    if (!friendIds.contains(friend.getId())) {
                        models_to_delete.add(friend);
                    }
                }

                for (OtherUserModel model : models_to_delete) {
                    allOtherUser.remove(model);
                }

                list = allOtherUser;

            }

        } else {
            list = new ArrayList<>();
        }
        return list;

    }

    /**
     * Same filtering as findFriendsLike, but the allowed ids come from the caller's user_ids
     * instead of the friend table. The removefilters ids are removed from user_ids itself, so the
     * caller's list is changed.
     */
    public static List<OtherUserModel> findUsersLike(Integer account_id, Integer user_id, String findStr,List<Integer> removefilters, boolean order,List<Integer> user_ids) {
        List<OtherUserModel> list = null;
        if (account_id != null && user_id != null) {
            OtherUserDAO otherUserDAO = new OtherUserDAO(account_id, user_id);
            List<OtherUserModel> allOtherUser = otherUserDAO.findLike(findStr, order);

            // A null or empty user_ids yields an empty list.
            if (allOtherUser == null || allOtherUser.isEmpty() || user_ids == null || user_ids.isEmpty()) {
                list = new ArrayList<>();
            } else {
                if(removefilters!=null){
                    for(Integer del:removefilters){
                        user_ids.remove(del);
                    }
                }
                List<OtherUserModel> models_to_delete = new ArrayList<>();

                for (OtherUserModel friend : allOtherUser) {
                    if (!user_ids.contains(friend.getId())) {
                        models_to_delete.add(friend);
                    }
                }

                for (OtherUserModel model : models_to_delete) {
                    allOtherUser.remove(model);
                }

                list = allOtherUser;

            }

        } else {
            list = new ArrayList<>();
        }
        return list;

    }

    /**
     * Returns null when user_id is null, or when there are no ids and needOrder is false; with
     * needOrder true, a null or empty id collection is still passed to findByIdList.
     */
    public static List<OtherUserModel> getOtherUsers(Integer account_id, Integer user_id, Collection<Integer> otheruser_id_list, boolean needOrder) {
        List<OtherUserModel> list = null;
        if (user_id == null || ((otheruser_id_list == null || otheruser_id_list.isEmpty()) && !needOrder)){
            return list;
        }
        OtherUserDAO otheruserDAO = new OtherUserDAO(account_id, user_id);
        list = otheruserDAO.findByIdList(otheruser_id_list, needOrder);
        return list;
    }

    /**
     * Follows the same steps as findFriendsLike and gives the same result: a search, then only ids
     * in the friend list minus removefilters are kept.
     */
    public static List<OtherUserModel> findCrowdMembersLike(Integer account_id, Integer user_id, String findStr,List<Integer> removefilters, boolean order) {
        List<OtherUserModel> list = null;
        if (account_id != null && user_id != null) {
            OtherUserDAO otherUserDAO = new OtherUserDAO(account_id, user_id);
            List<OtherUserModel> allOtherUser = otherUserDAO.findLike(findStr, order);

            FriendIdDAO friendIdDAO = new FriendIdDAO(account_id, user_id);
            List<Integer> friendIds = friendIdDAO.getFriendIdsOfUser();

            if (allOtherUser == null || allOtherUser.isEmpty() || friendIds == null || friendIds.isEmpty()) {
                list = new ArrayList<>();
            } else {
                if(removefilters!=null){
                    for(Integer del:removefilters){
                        friendIds.remove(del);
                    }
                }
                List<OtherUserModel> models_to_delete = new ArrayList<>();

                for (OtherUserModel friend : allOtherUser) {
                    if (!friendIds.contains(friend.getId())) {
                        models_to_delete.add(friend);
                    }
                }

                for (OtherUserModel model : models_to_delete) {
                    allOtherUser.remove(model);
                }

                list = allOtherUser;

            }

        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Like findFriendsLike, except that the current global user is also kept even when not in the
     * friend list.
     */
    public static List<OtherUserModel> findAllLike(Integer account_id, Integer user_id, String findStr,List<Integer> remvoefilters, boolean order) {
        List<OtherUserModel> list = null;
        if (account_id != null && user_id != null) {
            OtherUserDAO otherUserDAO = new OtherUserDAO(account_id, user_id);
            List<OtherUserModel> allOtherUser = otherUserDAO.findLike(findStr, order);

            FriendIdDAO friendIdDAO = new FriendIdDAO(account_id, user_id);
            List<Integer> friendIds = friendIdDAO.getFriendIdsOfUser();

            // An empty friend list returns an empty list, so the current user is not kept in that
            // case either.
            if (allOtherUser == null || allOtherUser.isEmpty() || friendIds == null || friendIds.isEmpty()) {
                list = new ArrayList<>();
            } else {
                if(remvoefilters!=null){
                    for(Integer del:remvoefilters){
                        friendIds.remove(del);
                    }
                }
                List<OtherUserModel> models_to_delete = new ArrayList<>();

                // keep the current user and friends, drop everyone else
                for (OtherUserModel friend : allOtherUser) {
                    // Global.getUserId() is the receiver of equals, so it must not be null here.
                    // For example, with current user 3 and friends [5], ids 3 and 5 stay and every
                    // other id is dropped.
                    if (!Global.getUserId().equals(friend.getId()) && !friendIds.contains(friend.getId())) {
                        models_to_delete.add(friend);
                    }
                }

                for (OtherUserModel model : models_to_delete) {
                    allOtherUser.remove(model);
                }

                list = allOtherUser;

            }

        } else {
            list = new ArrayList<>();
        }
        return list;
    }
}
