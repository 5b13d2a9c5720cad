/*
 * Shows the user's card book as a ListView of cards with two header rows, a letter side bar and a
 * pinned letter bar at the top. CardbookHelper fills the adapter and the shared letterAndPosition
 * map. The side bar reads that map to jump to a letter, and scrolling writes the current letter
 * back to the side bar and the top text. onCreate must run before onCreateView, since it registers
 * the two refresh receivers and creates mHelper and uiAdapter, which init and the receivers use.
 * Later reloads and badge updates arrive as broadcasts.
 */
package com.zalrilin.youming.ui.modules.cardbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.adapter.user.CardbookAdapter;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.comuse.SearchActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.HashMap;

public class CardBookFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private ImageView searchImage;
	private View mainView;// 根视图
	private LinearLayout uiToplayout;
	private TextView uiToptext;
	private ListView uiListview;
	private SideBar uiSideBar;
	private TextView uiDialogText;
	private TextView uiAccountText;
	private CardbookHelper mHelper;
	// 适配器
	private CardbookAdapter uiAdapter;
	/**
	 * Maps a sort letter to the position to jump to. refreshWholeCards fills it, and the side bar
	 * listener reads it.
	 */
	private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();

	/**
	 * Reloads the whole card list when the whole-card action arrives. It passes false, while the
	 * first load in init passes true.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.zalrilin.youming.ui.modules.cardbook.ACTION_REFRESHUI_WHOLECARD".equals(intent.getAction()))
			{
				mHelper.refreshWholeCards(uiAdapter, letterAndPosition, false);
			}
		}
	};

	/**
	 * Keeps the new-user badge in the notify header in step with Global.getNewUserCount(). Any
	 * count of zero or less hides it.
	 */
	private BroadcastReceiver refreshdotreceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.zalrilin.youming.ui.modules.home.S_ACTION_REFRESHUI_NOTIFY_DOT".equals(intent.getAction()))
			{
				if (Global.getNewUserCount() > 0)
				{
					uiAccountText.setVisibility(View.VISIBLE);
					// Appending "" makes a String, because setText with a bare int would be taken
					// as a string resource id.
					uiAccountText.setText(Global.getNewUserCount() + "");
				}
				else
				{
					uiAccountText.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment host attaches the returned view itself.
		mainView = inflater.inflate(R.layout.cardbook, container, false);
		// init looks up every view through mainView, so mainView must be assigned first.
		init(savedInstanceState);
		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered once per fragment instance and paired with the unregeisterBroadcast calls in
		// onDestroy.
		regeisterBroadcast(receiver, "com.zalrilin.youming.ui.modules.cardbook.ACTION_REFRESHUI_WHOLECARD");
		regeisterBroadcast(refreshdotreceiver, "com.zalrilin.youming.ui.modules.home.S_ACTION_REFRESHUI_NOTIFY_DOT");
		// The helper and adapter are built here, before onCreateView, so init and both receivers
		// find them non-null.
		mHelper = new CardbookHelper(getActivity(), mHandler);
		uiAdapter = new CardbookAdapter(getActivity());
	}

	@Override
	public void onResume()
	{
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}

	public void init(Bundle savedInstanceState)
	{
		searchImage = (ImageView) mainView.findViewById(R.id.cardbook_searchImage);
		searchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		uiToplayout = (LinearLayout) mainView.findViewById(R.id.toplayout);
		uiToptext = (TextView) mainView.findViewById(R.id.toptext);
		uiSideBar = (SideBar) mainView.findViewById(R.id.pinyin_side);
		uiDialogText = (TextView) mainView.findViewById(R.id.dialog);
		// While a letter is touched, the side bar shows it in uiDialogText.
		uiSideBar.setTextView(uiDialogText);
		uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{
			@Override
			public void onTouchingLetterChanged(String s)
			{
				// A letter with no cards has no key, so touching it leaves the list where it is.
				if (letterAndPosition.containsKey(s))
				{
					uiListview.setSelectionFromTop(letterAndPosition.get(s), 0);
				}
			}
		});

		// 初始化ListView
		uiListview = (ListView) mainView.findViewById(R.id.country_lvcountry);
		LinearLayout uiInformLayout = (LinearLayout) View.inflate(getActivity(), R.layout.cardbook_headview_notify, null);
		uiAccountText = (TextView) uiInformLayout.findViewById(R.id.cardbook_dot);

		LinearLayout uiCardGroupLayout = (LinearLayout) View.inflate(getActivity(), R.layout.cardbook_headview_lable, null);
		uiInformLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), InformActivity.class);
				startActivity(intent);
			}
		});

		uiCardGroupLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), LabelActivity.class);
				startActivity(intent);
			}
		});

		// Both headers sit above the cards, so a list index is the adapter position plus
		// getHeaderViewsCount(). onScroll and onItemClick subtract that count, so with two
		// headers, list index 2 is card 0. Headers are added before setAdapter, which older
		// ListView versions require.
		uiListview.addHeaderView(uiInformLayout);
		uiListview.addHeaderView(uiCardGroupLayout);
		uiListview.setOnItemClickListener(this);
		uiListview.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// When the first visible row is a card, its sort letter goes to the side bar and
				// the top text. With two headers and firstVisibleItem 5, that is adapter item 3.
				if (uiAdapter != null && uiAdapter.getCount() != 0)
				{
					if (firstVisibleItem >= uiListview.getHeaderViewsCount())
					{
						if (null != uiAdapter.getItem(firstVisibleItem - uiListview.getHeaderViewsCount()))
						{
							String ch = uiAdapter.getItem(firstVisibleItem - uiListview.getHeaderViewsCount()).getSortLetters();
							uiSideBar.setBar(ch);
							uiToptext.setText(ch);
						}
					}
				}
				// The pinned letter bar appears once both headers have scrolled off and hides
				// while one is visible. The visibility checks keep it from being set again on
				// every scroll event.
				if (firstVisibleItem >= uiListview.getHeaderViewsCount() && uiToplayout.getVisibility() == View.GONE)
				{
					uiToplayout.setVisibility(View.VISIBLE);
				}
				else if (firstVisibleItem < uiListview.getHeaderViewsCount() && uiToplayout.getVisibility() == View.VISIBLE)
				{
					uiToplayout.setVisibility(View.GONE);
				}
			}
		});

		uiListview.setAdapter(uiAdapter);
		uiListview.setOnItemClickListener(this);
		// Requests a badge refresh so the newly inflated notify header shows the current count.
		sendBroadcast("com.zalrilin.youming.ui.modules.home.S_ACTION_REFRESHUI_NOTIFY_DOT");

		// A fresh fragment loads directly. A recreated one sends the whole-card and dot broadcasts
		// and lets its receivers reload.
		if (savedInstanceState == null)
		{
			mHelper.refreshWholeCards(uiAdapter, letterAndPosition, true);
		}
		else
		{
			sendBroadcast("com.zalrilin.youming.ui.modules.cardbook.ACTION_REFRESHUI_WHOLECARD",
					"com.zalrilin.youming.ui.modules.home.S_ACTION_REFRESHUI_NOTIFY_DOT");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		// Taps on a header give a negative position and are ignored here; the headers' own click
		// listeners handle them.
		int position = index - uiListview.getHeaderViewsCount();
		if (position >= 0)
		{
			// Your own card opens MyCardDetailsActivity with request code 2002. Any other card
			// opens DetailActivity with the user id as a String and, when the relation source
			// exists, its type.
			if (uiAdapter.getItem(position).getPublicinfo().getUser_id().equals(Global.getUserId()))
			{
				Intent intent = new Intent(getActivity(), MyCardDetailsActivity.class);
				startActivityForResult(intent, 2002);
			}
			else
			{
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("otheruser_id", String.valueOf(uiAdapter.getItem(position).getPublicinfo().getUser_id()));
				OtherUserModel othermodel = uiAdapter.getItem(position);
				if (othermodel != null && othermodel.getRelation() != null && othermodel.getRelation().getSource() != null)
				{
					intent.putExtra("type", othermodel.getRelation().getSource().getType());
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * Applies the same badge rule as refreshdotreceiver, for callers that update it directly.
	 */
	public void refreshDot()
	{
		if (Global.getNewUserCount() > 0)
		{
			uiAccountText.setVisibility(View.VISIBLE);
			uiAccountText.setText(Global.getNewUserCount() + "");
		}
		else
		{
			uiAccountText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregisters both receivers, then passes the list and adapter to
		// BitmapUtil.releaseListView.
		unregeisterBroadcast(receiver);
		unregeisterBroadcast(refreshdotreceiver);
		BitmapUtil.releaseListView(uiListview, uiAdapter);
	}
}
