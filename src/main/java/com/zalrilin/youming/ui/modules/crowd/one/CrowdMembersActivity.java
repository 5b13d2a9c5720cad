/*
 * Shows the members of one crowd, chosen by the "crowd_id" string extra, and keeps the list
 * current through local broadcasts. onCreate loads the crowd from Global, registers a receiver,
 * builds the views and adapter, then asks CrowdHelper to sync the crowd and its members; onResume
 * refreshes the list each time the screen returns. Receiver action 1 reloads the crowd and
 * rebuilds the list only when its update date changed, and action 2 reruns the member search with
 * no keyword. Tapping a member opens the user's own card, a detail screen or an edit screen, and a
 * row button sends a friend request.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.CrowdDAO;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.adapter.crowd.CrowdMemberAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.tab.EditWeChatUserInfoActivity;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.crowd.detail.CrowdSettingActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class CrowdMembersActivity extends BaseActivity {
	/** Layout */
	private LinearLayout uiBackLayout;
	private EditText uiSearchEdit;
	private TextView uiCrowdNameTv;
	private ImageView uiCrowdDetails;
	private RelativeLayout uiCrowdChatLayout;

	/** Data */
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();

	private int crowdId;
	private CrowdModel crowdModel;
	/**
	 * Snapshot of the crowd as last shown; action 1 compares its update date with the reloaded
	 * crowd's to decide whether the member list must be rebuilt.
	 */
	private CrowdModel tmpCrowdModel;

	/** Adapter */
	private CrowdMemberAdapter adapter;
	private ListView uiListView;

	private CrowdHelper mCrowdHelper;
	private CardbookHelper mCardbookHelper;

	/**
	 * Registered in init for the S_ACTION_CROWDMEMBERACTIVITY filter and unregistered in
	 * onDestroy, so it only runs while this screen exists.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int actiontype, Object obj) {
			switch (actiontype) {
			case 1:
				// 重新从db中取出crowdModel和当前tmpCrowdModel比较，看看是否需要刷新成员列表
				crowdModel = Global.getCrowd(crowdId);
				refreshCrowdName();
				if (crowdModel == null) {
					// 群已不存在，关闭页面并刷新群列表
					finishActivity();
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
				} else if (tmpCrowdModel.getUpdate_date().getTime() != crowdModel.getUpdate_date().getTime()) {
					tmpCrowdModel = crowdModel;
					mCrowdHelper.refreshCrowdMembers(adapter, crowdModel.getOwner_id(), Global.getCurrentMyUserId(),
							crowdModel.getSortby());
				}
				break;
			case 2:
				// Uses a null keyword and false flag, unlike searchLocal, which passes the typed
				// text and true.
				mCrowdHelper.refreshSearchCrowdMember(adapter, letterAndPosition, crowdId, null, false);

				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_members);
		// init must run first: initView builds the adapter from crowdModel's owner id and crowdId,
		// and the sync calls need crowdId.
		init();
		initView();
		initData();
		mCrowdHelper.syncSpecifiedCrowdAndCrowdMembers(crowdId);
		mCrowdHelper.syncCrowdUici(crowdId);
	}

	private void initData() {
		if (crowdModel != null && crowdModel.getName() != null) {
			uiCrowdNameTv.setText(crowdModel.getName());
		}

	}

	private void init() {
		mCrowdHelper = new CrowdHelper(this, mHandler);
		mCardbookHelper = new CardbookHelper(this, mHandler);
		Intent intent = getIntent();
		// The id arrives as a string and is parsed here, which is why every sender uses
		// String.valueOf; a missing or non-numeric extra throws NumberFormatException.
		crowdId = Integer.valueOf(intent.getStringExtra("crowd_id"));
		crowdModel = Global.getCrowd(crowdId);
		// Both fields start as the same object, so the first action 1 compares against the state
		// loaded here.
		tmpCrowdModel = crowdModel;
		
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY"));

		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 3, null));

	}

	@Override
	protected void onResume() {
		super.onResume();
		Global.setInChat(false);
		// Runs on every resume, so changes made in settings or detail screens opened from here
		// show up on return.
		mCrowdHelper.refreshCrowdMembers(adapter, crowdModel.getOwner_id(), Global.getCurrentMyUserId(), crowdModel.getSortby());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	private void refreshCrowdName() {
		if (crowdModel != null && crowdModel.getName() != null) {
			uiCrowdNameTv.setText(crowdModel.getName());
		}

	}

	private void initView() {
		uiBackLayout = (LinearLayout) findViewById(R.id.crowdmember_back_layout);
		uiSearchEdit = (EditText) findViewById(R.id.crowd_search_edit);

		uiCrowdNameTv = (TextView) findViewById(R.id.crowd_members_back_text);
		uiCrowdDetails = (ImageView) findViewById(R.id.crowd_details);
		uiCrowdChatLayout = (RelativeLayout) findViewById(R.id.crowdmember_chat_item_layout);

		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
				// Sent on every back press, the same broadcast used when the crowd no longer
				// exists.
				CrowdMembersActivity.this.sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1));
			}
		});

		uiSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text runs the local fuzzy search and keeps the keyboard up; clearing
				// the box reaches both the else branch and afterTextChanged, so action 2 is sent
				// twice per clear.
				if (!TextUtils.isEmpty(uiSearchEdit.getText())) {
					searchLocal(s.toString());
					showKeyBoardAlways(uiSearchEdit);
				} else if (TextUtils.isEmpty(uiSearchEdit.getText()) && uiSearchEdit.length() == 0) {
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
							2, null));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				/*
				 * 如果全部删掉长度为0，通知搜索接口，触发重新搜所有成员
				 */
				if (uiSearchEdit.length() == 0) {
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
							2, null));
				}
			}
		});

		uiCrowdDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdMembersActivity.this, CrowdSettingActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				// Request 2031 is handled in onActivityResult: result 1030 closes this screen,
				// 2034 and 2035 close it with result 2034.
				startActivityForResult(intent, 2031);
			}
		});

		uiCrowdChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdMembersActivity.this, ChatActivity.class);
				// Opens the chat with showntype 2 and the crowd id as shownid; this screen then
				// closes.
				intent.putExtra("showntype", String.valueOf(2));
				intent.putExtra("shownid", String.valueOf(crowdId));
				startActivity(intent);
				finishActivity();
			}
		});

		uiListView = (ListView) findViewById(R.id.crowd_details_listview);

		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both branches of this owner check run the same steps.
				if (crowdModel.getOwner_id().equals(Global.getUserId())) {
					if (adapter.getItemId(position) == Global.getCurrentMyUserId()) {
						Intent intent = new Intent(CrowdMembersActivity.this, MyCardDetailsActivity.class);
						startActivity(intent);
					} else {
						OtherUserModel OUM = adapter.getItem(position);
						// act_status 1 opens DetailActivity with type 3 and request 2030; any
						// other value opens the edit screen with the member serialized as JSON
						// under "data".
						if (OUM.getPublicinfo().getAct_status() == 1) {
							Intent intent = new Intent(CrowdMembersActivity.this, DetailActivity.class);
							intent.putExtra("type", 3);
							intent.putExtra("crowd_name", crowdModel.getName());
							intent.putExtra("otheruser_id", String.valueOf(adapter.getItemId(position)));
							startActivityForResult(intent, 2030);
						} else {
							Intent intent = new Intent(mContext, EditWeChatUserInfoActivity.class);
							intent.putExtra("data", JacksonFactory.getInstance().toJson(adapter.getItem(position)));
							mContext.startActivity(intent);
						}
					}
				} else {
					if (adapter.getItemId(position) == Global.getCurrentMyUserId()) {
						Intent intent = new Intent(CrowdMembersActivity.this, MyCardDetailsActivity.class);
						startActivity(intent);
					} else {
						OtherUserModel OUM = adapter.getItem(position);
						if (OUM.getPublicinfo().getAct_status() == 1) {
							Intent intent = new Intent(CrowdMembersActivity.this, DetailActivity.class);
							intent.putExtra("type", 3);
							intent.putExtra("crowd_name", crowdModel.getName());
							intent.putExtra("otheruser_id", String.valueOf(adapter.getItemId(position)));
							startActivityForResult(intent, 2030);
						} else {
							Intent intent = new Intent(mContext, EditWeChatUserInfoActivity.class);
							intent.putExtra("data", JacksonFactory.getInstance().toJson(adapter.getItem(position)));
							mContext.startActivity(intent);
						}
					}
				}
			}
		});

		// Needs crowdModel to be loaded, since the adapter is built with the crowd's owner id.
		adapter = new CrowdMemberAdapter(this, crowdId, crowdModel.getOwner_id());
		adapter.setItemChildClick(new CommonAdapter.ChildViewListener() {
			@Override
			public void click(int viewId, int position, int status) {
				// The dialog is dismissed first thing in the callback, on success and failure
				// alike.
				postMessage(I_SHOW_PROGRESS_DIALOG);
				ArrayList<Integer> user_id_list = new ArrayList<Integer>();
				// A one-element list holding the tapped member's user id, sent with 3 and the
				// "通过群" note.
				user_id_list.add(adapter.getItem(position).getPublicinfo().getUser_id());
				mCardbookHelper.requestFriend(user_id_list, 3, "通过群", new ApiCallbackImp() {
					@Override
					public void onRefreshUI(Object data) {
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						if (super.success()) {
							// Notifies five receivers, including this screen's own action 1, which
							// rebuilds the member list only if the crowd's update date changed.
							sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11),
									new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1),
									new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1),
									new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
									new LocalReceiverModel("com.zalrilin.youming.ui.modules.comuse.S_ACTION_CARDDETAILSACTIVITY",
											1, null));
						} else {
							// Failure shows the callback's message as a short toast.
							postMessage(I_MAKE_TOAST_SHORT, getMessage());
						}
					}
				});
			}
		});
		uiListView.setAdapter(adapter);

	}

	/** 模糊查询群成员 */
	private void searchLocal(String wheres) {
		mCrowdHelper.refreshSearchCrowdMember(adapter, letterAndPosition, crowdId, wheres, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1020 to 1023 map to sortby 1 to 4; any other code keeps the current value.
		// For example 1022 gives 3, and if the crowd is already 3 nothing is written.
		if (2033 == requestCode) {
			int sortby = crowdModel.getSortby();
			if (resultCode == 1020) {
				sortby = 1;
			} else if (resultCode == 1021) {
				sortby = 2;
			} else if (resultCode == 1022) {
				sortby = 3;
			} else if (resultCode == 1023) {
				sortby = 4;
			}
			// Only a changed sort order is saved, through a CrowdDAO keyed by the account id and
			// user id.
			if (crowdModel.getSortby().intValue() != sortby) {
				crowdModel.setSortby(sortby);
				new CrowdDAO(Global.getAccountModel().getId(), Global.getUserId()).insertOrUpdate(crowdModel);
			}
		} else if (2031 == requestCode
				&& resultCode == 1030) {
			finishActivity();
		} else if (requestCode == 2031
				&& resultCode == 2034) {
			setResult(2034);
			finishActivity();
		} else if (requestCode == 2031
				&& resultCode == 2035) {
			// Result 2035 is passed up as 2034, the same as result 2034.
			setResult(2034);
			finishActivity();
		}
	}
}
