/*
 * Tab page that lists the crowds the user has joined, read from Global. initInstance builds a
 * CrowdHelper on the shared handler and an adapter, and initView binds the list. initData then
 * shows either the list or an empty-state layout and asks the helper to refresh the adapter. After
 * regeister, a code 1 broadcast on the crowd action repeats that toggle and refresh, and tapping a
 * row opens the members screen for that crowd.
 */
package com.zalrilin.youming.ui.modules.crowd.tab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.ui.adapter.crowd.CrowdAdapter;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdMembersActivity;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.List;

public class TabJoinCrowdViewPage extends BaseTabViewPage implements
		AdapterView.OnItemClickListener {

	private ListView uiListView;
	private CrowdAdapter adapter;
	private CrowdHelper mCrowdHelper;

	private RelativeLayout uiJoinNoneLayout;

	/**
	 * Assigned only after the base constructor has finished, so the init methods cannot use it;
	 * codes other than 1 are ignored.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int code, Object json) {
			switch (code) {
			case 1:
				List<CrowdModel> modelList = Global.getJoinedCrowds();
				// An empty list shows the empty-state layout and hides the list, otherwise the
				// reverse; the refresh below runs in both cases.
				if(modelList.isEmpty()){
					uiJoinNoneLayout.setVisibility(View.VISIBLE);
					uiListView.setVisibility(View.GONE);
				}else{
					uiJoinNoneLayout.setVisibility(View.GONE);
					uiListView.setVisibility(View.VISIBLE);
				}
				mCrowdHelper.refreshJoinedCrowds(adapter);
				break;
			}
		}

	};

	public TabJoinCrowdViewPage(Context context) {
		super(context);
	}

	@Override
	public void initInstance() {
		mCrowdHelper = new CrowdHelper(mContext, mHandler);
		// The second argument is 2 here and 1 in the managed tab.
		adapter = new CrowdAdapter(mContext,2);
	}

	@Override
	public void initView() {
		// The cast requires the root of this layout to be a LinearLayout.
		mRootView = (LinearLayout) View.inflate(mContext, R.layout.crowd_joined_layout, null);
		uiListView = (ListView) mRootView
				.findViewById(R.id.crowd_joined_listview);
		uiJoinNoneLayout = (RelativeLayout) mRootView.findViewById(R.id.crowd_join_none_layout);
		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		List<CrowdModel> modelList = Global.getJoinedCrowds();
		if(modelList.isEmpty()){
			uiJoinNoneLayout.setVisibility(View.VISIBLE);
			uiListView.setVisibility(View.GONE);
		}else{
			uiJoinNoneLayout.setVisibility(View.GONE);
			uiListView.setVisibility(View.VISIBLE);
		}
		mCrowdHelper.refreshJoinedCrowds(adapter);
	}

	@Override
	public void regeister() {
		// This is the same action the managed tab listens on, so one broadcast refreshes both
		// pages.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD"));

	}

	@Override
	public void unRegeister() {
		LocalBroadcastManager.getInstance(mContext)
				.unregisterReceiver(receiver);
		// The receiver is removed first, and only then are the list and adapter handed to
		// BitmapUtil for release.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	public void slidingIn() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, CrowdMembersActivity.class);
		// The adapter's item id for the tapped row is passed as a decimal string under "crowd_id".
		intent.putExtra("crowd_id", String.valueOf(adapter.getItemId(position)));
		mContext.startActivity(intent);
	}
}
