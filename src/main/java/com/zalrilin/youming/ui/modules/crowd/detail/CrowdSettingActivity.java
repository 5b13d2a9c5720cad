/*
 * Settings screen for one group chat, chosen by the crowd_id string extra. Each resume rereads the
 * group from Global, compares its owner id with the current user, and wires rows that open other
 * screens with the same crowd_id; the edit, delete-member and approve-join rows work only for the
 * owner and are hidden for anyone else. The exit button leads to a three-way dialog for the owner
 * or a plain confirm for others, and both can end in quitCrowd. quitCrowd clears local chat state
 * for the group, broadcasts the change and closes this screen and any open chat. Result codes from
 * child screens decide whether this screen closes as well.
 */
package com.zalrilin.youming.ui.modules.crowd.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdAddMemberActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdAddressListActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdCardActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdDeleteMemberActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdEditActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdMemberAddInfoActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdOwnerAssignActivity;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.ui.view.dialog.ThreeChoiceDialog;

public class CrowdSettingActivity  extends BaseActivity {
	private ChoiceDialog mChoiceDialog;
	
	private RelativeLayout uiChatLayout;
	private RelativeLayout uiEditLayout;
	private RelativeLayout uiCardLayout;
	private RelativeLayout uiDeleteLayout;
	private RelativeLayout uiNicknameLayout;
	private RelativeLayout uiContactsLayout;
	private RelativeLayout uiAddmemberLayout;
	private RelativeLayout uiApproveJoinLayout;
	private RelativeLayout uiNeedApproveLayout;
	
	private ImageView uiNeedApproveImg;
	
	/**
	 * Owner of the group as read from Global in initView; the exit button in init compares it with
	 * the current user, which works because onResume, and so initView, has run before any click.
	 */
	private Integer owner_id;
	private CrowdMembershipProvider mCrowdMembershipProvider;
	/**
	 * Group id parsed from the crowd_id extra in init and forwarded as a string to every child
	 * screen.
	 */
	private int crowdId;
	private Button deleteExitButton;
	private ThreeChoiceDialog mThreeChoiceDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting);
		// Both dialogs are built once here and reused for every tap on the exit button.
		mChoiceDialog = new ChoiceDialog(this);
		mThreeChoiceDialog = new ThreeChoiceDialog(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the user as outside any chat while this screen is in front.
		Global.setInChat(false);
		// init runs on every resume as well as in onCreate, so crowdId is parsed again and a new
		// membership provider replaces the old one before initView reads the group.
		init();
		initView();
	}
	
	private void initView() {
		// If Global has no entry for this group, owner_id keeps whatever value it had before.
		if(Global.getCrowd(crowdId) != null){
			owner_id = Global.getCrowd(crowdId).getOwner_id();
		}
		
		uiChatLayout = (RelativeLayout) findViewById(R.id.crowd_chat_layout);
		
		uiEditLayout = (RelativeLayout) findViewById(R.id.crowd_setting_edit_layout);
		uiNicknameLayout = (RelativeLayout) findViewById(R.id.crowd_setting_nickname_layout);
		uiCardLayout = (RelativeLayout) findViewById(R.id.crowd_setting_card_layout);
		uiContactsLayout = (RelativeLayout) findViewById(R.id.crowd_setting_contacts_layout);
		uiDeleteLayout = (RelativeLayout) findViewById(R.id.crowd_setting_delete_layout);
		uiAddmemberLayout = (RelativeLayout) findViewById(R.id.crowd_setting_add_layout);
		uiApproveJoinLayout = (RelativeLayout) findViewById(R.id.crowd_setting_approve_join_layout);
		
		uiNeedApproveLayout = (RelativeLayout) findViewById(R.id.crowd_setting_need_approve_layout);
		uiNeedApproveImg =(ImageView) findViewById(R.id.crowd_setting_need_approve);
		
		uiChatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdSettingActivity.this, ChatActivity.class);
    			// The type value 2 is the one quitCrowd also passes with crowdId to Global, and
    			// shownid carries the group id as a string.
    			intent.putExtra("showntype", String.valueOf(2));
    			intent.putExtra("shownid", String.valueOf(crowdId));
    			startActivity(intent);
    			// Result 1030 is set before finishing so the screen that started this one receives
    			// it.
    			setResult(1030);
    			finishActivity();
			}
		});
		uiNicknameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdSettingActivity.this, CrowdMemberAddInfoActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		
		uiCardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdSettingActivity.this, CrowdCardActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				intent.putExtra("type", 1);
				// Request 2037 lets onActivityResult close this screen when the card screen
				// answers with 2038.
				startActivityForResult(intent, 2037);
			}
		});
		
		uiContactsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdSettingActivity.this, CrowdAddressListActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		
		uiAddmemberLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CrowdSettingActivity.this, CrowdAddMemberActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		// Owner-only listeners are attached only in this branch; for other members the rows are
		// hidden instead of left without a handler.
		if (owner_id.equals(Global.getCurrentMyUserId())) { //群主同时也是自己
			uiEditLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CrowdSettingActivity.this, CrowdEditActivity.class);
					intent.putExtra("crowd_id", String.valueOf(crowdId));
					startActivity(intent);
				}
			});
			
			uiDeleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CrowdSettingActivity.this, CrowdDeleteMemberActivity.class);
					intent.putExtra("crowd_id", String.valueOf(crowdId));
					startActivity(intent);
				}
			});
			
			uiApproveJoinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CrowdSettingActivity.this, CrowdApproveJoinActivity.class);
					intent.putExtra("crowd_id", String.valueOf(crowdId));
					// Request 2030 has no branch in onActivityResult; the screen's state is
					// rebuilt by onResume when it returns.
					startActivityForResult(intent, 2030);
				}
			});
		}else{
			uiEditLayout.setVisibility(View.GONE); //不是群主隐藏编辑按钮
			uiDeleteLayout.setVisibility(View.GONE); //不是群主隐藏删除按钮
			uiApproveJoinLayout.setVisibility(View.GONE);
		}
		
		//加入群审核
		refreshNeedApprove();
	}
	
	public void init()
	{   
		mCrowdMembershipProvider = new CrowdMembershipProvider(this);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.crowdsetting_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finishActivity();
            }
        });
		// crowd_id must be present as a numeric string; a missing or non-numeric value throws
		// here.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		//退出按钮
		deleteExitButton = (Button) findViewById(R.id.delete_exit_crowd);
		deleteExitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// owner_id is from the last initView run, so the dialog choice follows the group
				// as it was at the last resume.
				if (owner_id.equals(Global.getCurrentMyUserId())) { //群主同时也是自己
					showThreeChoiceDialog();
				}else{ //不是群主delete掉自己
					showTwoChoiceDialog();
				}
			}
		});
	}	
	private void showThreeChoiceDialog() {
		// The first button hands ownership over through CrowdOwnerAssignActivity with request
		// 2036, the second quits the group directly, and the third only closes the dialog.
		mThreeChoiceDialog.show(R.string.message_title, R.string.message_content, R.string.message_assign_crowdowner, 
				R.string.message_quit_owner, R.string.message_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mThreeChoiceDialog.dismiss();
						Intent intent = new Intent(mContext, CrowdOwnerAssignActivity.class);
						intent.putExtra("crowd_id", String.valueOf(crowdId));
						startActivityForResult(intent, 2036);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mThreeChoiceDialog.dismiss();
						quitCrowd(crowdId,Global.getCurrentMyUserId());
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mThreeChoiceDialog.dismiss();
					}
				});
	}
	
	private void showTwoChoiceDialog() {
		mChoiceDialog.show("温馨提示", "确定要退出此群吗？", "确定", "取消", 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
						quitCrowd(crowdId,Global.getCurrentMyUserId());
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mChoiceDialog.dismiss();
					}
				});
	}
	
	@SuppressWarnings("deprecation")
	private void quitCrowd(final int crowdId,final int memberId) {
		// The progress dialog shown here is dismissed first thing in the callback, on success and
		// failure alike.
		postMessage(I_SHOW_PROGRESS_DIALOG);
		mCrowdMembershipProvider.quitCrowd(crowdId, memberId, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				postMessage(I_DISMISS_PROGRESS_DIALOG);
				if(success()){
					// On success the unread count, @ flag, unread messages and feed entry for type
					// 2 and this group are cleared locally, then broadcasts go to the group, chat
					// feed and main activity receivers with codes 1, 1 and 12.
					Global.clearMessageFeedUnreadCountAndHasAt(2 , crowdId);
    				Global.clearUnreadChatMessages(2 , crowdId);
    				Global.deleteChatMessageFeed(2 , crowdId);
    				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1),
    						new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT", 1 , null),
    						new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 12, null));
					
					// Result 2034 is set before closing, and an open ChatActivity is finished too,
					// so no screen of the left group stays on the stack.
					setResult(2034);
	    			finishActivity();
	    			
    				if(ChatActivity.instance != null){
    					ChatActivity.instance.finish();
    				}
				}else {
					// On failure the server's message is shown as a short toast and the screen
					// stays open.
					postMessage(I_MAKE_TOAST_SHORT, getMessage());
				}
			}	
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Draws the approval switch from the cached group and, for the owner only, makes a tap flip
	 * the flag and send the whole model to the server; after a successful update it calls itself
	 * to redraw the switch and bind a new listener.
	 */
	private void refreshNeedApprove(){
		// The model is fetched from Global on every call, so each redraw uses the current cached
		// entry.
		final CrowdModel model = Global.getCrowd(crowdId);
		if(model.getOwner_id().equals(Global.getCurrentMyUserId())){
			if(model.getJoin_need_approval()){
				uiNeedApproveImg.setImageResource(R.drawable.switch_on);
			}else{
				uiNeedApproveImg.setImageResource(R.drawable.switch_off);
			}
			uiNeedApproveImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postMessage(I_SHOW_PROGRESS_DIALOG);
					// The flag is flipped on the model before the request, so updateCrowd receives
					// the new value; for example a switch that is off is sent as on and drawn as
					// switch_on after success.
					model.setJoin_need_approval(!model.getJoin_need_approval());
					CrowdSettingProvider provider = new CrowdSettingProvider(mContext);
					provider.updateCrowd(model, new ApiCallbackImp() {
						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							if(success()){
								refreshNeedApprove();
							}
						}
					});
				}
			});
		}else{
			uiNeedApproveLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2035 from the owner-assign screen is passed on to the caller and this screen closes;
		// 2038 from the card screen closes it without setting a result.
		if (requestCode == 2036 
				&& resultCode == 2035) {
			setResult(2035);
			finishActivity();
		}else if(requestCode == 2037 
				&& resultCode == 2038){
			finishActivity();
		}
	}
	
}
