/*
 * Tab page that lists the crowds the user manages. It is built like the joined tab, but uses an
 * AddHeaderListView and Global's managed crowd list. The base constructor runs initInstance,
 * initView and initData, and initData shows either the list or the empty-state layout, then asks
 * CrowdHelper to refresh the adapter. After regeister, a code 1 broadcast on the crowd action
 * repeats the toggle and refresh, and tapping a row opens the members screen for that crowd.
 */
package com.zalrilin.youming.ui.modules.crowd.tab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.ui.adapter.crowd.CrowdAdapter;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdMembersActivity;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.crowd.AddHeaderListView;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.List;

public class TabManageCrowdViewPage extends BaseTabViewPage implements
		AdapterView.OnItemClickListener {

	private AddHeaderListView uiListView;
	private CrowdAdapter adapter;
	private CrowdHelper mCrowdHelper;

	private RelativeLayout uiManageNoneLayout;

	private View CrowdApplyView;

	/**
	 * Like the other field initializers, this runs after the base constructor returns; only code 1
	 * triggers any work.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int code, Object json) {
			switch (code) {
			case 1:
				List<CrowdModel> modelList = Global.getManagedCrowds();
				// An empty managed list shows the empty-state layout instead of the list, and the
				// adapter is refreshed either way.
				if(modelList.isEmpty()){
					uiManageNoneLayout.setVisibility(View.VISIBLE);
					uiListView.setVisibility(View.GONE);
				}else{
					uiManageNoneLayout.setVisibility(View.GONE);
					uiListView.setVisibility(View.VISIBLE);
				}
				// A refresh from a broadcast passes false, while the first load in initData passes
				// true.
				mCrowdHelper.refreshManagedCrowds(adapter, false);
				break;
			}
		}

	};

	public TabManageCrowdViewPage(Context context) {
		super(context);
	}

	@Override
	public void initInstance() {
		mCrowdHelper = new CrowdHelper(mContext, mHandler);
		// The second argument is 1 here, where the joined tab uses 2.
		adapter = new CrowdAdapter(mContext,1);

	}

	@Override
	public void initView() {
		// Unlike the joined tab, the root is not cast, so its layout type is not constrained here.
		mRootView = View.inflate(mContext, R.layout.crowd_manage_layout, null);
		uiListView = (AddHeaderListView) mRootView
				.findViewById(R.id.manage_crowd_listview);
		
		uiManageNoneLayout = (RelativeLayout) mRootView.findViewById(R.id.crowd_manage_none_layout);
		
		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		List<CrowdModel> modelList = Global.getManagedCrowds();
		if(modelList.isEmpty()){
			uiManageNoneLayout.setVisibility(View.VISIBLE);
			uiListView.setVisibility(View.GONE);
		}else{
			uiManageNoneLayout.setVisibility(View.GONE);
			uiListView.setVisibility(View.VISIBLE);
		}
		mCrowdHelper.refreshManagedCrowds(adapter, true);
	}

	@Override
	public void regeister() {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD"));
	}

	@Override
	public void unRegeister() {
		LocalBroadcastManager.getInstance(mContext)
				.unregisterReceiver(receiver);
		// The receiver is unregistered before the list and adapter are released through
		// BitmapUtil.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
		
	}

	@Override
	public void slidingIn() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, CrowdMembersActivity.class);
		// The row's adapter item id, as a string under "crowd_id", selects the crowd for
		// CrowdMembersActivity.
		intent.putExtra("crowd_id", String.valueOf(adapter.getItemId(position)));
		mContext.startActivity(intent);
	}
}
