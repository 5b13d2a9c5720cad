/*
 * Lists all cards from A to Z. CardbookHelper.refreshWholeCards fills both the adapter and the
 * letter-to-position map, on first load and on broadcast code 1. The side bar jumps using that
 * map. Scrolling updates the floating letter and the side-bar highlight from the first visible
 * card. Tapping your own card opens your card details; any other card opens DetailActivity.
 * regeister and unRegeister bracket the broadcast listening, and unRegeister also releases the
 * list's images.
 */
package com.zalrilin.youming.ui.modules.cardbook.tab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.HashMap;

/**
 * Tab page with all cards A-Z: a letter side bar and a floating letter over the list. Reloads on
 * S_ACTION_TAB_WHOLECARD code 1.
 */
public class TabAllCardbookViewPage extends BaseTabViewPage implements AdapterView.OnItemClickListener {
	private ListView uiListView;
	private TextView uiTopText;
	private SideBar uiSideBar;
	private CardbookHelper mCardbookHelper;
	private CommonAdapter adapter;
	/**
	 * Maps a sort letter to the position of its first row; set in initInstance because the base
	 * constructor runs the hooks before field initializers.
	 */
	private HashMap<String, Integer> letterAndPosition;

	/**
	 * Code 1 repeats the initData load; other codes are ignored.
	 */
	private LocalReceiver receiver = new LocalReceiver() {

		@Override
		public void onReceive(int type, Object obj) {
			switch (type) {
			case 1:
				mCardbookHelper.refreshWholeCards(adapter, letterAndPosition, null, null, false);
				break;
			default:
				break;
			}
		}
	};

	public TabAllCardbookViewPage(Context context) {
		super(context);
	}

	@Override
	public void initInstance() {
		mCardbookHelper = new CardbookHelper(mContext, mHandler);
		adapter = new CommonAdapter(mContext);
		letterAndPosition = new HashMap<String, Integer>();
	}

	@Override
	public void initView() {
		mView = View.inflate(mContext, R.layout.holo_allbook_layout, null);
		uiListView = (ListView) mView.findViewById(R.id.country_lvcountry);
		uiTopText = (TextView) mView.findViewById(R.id.toptext);
		uiSideBar = (SideBar) mView.findViewById(R.id.pinyin_side);
		uiSideBar.setTextView((TextView) mView.findViewById(R.id.dialog));
		uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A letter with no cards is not in the map, so touching it leaves the list where
				// it is.
				if (letterAndPosition.containsKey(s)) {
					// An offset of 0 puts the group's first row at the top edge.
					uiListView.setSelectionFromTop(letterAndPosition.get(s), 0);
				}
			}
		});
		uiListView.setAdapter(adapter);
		uiListView.setOnItemClickListener(this);
		uiListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 悬浮字母跟随第一个可见的名片
				if (adapter.getCount() != 0 && adapter.getItem(firstVisibleItem) != null) {
					String ch = adapter.getItem(firstVisibleItem).getSortLetters();
					uiSideBar.setBar(ch);
					uiTopText.setText(ch);
					uiTopText.setVisibility(View.VISIBLE);
				} else {
					uiTopText.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void initData() {
		mCardbookHelper.refreshWholeCards(adapter, letterAndPosition, null, null, false);
	}

	@Override
	public void regeister() {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD"));
	}

	@Override
	public void unRegeister() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		// Unregistering first means no reload broadcast can reach the adapter after it is
		// released.
		BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
	}

	@Override
	public void slidingIn() {
		// Entering this tab clears Global's new-user flag.
		Global.setInNewUser(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OtherUserModel othermodel = adapter.getItem(position);
		if (othermodel == null) {
			return;
		}
		// 自己的名片进入我的名片详情
		if (othermodel.getPublicinfo().getUser_id().equals(Global.getUserId())) {
			mContext.startActivity(new Intent(mContext, MyCardDetailsActivity.class));
		} else {
			Intent intent = new Intent(mContext, DetailActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("otheruser_id", String.valueOf(othermodel.getPublicinfo().getUser_id()));
			// The source type is added only when both the relation and its source exist; otherwise
			// DetailActivity gets no "type" extra.
			if (othermodel.getRelation() != null && othermodel.getRelation().getSource() != null) {
				intent.putExtra("type", othermodel.getRelation().getSource().getType());
			}
			mContext.startActivity(intent);
		}
	}
}
