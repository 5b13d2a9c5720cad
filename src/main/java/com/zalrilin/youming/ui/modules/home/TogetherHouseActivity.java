/*
 * Shows the room for a four-character passcode received in the "data" extra. It splits the code
 * across four header text views, lists cards through a SwapCardsAdapter and opens a card's detail
 * on tap. In onCreate the initSwap callback stores the group id from the TogetherResp, reveals the
 * hidden label button and picks its text, while the local receiver routes later list refreshes
 * through the same HomeHelper. The button either asks for a name and creates a label on the server
 * or opens the existing label; both paths close this screen and broadcast to other screens.
 */
package com.zalrilin.youming.ui.modules.home;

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
import com.zalrilin.youmingserver.dto.friend.together.TogetherCreateGroupResp;
import com.zalrilin.youmingserver.dto.friend.together.TogetherResp;

public class TogetherHouseActivity extends BaseActivity {
	private Button newLabel;
	private LinearLayout backLayout;
	private EditDialog dialog;
	private SwapCardsAdapter adapter;
	private String passcode;
	private ListView uiListView;
	private ImageView uiDevideLine;
	//接收页头数据
	private TextView uiNumFirst;
	private TextView uiNumSecond;
	private TextView uiNumThird;
	private TextView uiNumFourty;
	private TextView uiCount;
	private HomeHelper mHomeHelper;
	/**
	 * Stays 0 until initSwap reports a group id; any value above 0 makes the button open that
	 * label instead of creating a new one.
	 */
	private int mGroupId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new EditDialog(this);
		mHomeHelper = new HomeHelper(this, mHandler);
		// Must be matched by the unregisterReceiver call in onDestroy, which uses the same
		// receiver instance.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_SWAPACTIVTY"));
		passcode =  getIntent().getStringExtra("data");
		// init has to run before initSwap, because the callback touches newLabel and uiDevideLine,
		// which init looks up.
		init();
		mHomeHelper.initSwap(passcode, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				TogetherResp respDTO = (TogetherResp)data;
				// Each level is checked, so a missing response, together object or group id keeps
				// mGroupId at 0 and the button offers to create a label.
				if (respDTO != null && respDTO.getTogether() != null && respDTO.getTogether().getGroup_id() != null) {
					mGroupId = respDTO.getTogether().getGroup_id();
				}
				// init starts the button and divider as INVISIBLE, so only the first response
				// reveals them and later responses only update the text.
				if(newLabel!=null && newLabel.getVisibility()!=View.VISIBLE)
				{
					newLabel.setVisibility(View.VISIBLE);
					uiDevideLine.setVisibility(View.VISIBLE);
				}
				// Example: a response with group id 15 sets the text "进入标签"; with no group id it
				// stays at 0 and shows "新建标签".
				if (mGroupId > 0) {
					newLabel.setText("进入标签");
				} else {
					newLabel.setText("新建标签");
				}
			}
		});
		mHomeHelper.startLocation();
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	public void init() {
		setContentView(R.layout.home_together_house);
		uiCount = (TextView) findViewById(R.id.youmehouse_count);
		uiNumFirst = (TextView) findViewById(R.id.num_first);
		uiNumSecond = (TextView) findViewById(R.id.num_second);
		uiNumThird = (TextView) findViewById(R.id.num_third);
		uiNumFourty = (TextView) findViewById(R.id.num_fourty);
		// 识别页头数据
		if (passcode != null) {
			uiNumFirst.setText(passcode.substring(0, 1));
			uiNumSecond.setText(passcode.substring(1, 2));
			uiNumThird.setText(passcode.substring(2, 3));
			uiNumFourty.setText(passcode.substring(3, 4));
		}
		// 为页头返回按钮设置监听器
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		uiDevideLine=(ImageView)findViewById(R.id.devideline);
		newLabel = (Button) findViewById(R.id.create_lable_button);
		// Hidden until initSwap answers, so the button can't be pressed before mGroupId is known.
		newLabel.setVisibility(View.INVISIBLE);
		uiDevideLine.setVisibility(View.INVISIBLE);
		newLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrInLable();
			}
		});

		uiListView = (ListView) findViewById(R.id.youmehouse_listview);
		adapter = new SwapCardsAdapter(this);
		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("type", 7);
				// The adapter's long id is sent as a string, e.g. 42 becomes "42".
				intent.putExtra("otheruser_id", adapter.getItemId(position) + "");
				startActivityForResult(intent, 2004);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Location and swap are stopped before the receiver goes away, and the list and adapter
		// are released last.
		mHomeHelper.stopLocation();
		mHomeHelper.stopSwap();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int what, Object data) {
			// Only code 1 is handled: it refreshes the card list and the count view through the
			// helper; every other code is ignored.
			switch (what) {
			case 1:
				mHomeHelper.RefreshSwapTogether(adapter, uiCount);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();

		// 通知其他页刷新
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
				new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1, null), new LocalReceiverModel(
						"com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 11, null));

	}

	private void createOrInLable() {
		// A group id of 0 or below means there is no label yet, so the user is asked for a name,
		// prefilled as "一起换" followed by the passcode.
		if (mGroupId <= 0) {
			dialog.show("标签名", "一起换" + passcode, "确定", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty name gets a toast and leaves the dialog open.
					if (TextUtils.isEmpty(dialog.getLabelName())) {
						postMessage(I_MAKE_TOAST_SHORT, "请填写一个标签名");
					} else {
						postMessage(I_SHOW_PROGRESS_DIALOG);
						// 服务器创建标签
						mHomeHelper.createLabel(dialog.getLabelName(), new ApiCallbackImp() {
							@Override
							public void onRefreshUI(Object data) {
								// Only a successful reply dismisses the progress dialog; on
								// failure the server message is shown as a toast.
								if (success()) {
									TogetherHouseActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
									TogetherCreateGroupResp respDTO = (TogetherCreateGroupResp) data;
									// 进入标签
									Intent intent = new Intent(mContext, LabelMemberActivity.class);
									intent.putExtra("type", 1);
									intent.putExtra("group_name", "一起换" + passcode);
									intent.putExtra("group_id", String.valueOf(respDTO.getGroup().getId()));
									startActivity(intent);
									finishActivity();

									sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
											1, null), new LocalReceiverModel(
											"com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE", 1, null));
								} else {
									TogetherHouseActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
								}
							}
						});

						// The dialog closes as soon as the request is sent, without waiting for
						// the reply.
						dialog.dismiss();
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			// 进入标签
			GroupModel model = Global.getGroup(mGroupId);
			Intent intent = new Intent(mContext, LabelMemberActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("group_name", model.getName());
			intent.putExtra("group_id", String.valueOf(model.getId()));
			startActivity(intent);
			finishActivity();
		}
		// 通知主页面
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 1, null));
	}

}
