/*
 * Lists the members of one crowd, whose id arrives as the "crowd_id" string extra, and lets the
 * user pick one as the new owner. CrowdHelper fills the adapter, either in full or filtered by the
 * search text. A local receiver reloads the full list whenever this screen's own action string
 * arrives with code 1. Tapping a member opens a confirmation dialog, and confirming calls
 * quitCrowd with that member's id as the alternative owner and tells other crowd screens to
 * refresh. On success it clears the crowd's chat state and finishes with
 * I_RESPONECODE_CROWD_ALTEROWNER.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.adapter.commom.CrowdOwnerAssignAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.HashMap;

public class CrowdOwnerAssignActivity extends BaseActivity
{
	private TextView uiSaveButton;// 保存
	private LinearLayout uiBackLayout;// 返回
	private EditText uiSearchEdit;// 搜索输入框
	private ListView uiListView;// 群成员列表
	private CrowdOwnerAssignAdapter adapter;
	private int crowdId;
	private CrowdMembershipProvider crowdMembershipProvider;
	private CrowdHelper mCrowdHelper;
	/**
	 * Handed to every refresh call on CrowdHelper; this class itself never reads it.
	 */
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();

	private ChoiceDialog mChoiceDialog;

	// 接收广播用
	private LocalReceiver receiver = new LocalReceiver()
	{
		@Override
		public void onReceive(int action, Object object)
		{
			switch (action)
			{
				// Code 1 is the only handled action; it reloads the unfiltered list with a null
				// query and false, the same call initView makes at start.
				case 1:
					mCrowdHelper.refreshCrowdOwnerAssign(adapter,
							letterAndPosition, crowdId, null, false);
					break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here, unregistered in onStop and registered again in onRestart.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDOWNERaSSIGNACTIVITY"));

		initView();
	}

	private void initView()
	{
		setContentView(R.layout.crowd_assign_owner);

		// The extra must be a decimal string; Integer.valueOf throws NumberFormatException when it
		// is missing or not numeric, so the screen cannot open without it.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		crowdMembershipProvider = new CrowdMembershipProvider(this);
		adapter = new CrowdOwnerAssignAdapter(this);
		mCrowdHelper = new CrowdHelper(this, mHandler);
		// Starts the first full load into the adapter before any views are looked up; the adapter
		// is attached to the list further down.
		mCrowdHelper.refreshCrowdOwnerAssign(adapter, letterAndPosition,
				crowdId, null, false);

		uiBackLayout = (LinearLayout) findViewById(R.id.delete_members_crowd_back);
		uiListView = (ListView) findViewById(R.id.delete_crowdmembers_person_listview);

		mChoiceDialog = new ChoiceDialog(mContext);

		uiBackLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The clicked row is cast to OtherUserModel, so every item the helper puts into
				// this adapter has to be of that type or the click throws.
				showDialog(((OtherUserModel) adapter.getItem(position)));
			}
		});

		uiSearchEdit = (EditText) findViewById(R.id.edit_crowd_delete_members_search);

		uiSaveButton = (TextView) findViewById(R.id.delete_crowdmember_save_button);

		// The save button is left without text; a new owner is chosen through the list and the
		// dialog instead.
		uiSaveButton.setText("");

		uiSearchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						// Only the Done key is handled: the keyboard is hidden and the trimmed
						// text becomes the filter. Returning false for other actions leaves them
						// to the default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											INPUT_METHOD_SERVICE);
							if (imm.isActive())
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);

							searchLocal(uiSearchEdit.getText().toString()
									.trim(), true);

							return true;
						}
						return false;
					}
				});
		uiSearchEdit.addTextChangedListener(textWatcher);

		uiListView = (ListView) findViewById(R.id.delete_crowdmembers_person_listview);
		// Asks the parent not to intercept touch events, so scroll gestures reach the list.
		uiListView.getParent().requestDisallowInterceptTouchEvent(true);
		uiListView.setAdapter(adapter);
		uiListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
			}
		});
	}

	/**
	 * 转让群主时给出提示框
	 * 
	 * @param otherUserModel
	 */
	private void showDialog(final OtherUserModel otherUserModel)
	{
		// The prompt is built from the member's public name; for example, the name "Li" gives
		// "确定要更换群主为Li吗？".
		String name = otherUserModel.getPublicinfo().getName();
		String content = "确定要更换群主为" + name + "吗？";
		mChoiceDialog.show("温馨提示", content, "确定", "取消", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The crowd's chat feed entry is removed as soon as the user confirms; the success
				// callback removes it again along with the unread counts.
				Global.deleteChatMessageFeed(2, crowdId);

				mChoiceDialog.dismiss();

				assignCrowdOwner(crowdId, otherUserModel.getId());
				// These broadcasts run right after the request is sent, without waiting for its
				// result.
				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
						1), new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDCARDACTIVITY",
						1),
						new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",
								1),
						new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDOWNERaSSIGNACTIVITY",
								1));
			}
		}, new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mChoiceDialog.dismiss();
			}
		});
	}

	private void searchLocal(String wheres, boolean isFull)
	{
		// Passes the query with true, whereas the full reload passes null with false.
		mCrowdHelper.refreshCrowdOwnerAssign(adapter, letterAndPosition,
				crowdId, wheres, true);
	}

	public void assignCrowdOwner(int crowd_id, Integer alternative_owner_id)
	{
		// The progress dialog shown here is dismissed first thing in the callback, whether the
		// request succeeded or not.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		crowdMembershipProvider.quitCrowd(crowd_id, alternative_owner_id,
				new ApiCallbackImp()
				{
					public void onRefreshUI(Object data)
					{
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						// On success, the crowd's unread count, @ flag, unread messages and feed
						// entry are cleared, and the crowd list and main screen are told to
						// refresh (code 12 for the main screen). The result code then lets the
						// caller react to the changed owner before this screen closes.
						if (success())
						{
							Global.clearMessageFeedUnreadCountAndHasAt(
									2, crowdId);
							Global.clearUnreadChatMessages(
									2, crowdId);
							Global.deleteChatMessageFeed(
									2, crowdId);

							sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",
									1, null),
									new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
											12, null));

							setResult(I_RESPONECODE_CROWD_ALTEROWNER);
							finishActivity();
						} else
						{
							// On failure the screen stays open and the message from the response
							// is shown as a short toast.
							postMessage(
									I_MAKE_TOAST_SHORT,
									getMessage());
						}
					}
				});
	}

	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Emptying the search box broadcasts code 1 on this screen's own action, which the
			// receiver turns into an unfiltered reload. Non-empty text does nothing here, because
			// filtering only runs on the Done key.
			if (uiSearchEdit.length() == 0)
				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDOWNERaSSIGNACTIVITY",
						1, null));
		}
	};

	@Override
	public void onBackPressed()
	{
		finishActivity();
	}

	@Override
	protected void onResume()
	{
		// Each resume sends code 2 to the member-management screen and marks the user as not in a
		// chat.
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY",
				2, null));
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDOWNERaSSIGNACTIVITY"));
	}

	@Override
	protected void onStop()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy so BitmapUtil can release the list and its adapter.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

}
