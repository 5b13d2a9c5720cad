/*
 * Radar search screen for nearby people: a rotating background, a pulsing avatar, a fading status
 * text and a list of found users that can be opened or sent a friend request. HomeHelper does the
 * work behind it. It starts the radar, sound and location, and it refreshes the adapter, count and
 * status text when a local broadcast on S_ACTION_RADARACTIVITY arrives. Sound and location follow
 * onResume and onPause, while onDestroy stops location and radar and unregisters the receiver.
 * Leaving through the back button or the back layout sends the same three refresh broadcasts to
 * other screens and calls SearchByRadarProvider.quit.
 */
package com.zalrilin.youming.ui.modules.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.SearchByRadarProvider;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.adapter.user.RadarAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.uihelper.HomeHelper;
import com.zalrilin.youming.ui.view.radar.CircleWaveView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 雷达页面
 */
public class SearchByRadarActivity extends BaseActivity implements
        CommonAdapter.ChildViewListener {
    //结果列表
    private ListView uiListView;
    //个数
    private TextView uiCount;
    //搜索文字
    private TextView alongTv;

    private RadarAdapter adapter;

    private CircleWaveView circleWaveView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_radar);
        ImageView parentradar = (ImageView) findViewById(R.id.parentradar);
        prossorBitmap(parentradar);
        // The receiver reads mHelper, adapter and the views; all of them are assigned before
        // onCreate returns.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_RADARACTIVITY"));

        // The adapter must exist before findView, which attaches it to the list.
        adapter = new RadarAdapter(this);
        adapter.setItemChildClick(this);
        mCardbookHelper = new CardbookHelper(this, mHandler);
        mHelper = new HomeHelper(this, mHandler);
        findView();
        // The radar starts only after the views are found and the adapter is attached.
        mHelper.initRadar();
    }

    /**
     * 雷达背景及旋转动画
     */
    private void prossorBitmap(ImageView parentradar) {
        //读取背景图
        Bitmap bitmap = BitmapUtil.readResource(this, R.drawable.radar_bg);
        //设置图层
        parentradar.setImageBitmap(bitmap);
        //动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.radar_animation);
        //开始动画
        parentradar.startAnimation(animation);
    }

    /**
     * Built in onCreate: mCardbookHelper sends friend requests, and mHelper drives radar, sound,
     * location and list refreshes.
     */
    private CardbookHelper mCardbookHelper;
    private HomeHelper mHelper;
    //雷达界面刷新广播
    private LocalReceiver receiver = new LocalReceiver() {

        @Override
        public void onReceive(int type, Object message) {
            // Type 1 refreshes the whole result set. Type 2 carries a user id as a String, e.g.
            // "42", which Integer.valueOf parses for the targeted refresh; a non-numeric message
            // throws NumberFormatException.
            switch (type) {
                case 1:
                    mHelper.RefreshRadar(adapter, uiCount, alongTv);
                    break;
                case 2:
                    mHelper.RefreshRadar(Integer.valueOf((String) message), adapter,
                            uiCount, alongTv);
                    break;

                default:
                    break;
            }
        }
    };

    public void findView() {
        //在旁边(搜索结果)
        alongTv = (TextView) findViewById(R.id.tv_along_with_radar);
        initAnimation();
        //结果个数
        uiCount = (TextView) findViewById(R.id.search_acount);
        LinearLayout uiBackLayout = (LinearLayout) findViewById(R.id.radar_back_layout);
        // Same exit steps as onBackPressed: close, send refresh broadcasts to the card list (type
        // 1), the home notify receiver (type 1) and the main activity (type 11), then quit the
        // radar with no callback.
        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishActivity();
                //刷新我的名片
                sendBroadcast(new LocalReceiverModel(
                                "com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD",
                                1, null),
                        new LocalReceiverModel(
                                "com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",
                                1, null),
                        new LocalReceiverModel(
                                "com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
                                11, null));
                SearchByRadarProvider srp = new SearchByRadarProvider(mContext);
                srp.quit(null);

            }
        });
        uiListView = (ListView) findViewById(R.id.radar_listview);
        uiListView.setSelector(R.drawable.listview_selector_trans);
        uiListView.setAdapter(adapter);

        circleWaveView = (CircleWaveView) findViewById(R.id.centerImg);
        // The wave view starts in its default state; the avatar replaces it only when loading
        // completes, because failure and cancellation are ignored.
        circleWaveView.setDefault();
        //我的头像
        UniversalImageLoader.getInstance().loadBitmap(Global.getCurrentMyUser().getPublicinfo()
                .getImage().getThumbnail(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // The avatar is scaled to 80 dp in pixels, e.g. about 160 px at density 2, before
                // it goes into the wave view.
                int sum = SystemUtils.dip2px(SearchByRadarActivity.this, 80f);
                circleWaveView.setBitmap(BitmapUtil.scaleBitmap(sum, loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {

                // Opens DetailActivity with flag 0 and type 5 (the scanner uses type 4), passing
                // the tapped user's id as a string and the whole list item as JSON.
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("type", 5);
                intent.putExtra("otheruser_id",
                        String.valueOf(((OtherUserModel) adapter
                                .getItem(position)).getPublicinfo().getUser_id()));
                intent.putExtra("content", JacksonFactory.getInstance().toJson(adapter.getItem(position)));
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * 开始动画
     */
    private void initAnimation() {
        // Fades the status text from fully visible to invisible over 4 seconds; setFillAfter keeps
        // it invisible after the animation ends instead of snapping back.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(4000);
        aa.setFillAfter(true);
        alongTv.startAnimation(aa);
    }

    @Override
    protected void onResume() {
        // 开始播放声音

        mHelper.startMusic();
        // 开始定位
        mHelper.startLocation();
        // Clears the global in-chat flag each time this screen resumes.
        Global.setInChat(false);
        super.onResume();
    }

    @Override
    protected void onPause() {

        // 停止播放声音
        mHelper.stopMusic();
        // 暂停定位
        mHelper.pauseLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位
        mHelper.stopLocation();
        mHelper.stopRadar();
        // 注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The list and adapter are released last, after location and radar have stopped and the
        // receiver is unregistered.
        BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
    }

    /**
     * Sends a friend request for the tapped row's user only, as a one-element id list, passing 5
     * and null as the other arguments.
     */
    @Override
    public void click(int viewId, final int position, int status) {
        //申请添加好友
        ArrayList<Integer> user_id_list = new ArrayList<Integer>();
        final Integer user_id = (adapter.getItem(position)).getPublicinfo().getUser_id();
        user_id_list.add(user_id);
        //菊花展开
        postMessage(I_SHOW_PROGRESS_DIALOG);
        mCardbookHelper.requestFriend(user_id_list,
                5, null,
                new ApiCallbackImp() {

                    @Override
                    public void onRefreshUI(Object data) {
                        //菊花关闭
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        // On success, broadcasts type 2 with the user id so this screen's own
                        // receiver refreshes that user, then replaces the row with the copy Global
                        // holds for the same id and redraws. On failure, the server message is
                        // shown as a short toast.
                        if (super.success()) {
                            LogUtils.v("", "requestFriend onRefreshUI");
                            //改雷达界面
                            sendBroadcast(new LocalReceiverModel(
                                            "com.zalrilin.youming.ui.modules.home.S_ACTION_RADARACTIVITY",
                                            2,
                                            String.valueOf(user_id)));
                            // The row is looked up again at the position captured from the click,
                            // now that the response has arrived.
                            OtherUserModel modelTmp = adapter.getItem(position);
                            OtherUserModel model = Global.getOtherUserModel(modelTmp.getPublicinfo().getUser_id());
                            adapter.replace(position, model);
                            adapter.notifyDataSetChanged();
                        } else {
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the avatar from the wave view before the exit broadcasts and the radar quit.
        circleWaveView.setBitmap(null);
        //改我的名片界面
        sendBroadcast(new LocalReceiverModel(
                        "com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD",
                        1, null),
                new LocalReceiverModel(
                        "com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY",
                        1, null),
                new LocalReceiverModel(
                        "com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",
                        11, null));
        SearchByRadarProvider srp = new SearchByRadarProvider(mContext);
        srp.quit(null);
    }
}
