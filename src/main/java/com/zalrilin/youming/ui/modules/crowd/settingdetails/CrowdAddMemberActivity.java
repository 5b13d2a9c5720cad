/*
 * Shows a list of users, grouped by letter, who can be added to a crowd, lets the user filter it
 * by search text, and invites the ticked users. CrowdHelper.refreshAddCrowdMember fills the
 * adapter and the three shared index structures (letterAndPosition, mAlphas, mPositions), which
 * the adapter's pinned header and the SideBar then read. The list is reloaded unfiltered on
 * create, when the receiver gets flag 1, and when the search box is cleared, because the text
 * watcher sends a broadcast with that same action and flag. The receiver is registered in onCreate
 * and onRestart and removed in onStop, so broadcasts sent while the screen is stopped are not
 * handled.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.adapter.commom.AddMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.common.PinnedSectionAddMemberListView;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CrowdAddMemberActivity extends BaseActivity {

	private EditText uiSearchEdit;
	private TextView uiFinishTv;
	private PinnedSectionAddMemberListView uiListview;
	private AddMembersAdapter adapter;
	private TextView uiDialogText;
	private SideBar uiSideBar;
	/**
	 * Maps a sort letter to a list position; refreshAddCrowdMember fills it and the SideBar
	 * listener reads it to scroll to that position.
	 */
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();
	/**
	 * The same list objects go to the helper on every refresh and to the adapter once in initView,
	 * as the section letters and section positions.
	 */
	private ArrayList<String> mAlphas = new ArrayList<String>();
	private ArrayList<Integer> mPositions = new ArrayList<Integer>();
	private LinearLayout uiBackLayout;
	private int crowdId;
	private CrowdHelper mCrowdHelper;
	private CrowdMembershipProvider crowdMembershipProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_add_member);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_ADDCROWDMEMBERSACTIVITY"));
		// init must run before initView, because initView hands the adapter created in init to the
		// list view.
		init();
		initView();
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	private void init() {
		// The crowd id arrives as a string extra and is parsed here, so a missing or non-numeric
		// extra throws NumberFormatException.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		adapter = new AddMembersAdapter(this);
		crowdMembershipProvider = new CrowdMembershipProvider(this);
		mCrowdHelper = new CrowdHelper(this, mHandler);
		// The first load passes a null filter and false; only searchLocal passes the query text
		// and true.
		mCrowdHelper.refreshAddCrowdMember(adapter, letterAndPosition, mAlphas,
				mPositions, crowdId, null, false);
	}

	private void initView() {
		uiListview = (PinnedSectionAddMemberListView) findViewById(R.id.add_crowd_members_listview);
		uiBackLayout = (LinearLayout) findViewById(R.id.addmembers_crowd_back);
		uiFinishTv = (TextView) findViewById(R.id.add_members_save_button);
		uiSearchEdit = (EditText) findViewById(R.id.edit_addlabelmembers_search);
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		uiFinishTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever ids the adapter currently has selected; an empty selection is
				// handled inside addcrowdMember.
				addcrowdMember(crowdId, adapter.getSelect());
			}
		});
		uiSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// Only the Done action is handled; for any other action false is returned, so the
				// default editor behaviour still runs.
				switch (actionId) {
				case EditorInfo.IME_ACTION_DONE:
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
					}
					// A search runs only when Done is pressed, not on each keystroke, and
					// surrounding spaces are trimmed off the query.
					searchLocal(uiSearchEdit.getText().toString()
							.trim(), true);
					result = true;
					break;
				}
				return result;
			}
		});
		uiSearchEdit.addTextChangedListener(textWatcher);
		adapter.setmFriendsPositions(mPositions);
		adapter.setmFriendsSections(mAlphas);
		uiListview.setPinnedHeaderView(LayoutInflater.from(mContext).inflate(
				R.layout.listview_user_head_add, uiListview, false));
		uiListview.setAdapter(adapter);
		// Asks the parent not to take this touch gesture, so the list keeps its own scrolling.
		uiListview.getParent().requestDisallowInterceptTouchEvent(true);
		uiListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the SideBar highlight and the pinned header in step with the first visible
				// row; that row is cast to OtherUserModel, so adapter items are expected to be of
				// that type.
				if (adapter != null && adapter.getCount() != 0) {
					Object obj = adapter.getItem(firstVisibleItem);
					if (obj != null) {
						uiSideBar.setBar(((OtherUserModel) adapter
								.getItem(firstVisibleItem)).getSortLetters());
						if (view instanceof PinnedSectionAddMemberListView) {
							((PinnedSectionAddMemberListView) view)
									.configureHeaderView(firstVisibleItem);
						}
					}
				}
			}
		});
		uiDialogText = (TextView) findViewById(R.id.crowd_member_dialog);
		uiSideBar = (SideBar) findViewById(R.id.crowd_member_pinyin_side);
		uiSideBar.setTextView(uiDialogText);
		uiSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(final String s) {
						// A letter with no entry is ignored, so touching a letter that has no
						// members leaves the scroll position unchanged.
						if (letterAndPosition.containsKey(s)) {
							uiListview.setSelectionFromTop(
									letterAndPosition.get(s), 0);
						}
					}
				});
	}

	// 搜索本地
	private void searchLocal(String wheres, boolean showToast) {
		// Reuses the same refresh with the query and true, so the results replace the adapter
		// contents and the letter index in place.
		mCrowdHelper.refreshAddCrowdMember(adapter, letterAndPosition, mAlphas,
				mPositions, crowdId, wheres, true);
	}

	/**
	 * Copies the selected set into a list for the request; an empty set only shows a toast and
	 * sends nothing.
	 */
	public void addcrowdMember(int crowd_id, Set<Integer> user_id_set) {
		ArrayList<Integer> user_id_list = new ArrayList<Integer>();
		for (Integer user_id : user_id_set) {
			user_id_list.add(user_id);
		}
		if (user_id_list.size() > 0) {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			crowdMembershipProvider.inviteUsersToCrowd(crowd_id, user_id_list,
					new ApiCallbackImp() {

						@Override
						public void onRefreshUI(Object data) {
							// The progress dialog is closed before either outcome is handled.
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// On success, two other crowd screens are notified with flag 1, result
							// 1002 is returned to the caller and the screen closes; on failure the
							// server message is shown and the screen stays open.
							if (success()) {
								sendBroadcast(
										new LocalReceiverModel(
												"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",
												1,
												null),
										new LocalReceiverModel(
												"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY",
												1,
												null));
								setResult(1002);
								finishActivity();
							} else {
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});
		} else {
			postMessage(I_MAKE_TOAST_SHORT, "请选择要添加的群成员");
		}
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Fires only when the box becomes fully empty; partial edits do not reload or search.
			if (uiSearchEdit.length() == 0) {
				sendBroadcast(new LocalReceiverModel(
						"com.zalrilin.youming.ui.modules.crowd.S_ACTION_ADDCROWDMEMBERSACTIVITY",
						1, null));
			}
		}
	};

	private LocalReceiver receiver = new LocalReceiver() {

		@Override
		public void onReceive(int flag, Object data) {
			switch (flag) {
			case 1:
				// Reloads the full unfiltered list; any other flag is ignored.
				mCrowdHelper.refreshAddCrowdMember(adapter, letterAndPosition,
						mAlphas, mPositions, crowdId, null, false);
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		// Unregistered in onStop; registered in onCreate and again in onRestart.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_ADDCROWDMEMBERSACTIVITY"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the list and adapter after the base class has finished its own teardown.
		BitmapUtil.releaseListViewAndAdapter(uiListview, adapter);
	}

}
