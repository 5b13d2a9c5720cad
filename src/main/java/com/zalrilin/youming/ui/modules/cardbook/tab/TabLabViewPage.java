/*
 * Shows the card book's label list. A fixed header row opens label creation, and every other row
 * opens that label's member screen. A local receiver on the label action reloads the list through
 * CardbookHelper when a type 1 message arrives. slidingIn sends exactly that message, so each time
 * the page slides in the list refreshes, provided the receiver is registered. The adapter is built
 * in initInstance and must exist before initView attaches it to the ListView.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.adapter.other.LabelAdapter;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.NewLabelActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.util.BitmapUtil;

public class TabLabViewPage extends BaseTabViewPage implements AdapterView.OnItemClickListener {
	private ListView uiListView;
	private CardbookHelper mCardbookHelper;
	private LabelAdapter adapter;
	private LocalReceiver receiver = new LocalReceiver() {
		
		@Override
		public void onReceive(int type, Object obj) {
			switch(type) {
			case 1:
				mCardbookHelper.refreshLables(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	
	public TabLabViewPage(Context context) {
		super(context);
	}

	@Override
	public void initInstance() {
		mCardbookHelper = new CardbookHelper(mContext, mHandler);
		adapter = new LabelAdapter(mContext);				
	}
	
	@Override
	public void initView() {
		mView = (LinearLayout) View.inflate(mContext, R.layout.cardbook_lab_layout, null);
		
		uiListView = (ListView) mView.findViewById(R.id.lab_listview);  
		
		View newLabelView = View.inflate(mContext, R.layout.listview_lab_top_item, null);
		// The header is added before setAdapter, which older ListView versions require, and it
		// occupies position 0, shifting every adapter row down by one.
		uiListView.addHeaderView(newLabelView);
								
	    uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(this);
		
	}

	@Override
	public void initData() {

		
	}
	
	@Override
	public void regeister() {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE"));
	}
	@Override
	public void unRegeister() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		// Drops the receiver first so no refresh can reach the list after it and its adapter are
		// released.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	public void slidingIn() {
		Global.setInNewUser(false);

		sendBroadcast(new LocalReceiverModel(
				"com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",
				1,
				null));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the "new label" header row
		if(position == 0)
		{
			Intent intent= new Intent(mContext, NewLabelActivity.class);
			mContext.startActivity(intent);
		}
		else
		{
		// Header offset, e.g. list position 3 maps to adapter index 2, whose name and id (as a
		// string) go to the member screen as group_name and group_id.
		Intent intent = new Intent(mContext, LabelMemberActivity.class);
		intent.putExtra("group_name", adapter.getItem(position - 1).getName());
		intent.putExtra("group_id", String.valueOf(adapter.getItemId(position - 1)));
		mContext.startActivity(intent);
		}
	}	
	
}
