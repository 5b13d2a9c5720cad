/*
 * Shows one group card-swap notification: its four-character passcode, the count and list of users
 * in the swap, and a button that either opens the swap's existing label or creates one. onCreate
 * decodes the intent's data extra into a NewUser, then decodes that record's data string into the
 * swap content and copies its fields. Only then does it call init, which sets the layout and the
 * button caption. Creating a label writes the new group id back into the stored record through
 * Global, so reopening the same notification takes the enter path. A local receiver recomputes the
 * caption on type 1 messages.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.SwapCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.uihelper.HomeHelper;
import com.zalrilin.youming.ui.view.dialog.EditDialog;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dto.friend.together.TogetherCreateGroupResp;
import com.zalrilin.youmingserver.dtosub.pollingmessage.content.FriendTogetherContent;

import java.util.List;

public class TogetherStaticHouseActivity extends BaseActivity {
	private LinearLayout uiBackLayout;
	private TextView uiNumFirst, uiNumSecond, uiNumThird, uiNumFourty, uiCount;
	private ImageView uiDevideLine;
	private Button uiNewLabel;
	private ListView uiListView;
	private EditDialog dialog;
	
	private String passcode, together_id;
	/**
	 * A null or non-positive group_id means no label exists yet for this swap; refresh and
	 * createOrEnterLabel both branch on this.
	 */
	private Integer group_id = 0;
	private List<Integer> user_id_list;
	private SwapCardsAdapter adapter;
	
	private HomeHelper mHomeHelper;
	private NewUser newUser;
	private FriendTogetherContent ftContent;
			
	private LocalReceiver receiver = new LocalReceiver() {
		
		@Override
		public void onReceive(int type, Object obj) {
			switch(type) {
			case 1:
				refresh();
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new EditDialog(this);
		mHomeHelper = new HomeHelper(this, mHandler);
		adapter = new SwapCardsAdapter(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_TOGETHERSTATICHOUSEACTIVTY"));
		
		
		newUser = JacksonFactory.getInstance()
									.fromJson(getIntent().getStringExtra("data"), NewUser.class);
		ftContent = JacksonFactory.getInstance().fromJson(newUser.getData(), FriendTogetherContent.class);								
		
		together_id = ftContent.getTogether_id();
		passcode = ftContent.getPasscode();
		group_id = ftContent.getGroup_id();
		user_id_list = ftContent.getUser_id_list();
		
		
		// init must run before the count and list are filled, because it sets the content view
		// that uiCount and the list come from.
		init();
		
		if(user_id_list != null && !user_id_list.isEmpty()) {
			uiCount.setText(user_id_list.size() + "");
			// Users are looked up in Global by id; an absent or empty id list shows a count of 0
			// and leaves the adapter empty.
			adapter.setList(Global.getOtherUsers(user_id_list, false));
			adapter.notifyDataSetChanged();	
		} else {
			uiCount.setText("0");
		}
	}
	
	@Override
	protected void onResume() {
		// Clears the global in-chat flag before the base class resumes.
		Global.setInChat(false);
		super.onResume();
	}
	
	public void init() {
		setContentView(R.layout.cardbook_label_together_static_house);
		uiBackLayout = (LinearLayout) findViewById(R.id.together_static_back_layout);
		uiNumFirst = (TextView) findViewById(R.id.num_first);
		uiNumSecond = (TextView) findViewById(R.id.num_second);
		uiNumThird = (TextView) findViewById(R.id.num_third);
		uiNumFourty = (TextView) findViewById(R.id.num_fourty);
		uiCount = (TextView) findViewById(R.id.youmehouse_count);
		uiDevideLine = (ImageView) findViewById(R.id.devideline);
		uiNewLabel = (Button) findViewById(R.id.create_lable_button);
		uiListView = (ListView) findViewById(R.id.youmehouse_listview);
		
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TogetherStaticHouseActivity.this.onBackPressed();
			}
		});
		
		// Each of the first four passcode characters goes into its own box, so a non-null passcode
		// needs at least four characters here.
		if (passcode != null) {
			uiNumFirst.setText(passcode.substring(0, 1));
			uiNumSecond.setText(passcode.substring(1, 2));
			uiNumThird.setText(passcode.substring(2, 3));
			uiNumFourty.setText(passcode.substring(3, 4));
		}
		
		uiDevideLine.setVisibility(View.INVISIBLE);			
		uiNewLabel.setVisibility(View.INVISIBLE);
			
		
		/**
		 * 创建标签
		 */
		uiNewLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrEnterLabel();
			}
		});
		
		/**
		 * listview adapter初始化;item 点击事件
		 */
		uiListView.setAdapter(adapter);
		
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("type", 7);
				intent.putExtra("otheruser_id",
						String.valueOf(adapter.getItemId(position)));
				startActivityForResult(intent, 2004);
			}
		});
		
		uiNewLabel.setVisibility(View.VISIBLE);
		uiDevideLine.setVisibility(View.VISIBLE);
		
		// Sets the button caption from the group_id read in onCreate.
		refresh();
	}

	private void refresh() {
		// A positive id shows the enter caption; null, zero or negative shows the create caption.
		if(group_id != null && group_id > 0) {
			uiNewLabel.setText("进入标签");
		} else {
			uiNewLabel.setText("新建标签");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// After the default back handling, the whole-card tab, the notify list and the main
		// activity are told to refresh so they reflect any label created here.
		finishActivity();
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD",1,null),
				new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",1,null),
				new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",11,null));
	
	}
	
	/**
	 * 新建或进入标签
	 */
	private void createOrEnterLabel() {
		if(group_id != null && group_id > 0) {
			// Existing label: its name and id come from Global, and this screen closes after
			// opening the member screen.
			GroupModel model = Global.getGroup(group_id);
			Intent intent = new Intent(mContext, LabelMemberActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("group_name", model.getName());
			intent.putExtra("group_id", String.valueOf(model.getId()));
			startActivity(intent);
			
			finishActivity();
		} else {
			// New label: the name field is prefilled with the prefix plus passcode, e.g. passcode
			// 1234 gives that prefix followed by 1234.
			dialog.show("标签名", "一起换" + passcode, "确定", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty name only shows a toast and leaves the dialog open.
					if (TextUtils.isEmpty(dialog.getLabelName())) {
						postMessage(I_MAKE_TOAST_SHORT, "请填写一个标签名");
					} else {
						postMessage(I_SHOW_PROGRESS_DIALOG);
						
						mHomeHelper.createLabel(together_id,
								dialog.getLabelName(),
								new ApiCallbackImp() {
							@Override
							public void onRefreshUI(Object data) {
								if (success()) {
									postMessage(I_DISMISS_PROGRESS_DIALOG);
									TogetherCreateGroupResp respDTO = (TogetherCreateGroupResp)data;
	
									// The new group id is stored in the swap content,
									// re-serialized into the record's data and saved, so later
									// opens of this notification go straight to the existing
									// label.
									group_id = respDTO.getGroup().getId();
									ftContent.setGroup_id(group_id);
									newUser.setData(JacksonFactory.getInstance().toJson(ftContent));
									Global.updateNewUser(newUser);									
									
									Intent intent = new Intent(mContext, LabelMemberActivity.class);
									intent.putExtra("type", 1);
									// group_name here is the default prefix plus passcode, not the
									// text typed into the dialog.
									intent.putExtra("group_name", "一起换" + passcode);
									intent.putExtra("group_id", String.valueOf(respDTO.getGroup().getId()));
									startActivity(intent);
									
									finishActivity();		
									// Tells the main activity and the label list to reload so the
									// new label appears there.
									sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",1,null),
											new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE", 1,null));
								} else {
									postMessage(I_MAKE_TOAST_SHORT, getMessage());
								}
							}
						});
						// The dialog closes as soon as the request is sent, before the response
						// arrives.
						dialog.dismiss();
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		// Runs after either branch, including when only the dialog was shown, sending type 1 to
		// the main activity.
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",1,null));
	}
}
