/*
 * Runs a two-page crowd screen. A ViewPager shows the views of two BaseTabViewPage pages, the tab
 * headers follow the selected page, a banner appears while crowd requests are unread, and a popup
 * menu opens other activities. onCreateView must call initView, initListener and initViewPager in
 * that order. initView fills the view fields that the listeners use, and initListener builds
 * mPagersList, which the adapter and setSelectedTab read. A local receiver registered in onCreate
 * calls onRefresh on request ID 1, and onDestroy unregisters it together with each page's
 * registration.
 */
package com.zalrilin.youming.ui.modules.crowd;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdApplyActivity;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdApproveJoinMembersActivity;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdEventActivity;
import com.zalrilin.youming.ui.modules.crowd.one.NewCrowdActivity;
import com.zalrilin.youming.ui.modules.crowd.tab.BaseTabViewPage;
import com.zalrilin.youming.ui.modules.crowd.tab.TabJoinCrowdViewPage;
import com.zalrilin.youming.ui.modules.crowd.tab.TabManageCrowdViewPage;
import com.zalrilin.youming.ui.view.popupwindow.PopUpCrowdAddedView;

import java.util.ArrayList;
import java.util.List;

/**
 * @function Crowd fragment activity.
 * Use to manager and join the crowd.
 *
 */
public class CrowdFragment extends BaseFragment{

    /**
     * These constants serve as both ViewPager positions and indexes into mPagersList, so they must
     * match the order in which initListener adds the pages.
     */
    public static final int TAB_MANAGE = 0;
    public static final int TAB_JOIN   = 1;

    private View uiMainView;

    private ImageView uiSearchImg;
    private ImageView uiAddedImg;
    private LinearLayout uiParentLayout;

    private RelativeLayout uiTabManageLayout;
    private TextView uiTabManageTv;
    private TextView uiTabManageUnreadNumTv;
    private TextView uiApproveTv;
    private RelativeLayout uiApproveLayout;
    private RelativeLayout uiTabJoinLayout;
    private TextView uiTabJoinTv;
    private TextView uiJoinNumTv;

    private ViewPager uiViewPager;

    private int holoTextBlackColor;

    private List<BaseTabViewPage> mPagersList;
    /**
     * A new popup is built on each tap of the add image, and itemOnClick dismisses it before
     * acting on the chosen item.
     */
    private PopUpCrowdAddedView menuWindow;
    /**
     * Handles only request ID 1 and ignores any other ID; it listens on the manage-tab action
     * registered in onCreate.
     */
    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int requestID, Object object) {
            switch (requestID) {
                case 1:
                    onRefresh();
                    break;
            }
        }
    };
    /**
     * Collects each page's View once in the constructor, so paging adds and removes the same View
     * objects instead of building new ones.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        public List<View> mListViews = new ArrayList<View>();

        public ViewPagerAdapter(List<BaseTabViewPage> pagers) {
            for(BaseTabViewPage pager : pagers) {
                mListViews.add( pager.getView() );
            }
        }

        /**
         * Takes the View out of the pager but keeps it in mListViews, so instantiateItem can add
         * it back later.
         */
        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView(mListViews.get(position));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            ((ViewPager) collection).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
    /**
     *  Add popupwindow listener.
     */
    private View.OnClickListener itemOnClick = new View.OnClickListener(){

        public void onClick(View v) {
            // Closes the menu first; an ID that matches no case only closes it.
            menuWindow.dismiss();
            switch (v.getId()) {
               case R.id.crowd_newcrowd_layout:
                   Intent crowdIntent=new Intent(getActivity(), NewCrowdActivity.class);
                   getActivity().startActivity(crowdIntent);
                   break;
               case R.id.crowd_memberapprove_layout:
                   Intent approveIntent=new Intent(getActivity(), CrowdApproveJoinMembersActivity.class);
                   getActivity().startActivity(approveIntent);
                   break;
               case R.id.crowd_eventcenter_layout:
                   Intent ApplyIntent=new Intent(getActivity(), CrowdEventActivity.class);
                   getActivity().startActivity(ApplyIntent);
                   break;
           }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        regeisterBroadcast(receiver, "com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMANAGETAB");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiMainView = inflater.inflate(R.layout.fragment_crowd, container, false);
        initView();
        initListener();
        initViewPager();
        // Runs last because it touches uiTabManageUnreadNumTv and uiApproveLayout, which initView
        // assigns.
        onRefresh();
        return uiMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Always hides the unread number. A count of 3 starts YMService with the vibrate-sound type
     * and shows the approve banner; a count of 0 hides the banner and starts no service.
     */
    public void onRefresh() {
        // Set the tab manage unread num.
        uiTabManageUnreadNumTv.setVisibility(View.GONE);
        int  unreadcrowdcount  = Global.getCrowdRequestAllUnreadCount();
        if(unreadcrowdcount>0){
            // start service to get message
            Intent intent = new Intent(getActivity(), YMService.class);
            intent.putExtra("type", YMService.TYPE_VIBRATE_SOUND);
            getActivity().startService(intent);
            uiApproveLayout.setVisibility(View.VISIBLE);
        } else {
            uiApproveLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        uiSearchImg = (ImageView) uiMainView.findViewById(R.id.crowd_search_img);
        uiAddedImg = (ImageView) uiMainView.findViewById(R.id.crowd_added_img);
        uiParentLayout = (LinearLayout) uiMainView.findViewById(R.id.crowd_parent_layout);
        uiTabManageLayout = (RelativeLayout) uiMainView.findViewById(R.id.crowd_tab_manage_layout);
        uiTabManageTv = (TextView) uiMainView.findViewById(R.id.crowd_tab_manage_tv);
        uiTabManageUnreadNumTv = (TextView) uiMainView.findViewById(R.id.crowd_tab_unread_num_tv);
        uiApproveTv = (TextView) uiMainView.findViewById(R.id.fragment_crowd_new_approve_tv);
        uiApproveLayout = (RelativeLayout) uiMainView.findViewById(R.id.fragment_crowd_new_approve_layout);
        uiTabJoinLayout = (RelativeLayout) uiMainView.findViewById(R.id.crowd_tab_join_layout);
        uiTabJoinTv = (TextView) uiMainView.findViewById(R.id.crowd_tab_join_tv);
        uiJoinNumTv = (TextView) uiMainView.findViewById(R.id.crowd_tab_join_num_tv);
        uiViewPager = (ViewPager) uiMainView.findViewById(R.id.crowd_tab_viewpager);

        // Read once here and reused by setSelectedTab as the text color of the unselected tab.
        holoTextBlackColor = getResources().getColor(R.color.the_theme_text_black);

        // Applies the same banner rule as onRefresh but without starting the service; onCreateView
        // runs onRefresh right after this anyway.
        int  unreadcrowdcount  = Global.getCrowdRequestAllUnreadCount();
        if(unreadcrowdcount>0){
            uiApproveLayout.setVisibility(View.VISIBLE);
        } else {
            uiApproveLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // List order fixes the positions: the manage page sits at 0 and the join page at 1. Each
        // page is registered here and unregistered in onDestroy.
        mPagersList = new ArrayList<BaseTabViewPage>();
        mPagersList.add(new TabManageCrowdViewPage(getActivity()));
        mPagersList.add(new TabJoinCrowdViewPage(getActivity()));
        for(BaseTabViewPage pager : mPagersList) {
            pager.regeister();
        }

        uiTabManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the switch when this tab is already current.
                if(uiViewPager.getCurrentItem() != TAB_MANAGE) {
                    // Updates the headers before the page change; the pager's page-change listener
                    // then calls setSelectedTab again with the same index.
                    setSelectedTab(TAB_MANAGE);
                    uiViewPager.setCurrentItem(TAB_MANAGE);
                }
            }
        });
        uiTabJoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uiViewPager.getCurrentItem() != TAB_JOIN) {
                    setSelectedTab(TAB_JOIN);
                    uiViewPager.setCurrentItem(TAB_JOIN);
                }
            }
        });
        uiApproveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),CrowdApplyActivity.class);
                getActivity().startActivity(intent);
            }
        });
        uiAddedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup bound to itemOnClick and centers it over the parent
                // layout.
                menuWindow = new PopUpCrowdAddedView(getActivity(), itemOnClick);
                menuWindow.showAtLocation(uiParentLayout, Gravity.CENTER, 0, 0);

            }
        });
    }

    private void initViewPager() {
        // The adapter reads views from mPagersList, so initListener must already have run.
        uiViewPager.setAdapter(new ViewPagerAdapter(mPagersList));
        // The page-change listener is attached only after this point, so the initial header state
        // and the first slidingIn call come from this explicit call.
        setSelectedTab(TAB_MANAGE);
        uiViewPager.setCurrentItem(TAB_MANAGE);
        uiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int selectedID) {
                // Swipes update the headers through this callback.
                setSelectedTab(selectedID);
            }
        });
    }

    /**
     * Gives the chosen header the holo_tab_bg background and white text, and clears the other
     * header (resource 0 removes its background) with the black theme color. It then calls
     * slidingIn on the matching page. Any index other than 0 or 1 matches no case, and
     * mPagersList.get then throws because the list holds two pages.
     */
    private void setSelectedTab(int selectedid) {
        switch(selectedid) {
            case TAB_MANAGE:
                uiTabManageLayout.setBackgroundResource(R.drawable.holo_tab_bg);
                uiTabManageTv.setTextColor(Color.WHITE);
                uiTabJoinLayout.setBackgroundResource(0);
                uiTabJoinTv.setTextColor(holoTextBlackColor);
                break;
            case TAB_JOIN:
                uiTabJoinLayout.setBackgroundResource(R.drawable.holo_tab_bg);
                uiTabJoinTv.setTextColor(Color.WHITE);
                uiTabManageLayout.setBackgroundResource(0);
                uiTabManageTv.setTextColor(holoTextBlackColor);
                break;
        }
        mPagersList.get(selectedid).slidingIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the page registrations made in initListener, then the receiver registered in
        // onCreate.
        for(BaseTabViewPage pager : mPagersList) {
            pager.unRegeister();
        }
        unregeisterBroadcast(receiver);
    }
}
