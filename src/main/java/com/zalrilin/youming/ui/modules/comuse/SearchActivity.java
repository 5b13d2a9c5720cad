/*
 * Search screen with two modes, chosen by the "type" intent extra. In mode 1, the default, it
 * filters the local cardbook through CardbookHelper.searchLocal as the user types or taps the
 * search icon. In mode 0 it looks up one user by alias over the network, only when the icon is
 * tapped. Results fill a SearchAdapter. Tapping a row opens the user's own card details if the
 * row's user id equals the current user's, and otherwise opens DetailActivity with the row
 * serialized to JSON. A local broadcast with code 1 closes the screen.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.UserGeneralProvider;
import com.zalrilin.youming.ui.adapter.user.SearchAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youmingserver.dto.user.general.GetUserResp;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private ImageView backImg, searchImage;
	private ImageView uiBackgroundImg;
	private EditText searchEdit;
	private ListView uiListView;
	private TextView search_text;
	private UserGeneralProvider userGeneralProvider;
	private SearchAdapter adapter;
	/**
	 * Stays 1 when the intent carries no "type" extra.
	 */
	private int searchType = 1;// 0：按有名号网络搜索，1：名片册本地搜索
	private CardbookHelper mCardbookHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_SEARCHACTIVITY"));
		setContentView(R.layout.public_search);
		// Must precede init, which chooses the hint text from searchType.
		intentData();
		// Created before init because init attaches it to the list view.
		adapter = new SearchAdapter(this);
		mCardbookHelper=new CardbookHelper(mContext, mHandler);
		init();
		showKeyBoard();
	}

	@Override
	protected void onResume() {
		// Clears the in-chat flag every time this screen returns to the foreground.
		Global.setInChat(false);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}
	/**
	 * 前端页面传过来的数据
	 */
	private void intentData() {
		searchType = getIntent().getIntExtra("type", 1);
	}
	public void init() {
		uiBackgroundImg = (ImageView) findViewById(R.id.background_img);
		search_text = (TextView) findViewById(R.id.search_text);//搜索框提示语
		
		if(searchType == 0) {//用户名搜索
			search_text.setText("输入有名号就能搜到对方名片哦");
		} else {//名片册搜索
			search_text.setText("试试看！可以通过姓名、公司、职位搜索名片册里面的名片");
		}
		userGeneralProvider = new UserGeneralProvider(this);
		backImg = (ImageView) findViewById(R.id.search_backimage);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		uiListView = (ListView) findViewById(R.id.search_result_listview);
		uiListView.setAdapter(adapter);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchImage = (ImageView) findViewById(R.id.search_image);
		searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					 // Only local mode searches while typing; network mode waits for the icon.
					 // Clearing the box runs no search, so the last results stay visible.
					 if(!TextUtils.isEmpty(searchEdit.getText())){
						if (searchType == 1) {
							searchLocal(s.toString());
							showKeyBoardAlways(searchEdit);
						}
					}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(searchEdit.getText())){
					if (searchType == 1) {
						searchLocal(searchEdit.getText().toString());
					} else if (searchType == 0) {
						searchNetByAlias(searchEdit.getText().toString(), true);
					}
				}
			}
		});
		uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Compares the row's user id with the current user's id using equals, so the types
				// must match for the own-card branch to be taken.
				if (((OtherUserModel)adapter.getItem(position)).getPublicinfo()!=null&&((OtherUserModel)adapter.getItem(position)).getPublicinfo().getUser_id().equals(Global.getCurrentMyUserId())) {
					Intent intent = new Intent(SearchActivity.this,
							MyCardDetailsActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchActivity.this,DetailActivity.class);
					// flag carries the search mode and content carries the whole row model as
					// JSON; type is fixed at 2.
					intent.putExtra("flag", searchType);
					intent.putExtra("otheruser_id", ((OtherUserModel)adapter.getItem(position)).getPublicinfo().getUser_id() + "");
					intent.putExtra("type", 2);
					intent.putExtra("content",JacksonFactory.getInstance().toJson(adapter.getItem(position)));
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 网络搜索
	 * @param user_alias
	 * @param showToast
	 */
	private void searchNetByAlias(String user_alias, final boolean showToast) {
		// The progress dialog is shown only when showToast is true, and it is dismissed under the
		// same condition in the callback.
		if (showToast) {
			postMessage(I_SHOW_PROGRESS_DIALOG);
		}
		userGeneralProvider.getUserByAlias(user_alias, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				if (showToast) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
				}
				if (success()) { 
					GetUserResp respDTO = (GetUserResp) data;
					// A null response changes nothing on screen.
					if (respDTO != null) { 
						List<OtherUserModel> list = new ArrayList<OtherUserModel>();
						// Turns the response user into an OtherUserModel by a Jackson JSON round
						// trip. The result replaces the adapter's list with that single entry and
						// hides the placeholder views.
						OtherUserModel model =JacksonFactory.getInstance().fromJson(JacksonFactory.getInstance().toJson(respDTO.getUser()),OtherUserModel.class);
						list.add(model);
						if (list != null && list.size() > 0) {
							uiBackgroundImg.setVisibility(View.GONE);
							search_text.setVisibility(View.GONE);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							uiBackgroundImg.setVisibility(View.VISIBLE);
							search_text.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Every failure is reported as a missing card, whatever the actual cause.
					postMessage(I_MAKE_TOAST_SHORT, "搜索的名片不存在");
				}
			}
		});
	}
	/**
	 * 本地搜索
	 * @param wheres
	 */
	private void searchLocal(String wheres) {
		// The helper receives the placeholder image and hint text so it can show or hide them to
		// match the results.
		mCardbookHelper.searchLocal(adapter,wheres,uiBackgroundImg,search_text);
	}
	private LocalReceiver receiver=new LocalReceiver() {
		@Override
		public void onReceive(int code, Object value) {
			switch (code) {
			case 1:
				// Code 1 on this screen's broadcast action closes the search page; other codes are
				// ignored.
				SearchActivity.this.finishActivity();
				break;
			}
		}
	};
}
