/*
 * Shows a list of crowds that have join applications and opens the approval screen for the tapped
 * crowd. Loading is driven by a local broadcast. init registers a receiver on this screen's action
 * string, onResume sends action 1 to it, and the receiver has CrowdHelper refill the adapter, so
 * the list reloads each time the screen comes back to the front. onDestroy unregisters the
 * receiver and releases the list view and adapter.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApplyAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.crowd.detail.CrowdApproveJoinActivity;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.util.BitmapUtil;

/**
 *群加入申请列表
 */
public class CrowdApplyActivity extends BaseActivity {

    private LinearLayout uiBackLayout;
    private ListView uiListView;
    private CrowdApplyAdapter adapter;
    private Integer crowdId;
    private CrowdHelper mCrowdHelper;

    /**
     * Only action 1 is handled, and it reloads the adapter through CrowdHelper; other action codes
     * are ignored.
     */
    private LocalReceiver receiver=new LocalReceiver() {
        @Override
        public void onReceive(int aAction, Object aData) {
            switch (aAction){
                case 1:
                    mCrowdHelper.refreshApplyCrowds(adapter);
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_apply);
        // init runs first so that the helper and receiver exist, but the receiver also needs the
        // adapter created in initView. This works because the refresh broadcast is only sent from
        // onResume, after onCreate has finished.
        init();
        initView();
        initListener();
    }

    private void init(){
        mCrowdHelper = new CrowdHelper(mContext, mHandler);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPLYACTIVITY"));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one, by sending action 1 to the action
        // string registered in init.
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPLYACTIVITY",1,null));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the receiver from firing on a destroyed activity whose list and
        // adapter are released on the next line.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);

    }
    private void initView(){
        uiBackLayout=(LinearLayout) findViewById(R.id.crowdapply_back_layout);
        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });


        uiListView=(ListView) findViewById(R.id.crowdapply_details_listview);
        adapter=new CrowdApplyAdapter(mContext);
        uiListView.setAdapter(adapter);

    }

    private void initListener(){

        uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrowdModel model=(CrowdModel) adapter.getItem(position);
                // If the tapped item has no model, crowdId keeps the value from the previous tap.
                // If there was no earlier tap it stays null, and the extra becomes the text
                // "null".
                if (model!=null){
                    crowdId=model.getId();
                }

                Intent intent=new Intent(CrowdApplyActivity.this,CrowdApproveJoinActivity.class);
                intent.putExtra("crowd_id",String.valueOf(crowdId));
                startActivity(intent);
            }
        });
    }


}
