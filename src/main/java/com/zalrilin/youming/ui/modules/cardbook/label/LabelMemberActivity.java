/*
 * Shows the members of one label in a list whose first row is an "add members" header, and lets
 * the user open, add or remove members. onCreate registers a local receiver and builds the dialog,
 * providers and adapter; init then reads the group id and wires the views, and updateGroup syncs
 * groups from the server. Each list update re-reads Global.getOtherUsersOfGroup(groupId), whether
 * it comes from onResume, from a type-1 broadcast or from a server callback. A member removal
 * broadcasts to this screen's own action, so its list refreshes from the cache. For a type-2 group
 * whose valid-till time is still ahead, a runnable re-fetches the group every 5 seconds until
 * onDestroy stops it.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.adapter.user.LabelMemberCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.tab.EditWeChatUserInfoActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;

import java.util.ArrayList;

/**
 * Implements the item-click listener itself, while long clicks use an inner listener set in init.
 */
public class LabelMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private GroupProvider mGroupProvider;
	/**
	 * Parsed in init from the string extra group_id, and passed as a string again to the screens
	 * this one starts.
	 */
	private Integer groupId;// 当前标签id
	private LabelMemberCardsAdapter adapter;
	private ChoiceDialog mChoiceDialog;
	private ListView uiListView;
	public static LabelMemberActivity instance;

	private LinearLayout uiBackLayout;
	private TextView uiLabelNameTv;
	private ImageView uiLabelSetting;

	@Override
	public void onCreate(Bundle adddInstanceState) {
		super.onCreate(adddInstanceState);
		setContentView(R.layout.cardbook_labellist);
		// The receiver stays registered until onDestroy, and a type-1 message on this action calls
		// refresh.
		LocalBroadcastManager.getInstance(LabelMemberActivity.this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_LABELMEMBERACTIVITY"));
		mChoiceDialog = new ChoiceDialog(LabelMemberActivity.this);
		mGroupProvider = new GroupProvider(LabelMemberActivity.this);
		adapter = new LabelMemberCardsAdapter(LabelMemberActivity.this);
		init();
		// Runs after init because its callback reads groupId, which init sets.
		updateGroup();
	}

	private void init() {
		// The extra must be a decimal string such as "42"; a missing or non-numeric value makes
		// parseInt throw, so the screen cannot open without it.
		groupId = Integer.parseInt(getIntent().getStringExtra("group_id"));
		uiBackLayout = (LinearLayout) findViewById(R.id.labellist_back_layout);
		uiLabelNameTv = (TextView) findViewById(R.id.labelnameText);
		uiBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen and tells the home screen, with type 1, to reload its labels.
				finishActivity();
                sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",
                        1,null));
			}
		});
		uiLabelSetting = (ImageView) findViewById(R.id.menu_image);
		uiLabelSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LabelMemberActivity.this, LabelSettingActivity.class);
				intent.putExtra("group_id", String.valueOf(groupId));
				// Uses request code 2009 so that onActivityResult can react when the settings
				// screen reports a deleted label.
				LabelMemberActivity.this.startActivityForResult(intent, 2009);

			}
		});
		uiListView = (ListView) findViewById(R.id.team_details_listview);
		View add = View.inflate(mContext, R.layout.listview_addlabmembers_top_item, null);
		// The header takes list position 0, so member rows start at 1 and every adapter lookup
		// below subtracts one.
		uiListView.addHeaderView(add);
		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(this);
		uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// position 0 is the "add members" header
				if (position > 0) {
					mChoiceDialog.show("温馨提示", "确定要删除此标签成员吗？", "确定", "取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mChoiceDialog.dismiss();
							final ArrayList<Integer> list = new ArrayList<Integer>();
							// position - 1 turns the list position into the adapter index; for
							// example, the first member at position 1 is adapter item 0.
							list.add(adapter.getItem(position - 1).getId());
							postMessage(I_SHOW_PROGRESS_DIALOG);
							new GroupProvider(mContext).deleteUsersFromGroup(groupId, list, new ApiCallbackImp() {
								@Override
								public void onRefreshUI(Object datas) {
									postMessage(I_DISMISS_PROGRESS_DIALOG);
									// The first message reaches this activity's own receiver and
									// triggers refresh; the second makes the home screen reload
									// its labels.
									sendBroadcast(
											new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_LABELMEMBERACTIVITY"
															, 1,null), new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE"
																	, 1,null));
								}
							});
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mChoiceDialog.dismiss();
						}
					});

				}
				// Returning true consumes the long press, so a normal item click does not also
				// fire, including on the header.
				return true;
			}
		});

		// processPolling looks the group up in Global, so the group must already be cached when
		// the screen opens.
		processPolling(groupId);
	}

	private void updateGroup() {
		new GroupProvider(this).syncGroups(new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object datas) {
				// Only on success is the list reloaded from the synced cache and the home screen
				// notified.
				if (success()) {

					adapter.setList(Global.getOtherUsersOfGroup(groupId));
					adapter.notifyDataSetChanged();
					sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE"
							, 1,null));
                }
            }
		});
    }

    private void refresh() {
        GroupModel groupModel = Global.getGroup(groupId);
        if (groupModel != null) {
            String s_name = groupModel.getName();
            // Names over 15 characters are cut. A 20-character name shows its first 15 characters
            // plus "...", which is 18 characters.
            if (s_name.length() > 15) {
                s_name = s_name.substring(0, 15) + "...";
            }
            uiLabelNameTv.setText(s_name);
        }
        // The member list reloads even when the group is not cached, in which case the title keeps
        // its previous text.
        adapter.setList(Global.getOtherUsersOfGroup(groupId));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header, which opens the screen for adding members to this label.
        if (position == 0) {
            Intent intent = new Intent(this, AddLabelMembersActivity.class);
            intent.putExtra("group_id", String.valueOf(groupId));
            startActivity(intent);
        } else {
            OtherUserModel othermodel = adapter.getItem(position - 1);
            // The detail screen opens only when the member has a relation with a source and an
            // active status of 1. Otherwise the whole member is serialized to JSON for the edit
            // screen.
            if (othermodel != null && othermodel.getRelation() != null && othermodel.getRelation().getSource() != null
                    && othermodel.getPublicinfo().getAct_status() == 1) {
                Intent intent = new Intent(this, DetailActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("mutile", String.valueOf(groupId));
                intent.putExtra("otheruser_id", String.valueOf(adapter.getItem(position - 1).getPublicinfo().getUser_id()));
                intent.putExtra("type", othermodel.getRelation().getSource().getType());
                // Shares request code 2009 with the settings screen, so a 1007 result from here
                // also closes this screen.
                startActivityForResult(intent, 2009);
            } else {
                Intent intent = new Intent(LabelMemberActivity.this, EditWeChatUserInfoActivity.class);
                intent.putExtra("data", JacksonFactory.getInstance().toJson(adapter.getItem(position - 1)));
                startActivity(intent);
            }
        }
    }

    // Polls the group while a type-2 group is still valid
    @SuppressWarnings("static-access")
	private void processPolling(int group_id) {
		// Polling starts only for type-2 groups that have not yet expired. For example, a
		// valid-till of now + 60000 ms gives a positive difference, so the first poll runs 5
		// seconds later.
		if (Global.getGroup(group_id).getType() != null && Global.getGroup(group_id).getType() == 2) {
			long current_time = System.currentTimeMillis();
			long overdue_time = Global.getGroup(group_id).getTogether_valid_till();
			if (overdue_time - current_time > 0) {
				handler.postDelayed(runnable, 5 * 1000);
			}
		}
	}

	/**
	 * Created during construction on the main thread, so the polled runnable and its rescheduling
	 * run on the UI thread.
	 */
	Handler handler = new Handler();
	private boolean destroyed;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Fetches only this group, then reloads the list from Global when the response
			// arrives.
			mGroupProvider.getSpecifiedGroups(groupId, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object datas) {
					if (destroyed) {
						return;
					}
					adapter.setList(Global.getOtherUsersOfGroup(groupId));
					adapter.notifyDataSetChanged();
					// Reschedules only once a response arrives. This repeats until the screen
					// is destroyed; the expiry time is not checked again.
					handler.postDelayed(runnable, 5 * 1000);
				}
			});
			LogUtils.v("", "LabelMemberActivity--Poling");
		}

	};

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int type, Object object) {
			// Only type 1 is handled, and any other type is ignored.
			switch (type) {
			case 1:
				refresh();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here also picks up a rename made in the settings screen, because refresh
		// re-reads the group name from Global.
		refresh();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no broadcast can call refresh on views that are being released.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
		// Marks the screen destroyed, so a response still in flight does not reschedule, and
		// stops pending polls.
		destroyed = true;
		handler.removeCallbacks(runnable);
		// Releases the list view and adapter after polling is stopped, so no pending callback
		// touches them.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1006 needs no action. Result 1007 is what LabelSettingActivity sets after
		// deleting the label, so it is passed on to this screen's caller and the screen closes.
		if (requestCode == 2009 && resultCode == 1006) {
			// nothing to do
		} else if (requestCode == 2009 && resultCode == 1007) {
			setResult(1007);
			finishActivity();
		}
	}
}
