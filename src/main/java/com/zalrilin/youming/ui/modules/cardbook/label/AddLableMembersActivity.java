/*
 * Lets the user pick contacts to add to one label, whose id arrives as the "group_id" string
 * extra, and sends the picks in one request. The list is filled by
 * CardbookHelper.refreshAddLabelMember, which gets the adapter, the letter-to-position map and the
 * group id. The full list is requested on create and whenever the receiver gets status 1; a
 * filtered list is requested when the keyboard's Done action is pressed. Clearing the search box
 * sends a local broadcast to this screen's own action, so the full list comes back. After a
 * successful add it notifies the home label action, returns result 1002 and closes.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.adapter.user.AddMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AddLableMembersActivity extends BaseActivity{

	private LinearLayout backLayout;
	private TextView  finishText;
	private ListView listview;
	private AddMembersAdapter adapter;
	private GroupProvider groupProvider;
	private CardbookHelper mCardbookHelper;
	/**
	 * Maps a sort letter to a list row; it is passed to every refreshAddLabelMember call and read
	 * by the side bar to jump to a letter.
	 */
	private HashMap<String, Integer> letterAndPosition=new HashMap<String, Integer>();;
	private SideBar uiSideBar;
	private TextView uiDialogText;
	private EditText searchEdit;
	/**
	 * Parsed once in init from the intent, then reused for each refresh and for the add request.
	 */
	private int groupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here, unregistered in onStop and registered again in onRestart.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY"));
		// Must exist before findView, because init, which findView calls, already calls
		// refreshAddLabelMember on it.
		mCardbookHelper = new CardbookHelper(this,mHandler);
		findView();
	}
	private void findView() {
		setContentView(R.layout.cardbook_addlabelmembers);
		backLayout = (LinearLayout) findViewById(R.id.addmembers_group_back);
		finishText=(TextView) findViewById(R.id.save_button);
		listview=(ListView) findViewById(R.id.add_group_person_listview);
		searchEdit=(EditText) findViewById(R.id.edit_addlabelmembers_search);
		uiSideBar = (SideBar) findViewById(R.id.label_pinyin_side);
		uiDialogText = (TextView) findViewById(R.id.label_dialog);
		adapter=new AddMembersAdapter(this);
		groupProvider = new GroupProvider(this);
		init();
	}
	
	private void init() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action runs a search; returning false for other actions leaves
				// them to the default handling.
				if(actionId==EditorInfo.IME_ACTION_DONE){
					 //关闭软键盘
					   InputMethodManager imm = (InputMethodManager) v
					     .getContext().getSystemService(
					       Context.INPUT_METHOD_SERVICE);
					   if (imm.isActive()) {
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					   }
					 // Search runs on the trimmed text, so "  an " queries "an", and the helper is
					 // told to filter by passing true.
					 searchLocal(searchEdit.getText().toString().trim(), true);
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(watcher);
		// The extra must hold a decimal integer string; Integer.valueOf throws
		// NumberFormatException for null or other text, which ends the screen during onCreate.
		groupId=Integer.valueOf(getIntent().getStringExtra("group_id"));
		finishText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends the adapter's current selection; the empty case is handled inside
				// addlabelMember.
				addlabelMember(groupId,adapter.getSelect());
			}
		});
		uiSideBar.setTextView(uiDialogText);
		uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters with no entry in the map are ignored, so touching a letter with no
				// contacts leaves the list where it is; if "B" maps to 5, row 5 is scrolled to the
				// top with no offset.
				if (letterAndPosition.containsKey(s)) {
					listview.setSelectionFromTop(letterAndPosition.get(s),0);
				}
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Keeps the side bar's highlighted letter in step with the first visible row; this
				// is skipped while the adapter is empty or that row has no item.
				if (null != adapter && adapter.getCount() != 0) {
					if (null != adapter.getItem(firstVisibleItem)) {
						uiSideBar.setBar(adapter.getItem(firstVisibleItem).getSortLetters());
					}
				}
			}
		});
		// Asks the direct parent not to intercept touch events, so the parent does not take the
		// list's scroll gestures.
		listview.getParent().requestDisallowInterceptTouchEvent(true);
		listview.setAdapter(adapter);
		// First load, with no search text and false, which is the same call the receiver uses to
		// show every candidate.
		mCardbookHelper.refreshAddLabelMember(adapter, letterAndPosition,groupId,null,false);
		
	}
	
	private void searchLocal(String wheres,boolean isLocal){
		
		mCardbookHelper.refreshAddLabelMember(adapter, letterAndPosition,groupId,wheres,true);
		
	}
	/**
	 * 添加标签成员
	 */
	public void addlabelMember(int group_id,Set<Integer> user_id_set){
		// The provider takes a list, so the set is copied; a selection {3, 7} becomes a
		// two-element list in the set's iteration order.
		ArrayList<Integer>user_id_list= new ArrayList<Integer>();
		for (Integer user_id : user_id_set) {
			user_id_list.add(user_id);
		}
		// An empty selection never reaches the server; it only shows a prompt toast.
		if (user_id_set.size()>0) {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			groupProvider.addUsersToGroup(group_id, user_id_list, new ApiCallbackImp() {
				@Override
				public void onRefreshUI(Object data) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					// On success, the home label action gets status 1 and the caller gets result
					// 1002 before the screen closes. On failure, the progress dialog is already
					// gone, the server message is shown, and the screen stays open.
					if(success()){		
						sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE",1,null));
						setResult(1002);
						finishActivity();
					}else{
						postMessage(I_MAKE_TOAST_SHORT, getMessage());
					}
					
				}
			});
		}else {
			postMessage(I_MAKE_TOAST_SHORT, "请选择要添加的标签成员");
		}
	}
	
	@Override
	public void onBackPressed() {
		finishActivity();
	}
	
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires only when the box becomes empty, turning a cleared search back into the full
			// list through the receiver; typing alone never searches.
			if(searchEdit.length()==0){
				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY",
						1, null));
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY"));
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onStop();
	}

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int status, Object data) {
			// Status 1 reloads every candidate and other statuses are ignored; messages sent while
			// the activity is stopped are missed, because the receiver is unregistered then.
			switch (status) {
			case 1:
				mCardbookHelper.refreshAddLabelMember(adapter, letterAndPosition,groupId,null,false);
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
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown and hands both the list and its adapter to BitmapUtil to
		// release.
		BitmapUtil.releaseListView(listview, adapter);
	}
	
}
