/*
 * Shows the member cards of one crowd, which is chosen by the string extra crowd_id, and keeps
 * them current through a local broadcast receiver. Helpers are built first, init binds the
 * adapter, and syncCrowdMember then starts from the crowd's user id list in Global. Each event
 * that may change membership sends code 1 on the action the receiver listens to: resuming,
 * returning from the add-member or member-detail screens, and a successful friend request. On that
 * code the receiver refreshes the adapter, or closes the screen if the crowd is no longer in
 * Global.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.CommonAdapter;
import com.zalrilin.youming.ui.adapter.user.CrowdMemberCardsAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;

import java.util.ArrayList;

/**
 * @ClassName: MemberCardsActivity
 * @Description: 群成员名片
 */
public class MemberCardsActivity extends BaseActivity implements CommonAdapter.ChildViewListener{
    private TextView crowdNameTv;
    private ListView listview;

    private CrowdMemberCardsAdapter mCrowdMemberCardsAdapter;

    private CrowdHelper mCrowdHelper;
    private CardbookHelper mCardbookHelper;

    /**
     * Parsed once in onCreate from the crowd_id extra; every lookup in Global and every crowd_id
     * passed to a child screen uses it.
     */
    private int crowdId;
    /**
     * Only refreshCrowdName sets it, so it holds the last non-null name read from Global and stays
     * null until the first onResume.
     */
    private String crowdName;

    @Override
    public void onCreate(Bundle adddInstanceState) {
        super.onCreate(adddInstanceState);
        // Both helpers get mHandler, and they are built before the receiver is registered and
        // before init runs.
        mCrowdHelper = new CrowdHelper(this, mHandler);
        mCardbookHelper = new CardbookHelper(this, mHandler);
        // Registered here and unregistered in onDestroy, so refresh broadcasts reach this instance
        // only while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY"));
        // Must run before init, which uses crowdId to build the adapter; the extra is a decimal
        // string, the same form this screen passes to its own child screens.
        crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
        init();
        // Runs after init, so the adapter that the receiver refreshes already exists.
        mCrowdHelper.syncCrowdMember(Global.getCrowd(crowdId).getUser_id_list());
    }

    /**
     * Only code 1 is handled; any other code is ignored.
     */
    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int code, Object object) {
            switch (code){
                case 1:
                    // Global is read again on every broadcast, so a crowd removed elsewhere is
                    // noticed here.
                    if (Global.getCrowd(crowdId) != null) { //更新
                        // Passes the owner id, the current user's id and the same 100 that init
                        // gives the adapter's constructor.
                        mCrowdHelper.refreshCrowdMember(mCrowdMemberCardsAdapter,
                                Global.getCrowd(crowdId).getOwner_id(), Global.getCurrentMyUserId(), 100);
                    } else { // 已经没有这个群了，所以要关闭本界面，并通知home界面进行刷新
                        finishActivity();
                        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWD", 1));
                    }
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends code 1 on the action this screen's receiver is registered for, so a member refresh
        // is requested on every resume, including the first one right after onCreate.
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY", 1));
        refreshCrowdName();
        ActivityManager.getInstance().setFlag(-1);
    }

    private void refreshCrowdName(){
        // A missing crowd or a null name leaves both crowdName and the title unchanged.
        CrowdModel crowdModel = Global.getCrowd(crowdId);
        if (crowdModel!=null && crowdModel.getName()!=null) {
            crowdName = crowdModel.getName();
            crowdNameTv.setText(crowdName);
        }
    }
    /**
     * 初始化界面
     */
    private void init(){
        setContentView(R.layout.crowd_members);
        crowdNameTv = (TextView)findViewById(R.id.crowd_members_back_text);

        // Leaving this way also tells the home crowd action to refresh, just as when the crowd has
        // disappeared.
        LinearLayout backLayout = (LinearLayout)findViewById(R.id.crowdmember_back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWD", 1));
            }
        });

        ImageView updateImage = (ImageView)findViewById(R.id.update_crowd_image);
        updateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 2005; a 1007 result from settings closes this screen in
                // onActivityResult.
                Intent intent = new Intent(MemberCardsActivity.this, CrowdSettingActivity.class);
                intent.putExtra("crowd_id", String.valueOf(crowdId));
                startActivityForResult(intent, 2005);
            }
        });

        RelativeLayout addMemberLayout = (RelativeLayout)findViewById(R.id.add_crowd_members_layout);
        addMemberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 2006; a 1002 result triggers a member refresh. crowdName is null here if
                // Global had no name for the crowd.
                Intent intent = new Intent(MemberCardsActivity.this,
                        AddCrowdMembersActivity.class);
                intent.putExtra("crowd_name", crowdName);
                intent.putExtra("crowd_id", String.valueOf(crowdId));
                startActivityForResult(intent, 2006);
            }
        });

        listview = (ListView)findViewById(R.id.crowd_details_listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item id is compared with the current user's id. A match opens the
                // user's own card screen with no result expected.
                if(mCrowdMemberCardsAdapter.getItemId(position) == Global.getCurrentMyUserId()){
                    Intent intent = new Intent(MemberCardsActivity.this,
                            MyCardDetailsActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MemberCardsActivity.this,
                            DetailActivity.class);
                    // Type 3 under request 2011; a 1002 or 1006 result from the detail screen
                    // leads to a member refresh.
                    intent.putExtra("type", 3);
                    intent.putExtra("crowd_name", crowdName);
                    intent.putExtra("otheruser_id", String.valueOf(mCrowdMemberCardsAdapter.getItemId(position)));
                    startActivityForResult(intent, 2011);
                }
            }
        });
        // The crowd is read from Global without a check, so it must already be there when the
        // screen opens.
        mCrowdMemberCardsAdapter = new CrowdMemberCardsAdapter(this, crowdId,
                Global.getCrowd(crowdId).getOwner_id(), 100);
        // Routes the adapter's child-view clicks to click() below.
        mCrowdMemberCardsAdapter.setItemChildClick(this);
        listview.setAdapter(mCrowdMemberCardsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        // Request and result codes are matched as exact pairs; any other pair does nothing beyond
        // the base call.
        if (2005 == requestCode && resultCode == 1007) {   //从群设置返回
            finishActivity();
            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWD", 1));
        } else if (2006 == requestCode && resultCode == 1002) {    //从添加群成员那里返回
            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY", 1));
        } else if (requestCode == 2011 && resultCode == 1002) {  //从成员详情返回
            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY", 1));
            // Sets the title from the cached crowdName; onResume runs after this callback and
            // reads the name from Global again.
            crowdNameTv.setText(crowdName);
        } else if (requestCode == 2011 && resultCode == 1006) {   //从成员详情返回
            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY", 1));
        }
    }

    @Override
    public void click(int viewId, int position, int status) {
        // viewId and status are unused, and only position selects the member. The dialog shown
        // here is dismissed in the callback whether the request succeeds or fails.
        postMessage(I_SHOW_PROGRESS_DIALOG);
        ArrayList<Integer> user_id_list = new ArrayList<>();
        // The request carries a one-element list with that member's public user id, type 3 and a
        // fixed note.
        user_id_list.add(mCrowdMemberCardsAdapter.getItem(position)
                .getPublicinfo().getUser_id());
        mCardbookHelper.requestFriend(user_id_list, 3, "通过群", new ApiCallbackImp() {
            @Override
            public void onRefreshUI(Object data) {
                MemberCardsActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                if (super.success()) {
                    // On success four screens are told to refresh, including this one through its
                    // own receiver action.
                    MemberCardsActivity.this.sendBroadcast(
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 3),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_NOTIFY", 1),
                            new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMEMBERACTIVITY", 1));
                } else {
                    // On failure the response message is shown as a short toast.
                    MemberCardsActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
                }
            }
        });
    }
}
