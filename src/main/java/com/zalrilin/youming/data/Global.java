/*
 * Static hub through which the app reads and writes the logged-in account, the currently selected
 * user, and that user's locally stored contacts, groups, crowds, requests and chat messages. Most
 * methods first call getAccountModel and getUserId, which rebuild the two static ids from the
 * database while the lost flag is set. They then build a DAO scoped to that account and user, and
 * return an empty list or null when either id is missing. login wipes every table, stores the new
 * account and reloads it, while logout wipes the tables and temp images and nulls the statics.
 * Plain static flags record which screen or chat is showing, and several chat and crowd-request
 * methods read the fields directly, so they depend on an earlier getter having loaded them.
 */
package com.zalrilin.youming.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.dao.AccountDAO;
import com.zalrilin.youming.data.dao.AppDataDAO;
import com.zalrilin.youming.data.dao.ChatMessageDAO;
import com.zalrilin.youming.data.dao.ChatMessageFeedDAO;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.dao.CrowdRequestDAO;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.GroupDAO;
import com.zalrilin.youming.data.dao.LocalImageDAO;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.dao.NewUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.data.dao.UserInCrowdInfoDAO;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.data.entity.ChatMessageFeed;
import com.zalrilin.youming.data.entity.CrowdRequest;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.entity.sub.ChatMessageLocalInfo;
import com.zalrilin.youming.data.model.AccountModel;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.CrowdRequestModel;
import com.zalrilin.youming.data.model.FtfCrowdModel;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.data.model.LocalImageModel;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.data.model.NewUserModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.SearchByRadarModel;
import com.zalrilin.youming.data.model.TogetherModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.data.util.FtfCrowdHelper;
import com.zalrilin.youming.data.util.GlobalHelper;
import com.zalrilin.youming.data.util.SearchByRadarHelper;
import com.zalrilin.youming.data.util.SharedPreferencesUtils;
import com.zalrilin.youming.data.util.TogetherHelper;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.ui.modules.home.HoloExchangeActivity;
import com.zalrilin.youming.util.FileUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;
import com.zalrilin.youmingserver.dtosub.crowd.FtfCrowdSub;
import com.zalrilin.youmingserver.dtosub.friend.TogetherSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Global implements Constants {
	// 静态数据丢失标志: LOST 时在 getAccountModel / getUserId 中尝试从数据库恢复
	private static final Integer CONSTANT_LOST = 1;
	/**
	 * setFlag is compared by reference with ==, which works because it only ever holds one of
	 * these two constant objects.
	 */
	private static final Integer CONSTANT_NORMAL = 2;
	/**
	 * Starts as LOST so the first getter call after a process restart tries to rebuild the statics
	 * from the database. No line here ever sets it back to LOST.
	 */
	private static Integer setFlag = CONSTANT_LOST;

	/**
	 * Switches recovery off for good. After this, getAccountModel and getUserId return the fields
	 * as they are, even when they are null.
	 */
	public static void resetFlag() {
		setFlag = CONSTANT_NORMAL;
	}

	private static AccountModel accountModel = null;
	private static Integer user_id = null;

	public static void setAccountModel(AccountModel model) {
		Global.accountModel = model;
	}

	public static void setUserId(Integer user_id) {
		Global.user_id = user_id;
	}

	/**
	 * Reports the same flag the getters check, logging each time it is still LOST.
	 */
	public static boolean isConstantLost() {
		if (setFlag == CONSTANT_LOST) {
			LogUtils.e("", "static is loss");
			return true;
		} else
			return false;
	}

	/**
	 * Recovery runs only while the flag is LOST and the model is missing, has an empty token or
	 * has id 0. init picks the logged-in account, and the first MyUser row of that account becomes
	 * the current user. The flag turns NORMAL only when both a token and a user id were found, so
	 * a failed attempt is retried on the next call.
	 */
	public static synchronized AccountModel getAccountModel() {
		if (setFlag == CONSTANT_LOST) {
			LogUtils.e("", "static is loss");
		}

		// 检测当前是否未初始化 若是则 获取 account 和 user 对象
		if ((accountModel == null
				|| TextUtils.isEmpty(accountModel.getAccess_token()) || accountModel
					.getId() == 0) && setFlag == CONSTANT_LOST) {
			// 第一步
			if (init()) {
				// init can succeed and still leave accountModel null only if it was never set;
				// this guard keeps the DAO from being built without an account id.
				if (null != accountModel) {
					MyUserDAO myUserDAO = new MyUserDAO(accountModel.getId());
					// The query runs twice, once to test emptiness and once to read the first row,
					// so the user chosen is whatever the DAO returns first.
					if (!myUserDAO.getAllModelsOfAccount().isEmpty())
						setUserId(myUserDAO.getAllModelsOfAccount().get(0)
								.getId());
				}

				// 第二步 检查是否可以设置为正常
				if (accountModel != null) {
					if (accountModel.getAccess_token() != null
							&& user_id != null) {

						setFlag = CONSTANT_NORMAL;
					}
				}
			}
		}
		return accountModel;
	}

	/**
	 * Unlike getAccountModel, the second step here runs even when init fails, so an account
	 * restored earlier can still flip the flag once a user id exists. A user id of 0 counts as
	 * missing, just like null.
	 */
	public static synchronized Integer getUserId() {
		if (setFlag == CONSTANT_LOST) {
			LogUtils.e("", "static is loss");
		}
		// 检测当前是否未初始化 若是则 获取 account 和 user 对象
		if ((user_id == null || user_id == 0) && setFlag == CONSTANT_LOST) {
			// 第一步
			if (init()) {
				if (accountModel != null) {
					MyUserDAO myUserDAO = new MyUserDAO(accountModel.getId());
					if (!myUserDAO.getAllModelsOfAccount().isEmpty()) {
						// A third DAO query reads the same list again to take its first entry.
						setUserId(new MyUserDAO(accountModel.getId())
								.getAllModelsOfAccount().get(0).getId());
					}
				}
			}

			// 第二步 检查是否可以设置为正常
			if (accountModel != null) {
				if (accountModel.getAccess_token() != null
						&& user_id != null) {

					setFlag = CONSTANT_NORMAL;
				}
			}
		}
		return user_id;
	}

	// 从数据库中找出已登录的账号并设为当前账号
	public static boolean init() {
		boolean isinit = false;
		AccountDAO accountDAO = new AccountDAO();
		List<AccountModel> accountModelList = accountDAO.getAllModels();
		if (accountModelList != null && !accountModelList.isEmpty()) {
			AccountModel out_model = null;
			for (AccountModel accountModel : accountModelList) {
				if (I_LOGIN_STATE_LOGGEDIN
						.equals(accountModel.getLogin_state())) {
					out_model = accountModel;
					setAccountModel(out_model);
					isinit = true;
					break;
				}
			}
		}
		return isinit;
	}

	// 通过userid 检测是否是有效userid
	public static boolean initByUserId(Integer user_id) {
		boolean isInit = false;
		if (user_id != null && getAccountModel() != null) {
			MyUserDAO myUserDAO = new MyUserDAO(getAccountModel().getId());
			MyUserModel myUserModel = myUserDAO.getModelByItemId(user_id);
			if (myUserModel != null) {
				setUserId(user_id);
				isInit = true;
			}
		}

		return isInit;
	}

	public static AppVersionSub getAppVersion() {
		AppDataDAO appDataDAO = new AppDataDAO();
		return appDataDAO.getAppVersion();
	}

	// 下列两个唯一写死的地方
	public static List<String> getUaiPublicInfoNames() {
		List<String> out_names = new ArrayList<String>();
		out_names.add("\u59d3\u540d");
		out_names.add("\u516c\u53f8");
		out_names.add("\u804c\u4f4d");
		return out_names;
	}

	/**
	 * Also freshly built per call; getSystemTags returns it unchanged.
	 */
	public static List<String> getPublicTags() {
		List<String> out_tags = new ArrayList<String>();
		out_tags.add("\u540d\u7247\u7fa4");
		out_tags.add("\u5185\u63a8\u7fa4");
		out_tags.add("\u540c\u5b66\u7fa4");
		out_tags.add("\u540c\u4e8b\u7fa4");
		out_tags.add("\u5165\u7fa4\u9700\u5ba1\u6838");
		return out_tags;
	}

	public static List<String> getUaiPredefinedNames() {
		AppDataDAO appDataDAO = new AppDataDAO();
		return appDataDAO.getUaiPredefinedNames();
	}

	public static List<String> getPredefinedTags() {
		AppDataDAO appDataDAO = new AppDataDAO();
		return appDataDAO.getPredefinedTags();
	}

	/**
	 * The three fixed public-info names come first, followed by the names stored in AppDataDAO.
	 */
	public static List<String> getUaiSystemNames() {
		List<String> out_names = getUaiPublicInfoNames();
		out_names.addAll(getUaiPredefinedNames());
		return out_names;
	}

	public static List<String> getSystemTags() {
		return getPublicTags();
	}

	/**
	 * Uses exact equals, so a null name or one differing only in case yields false.
	 */
	public static boolean isUaiNameInPublicInfo(String name) {
		List<String> publicinfo_names = getUaiPublicInfoNames();
		for (String _name : publicinfo_names) {
			if (_name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan of the crowd's member list; equals compares Integer values, not references.
	 */
	public static boolean isMemberInCrowd(Integer crowd_id, Integer userId) {
		CrowdModel crowdModel = getCrowd(crowd_id);

		for (Integer user_id : crowdModel.getUser_id_list()) {
			if (user_id.equals(userId))
				return true;
		}
		return false;
	}

	/**
	 * Maps each of the three fixed public-info names to the name, company or title field. Any
	 * other name, or a null model or publicinfo, gives null.
	 */
	public static String getValueInPublicInfo(String name, OtherUserModel model) {
		String value = null;
		if (name != null && model != null && model.getPublicinfo() != null) {
			if ("\u59d3\u540d".equals(name))
				value = model.getPublicinfo().getName();
			else if ("\u516c\u53f8".equals(name))
				value = model.getPublicinfo().getCompany();
			else if ("\u804c\u4f4d".equals(name))
				value = model.getPublicinfo().getTitle();
		}
		return value;
	}

	/**
	 * The crowd-specific value wins. Only when it is null or empty and the name is one of the
	 * three fixed ones does the lookup fall back to the other user's public info, so a custom name
	 * missing from the crowd map returns null.
	 */
	public static String getUaiValue(UserInCrowdInfoModel uici_model,
			OtherUserModel otheruser_model, String name) {
		String value = null;
		if (uici_model != null && uici_model.getUai_name_values() != null) {
			value = uici_model.getUai_name_values().get(name);
		}
		if (TextUtils.isEmpty(value) && isUaiNameInPublicInfo(name)) {
			value = getValueInPublicInfo(name, otheruser_model);
		}
		return value;
	}

	public static String getExportEmail() {
		AppDataDAO appDataDAO = new AppDataDAO();
		return appDataDAO.getExportEmail();
	}

	public static void saveExportEmail(String email) {
		AppDataDAO appDataDAO = new AppDataDAO();
		appDataDAO.saveExportEmail(email);
	}

	public static AccountModel getLoggedInAccount() {
		return getAccountModel();
	}

	public static List<MyUserModel> getMyUsers() {
		MyUserDAO myUserDAO = new MyUserDAO(getAccountModel().getId());
		return myUserDAO.getAllModelsOfAccount();
	}

	public static Integer getCurrentMyUserId() {
		return getUserId();
	}

	/**
	 * Nothing is saved when the user has no relation. Otherwise a missing relationinfo is created
	 * to hold my_share, an existing one has my_share overwritten, and the whole MyUser row is
	 * written back.
	 */
	public static void updateCurrentMyUser(ShareSubDJO my_share) {
		if (getAccountModel() == null || getUserId() == null) {
		} else {

			MyUserModel myUserModel = getCurrentMyUser();
			if (myUserModel.getRelation() != null) {
				if (myUserModel.getRelation() != null
						&& myUserModel.getRelation().getRelationinfo() == null) {
					RelationInfoSub relationInfoSub = new RelationInfoSub();
					relationInfoSub.setMy_share(my_share);
					myUserModel.getRelation()
							.setRelationinfo(relationInfoSub);
				} else if (myUserModel.getRelation().getRelationinfo() != null
						&& myUserModel.getRelation().getRelationinfo()
								.getMy_share() == null) {
					myUserModel.getRelation().getRelationinfo()
							.setMy_share(my_share);
				} else {
					myUserModel.getRelation().getRelationinfo()
							.setMy_share(my_share);
				}
				MyUserDAO myUserDAO = new MyUserDAO(getAccountModel().getId());
				myUserDAO.insertOrUpdate(myUserModel);
			}
		}

	}

	/**
	 * Returns null when either id is missing after recovery. It does not check that the stored row
	 * still exists.
	 */
	public static MyUserModel getCurrentMyUser() {
		if (getAccountModel() == null || getUserId() == null) {
			return null;
		} else {
			MyUserDAO myUserDAO = new MyUserDAO(getAccountModel().getId());
			return myUserDAO.getModelByItemId(getUserId());
		}
	}

	public static void clearNewUserCount() {
		NewUserDAO newUserDAO = new NewUserDAO(getAccountModel().getId(),
				getUserId());
		newUserDAO.clearUnread();
	}

	public static int getNewUserCount() {
		NewUserDAO newUserDAO = new NewUserDAO(getAccountModel().getId(),
				getUserId());
		return newUserDAO.getUnreadCount();
	}

	public static void deleteNewUser(NewUser newuser) {
		NewUserDAO newUserDAO = new NewUserDAO(getAccountModel().getId(),
				getUserId());
		newUserDAO.delete(newuser);
	}

	public static void updateNewUser(NewUser newuser) {
		NewUserDAO newUserDAO = new NewUserDAO(getAccountModel().getId(),
				getUserId());
		newUserDAO.update(newuser);
	}

	/**
	 * needorder is passed through to GlobalHelper.getOtherUsers, which does the batched lookup.
	 */
	public static List<OtherUserModel> getOtherUsers(List<Integer> user_id_list,
			boolean needorder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			return GlobalHelper.getOtherUsers(getAccountModel().getId(),
					getUserId(), user_id_list, needorder);
		}
	}

	// 取当前用户的好友id，按 removefilters 移除、按 addfilters 追加后，查出对应的好友信息
	public static synchronized List<OtherUserModel> getFriends(
			boolean needorder, List<Integer> addfilters,
			List<Integer> removefilters) {
		// Synchronized on the class, so it serializes with the two synchronized getters it calls.
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			List<Integer> friend_id_list = new FriendIdDAO(getAccountModel()
					.getId(), getUserId()).getFriendIdsOfUser();
			if (removefilters != null) {
				for (Integer removefilter : removefilters) {
					// removefilter is an Integer, so List.remove(Object) is chosen and the first
					// equal id is dropped, not an index. Example: ids [5, 9, 5] minus 5 leaves [9,
					// 5].
					friend_id_list.remove(removefilter);
				}
			}
			if (addfilters != null) {
				for (Integer addfilter : addfilters) {
					// Added ids are appended without a duplicate check, so an id already in the
					// list is looked up twice.
					friend_id_list.add(addfilter);
				}
			}

			return GlobalHelper.getOtherUsers(getAccountModel().getId(),
					getUserId(), friend_id_list, needorder);
		}
	}

	/**
	 * Same id filtering as getFriends, then models whose public-info act_status equals 3 are left
	 * out of the result.
	 */
	public static List<OtherUserModel> getFriendsRemoveInActive(
			boolean needorder, List<Integer> addfilters,
			List<Integer> removefilters) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			List<Integer> friend_id_list = new FriendIdDAO(getAccountModel()
					.getId(), getUserId()).getFriendIdsOfUser();
			if (removefilters != null) {
				for (Integer removefilter : removefilters) {
					friend_id_list.remove(removefilter);
				}
			}
			if (addfilters != null) {
				for (Integer addfilter : addfilters) {
					friend_id_list.add(addfilter);
				}
			}

			List<OtherUserModel> userModels = GlobalHelper.getOtherUsers(
					getAccountModel().getId(), getUserId(), friend_id_list,
					needorder);
			// Matches are collected first and removed in a second loop, because removing inside
			// the for-each would throw ConcurrentModificationException.
			List<OtherUserModel> models_to_delete = new ArrayList<OtherUserModel>();
			for (OtherUserModel userModel : userModels) {
				if (userModel.getPublicinfo().getAct_status() == 3) {
					models_to_delete.add(userModel);
				}
			}
			for (OtherUserModel model_to_delete : models_to_delete) {
				userModels.remove(model_to_delete);
			}
			return userModels;
		}
	}

	public static List<OtherUserModel> findFriendsLike(String filterString,
			List<Integer> removefilters, boolean needorder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			return GlobalHelper.findFriendsLike(getAccountModel().getId(),
					getUserId(), filterString, removefilters, needorder);
		}
	}

	public static List<OtherUserModel> findUsersLike(String filterString,
			List<Integer> removefilters, boolean needorder, List<Integer> user_ids) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			return GlobalHelper
					.findUsersLike(getAccountModel().getId(), getUserId(),
							filterString, removefilters, needorder, user_ids);
		}
	}

	public static List<OtherUserModel> findCrowdMembersLike(
			String filterString, List<Integer> removefilters, boolean needorder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			return GlobalHelper.findCrowdMembersLike(getAccountModel().getId(),
					getUserId(), filterString, removefilters, needorder);
		}
	}

	public static List<OtherUserModel> findAllLike(String filterString,
			List<Integer> removefilters, boolean needorder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			return GlobalHelper.findAllLike(getAccountModel().getId(),
					getUserId(), filterString, removefilters, needorder);
		}
	}

	/**
	 * Joins each NewUser row with the OtherUserModel of its other user and, when present, its
	 * recommender, using two batched lookups instead of one per row.
	 */
	public static List<NewUserModel> getNewUsers() {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<NewUserModel>();
		} else {
			NewUserDAO newUserDAO = new NewUserDAO(getAccountModel().getId(),
					getUserId());
			List<NewUser> newuser_list = newUserDAO.getNewUsersOfUser();

			List<Integer> newUser_id_list = new ArrayList<Integer>();
			if (newuser_list != null && newuser_list.size() > 0) {
				for (NewUser model : newuser_list) {
					// Ids of 0 or below are skipped, so rows without a valid other user never
					// produce a lookup.
					if (model.getOtheruserid() > 0) {
						newUser_id_list.add(model.getOtheruserid());
					}
				}
			}
			List<Integer> newUser_recommender_id_list = new ArrayList<Integer>();
			if (newuser_list != null && newuser_list.size() > 0) {
				for (NewUser model : newuser_list) {
					if (model.getRecommendotheruserid() > 0) {
						newUser_recommender_id_list.add(model
								.getRecommendotheruserid());
					}
				}
			}
			List<OtherUserModel> otherUserModel_list = GlobalHelper
					.getOtherUsers(getAccountModel().getId(), getUserId(),
							newUser_id_list, false);
			List<OtherUserModel> otherUserModel_recommender_list = GlobalHelper
					.getOtherUsers(getAccountModel().getId(), getUserId(),
							newUser_recommender_id_list, false);

			List<NewUserModel> newUserModel_list = new ArrayList<NewUserModel>();
			for (NewUser newUser : newuser_list) {
				NewUserModel newUserModel = new NewUserModel();
				newUserModel.setNewUser(newUser);
				// Types 210 and 212 need the other user, 220 needs both the other user and the
				// recommender, and 230 is kept with no user attached. Rows of any other type, and
				// rows whose users were not found, are dropped from the result.
				switch (newUser.getType()) {
				case 210:
				case 212:
					if (otherUserModel_list != null) {
						for (OtherUserModel otherUserModel : otherUserModel_list) {
							if (otherUserModel.getPublicinfo().getUser_id()
									.equals(newUser.getOtheruserid())) {
								newUserModel.setOtherUserModel(otherUserModel);
								newUserModel_list.add(newUserModel);
							}
						}
					}
					break;
				case 220:
					if (otherUserModel_list != null
							&& otherUserModel_recommender_list != null) {
						for (OtherUserModel otherUserModel : otherUserModel_list) {
							if (otherUserModel.getPublicinfo().getUser_id()
									.equals(newUser.getOtheruserid())) {
								newUserModel.setOtherUserModel(otherUserModel);
								for (OtherUserModel otherUserModel_recommender : otherUserModel_recommender_list) {
									if (otherUserModel_recommender
											.getPublicinfo().getUser_id()
											.equals(newUser
													.getRecommendotheruserid())) {
										newUserModel.setRecommendOtherUserModel(otherUserModel_recommender);
										newUserModel_list.add(newUserModel);
									}
								}
							}
						}
					}
					break;
				case 230:
					newUserModel_list.add(newUserModel);
					break;
				}
			}

			return newUserModel_list;
		}
	}

	/**
	 * Groups come from getAllModelsOfUserOfDesc, so their order is whatever that DAO query gives.
	 */
	public static List<GroupModel> getGroups() {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<GroupModel>();
		} else {
			GroupDAO groupDAO = new GroupDAO(getAccountModel().getId(),
					getUserId());

			return groupDAO.getAllModelsOfUserOfDesc();
		}
	}

	public static GroupModel getGroup(Integer group_id) {
		if (getAccountModel() == null || getUserId() == null) {
			return null;
		} else {
			GroupDAO groupDAO = new GroupDAO(getAccountModel().getId(),
					getUserId());
			return groupDAO.getModelByItemId(group_id);
		}
	}

	/**
	 * Returns an empty list when not logged in but null when the group is unknown, so callers must
	 * handle both.
	 */
	public static List<OtherUserModel> getOtherUsersOfGroup(Integer group_id) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			GroupDAO groupDAO = new GroupDAO(getAccountModel().getId(),
					getUserId());
			GroupModel group = groupDAO.getModelByItemId(group_id);
			if (group == null) {
				return null;
			} else {
				return GlobalHelper.getOtherUsers(getAccountModel().getId(),
						getUserId(), group.getUser_id_list(), false);
			}

		}
	}

	public static List<CrowdModel> getCrowds() {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<CrowdModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());

			return crowdDAO.getAllModelsOfUser();
		}
	}

	public static List<CrowdModel> getManagedCrowds() {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<CrowdModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());

			return crowdDAO.getAllManagedCrowdsOfUser();
		}
	}

	public static List<CrowdModel> getJoinedCrowds() {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<CrowdModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());

			return crowdDAO.getAllJoinedCrowdsOfUser();
		}
	}

	public static CrowdModel getCrowd(Integer crowd_id) {
		if (getAccountModel() == null || getUserId() == null) {
			return null;
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());
			return crowdDAO.getModelByItemId(crowd_id);
		}
	}

	/**
	 * Same null-versus-empty contract as getOtherUsersOfGroup; needOrder is passed to the lookup.
	 */
	public static List<OtherUserModel> getOtherUsersOfCrowd(Integer crowd_id,
			boolean needOrder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());
			CrowdModel crowd = crowdDAO.getModelByItemId(crowd_id);
			if (crowd == null) {
				return null;
			} else {
				return GlobalHelper.getOtherUsers(getAccountModel().getId(),
						getUserId(), crowd.getUser_id_list(), needOrder);
			}

		}
	}

	public static List<OtherUserModel> getOtherUsersOfCrowdExcludingOwner(
			Integer crowd_id, boolean needOrder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());
			CrowdModel crowd = crowdDAO.getModelByItemId(crowd_id);
			if (crowd == null) {
				return null;
			} else {
				List<Integer> user_id_list = crowd.getUser_id_list();
				// The owner's id is removed from the list returned by getUser_id_list before the
				// member lookup.
				user_id_list.remove(crowd.getOwner_id());
				return GlobalHelper.getOtherUsers(getAccountModel().getId(),
						getUserId(), user_id_list, needOrder);
			}

		}
	}

	public static List<OtherUserModel> getOtherUsersOfCrowdExcludingUserId(
			Integer crowd_id, boolean needOrder) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<OtherUserModel>();
		} else {
			CrowdDAO crowdDAO = new CrowdDAO(getAccountModel().getId(),
					getUserId());
			CrowdModel crowd = crowdDAO.getModelByItemId(crowd_id);
			if (crowd == null) {
				return null;
			} else {
				List<Integer> user_id_list = crowd.getUser_id_list();
				// getUserId returns Integer, so this removes the current user's id by value, not
				// by index.
				user_id_list.remove(getUserId());
				return GlobalHelper.getOtherUsers(getAccountModel().getId(),
						getUserId(), user_id_list, needOrder);
			}

		}
	}

	/**
	 * Every request is joined with its requesting user. Only type 320 also collects a recommender
	 * id, and the request is kept only if the requester was found, while a missing recommender
	 * just leaves that field unset.
	 */
	public static List<CrowdRequestModel> getCrowdRequests(int crowd_id) {
		if (getAccountModel() == null || getUserId() == null) {
			return new ArrayList<CrowdRequestModel>();
		} else {
			CrowdRequestDAO crowdRequestDAO = new CrowdRequestDAO(
					getAccountModel().getId(), getUserId());
			List<CrowdRequest> crowdrequest_list = crowdRequestDAO
					.getCrowdRequestsOfUser(crowd_id);

			List<Integer> otheruser_id_list = new ArrayList<Integer>();
			if (crowdrequest_list != null && crowdrequest_list.size() > 0) {
				for (CrowdRequest model : crowdrequest_list) {
					otheruser_id_list.add(model.getOtheruserid());
				}
			}
			List<Integer> recommender_id_list = new ArrayList<Integer>();
			if (crowdrequest_list != null && crowdrequest_list.size() > 0) {
				for (CrowdRequest model : crowdrequest_list) {
					if (model.getType() == 320) {
						recommender_id_list.add(model
								.getRecommendotheruserid());
					}
				}
			}
			List<OtherUserModel> otherUserModel_list = GlobalHelper
					.getOtherUsers(getAccountModel().getId(), getUserId(),
							otheruser_id_list, false);
			List<OtherUserModel> otherUserModel_recommender_list = GlobalHelper
					.getOtherUsers(getAccountModel().getId(), getUserId(),
							recommender_id_list, false);

			List<CrowdRequestModel> crowdRequest_list = new ArrayList<CrowdRequestModel>();
			for (CrowdRequest crowdRequest : crowdrequest_list) {
				CrowdRequestModel crowdRequestModel = new CrowdRequestModel();
				crowdRequestModel.setCrowdRequest(crowdRequest);

				for (OtherUserModel otherUserModel : otherUserModel_list) {
					if (otherUserModel.getPublicinfo().getUser_id()
							.equals(crowdRequest.getOtheruserid())) {
						crowdRequestModel.setOtherUserModel(otherUserModel);
						if (crowdRequest.getType() == 320) {
							for (OtherUserModel otherUserModel_recommend : otherUserModel_recommender_list) {
								if (otherUserModel_recommend.getPublicinfo()
										.getUser_id()
										.equals(crowdRequest
												.getRecommendotheruserid())) {
									crowdRequestModel
											.setRecommendOtherUserModel(otherUserModel_recommend);
								}
							}
						}

						crowdRequest_list.add(crowdRequestModel);
					}
				}
			}

			return crowdRequest_list;
		}
	}

	/**
	 * This method and the three after it use the fields directly, skipping the recovery in the
	 * getters. accountModel must already be loaded or the call throws.
	 */
	public static void deleteCrowdRequest(CrowdRequest crowdRequest) {
		CrowdRequestDAO dao = new CrowdRequestDAO(accountModel.getId(), user_id);
		dao.delete(crowdRequest);
	}

	public static int getCrowdRequestAllUnreadCount() {
		CrowdRequestDAO crowdRequestDAO = new CrowdRequestDAO(
				accountModel.getId(), user_id);
		return crowdRequestDAO.getAllUnreadCount();
	}

	public static int getCrowdRequestUnreadCount(int crowd_id) {
		CrowdRequestDAO crowdRequestDAO = new CrowdRequestDAO(
				accountModel.getId(), user_id);
		return crowdRequestDAO.getUnreadCount(crowd_id);
	}

	public static void clearCrowdRequestUnreadCount(int crowd_id) {
		CrowdRequestDAO crowdRequestDAO = new CrowdRequestDAO(
				accountModel.getId(), user_id);
		crowdRequestDAO.clearUnread(crowd_id);
	}

	/**
	 * Clears crowd by crowd over the crowds the current user holds, skipping null entries or
	 * entries with null ids.
	 */
	public static void clearCrowdRequestUnreadCountAll() {
		List<CrowdModel> modelList = Global.getCrowds();
		if (modelList != null) {
			for (CrowdModel model : modelList) {
				if (model == null || model.getId() == null)
					continue;
				Global.clearCrowdRequestUnreadCount(model.getId());
			}
		}
	}

	public static OtherUserModel getOtherUserModel(Integer otheruser_id) {
		if (getAccountModel() == null || getUserId() == null) {
			return null;
		} else {
			OtherUserDAO otherUserDAO = new OtherUserDAO(
					getAccountModel().getId(), getUserId());
			return otherUserDAO.getModelByItemId(otheruser_id);
		}
	}

	public static LocalImageModel getLocalImage(Integer local_image_id) {
		LocalImageDAO localImageDAO = new LocalImageDAO();
		return localImageDAO.getModelByItemId(local_image_id);
	}

	/**
	 * This and the next two methods only delegate to their helpers to build the model from the
	 * server data.
	 */
	public static SearchByRadarModel setSearchbyradar(Integer account_id,
			Integer user_id,
			List<UserAndDistanceSub> userAndDistanceSub_list) {
		return SearchByRadarHelper.getModel(account_id, user_id,
				userAndDistanceSub_list);
	}

	public static TogetherModel setTogether(Integer account_id,
			Integer user_id, TogetherSub togetherSub) {
		return TogetherHelper.getModel(account_id, user_id, togetherSub);
	}

	public static FtfCrowdModel setFtfCrowd(Integer account_id,
			Integer user_id, FtfCrowdSub ftfCrowdSub) {
		return FtfCrowdHelper.getModel(account_id, user_id, ftfCrowdSub);
	}

	public static UserInCrowdInfoModel getUserInCrowdInfo(Integer user_id,
			Integer crowd_id) {
		UserInCrowdInfoDAO userInCrowdInfoDAO = new UserInCrowdInfoDAO();
		return userInCrowdInfoDAO.getModel(user_id, crowd_id);
	}

	/**
	 * Order matters: every table is wiped first so no earlier account survives, then the new
	 * account and its user packs are stored, and init loads that account into accountModel.
	 */
	public static void login(AppVersionSub appVersionSub, AccountSub accountSub,
			List<UserPackSub> userpack_list) {
		clearAllDatabase();
		GlobalHelper.insertAccountAndSetLogin(appVersionSub, accountSub,
				userpack_list);
		init();
	}

	/**
	 * GlobalHelper.logout runs before the tables are cleared. The statics are then nulled and the
	 * chat manager stopped and cleared. setFlag is left as it is, so if it is NORMAL the getters
	 * will not reload an account afterwards.
	 */
	public static void logout() {
		GlobalHelper.logout();
		clearAllDatabase();
		clearImg();
		setAccountModel(null);
		setUserId(null);
		ChatManager.getInstance().stop();
		ChatManager.getInstance().clear();
	}

	/**
	 * Deletes the temp user-image directory recursively through FileUtil.
	 */
	private static void clearImg() {
		File file = new File(S_IMAGE_PATH_USERIMGTEMP);
		FileUtil.RecursionDeleteFile(file);
	}

	/**
	 * Leaves reqDTO untouched when there is no account, so the request goes out without session
	 * info.
	 */
	public static void injectAccountIdAndAccessToken(BasicSessionCheckReq reqDTO) {
		if (getAccountModel() == null) {
		} else {
			SessionInfoReqSub session_info = new SessionInfoReqSub();
			session_info.setAccount_id(getAccountModel().getId());
			session_info.setAccess_token(getAccountModel().getAccess_token());
			reqDTO.setSession_info(session_info);
		}
	}

	/**
	 * Besides the account id and token, this also sends the current user id, the app version read
	 * from context and the Android OS type. It does nothing unless both ids are present.
	 */
	public static void injectAccountIdAndAccessTokenAndUserId(Context context,
			BasicSessionCheckReq reqDTO) {
		if (getAccountModel() == null || getUserId() == null) {
		} else {
			SessionInfoReqSub session_info = new SessionInfoReqSub();
			session_info.setAccount_id(getAccountModel().getId());
			session_info.setAccess_token(getAccountModel().getAccess_token());
			session_info.setUser_id(getUserId());
			session_info.setClient_appversion(SystemUtils
					.getMyAppVersion(context));
			session_info.setOs_type(I_OS_TYPE_ANDROID);
			reqDTO.setSession_info(session_info);
		}
	}

	/**
	 * Builds the same session info as the method above but returns it, or null when either id is
	 * missing.
	 */
	public static SessionInfoReqSub getSessionInfo(Context context) {
		if (getAccountModel() == null || getUserId() == null) {
			return null;
		} else {
			SessionInfoReqSub session_info = new SessionInfoReqSub();
			session_info.setAccount_id(getAccountModel().getId());
			session_info.setAccess_token(getAccountModel().getAccess_token());
			session_info.setUser_id(getUserId());
			session_info.setClient_appversion(SystemUtils
					.getMyAppVersion(context));
			session_info.setOs_type(I_OS_TYPE_ANDROID);
			return session_info;
		}
	}

	/**
	 * The image and thumbnail files of each row are deleted from disk before all rows are removed,
	 * since the paths are lost once the rows are gone. Files that no longer exist are skipped.
	 */
	private static void clearLocalImages() {
		LocalImageDAO localImageDAO = new LocalImageDAO();
		List<LocalImageModel> localImageModel_list = localImageDAO
				.getAllModels();
		for (LocalImageModel localImageModel : localImageModel_list) {
			File _file = new File(localImageModel.getPath());
			if (_file.exists()) {
				_file.delete();
			}
			_file = new File(localImageModel.getThumbnail_path());
			if (_file.exists()) {
				_file.delete();
			}
		}
		localImageDAO.deleteAll();
	}

	/**
	 * Empties every table in turn, including the image files through clearLocalImages.
	 */
	private static void clearAllDatabase() {
		new AccountDAO().deleteAll();
		new AppDataDAO().deleteAll();
		new ChatMessageDAO(0, 0).deleteAll();
		new ChatMessageFeedDAO(0, 0).deleteAll();
		new CrowdDAO(0, 0).deleteAll();
		new CrowdRequestDAO(0, 0).deleteAll();
		new FriendIdDAO(0, 0).deleteAll();
		new GroupDAO(0, 0).deleteAll();
		new MyUserDAO(0).deleteAll();
		new NewUserDAO(0, 0).deleteAll();
		new OtherUserDAO(0, 0).deleteAll();
		new UserInCrowdInfoDAO().deleteAll();
		clearLocalImages();
		new LocalImageDAO().deleteAll();
	}

	/**
	 * Deletes the given user's rows from each per-user table and drops that MyUser row.
	 * LocalImageDAO.deleteAll clears images for every user, not just this one.
	 */
	public static void removeAllOfUserAndSwitchUser(Integer account_id,
			Integer user_id) {
		new ChatMessageDAO(account_id, user_id).deleteAllOfUser();
		new ChatMessageFeedDAO(account_id, user_id).deleteAllOfUser();
		new CrowdDAO(account_id, user_id).deleteAllOfUser();
		new CrowdRequestDAO(account_id, user_id).deleteAllOfUser();
		new FriendIdDAO(account_id, user_id).deleteAllOfUser();
		new GroupDAO(account_id, user_id).deleteAllOfUser();
		new MyUserDAO(account_id).deleteByItemId(user_id);
		new NewUserDAO(account_id, user_id).deleteAllOfUser();
		new OtherUserDAO(account_id, user_id).deleteAllOfUser();
		new LocalImageDAO().deleteAll();

		MyUserDAO myUserDAO = new MyUserDAO(account_id);
		// The switch happens only when the removed user was the current one and another user of
		// the account remains; the first remaining row is chosen. If none remains, user_id still
		// holds the removed id.
		if (user_id.equals(getUserId()) && !myUserDAO.getAllModelsOfAccount().isEmpty()) {
			setUserId(myUserDAO.getAllModelsOfAccount().get(0).getId());
		}
	}

	/**
	 * Removes the id by value from every group that has members, then writes back the whole list,
	 * including the groups it did not change.
	 */
	public static void deleteLabelMember(Integer userId) {
		List<GroupModel> modelList = new GroupDAO(getAccountModel().getId(),
				getUserId()).getAllModelsOfUser();
		for (GroupModel model : modelList) {
			if (model == null || model.getUser_id_list() == null
					|| model.getUser_id_list().size() <= 0)
				continue;
			model.getUser_id_list().remove(userId);
		}
		new GroupDAO(getAccountModel().getId(), getUserId())
				.insertOrUpdate(modelList);
	}


	/**
	 * Holds the live activity so other code can close it through finishHoloExchangeActivity.
	 */
	private static HoloExchangeActivity holoExchangeActivity = null;

	public static HoloExchangeActivity getHoloExchangeActivity() {
		return holoExchangeActivity;
	}

	public static void setHoloExchangeActivity(HoloExchangeActivity _holoExchangeActivity) {
		Global.holoExchangeActivity = _holoExchangeActivity;
	}

	/**
	 * The reference is cleared after finishing, so a second call does nothing.
	 */
	public static void finishHoloExchangeActivity() {
		if (null != holoExchangeActivity) {
			holoExchangeActivity.finishActivity();
			holoExchangeActivity = null;
		}
	}

	private static boolean inCardBook = false;

	public static boolean isInCardBook() {
		return inCardBook;
	}

	public static void setInCardBook(boolean _inCardBook) {
		Global.inCardBook = _inCardBook;
	}
	private static boolean inNewUser = false;

	public static boolean isInNewUser() {
		return inNewUser;
	}

	public static void setInNewUser(boolean _inNewUser) {
		Global.inNewUser = _inNewUser;
	}

	private static boolean inCrowdApproveJoin = false;

	public static boolean isInCrowdApproveJoin() {
		return inCrowdApproveJoin;
	}

	public static void setInCrowdApproveJoin(boolean _inCrowdApproveJoin) {
		Global.inCrowdApproveJoin = _inCrowdApproveJoin;
	}

	/**
	 * Defaults to -1 until a screen sets a crowd id.
	 */
	private static int crowdId = -1;

	public static int getCrowdId() {
		return crowdId;
	}

	public static void setCrowdId(int _crowdId) {
		Global.crowdId = _crowdId;
	}

	// 是否处于聊天界面，配合 showntype / shownid 判断当前打开的聊天目标
	private static boolean inChat = false;

	public static boolean isInChat() {
		return inChat;
	}

	public static void setInChat(boolean _inChat) {
		Global.inChat = _inChat;
	}

	/**
	 * showntype and shownid default to -1 and are set together, marking the chat target that is
	 * open.
	 */
	private static int showntype = -1;

	private static int shownid = -1;

	public static void setShowntypeAndShownid(int _showntype, int _shownid) {
		Global.showntype = _showntype;
		Global.shownid = _shownid;
	}

	/**
	 * True only while inChat is set and both values match. Example: after
	 * setShowntypeAndShownid(1, 42) with inChat true, (1, 42) gives true and (1, 43) gives false.
	 */
	public static boolean isInChatAndInShown(int _showntype, int _shownid) {
		return inChat && Global.showntype == _showntype
				&& Global.shownid == _shownid;
	}

	/**
	 * Writes the changed message through a DAO scoped to the current account and user.
	 */
	public static void updateChatMessage(ChatMessage chatMessage) {
		ChatMessageDAO dao = new ChatMessageDAO(getAccountModel().getId(),
				getUserId());
		dao.update(chatMessage);
	}

	/**
	 * The message is inserted first because the feed update takes the stored message that insert
	 * returns; impliedInUnreadCount is only passed to the insert.
	 */
	public static ChatMessage insertChatMessageAndChatMessageFeed(
			ChatSub chatSub, boolean impliedInUnreadCount, Context context) {
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(getAccountModel()
				.getId(), getUserId());
		ChatMessage chatMessage = chatMessageDAO.insert(chatSub,
				impliedInUnreadCount);

		ChatMessageFeedDAO chatMessageFeedDAO = new ChatMessageFeedDAO(
				getAccountModel().getId(), getUserId());
		chatMessageFeedDAO.insertOrUpdate(chatMessage, context);

		return chatMessage;
	}

	/**
	 * Same two-step order as the overload above, with local info stored alongside the message.
	 */
	public static ChatMessage insertChatMessageAndChatMessageFeed(
			ChatSub chatSub, ChatMessageLocalInfo chatMessageLocalInfo,
			boolean impliedInUnreadCount, Context context) {
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(getAccountModel()
				.getId(), getUserId());
		ChatMessage chatMessage = chatMessageDAO.insert(chatSub,
				chatMessageLocalInfo, impliedInUnreadCount);

		ChatMessageFeedDAO chatMessageFeedDAO = new ChatMessageFeedDAO(
				getAccountModel().getId(), getUserId());
		chatMessageFeedDAO.insertOrUpdate(chatMessage, context);

		return chatMessage;
	}

	/**
	 * Batch form: all messages are inserted, then the feed is updated once with the whole returned
	 * list.
	 */
	public static List<ChatMessage> insertChatMessagesAndChatMessageFeeds(
			List<ChatSub> chatSub_list, boolean impliedInUnreadCount,
			Context context) {
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(getAccountModel()
				.getId(), getUserId());
		List<ChatMessage> chatMessage_list = chatMessageDAO.insert(
				chatSub_list, impliedInUnreadCount);

		ChatMessageFeedDAO chatMessageFeedDAO = new ChatMessageFeedDAO(
				getAccountModel().getId(), getUserId());
		chatMessageFeedDAO.insertOrUpdate(chatMessage_list, context);

		return chatMessage_list;
	}


	//获取所有未读消息数
	public static int getChatMessageAllUnreadCount() {
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(
				accountModel.getId(), user_id);
		return chatMessageDAO.getAllUnreadMsgCount();
	}

	//获取和showntype以及shownid对应的消息数
	//showntype我们指的是个人，还是群，还是另外一种分类。
	//shownid我们指的是群或者个人对应的id
	public static int getChatMessageCount(int showntype, int shownid) {
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(
				accountModel.getId(), user_id);
		return chatMessageDAO.getSpecifiedMsgCount(showntype, shownid);
	}

	//获取和showntype以及shownid对应的消息
	//showntype我们指的是个人，还是群，还是另外一种分类。
	//shownid我们指的是群或者个人对应的id
	public static List<ChatMessage> getChatMessages(int showntype, int shownid,
			int limit, int offset) {
		// limit and offset are passed straight to the DAO for paging.
		ChatMessageDAO chatMessageDAO = new ChatMessageDAO(
				accountModel.getId(), user_id);
		return chatMessageDAO.getSpecifiedChatMsgs(showntype, shownid, limit,
				offset);
	}

	public static ChatMessageFeed getChatMessageFeed(int showntype, int shownid) {
		ChatMessageFeedDAO chatMessageFeedDAO = new ChatMessageFeedDAO(
				accountModel.getId(), user_id);
		return chatMessageFeedDAO.getChatMessageFeed(showntype, shownid);
	}

	/**
	 * 获取所有的ChatMessageFeed .
	 * 
	 * @return ChatMessageFeed list.
	 */
	public static List<ChatMessageFeed> getAllChatMessageFeeds() {
		ChatMessageFeedDAO chatMessageFeedDAO = new ChatMessageFeedDAO(
				accountModel.getId(), user_id);
		return chatMessageFeedDAO.findAll();
	}

	/**
	 * Marks messages read using the feed's showntype and shownid; the feed's own unread count is
	 * cleared separately by clearMessageFeedUnreadCountAndHasAt.
	 */
	public static void clearUnreadChatMessages(ChatMessageFeed chatMessageFeed) {
		ChatMessageDAO dao = new ChatMessageDAO(accountModel.getId(), user_id);
		dao.setSpecifiedUnreadMsgsAsRead(chatMessageFeed.getShowntype(),
				chatMessageFeed.getShownid());
	}

	public static void clearUnreadChatMessages(int showntype, int shownid) {
		ChatMessageDAO dao = new ChatMessageDAO(accountModel.getId(), user_id);
		dao.setSpecifiedUnreadMsgsAsRead(showntype, shownid);
	}

	public static void clearMessageFeedUnreadCountAndHasAt(
			ChatMessageFeed chatMessageFeed) {
		ChatMessageFeedDAO dao = new ChatMessageFeedDAO(accountModel.getId(),
				user_id);
		dao.clearUnreadCountAndHasAt(chatMessageFeed.getShowntype(),
				chatMessageFeed.getShownid());
	}

	public static void clearMessageFeedUnreadCountAndHasAt(int showntype,
			int shownid) {
		ChatMessageFeedDAO dao = new ChatMessageFeedDAO(accountModel.getId(),
				user_id);
		dao.clearUnreadCountAndHasAt(showntype, shownid);
	}

	public static void deleteChatMessage(long id) {
		ChatMessageDAO dao = new ChatMessageDAO(accountModel.getId(), user_id);
		dao.delete(id);
	}

	/**
	 * Deletes every message for the target; the matching feed row is removed only by
	 * deleteChatMessageFeed.
	 */
	public static void deleteChatMessages(int showntype, int shownid) {
		ChatMessageDAO dao = new ChatMessageDAO(accountModel.getId(), user_id);
		dao.delete(showntype, shownid);
	}

	public static void deleteChatMessageFeed(long id) {
		ChatMessageFeedDAO dao = new ChatMessageFeedDAO(accountModel.getId(),
				user_id);
		dao.delete(id);
	}

	public static void deleteChatMessageFeed(int showntype, int shownid) {
		ChatMessageFeedDAO dao = new ChatMessageFeedDAO(accountModel.getId(),
				user_id);
		dao.delete(showntype, shownid);
	}
	
	/**
	 * Each of the three share flags defaults to true when no preference is stored, and the
	 * returned value is cast to Boolean.
	 */
	public static SettingSub getSettingShare() {
		boolean phone_shared = (Boolean) SharedPreferencesUtils.getParam("telephone_share", true);
		boolean weixin_shared = (Boolean) SharedPreferencesUtils.getParam("weixin_share", true);
		boolean qq_shared = (Boolean) SharedPreferencesUtils.getParam("qq_share", true);
		
		SettingSub settingsub=new SettingSub();
		ShareSubDJO shareSubDJO = new ShareSubDJO();
		shareSubDJO.setPhone_shared(phone_shared);
		shareSubDJO.setWeixin_shared(weixin_shared);
		shareSubDJO.setQq_shared(qq_shared);
		settingsub.setMy_share(shareSubDJO);
		
		return settingsub;
	}
	
	/**
	 * Writes the same three keys that getSettingShare reads; settingsub must carry a non-null
	 * my_share.
	 */
	public static void setSettingShare(SettingSub settingsub) {
		SharedPreferencesUtils.setParam("telephone_share", settingsub.getMy_share().isPhone_shared());
		SharedPreferencesUtils.setParam("weixin_share", settingsub.getMy_share().isWeixin_shared());
		SharedPreferencesUtils.setParam("qq_share", settingsub.getMy_share().isQq_shared());
		
	}
}
