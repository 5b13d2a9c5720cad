/*
 * Main screen with five tab buttons. Tab 0 opens the exchange screen as a separate activity. Tabs
 * 1 to 3 show one of three fragments in main_content and hide the others. Tab 4 hides every
 * fragment and shows the inline "mine" layout. Tabs change on a click, on a local broadcast, and
 * from the push extra when the activity starts or gets a new intent. Global's in-cardbook flag
 * follows the cardbook tab while the activity is resumed, and the tab dots are refreshed on resume
 * and on dot broadcasts.
 */
package com.zalrilin.youming.ui.modules;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.ui.modules.base.BaseFragActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.HoloCardBookFragment;
import com.zalrilin.youming.ui.modules.chat.ChatFeedFragment;
import com.zalrilin.youming.ui.modules.crowd.CrowdFragment;
import com.zalrilin.youming.ui.modules.home.HoloExchangeActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.modules.setting.SettingActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;

/**
 * 主界面: 交换、名片夹、消息、群组、我 五个选项卡
 */
public class HoloMainActivity extends BaseFragActivity {

	/**
	 * A view's position in this array is the index passed to switchTab. The order of ids in
	 * initView must therefore match the index constants and the tags array in switchTab.
	 */
	private View[] uiTabs = new View[5];
	private TextView uiCardbookDot, uiMessageDot, uiCrowdDot;
	private View uiMineView;
	private TextView uiMineName, uiMineTitle, uiMineCompany;

	/**
	 * Stays -1 until the first fragment or mine switch. Opening the exchange screen never changes
	 * it.
	 */
	private int mIndex = -1;

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int code, Object data) {
			switch (code) {
			case I_RECEIVER_MAINACTIVITY_SWITCH_TABCARDBOOK:
			case I_RECEIVER_MAINACTIVITY_SWITCH_TABCHAT:
			case I_RECEIVER_MAINACTIVITY_SWITCH_TABCROWD:
			case I_RECEIVER_MAINACTIVITY_SWITCH_TABMINE:
				// 选项卡序号与切换码一致; 交换界面在前时一并关闭
				sendBroadcast(new LocalReceiverModel(S_ACTION_EXCHANGE, 1));
				switchTab(code);
				break;
			// All three codes redraw every dot from Global's counts; the broadcast data is
			// ignored.
			case I_RECEIVER_MAINACTIVITY_NEWUSERDOT:
			case I_RECEIVER_MAINACTIVITY_CHATDOT:
			case I_RECEIVER_MAINACTIVITY_CROWDDOT:
				refreshDots();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// 进入主界面即为已登录, onResume 据此启动后台同步
		BaseHelper.login();
		initView();
		// Unregistered in onDestroy, so broadcasts reach the activity for its whole lifetime,
		// including while it is paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter(S_ACTION_MAINACTIVITY));
		// The cardbook tab is the default. switchByPush can replace it right after when the
		// activity was started from a notification.
		switchTab(I_CARDBOOK_FRAGMENT_INDEX);
		switchByPush(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest push, not the intent the activity was first
		// created with.
		setIntent(intent);
		switchByPush(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the flag that onPause clears, but only if the cardbook tab is current.
		Global.setInCardBook(mIndex == I_CARDBOOK_FRAGMENT_INDEX);
		refreshDots();
		refreshMine();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Global.setInCardBook(false);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initView() {
		int[] ids = { R.id.main_menu_ymlayout, R.id.main_menu_cardbooklayout,
				R.id.main_menu_messagelayout, R.id.main_menu_crowdlayout,
				R.id.main_menu_melayout };
		for (int i = 0; i < ids.length; i++) {
			final int index = i;
			uiTabs[i] = findViewById(ids[i]);
			uiTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchTab(index);
				}
			});
		}
		uiCardbookDot = (TextView) findViewById(R.id.cardbook_dot);
		uiMessageDot = (TextView) findViewById(R.id.message_dot);
		uiCrowdDot = (TextView) findViewById(R.id.crowd_dot);

		uiMineView = findViewById(R.id.mine_layout);
		uiMineName = (TextView) findViewById(R.id.mine_name);
		uiMineTitle = (TextView) findViewById(R.id.mine_title);
		uiMineCompany = (TextView) findViewById(R.id.mine_company);
		findViewById(R.id.mine_mycard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, MyCardDetailsActivity.class));
			}
		});
		findViewById(R.id.mine_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SettingActivity.class));
			}
		});
	}

	/** 通知栏进入时按推送类型切换选项卡 */
	private void switchByPush(Intent intent) {
		// A missing extra reads as 0. The checks go from the highest threshold down, so each type
		// goes to the tab of the largest constant it reaches.
		int type = intent.getIntExtra("push_type", 0);
		if (type >= PUSHMESSAGE_TYPE_CHAT_FROM_FRIEND) {
			switchTab(I_CHAT_FRAGMENT_INDEX);
		} else if (type >= PUSHMESSAGE_TYPE_JOIN_CROWD_REQUEST_RECEIVED) {
			switchTab(I_CROWD_FRAGMENT_INDEX);
		} else if (type >= PUSHMESSAGE_TYPE_FRIEND_REQUEST_RECEIVED) {
			switchTab(I_CARDBOOK_FRAGMENT_INDEX);
		}
	}

	private void switchTab(int index) {
		// Returns before mIndex, the fragments and the selection change, so the current tab stays
		// as it is.
		if (index == I_EXCHANGE_FRAGMENT_INDEX) {
			// 交换是独立界面, 当前选项卡不变
			startActivity(new Intent(mContext, HoloExchangeActivity.class));
			return;
		}
		mIndex = index;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Slot 0 is null so that tags[i] lines up with the tab index; the loop starts at 1. A mine
		// index matches no slot, so every fragment ends up hidden.
		String[] tags = { null, S_CARDBOOK_FRAGMENT_TAG, S_CHAT_FTAGMENT_TAG,
				S_CROWD_FRAGMENT_TAG };
		for (int i = 1; i < tags.length; i++) {
			Fragment fragment = fm.findFragmentByTag(tags[i]);
			if (i == index) {
				if (fragment == null) {
					// Fragments are created on first visit and added under their tag. After that
					// they are only shown or hidden, so each keeps its state.
					fragment = i == I_CARDBOOK_FRAGMENT_INDEX ? new HoloCardBookFragment()
							: i == I_CHAT_FRAGMENT_INDEX ? new ChatFeedFragment()
									: new CrowdFragment();
					ft.add(R.id.main_content, fragment, tags[i]);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
		}
		// Unlike commit, this does not throw when the state has already been saved, for example on
		// a broadcast while the activity is in the background.
		ft.commitAllowingStateLoss();
		// 立即生效: onCreate 里连续切换两次时, 第二次要能找到第一次加入的选项卡
		fm.executePendingTransactions();
		uiMineView.setVisibility(index == I_MINE_FRAGMENT_INDEX ? View.VISIBLE : View.GONE);
		for (int i = 0; i < uiTabs.length; i++) {
			uiTabs[i].setSelected(i == index);
		}
		Global.setInCardBook(index == I_CARDBOOK_FRAGMENT_INDEX);
	}

	/** 新的好友、未读消息、入群申请的提示点 */
	private void refreshDots() {
		// Each dot is visible only while its count is above zero.
		uiCardbookDot.setVisibility(Global.getNewUserCount() > 0 ? View.VISIBLE : View.GONE);
		uiMessageDot.setVisibility(Global.getChatMessageAllUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		uiCrowdDot.setVisibility(Global.getCrowdRequestAllUnreadCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 我: 当前名片 */
	private void refreshMine() {
		MyUserModel model = Global.getCurrentMyUser();
		// Without public info, the mine texts keep what they showed before.
		if (model != null && model.getPublicinfo() != null) {
			uiMineName.setText(model.getPublicinfo().getName());
			uiMineTitle.setText(model.getPublicinfo().getTitle());
			uiMineCompany.setText(model.getPublicinfo().getCompany());
		}
	}
}
