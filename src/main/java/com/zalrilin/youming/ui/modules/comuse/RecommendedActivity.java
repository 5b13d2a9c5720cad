/*
 * Lets the user pick contacts from a letter-indexed list and recommend another user's card to
 * them. On creation it registers a local broadcast receiver and builds the views. It then asks
 * CardbookHelper.addRecommendUser to fill the adapter, passing the letter-to-position map along.
 * The side bar reads that map to jump to a letter, and the scroll listener updates the side bar
 * from the first visible row. The finish button shows a confirmation naming the selected contacts,
 * and confirming sends their ids through CardbookHelper.recommendFriend.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.RecommendedAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.CustomEditTextWithOutBottomLine;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendedActivity extends BaseActivity{

	private CardbookHelper mCardbookHelper;
	private String otheruser_id;
	private LinearLayout uiFinishLayout;
	private SideBar uiSideBar;
	private TextView uiDialogText;
	private RecommendedAdapter adapter;
	private ListView uiListView;
	/**
	 * Handed to CardbookHelper.addRecommendUser on every load and read by the side bar listener to
	 * find the list row for a letter; this class never writes it itself.
	 */
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();
	private ChoiceDialog mChoiceDialog;
	private TextView uiChooseUserNoText;
	private CustomEditTextWithOutBottomLine uiRecommendedSearchEdit;
	/**
	 * Rebuilt from the adapter's selected ids each time recommendFriend runs, so earlier contents
	 * never carry over.
	 */
	private List<Integer> userIdList;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.comuse.S_ACTION_RECOMMENDACTIVITY"));
		setContentView(R.layout.public_recommended);
		initView();
	}
	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// Passed to the adapter in initData; on what 1000 the selected-count label is refreshed
		// from adapter.getSelectCount(), and any other message is ignored.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1000:
					uiChooseUserNoText.setText(adapter.getSelectCount()+"");
					break;
				}
			}
		};
	}
	private void initView() {
		mChoiceDialog=new ChoiceDialog(this);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.layout_recommended_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiSideBar=(SideBar)findViewById(R.id.recommended_pinyin_side);
		uiDialogText=(TextView)findViewById(R.id.recommended_dialog);
		uiFinishLayout=(LinearLayout)findViewById(R.id.recommend_finish_layout);
		uiChooseUserNoText=(TextView)findViewById(R.id.tv_recommended_otheruser_no);//已选择的好友数量
		uiListView=(ListView)findViewById(R.id.listview_public_recommended);
		
		uiRecommendedSearchEdit=(CustomEditTextWithOutBottomLine)findViewById(R.id.edit_recommended_card);
		// Runs last because initData uses the views looked up above.
		initData();
	}
	private void initData() {
		// Must run before the adapter is built on the next lines, or the adapter would receive a
		// null handler.
		initHandler();
		otheruser_id=getIntent().getStringExtra("otheruser_id");
		// mHandler is the base activity's handler, separate from the local handler that drives the
		// count label.
		mCardbookHelper=new CardbookHelper(this,mHandler);
		adapter=new RecommendedAdapter(this,handler);
		uiRecommendedSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before the search so the results are not covered.
					if(imm.isActive()){
						// 如果开启
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
					}
					// Passes the trimmed text with the flag true; the initial load and the
					// receiver pass null and false instead.
					mCardbookHelper.addRecommendUser(adapter,letterAndPosition,otheruser_id,uiRecommendedSearchEdit.getText().toString().trim(),true);
					handled = true;
				}
				return handled;
			}
		});
		// Starts at zero because nothing is selected until the adapter reports through the
		// handler.
		uiChooseUserNoText.setText("0");;// 已经选择好友：0
		userIdList=new ArrayList<Integer>();
		uiListView.setAdapter(adapter);
		uiRecommendedSearchEdit.addTextChangedListener(watcher);
		uiFinishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// otheruser_id is the recommended user taken from the intent extra; parseInt
				// throws if that extra is missing or not numeric. commond is always null from
				// here.
				uiShowDialog(Global.getOtherUserModel(Integer.parseInt(otheruser_id)).getPublicinfo().getName(),Integer.parseInt(otheruser_id),null);
			}
		});
		uiSideBar.setTextView(uiDialogText);
		uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
			    // A touched letter with no entry in the map leaves the list where it is.
			    if(letterAndPosition.containsKey(s)){
			    	uiListView.setSelectionFromTop(letterAndPosition.get(s),0);
			    }
			}
		});
		uiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The guards keep an empty list or a null row from reaching getSortLetters.
				if(adapter!=null&&adapter.getCount()!=0&&adapter.getItem(firstVisibleItem)!=null){
					uiSideBar.setBar(((OtherUserModel)adapter.getItem(firstVisibleItem)).getSortLetters());
				}
			}
			
		});
		uiListView.setAdapter(adapter);
		// First load with no filter text; the same call is repeated when the receiver gets code 1.
		mCardbookHelper.addRecommendUser(adapter,letterAndPosition,otheruser_id,null,false);
	}
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Fires only once the box is empty. It broadcasts code 1 on the action this activity
			// registered, so its own receiver reloads the unfiltered list.
			if(uiRecommendedSearchEdit.length()==0){
			sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.comuse.S_ACTION_RECOMMENDACTIVITY",1,null));
			}
		}
	};
	private LocalReceiver receiver=new LocalReceiver() {
		@Override
		public void onReceive(int code, Object value) {
			switch (code) {
			case 1:
				mCardbookHelper.addRecommendUser(adapter,letterAndPosition,otheruser_id,null,false);
				break;
			}
		}
	};
	/**
	 * 显示推荐确认对话框
	 */
	private void uiShowDialog(String otheruserName,final int otheruser_id,final String commond){
		// Joins at most five selected names with commas and adds "..." when more exist. For
		// example, seven selections give "a,b,c,d,e...", while exactly five give no ellipsis. Name
		// order follows the map's key iteration. With nothing selected, otheruserNames stays null,
		// but the size check below shows a toast before trim could run.
		int i = 0;
		String otheruserNames = null;
		Map<Integer, String> selectMap = adapter.getSelectId();
		StringBuffer buff = new StringBuffer();
		Iterator<Integer> its = selectMap.keySet().iterator();
		while (its.hasNext()) {
			int key = its.next();
			// 只显示5个用户名
			if (i < 5) {
				if (i == 0) {
					buff.append(selectMap.get(key));
				} else {
					buff.append(",").append(selectMap.get(key));
				}
				i = i + 1;
				otheruserNames = buff.toString();
			} else {
				otheruserNames = buff.toString() + "...";
			}
		}
		if(selectMap.size()>0){
			mChoiceDialog.show("温馨提示", "您确定要将"+" "+otheruserName+" 的名片推荐给"+" "+otheruserNames.trim()+" "+"？", "确定","取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mChoiceDialog.dismiss();
					recommendFriend(otheruser_id,commond);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mChoiceDialog.dismiss();
				}
			});
		}else{
			postMessage(I_MAKE_TOAST_SHORT, "请选择要推荐的好友");
		}
	}
	/**
	 * 推荐讯友
	 * @param otheruser_id
	 * @param commond
	 */
	private void recommendFriend(int otheruser_id,String commond) {
		// Copies the selected ids into userIdList. On success the activity closes and a success
		// toast is posted. On failure the callback's own message is shown and the screen stays
		// open.
		Map<Integer,String> selectMap=adapter.getSelectId();
		Iterator<Integer> it = selectMap.keySet().iterator();
		userIdList.clear();
		while (it.hasNext()) {
			userIdList.add(it.next());
		}
		if(userIdList.size()>0){
			mCardbookHelper.recommendFriend(otheruser_id, userIdList, commond, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object data) {
					if(success()){
						finishActivity();
						postMessage(I_MAKE_TOAST_SHORT,"推荐成功！");
					}else{
						postMessage(I_MAKE_TOAST_SHORT,getMessage());
					}
				}
			});
		}else{
			postMessage(I_MAKE_TOAST_SHORT,"请选择一个好友推荐");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
