/*
 * Builds a three-tab card book screen: a row of tab headers sits above a ViewPager whose pages
 * come from three BaseTabViewPage objects created in onCreate. Header clicks and page swipes both
 * lead to tabSelect, which repaints the headers and starts the selected page's sliding-in
 * animation. A local broadcast with what code 1 refreshes the unread badge on the notify tab from
 * Global.getNewUserCount(). onCreate must run before onCreateView, because the pager adapter reads
 * the views of the pages in mPagers. The pages are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.zalrilin.youming.ui.modules.cardbook;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.cardbook.tab.BaseTabViewPage;
import com.zalrilin.youming.ui.modules.cardbook.tab.TabAllCardbookViewPage;
import com.zalrilin.youming.ui.modules.cardbook.tab.TabLabViewPage;
import com.zalrilin.youming.ui.modules.cardbook.tab.TabNotifyViewPage;
import com.zalrilin.youming.ui.modules.comuse.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HoloCardBookFragment extends BaseFragment {
    /**
     * These constants are also indexes into mPagers and ViewPager positions, so they must match
     * the add order in onCreate: notify 0, all cards 1, label 2.
     */
    public static final int TAB_NOTIFY = 0;// 消息选项卡
    public static final int TAB_ALLCARDBOOK = 1;// 全部选项卡
    public static final int TAB_LABLE = 2;// 标签选项卡

    private View uiMainView;
    private ImageView searchImage; //搜索

    private RelativeLayout  uiTabNotify;
    private RelativeLayout  uiTabAllCardbook;
    private RelativeLayout  uiTabLable;

    private TextView        uiTabNotifyTv;
    private TextView        uiTabAllCardbookTv;
    private TextView        uiTabLableTv;
    private TextView        uiNotifyNum;

    private ViewPager       uiViewPager;

    private int             holoTextBlackColor;

    private List<BaseTabViewPage> mPagers;

    /**
     * Index of the highlighted tab, set by tabSelect; slidingInOfPage reads it to pick which page
     * to animate.
     */
    private int mPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uiMainView = inflater.inflate(R.layout.cardbook, container, false);
        init(savedInstanceState);
        return uiMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        holoTextBlackColor = getResources().getColor(R.color.the_theme_text_black);
        mPagers = new ArrayList<BaseTabViewPage>();
        //集合了viewPager的嵌套，需保证顺序
        mPagers.add(new TabNotifyViewPage(getActivity()));
        mPagers.add(new TabAllCardbookViewPage(getActivity()));
        mPagers.add(new TabLabViewPage(getActivity()));
        // Each page registers here and unregisters in onDestroy. After this loop the fragment
        // listens for the new-user action and at once sends itself a what=1 message, so the badge
        // shows the current count before any other message arrives.
        for (BaseTabViewPage pager : mPagers) {
            pager.regeister();
        }

        //接受消息处理模块
        regeisterBroadcast(receiver, "com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB");
        //更新消息条数
        sendBroadcast(
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NEWUSERTAB", 1, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears Global's in-new-user flag when the fragment is destroyed.
        Global.setInNewUser(false);

        for (BaseTabViewPage pager : mPagers) {
            pager.unRegeister();
        }

        //取消接收广播
        unregeisterBroadcast(receiver);
    }

    /*
     * 广播接收
     **/
    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int what, Object msg) {
            // Only what code 1 is handled. With a count of 3 the badge becomes visible and shows
            // "3". A count of 0 or less sets it to GONE, so it takes no space in the tab.
            switch (what) {
                case 1:
                    if (Global.getNewUserCount() > 0) {
                        uiNotifyNum.setVisibility(View.VISIBLE);
                        uiNotifyNum.setText(Global.getNewUserCount() + "");
                    } else {
                        uiNotifyNum.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Called from onCreateView after inflation. It finds the header views, then wires each header
     * to both highlight its tab and move the pager to the same index. The click sets the highlight
     * directly, so it does not rely on onPageSelected firing.
     */
    public void init(Bundle savedInstanceState) {
        searchImage = (ImageView)uiMainView.findViewById(R.id.cardbook_searchImage);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                // Passes a "type" extra of 1 to SearchActivity.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        uiTabNotify = (RelativeLayout) uiMainView.findViewById(R.id.tab_notify);
        uiTabNotifyTv = (TextView) uiMainView.findViewById(R.id.tab_notify_tv);
        uiNotifyNum = (TextView) uiMainView.findViewById(R.id.tab_notify_num);

        uiTabAllCardbook = (RelativeLayout) uiMainView.findViewById(R.id.tab_all);
        uiTabAllCardbookTv = (TextView) uiMainView.findViewById(R.id.tab_all_tv);

        uiTabLable = (RelativeLayout) uiMainView.findViewById(R.id.tab_lable);
        uiTabLableTv = (TextView) uiMainView.findViewById(R.id.tab_lable_tv);

        uiTabNotify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tabSelect(TAB_NOTIFY);
                uiViewPager.setCurrentItem(TAB_NOTIFY);
            }
        });
        uiTabAllCardbook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tabSelect(TAB_ALLCARDBOOK);
                uiViewPager.setCurrentItem(TAB_ALLCARDBOOK);
            }
        });
        uiTabLable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tabSelect(TAB_LABLE);
                uiViewPager.setCurrentItem(TAB_LABLE);
            }
        });
        // Must come after the header views are found, because InitViewPager calls tabSelect, which
        // writes to them.
        InitViewPager();
    }



    private void InitViewPager() {
        uiViewPager = (ViewPager) uiMainView.findViewById(R.id.tab_viewpager);
        // The adapter takes each page's view once, in mPagers order.
        uiViewPager.setAdapter(new ViewPagerAdapter(mPagers));

        //默认显示全部联系人
        tabSelect(TAB_ALLCARDBOOK);
        // The all-cards tab is the default. It is highlighted explicitly because the page-change
        // listener is attached only after this.
        uiViewPager.setCurrentItem(TAB_ALLCARDBOOK);

        uiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                tabSelect(arg0);
            }
        });
    }

    /**
     * pagerview的适配器
     * */
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds one view per page, built once in the constructor. instantiateItem and destroyItem
         * only add and remove these same views, so a page view is never rebuilt while swiping.
         */
        public List<View> mListViews = new ArrayList<View>();
        public ViewPagerAdapter(List<BaseTabViewPage> pagers) {
            for (BaseTabViewPage pager : pagers) {
                mListViews.add(pager.getView());
            }
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Compares by identity, which works because instantiateItem returns the page view as
            // its key object.
            return arg0 == arg1;
        }
    }

    /**
     * For each of the three constants, exactly one header gets holo_tab_bg with white text, and
     * the other two get no background (resource 0) and the theme black text. Any other value skips
     * the repaint but still updates mPosition and calls slidingInOfPage.
     */
    private void tabSelect(int position) {
        mPosition = position;
        switch (position) {
            case TAB_NOTIFY:
                uiTabNotify.setBackgroundResource(R.drawable.holo_tab_bg);
                uiTabNotifyTv.setTextColor(Color.WHITE);
                uiTabAllCardbook.setBackgroundResource(0);
                uiTabAllCardbookTv.setTextColor(holoTextBlackColor);
                uiTabLable.setBackgroundResource(0);
                uiTabLableTv.setTextColor(holoTextBlackColor);
                break;
            case TAB_ALLCARDBOOK:
                uiTabNotify.setBackgroundResource(0);
                uiTabNotifyTv.setTextColor(holoTextBlackColor);
                uiTabAllCardbook.setBackgroundResource(R.drawable.holo_tab_bg);
                uiTabAllCardbookTv.setTextColor(Color.WHITE);
                uiTabLable.setBackgroundResource(0);
                uiTabLableTv.setTextColor(holoTextBlackColor);
                break;
            case TAB_LABLE:
                uiTabNotify.setBackgroundResource(0);
                uiTabNotifyTv.setTextColor(holoTextBlackColor);
                uiTabAllCardbook.setBackgroundResource(0);
                uiTabAllCardbookTv.setTextColor(holoTextBlackColor);
                uiTabLable.setBackgroundResource(R.drawable.holo_tab_bg);
                uiTabLableTv.setTextColor(Color.WHITE);
                break;
        }
        slidingInOfPage();
    }

    /*
    * 当前页面的滑动动画
    */
    public void slidingInOfPage() {
        // Guards against an unset list or an empty slot before starting the animation of the page
        // at mPosition.
        if (mPagers != null && mPagers.get(mPosition) != null) {
            mPagers.get(mPosition).slidingIn();
        }
    }
}
