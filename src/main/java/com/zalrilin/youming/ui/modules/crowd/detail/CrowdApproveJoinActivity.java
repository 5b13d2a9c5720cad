/*
 * Lists the pending join requests for one crowd and lets the owner approve or delete them. The
 * crowd ID comes from the string extra crowd_id. Opening the screen clears that crowd's unread
 * count and tells other screens. Each onResume sends request 1 to this activity's own action, and
 * the receiver turns it into a list reload through CrowdHelper. Approval goes through
 * CrowdMembershipProvider and, on success, removes the request from Global and broadcasts
 * refreshes. Deletion removes the request from Global only.
 */
package com.zalrilin.youming.ui.modules.crowd.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdRequestModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApproveJoinAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;

public class CrowdApproveJoinActivity extends BaseActivity {

    private CrowdMembershipProvider mCrowdMembershipProvider;
    private CrowdApproveJoinAdapter adapter;
    private CrowdHelper mCrowdHelper;
    private int crowdId;
    private LinearLayout uiBackLayout;
    private ListView uiListView;

    /**
     * 显示AlertDialog
     */
    private ChoiceDialog mChoiceDialog;

    @Override
    public void onCreate(Bundle adddInstanceState){
        super.onCreate(adddInstanceState);
        // init must run first: it parses crowdId and registers the receiver, and both initView
        // (for the adapter) and clearUnreadCount use crowdId.
        init();
        initView();
        clearUnreadCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This self-broadcast reaches the receiver registered in init, which reloads the list, so
        // the list refreshes on every resume, including the first.
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY", 1));
        // Global records that no chat is open, which crowd is shown, and that this screen is
        // active; only the last flag is reset, in onDestroy.
        Global.setInChat(false);
        Global.setCrowdId(crowdId);
        Global.setInCrowdApproveJoin(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.setInCrowdApproveJoin(false);
        // Matches the registration made in init.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);

        BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
    }

    private void init(){

        mCrowdMembershipProvider = new CrowdMembershipProvider(this);
        mCrowdHelper = new CrowdHelper(this, mHandler);
        mChoiceDialog = new ChoiceDialog(this);

        // Integer.valueOf throws NumberFormatException when the extra is missing or not numeric,
        // so callers must pass a numeric string.
        crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY"));
    }

    private void initView(){
        setContentView(R.layout.crowd_approve_join);

        uiBackLayout = (LinearLayout)findViewById(R.id.crowd_approve_join_back_layout);
        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        uiListView = (ListView)findViewById(R.id.crowd_approve_join_listview);
        uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the row's item ID with the current user's ID. The user's own row opens
                // their card screen; any other row opens DetailActivity with type 3, the ID as a
                // string, and request code 2030.
                if (adapter.getItemId(position) == Global.getCurrentMyUserId()) {
                    Intent intent = new Intent(CrowdApproveJoinActivity.this,  MyCardDetailsActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CrowdApproveJoinActivity.this, DetailActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("otheruser_id", String.valueOf(adapter.getItemId(position)));
                    startActivityForResult(intent, 2030);
                }
            }
        });
        uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no regular item click follows.
                CrowdRequestModel crowdRequestModel = (CrowdRequestModel)adapter.getItem(position);
                showDeleteDialog(crowdRequestModel);
                return true;
            }
        });
        adapter = new CrowdApproveJoinAdapter(CrowdApproveJoinActivity.this, crowdId);
        // viewId and status are not read, so any child click the adapter reports approves that
        // row's user.
        adapter.setItemChildClick(new CrowdApproveJoinAdapter.ChildViewListener() {
            @Override
            public void click(int viewId, final int position, int status) {
                // Accept the user to join the crowd.
                postMessage(I_SHOW_PROGRESS_DIALOG);
                // The provider takes a list, which here holds one user ID taken from the request's
                // other-user public info.
                ArrayList<Integer> user_id_list = new ArrayList<Integer>();
                user_id_list.add(((CrowdRequestModel)adapter.getItem(position)).getOtherUserModel().getPublicinfo().getUser_id());
                mCrowdMembershipProvider.ownerApproveJoin(crowdId, user_id_list, new ApiCallbackImp() {
                    @Override
                    public void onRefreshUI(Object data) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        if (super.success()) {
                            postMessage(I_MAKE_TOAST_SHORT, R.string.crowd_apply_join_pass);
                            // On success the request is removed from Global, then the member
                            // screen, this screen (to reload) and the members-approve screen are
                            // told to refresh.
                            CrowdRequestModel model = (CrowdRequestModel)adapter.getItem(position);
                            Global.deleteCrowdRequest(model.getCrowdRequest());
                            sendBroadcast(
                                    new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
                                    new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY", 1, null),
                                    new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY", 1)
                            );
                        } else {
                            // On failure the provider's message is shown as a toast.
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
            }
        });
        uiListView.setAdapter(adapter);
    }

    /**
     * @function Clear the crowd request unread count.
     */
    private void clearUnreadCount(){
        // Clears the count for this crowd only, then notifies the member screen, the crowd screen,
        // the manage tab (whose receiver in CrowdFragment calls onRefresh) and the main activity
        // with request 13.
        Global.clearCrowdRequestUnreadCount(crowdId);
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMANAGETAB", 1, null),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 13, null));
    }

    /**
     * @function Show the dialog to delete a crowd request.
     */
    private void showDeleteDialog(final CrowdRequestModel crowdRequestModel){
        // Confirming deletes the request from Global without any provider call, then the
        // self-broadcast reloads the list; cancelling only closes the dialog.
        mChoiceDialog.show("温馨提示", "确定要删除该条记录吗？","确定","取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.deleteCrowdRequest(crowdRequestModel.getCrowdRequest());
                mChoiceDialog.dismiss();
                sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY", 1));
            }
        },new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mChoiceDialog.dismiss();
            }
        });

    }

    /**
     * Request 1 reloads the approve list into the adapter; it is sent by onResume, by a successful
     * approval and by a deletion.
     */
    private LocalReceiver receiver = new LocalReceiver() {

        @Override
        public void onReceive(int requestID, Object object) {
            switch (requestID) {
                case 1: {
                    mCrowdHelper.refreshApproveJoinUsers(crowdId, adapter);
                    break;
                }
            }

        }
    };
}
