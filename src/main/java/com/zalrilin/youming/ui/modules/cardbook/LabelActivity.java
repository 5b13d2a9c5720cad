/*
 * Lists the user's groups, or labels. The list reloads every time the screen comes to the front,
 * because onResume sends a local LABLE broadcast whose receiver calls helper.refreshLables on the
 * adapter. This also refreshes the list after returning from NewLabelActivity. Tapping a row opens
 * LabelMemberActivity for that group's name and id.
 */
package com.zalrilin.youming.ui.modules.cardbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.adapter.other.LableAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.NewLabelActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;

public class LabelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private LableAdapter adapter;
	private RelativeLayout uiBackLayout;
	private LinearLayout addGrouplayout;
	private ListView listview;
	private CardbookHelper helper;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			helper.refreshLables(adapter);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first LABLE broadcast comes from onResume, which runs after onCreate has created
		// helper and, through init, the adapter.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_LABLE"));
		helper = new CardbookHelper(this, mHandler);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	public void init() {
		// The layout must be set before any findViewById below.
		setContentView(R.layout.cardbook_label);
		adapter = new LableAdapter(this);
		listview = (ListView) findViewById(R.id.card_group_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		uiBackLayout = (RelativeLayout) findViewById(R.id.layout_cardbook_group_back);
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		addGrouplayout = (LinearLayout) findViewById(R.id.add_group_layout);
		addGrouplayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LabelActivity.this, NewLabelActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than once in onCreate picks up groups created or changed on other
		// screens.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_LABLE"));
		ActivityManager.getInstance().setFlag(-1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, LabelMemberActivity.class);
		// Each item is treated as a GroupModel for its name. The id comes from adapter.getItemId
		// and is sent as a String.
		intent.putExtra("group_name", ((GroupModel) adapter.getItem(position)).getName());
		intent.putExtra("group_id", String.valueOf(adapter.getItemId(position)));
		startActivity(intent);
	}
}
