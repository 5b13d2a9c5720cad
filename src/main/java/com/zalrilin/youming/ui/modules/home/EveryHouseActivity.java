/*
 * Shows the room whose four-character id arrives in the "data" extra, lists the cards exchanged in
 * it, and lets the user create a label (group) for the room or open the one already linked.
 * onCreate stores the id and builds the views in init, then starts HomeHelper's swap request and
 * location updates. The swap callback records any linked group id and reveals the label button,
 * whose text and click path in createOrInLable depend on that id. A local receiver refreshes the
 * list when asked, and onDestroy stops location and swap and releases the list.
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
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.SwapCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.uihelper.HomeHelper;
import com.zalrilin.youming.ui.view.dialog.EditDialog;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youmingserver.dto.friend.together.TogetherCreateGroupResp;
import com.zalrilin.youmingserver.dto.friend.together.TogetherResp;

public class EveryHouseActivity extends BaseActivity{
	private LinearLayout backLayout;
	private ListView listview;
	private EditDialog dialog;
	private Button newLabel;
	private ImageView uiDevideLine;
	private TextView uiAccount,uiNumFirst,uiNumSecond,uiNumThird,uiNumFourty;
	private SwapCardsAdapter mSwapCardsAdapter;
	private HomeHelper mHomeHelper;
	private CardbookHelper mCardbookHelper;
	/**
	 * Room id from the "data" extra; init reads it, so it must be set before init runs.
	 */
	private String roomId;//过来的Id
	/**
	 * Stays 0 until the swap response carries a group id; any value above 0 makes the button open
	 * that group instead of creating one.
	 */
	private int mGroupId = 0;  //如果用户已经关联群组或者前往关联群组
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new EditDialog(this);
		mHomeHelper = new HomeHelper(this, mHandler);
		mCardbookHelper = new CardbookHelper(this, mHandler);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_SWAPACTIVTY"));

		// EveryTogetherSwapActivity passes exactly the four typed characters here.
		roomId = getIntent().getStringExtra("data");
		
		init();
		// The callback touches newLabel and uiDevideLine, so init must already have built the
		// views.
		mHomeHelper.initSwap(roomId, new ApiCallbackImp() {	
				@Override
				public void onRefreshUI(Object data) {	
					TogetherResp respDTO = (TogetherResp) data;	
					if(respDTO!=null){
						if(respDTO.getTogether()!=null){
							if(respDTO.getTogether().getGroup_id()!=null){
								mGroupId = respDTO.getTogether().getGroup_id();
							}		
						}			
					}
					
					// The button and divider start INVISIBLE in init and are revealed only after
					// the first swap response, so the user cannot act before mGroupId is known.
					if(newLabel!=null){
							if(newLabel.getVisibility()==View.INVISIBLE){
								newLabel.setVisibility(View.VISIBLE);
								uiDevideLine.setVisibility(View.VISIBLE);
							}
					}
					
					if(mGroupId>0){
						newLabel.setText(R.string.inlabel);
					}else{
						newLabel.setText(R.string.newlabel);
					}	
				}
		});
		
		mHomeHelper.startLocation();
	}
		
	/**
	 * Registered in onCreate and unregistered in onDestroy; message type 1 makes HomeHelper
	 * refresh the adapter and the account text, and other types are ignored.
	 */
	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int type, Object obj) {
			switch (type) {
			case 1:
				mHomeHelper.RefresSwapTogether(mSwapCardsAdapter, uiAccount);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}

	public void init(){
		setContentView(R.layout.home_youmehouse);
		uiAccount = (TextView)findViewById(R.id.account);
		uiNumFirst = (TextView)findViewById(R.id.num_first);
		uiNumSecond = (TextView)findViewById(R.id.num_second);
		uiNumThird = (TextView)findViewById(R.id.num_third);
		uiNumFourty = (TextView)findViewById(R.id.num_fourty);
	    // Each digit box gets one character, so a non-null id shorter than four characters would
	    // throw here; e.g. "1234" fills the boxes with 1, 2, 3, 4.
	    if(roomId!=null){
	    	uiNumFirst.setText(roomId.substring(0, 1));
	    	uiNumSecond.setText(roomId.substring(1, 2));
	    	uiNumThird.setText(roomId.substring(2, 3));
	    	uiNumFourty.setText(roomId.substring(3, 4));
	    }
	    
	    backLayout = (LinearLayout)findViewById(R.id.back_layout);
	    backLayout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	    uiDevideLine = (ImageView)findViewById(R.id.devideline);
	    newLabel = (Button)findViewById(R.id.create_lable_button);
	    newLabel.setVisibility(View.INVISIBLE);
	    uiDevideLine.setVisibility(View.INVISIBLE);
	    newLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createOrInLable();	
			} 
		});
	    
	    listview = (ListView)findViewById(R.id.youmehouse_listview);
	    mSwapCardsAdapter = new SwapCardsAdapter(this);
	    listview.setAdapter(mSwapCardsAdapter);
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,DetailActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("type", 7);
				// The adapter's item id is sent as the other user's id, in string form; the result
				// comes back under request code 2004.
				intent.putExtra("otheruser_id", mSwapCardsAdapter.getItemId(position)+"");
				startActivityForResult(intent,2004);
			}
		});  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location and swap work started in onCreate so no callback reaches a destroyed
		// activity.
		mHomeHelper.stopLocation();	
		mHomeHelper.stopSwap();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		BitmapUtil.releaseListView(listview, mSwapCardsAdapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishActivity();
		// On leaving, tells the card book tab, the home screen and the main activity (type 3) to
		// refresh.
		sendBroadcast(	
		new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
		new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1, null),
		new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 3, null));
	}

	/**
	 * Without a linked group, a dialog asks for a label name and, after confirm, creates the label
	 * through CardbookHelper from HomeHelper's together model; with a linked group it opens that
	 * group's members at once. Both paths finish this screen once they reach the member list.
	 */
	private void createOrInLable(){
		if(mGroupId<=0){
			dialog.show("标签名", "大家一起换"+roomId, "确定", "取消", 
			new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// An empty name shows a toast and returns early, leaving the dialog open so
					// the user can retry.
					if (TextUtils.isEmpty(dialog.getLabelName())) {
						postMessage(I_MAKE_TOAST_SHORT,"请填写一个标签名");
						return;
					}			
					postMessage(I_SHOW_PROGRESS_DIALOG);
					mCardbookHelper.createLable(mHomeHelper.mTogetherProvider.getTogetherModel(), dialog.getLabelName(), new ApiCallbackImp() {				
						@Override
						public void onRefreshUI(Object data) {	
							if(success()){
								postMessage(I_DISMISS_PROGRESS_DIALOG);
								TogetherCreateGroupResp respDTO =  (TogetherCreateGroupResp)data;
								Intent intent = new Intent(mContext,LabelMemberActivity.class);
								intent.putExtra("type", 1);
								intent.putExtra("group_name", "大家一起换"+roomId);
								intent.putExtra("group_id", String.valueOf(respDTO.getGroup().getId()));
								startActivity(intent);
								finishActivity();				
								sendBroadcast(
								new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 1, null),
								new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE", 1, null));							
							}else{
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});	
					// Runs right after the request is sent, so the dialog closes while the
					// progress dialog waits for the result.
					dialog.dismiss();
				}
			}, new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}else{
			// Looks the group up in Global's cache by the id taken from the swap response.
			GroupModel model = Global.getGroup(mGroupId);
			Intent intent = new Intent(mContext,LabelMemberActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("group_name", model.getName());
			intent.putExtra("group_id", String.valueOf(model.getId()));
			startActivity(intent);
			finishActivity();
		}	
		// Sent in both branches as soon as the click is handled, before any create request
		// finishes.
		sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 1, null));
	}
}
