/*
 * Lists a crowd's members so the user can pick one to @ in a chat, and returns the pick to the
 * caller. CrowdHelper fills the adapter, in full or filtered as the search text changes. A local
 * receiver on this screen's own action reloads the full list for code 1. A tap puts the member's
 * id and display name, both as strings, into the result intent and finishes; leaving by the back
 * button or back key finishes with no result set here.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonPickAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有@时选择群成员的列表Activity
 */
public class CrowdPickMemberActivity extends BaseActivity
{
	/**
	 * Rebuilt on every tap to hold just the picked member's id.
	 */
	protected ArrayList<Integer> userIdList;

	private LinearLayout uiBackLayout;// 返回
	private EditText uiSearchEdit;// 搜索输入框
	private ListView uiListView;// 群成员列表
	private CommonPickAdapter adapter;
	private int crowdId;
	private CrowdHelper mCrowdHelper;
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();
	// 接收广播用
	private LocalReceiver receiver = new LocalReceiver()
	{
		@Override
		public void onReceive(int action, Object object)
		{
			switch (action)
			{
				// Code 1 reloads the unfiltered list with a null query and false, as the first
				// load in initView does.
				case 1:
					mCrowdHelper.refreshCrowdPickMember(adapter,
							letterAndPosition, crowdId, null, false);
					break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY"));

		initView();
	}

	private void initView()
	{
		setContentView(R.layout.crowd_pick_member);

		// Needs "crowd_id" as a decimal string; a missing or non-numeric extra makes
		// Integer.valueOf throw.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		adapter = new CommonPickAdapter(this);
		mCrowdHelper = new CrowdHelper(this, mHandler);
		mCrowdHelper.refreshCrowdPickMember(adapter, letterAndPosition,
				crowdId, null, false);

		uiListView = (ListView) findViewById(R.id.pick_crowdmembers_listview);
		uiBackLayout = (LinearLayout) findViewById(R.id.crowd_pick_back_layout);
		uiSearchEdit = (EditText) findViewById(R.id.crowd_search_edit_pick);

		uiListView.getParent().requestDisallowInterceptTouchEvent(true);

		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				userIdList = new ArrayList<Integer>();
				OtherUserModel otherUserModel = (OtherUserModel) adapter.getItem(position);
				Integer userId = otherUserModel.getId();
				userIdList.add(userId);
				// 设置@
				TextView uiNameTv = (TextView) view
						.findViewById(R.id.tv_otheruser_nickname);
				Intent intent = new Intent();
				intent.putExtra("chat_at_picked_userid", String.valueOf(userId));
				// The nickname is read from the tapped row's text view, not from the model. The
				// placeholder suffix for an unset crowd nickname is cut and one space is added, so
				// "Tom [尚未填写群昵称]" is returned as "Tom ".
				String nickname = (uiNameTv.getText() + "").replace(
						" [尚未填写群昵称]", "");
				intent.putExtra("chat_at_picked_nickname", nickname + " ");
				// I_RESPONECODE_CROWDPICKMEMBER tells the caller a member was picked; the back button finishes without a
				// result.
				setResult(I_RESPONECODE_CROWDPICKMEMBER, intent);
				finishActivity();
			}
		});
		uiBackLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
		uiSearchEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Every change that leaves text in the box reruns the filtered search and keeps
				// the keyboard shown. When the box becomes empty, the screen broadcasts code 1 to
				// itself, and the receiver turns that into a full reload.
				if (!TextUtils.isEmpty(uiSearchEdit.getText()))
				{
					searchLocal(s.toString());
					showKeyBoardAlways(uiSearchEdit);
				}

				else if (TextUtils.isEmpty(uiSearchEdit.getText())
						&& uiSearchEdit.length() == 0)
					sendBroadcast(new LocalReceiverModel(
							"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY",
							1, null));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// After any edit that leaves the box empty, the member screen is also sent code 2.
				if (uiSearchEdit.length() == 0)
					sendBroadcast(new LocalReceiverModel(
							"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",
							2, null));
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		finishActivity();
	}

	@Override
	protected void onResume()
	{
		// Each resume reloads the full list through the receiver. onRestart runs before onResume,
		// so the receiver that onStop unregistered is registered again in time to catch this.
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY",
				1, null));
		Global.setInChat(false);
		super.onResume();
	}

	/**
	 * 群成员搜索
	 * 
	 * @param wheres
	 */
	private void searchLocal(String wheres)
	{
		// Passes the query with true, whereas the full reload passes null with false.
		mCrowdHelper.refreshCrowdPickMember(adapter, letterAndPosition,
				crowdId, wheres, true);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY"));
	}

	@Override
	protected void onStop()
	{
		// While the screen is stopped, broadcasts on this action are not received; the reload sent
		// from onResume brings the list back up to date.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

}
