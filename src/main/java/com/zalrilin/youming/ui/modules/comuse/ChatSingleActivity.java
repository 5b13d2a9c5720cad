/*
 * Lists contacts in a list whose section header stays pinned, with a letter bar alongside.
 * initView builds the adapter and the list first, and only then does onCreate create the
 * CardbookHelper to fill the adapter and the three index collections. Scrolling keeps the side
 * bar's letter and the pinned header in step with the top visible row. Touching a letter on the
 * side bar jumps to that letter's first row. onDestroy hands the list and the adapter to
 * BitmapUtil for release.
 */
package com.zalrilin.youming.ui.modules.comuse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.chat.ChatSingleAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.PinnedSectionAddMemberListView;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks one contact from the card book (letter side bar, pinned section header) to start a
 * one-to-one chat; the adapter's row click opens ChatActivity and closes this screen.
 */
public class ChatSingleActivity extends BaseActivity {

    private PinnedSectionAddMemberListView uiListview;
    private View uiBackLayout;
    private TextView uiDialogText;
    private SideBar uiSideBar;

    private ChatSingleAdapter adapter;
    private CardbookHelper mCardbookHelper;

    /**
     * Filled by refreshCardbookMember: first letter to list position for the side bar, plus the
     * section letters and positions the adapter reads for the pinned header.
     */
    private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();
    /**
     * The two lists are given to the adapter by reference in initView, so assigning new lists to
     * these fields would leave the adapter reading the old ones.
     */
    private ArrayList<String> mAlphas = new ArrayList<String>();
    private ArrayList<Integer> mPositions = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_single_member);
        // initView must run first, because refreshCardbookMember receives the adapter, and before
        // initView that field is still null.
        initView();
        mCardbookHelper = new CardbookHelper(this, mHandler);
        mCardbookHelper.refreshCardbookMember(adapter, letterAndPosition, mAlphas, mPositions, 0, null, false);
    }

    private void initView() {
        uiBackLayout = findViewById(R.id.chat_single_back);
        uiListview = (PinnedSectionAddMemberListView) findViewById(R.id.chat_single_person_listview);
        uiDialogText = (TextView) findViewById(R.id.chat_single_dialog);
        uiSideBar = (SideBar) findViewById(R.id.chat_single_pinyin_side);

        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new ChatSingleAdapter(this);
        // 适配器持有这两个列表的引用，刷新时原地更新
        adapter.setmFriendsPositions(mPositions);
        adapter.setmFriendsSections(mAlphas);
        // Passing the list as parent with attach false gives the header the list's layout params
        // without adding it as a child.
        uiListview.setPinnedHeaderView(
                LayoutInflater.from(mContext).inflate(R.layout.listview_user_single_chat_head, uiListview, false));
        uiListview.setAdapter(adapter);
        uiListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips an empty adapter and positions whose item is null; the cast below assumes
                // every non-null item is an OtherUserModel.
                if (adapter.getCount() != 0 && adapter.getItem(firstVisibleItem) != null) {
                    uiSideBar.setBar(((OtherUserModel) adapter.getItem(firstVisibleItem)).getSortLetters());
                    // Redraws the pinned header for the new top position, so it follows the
                    // section under it while scrolling.
                    uiListview.configureHeaderView(firstVisibleItem);
                }
            }
        });

        uiSideBar.setTextView(uiDialogText);
        uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no contact are absent from the map, so touching them leaves the
                // list where it is; offset 0 puts the section's first row flush with the top.
                if (letterAndPosition.containsKey(s))
                    uiListview.setSelectionFromTop(letterAndPosition.get(s), 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The on-screen back layout also calls onBackPressed, so both back paths end here.
        finishActivity();
    }

    @Override
    protected void onResume() {
        // Clears the global in-chat flag each time this screen comes to the front, before the base
        // class resumes.
        Global.setInChat(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, passing the list and its adapter to BitmapUtil.
        BitmapUtil.releaseListViewAndAdapter(uiListview, adapter);
    }
}
