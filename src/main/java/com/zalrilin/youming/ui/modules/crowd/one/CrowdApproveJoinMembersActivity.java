/*
 * Lists join requests in an expandable list whose children are CrowdRequestModel entries, and lets
 * the owner open a requester's profile, approve a request, or delete it with a long press. Like
 * the list of crowds, it reloads through a local broadcast: onResume sends action 1 to its own
 * action string, and the receiver has CrowdHelper refresh the adapter, list view and
 * uiApproveNoneLayout. Approving or deleting goes through Global and then sends the same refresh
 * broadcast, so the list is rebuilt rather than edited in place. Global flags mark this screen as
 * active from onResume until onDestroy.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdRequestModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.adapter.crowd.CrowdApproveJoinAllMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请加入的群成员列表
  */
public class CrowdApproveJoinMembersActivity extends BaseActivity{
    List<List<CrowdRequestModel>> mChildcrowdRequestModelList;
    private CrowdHelper mCrowdHelper;
    private CrowdMembershipProvider mCrowdMembershipProvider;
    private RelativeLayout uiApproveNoneLayout;
    private ExpandableListView uiListView;
    private LinearLayout uiBackLayout;
    private CrowdApproveJoinAllMembersAdapter adapter;
    private ChoiceDialog mChoiceDialog;
    /**
     * Action 1 is the only code handled; the list view and uiApproveNoneLayout are handed to the
     * helper's refresh along with the adapter.
     */
    private LocalReceiver receiver=new LocalReceiver() {
        @Override
        public void onReceive(int aAction, Object aData) {
            switch (aAction){
                case 1:
                    mCrowdHelper.refreshApplyJoinCrowdMembers(adapter, uiListView, uiApproveNoneLayout);
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_approve_join_members);
        init();
        initView();
        initListener();
        // Runs once per creation, after the views exist. It zeroes the request unread count held
        // in Global and notifies four other screens, using action 13 for the main activity.
        clearUnreadCount();

    }
    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY",1));
        // These flags are set on every resume, and nothing here clears them on pause; only
        // onDestroy resets the approve-join flag, so it stays true while another activity covers
        // this one.
        Global.setInChat(false);
        Global.setInCrowdApproveJoin(true);
    }

    private void init(){
        mCrowdMembershipProvider = new CrowdMembershipProvider(this);
        mCrowdHelper = new CrowdHelper(this, mHandler);
        mChoiceDialog = new ChoiceDialog(this);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                receiver, new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY"));
    }
    private void initView(){
        uiBackLayout = (LinearLayout) findViewById(R.id.crowd_approve_join_all_back_layout);
        uiApproveNoneLayout=(RelativeLayout) findViewById(R.id.crowd_approve_none_layout);
        uiListView = (ExpandableListView) findViewById(R.id.crowd_approve_join_listview_all);
        adapter = new CrowdApproveJoinAllMembersAdapter(this);
        // Passing null removes the default expand/collapse arrow that ExpandableListView draws
        // beside each group.
        uiListView.setGroupIndicator(null);
        adapter.setUiListView(uiListView);
        uiListView.setAdapter(adapter);
    }

    private void initListener(){
        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uiListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child id is treated as a user id. A match with the signed-in user's id opens
                // that user's own card screen, and any other id opens DetailActivity with type 3
                // and the id as a String.
                if ( adapter.getChildId(groupPosition, childPosition)==Global.getCurrentMyUserId().intValue()){
                    Intent intent = new Intent(CrowdApproveJoinMembersActivity.this, MyCardDetailsActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(CrowdApproveJoinMembersActivity.this, DetailActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("otheruser_id", String.valueOf(adapter.getChildId(groupPosition, childPosition)));
                    startActivityForResult(intent, 2030);

                }
                // Returning false reports the child click as not handled back to
                // ExpandableListView.
                return false;
            }
        });
        uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("setOnItemLongClickListener>>>>", "setOnItemLongClickListener");
                // Only child rows open the delete dialog. A long press on a group row is still
                // consumed by the true return below, so it does nothing.
                if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    // The flat position counts visible group and child rows together, so it is
                    // converted to a packed position before being split. For example, with group 0
                    // expanded and showing two children, flat position 2 is group 0, child 1.
                    long packedPos = ((ExpandableListView) parent).getExpandableListPosition(position);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
                    int childPostion = ExpandableListView.getPackedPositionChild(packedPos);
                    showDeleteDialog(adapter.getChild(groupPosition,childPostion));
                }

                return true;
            }
        });

        // Called by the adapter for a control inside a child row. viewId and status are not read
        // here, so every such call approves that child's request.
        adapter.setItemChildClick(new CrowdApproveJoinAllMembersAdapter.ChildViewListener() {
            @Override
            public void click(int viewId, final int groupPosition, final int childPosition, final int status) {

                // The progress dialog is dismissed at the top of the callback, before the success
                // check, so it closes whether the call succeeds or fails.
                postMessage(I_SHOW_PROGRESS_DIALOG);
                LogUtils.e("setItemChildClick", "setItemChildClick");
                // The provider takes a list of user ids; this handler approves one request at a
                // time, so the list holds only this requester's id.
                ArrayList<Integer> user_id_list = new ArrayList<Integer>();
                user_id_list.add(adapter.getChild(groupPosition, childPosition).getOtherUserModel().getPublicinfo().getUser_id());
                mCrowdMembershipProvider.ownerApproveJoin(adapter.getGroup(groupPosition), user_id_list, new ApiCallbackImp() {
                    @Override
                    public void onRefreshUI(Object aData) {
                        postMessage(I_DISMISS_PROGRESS_DIALOG);
                        if (super.success()) {
                            postMessage(I_MAKE_TOAST_SHORT,R.string.crowd_apply_join_pass);
                            // The child is looked up again using the group and child positions
                            // captured as final when the control was pressed.
                            CrowdRequestModel model=adapter.getChild(groupPosition, childPosition);
                            Global.deleteCrowdRequest(model.getCrowdRequest());
                            // Refreshes the member screen, the approve-join screen and this
                            // screen, so each one reloads after the request is removed.
                            sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY",1),
                                                                 new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINACTIVITY",1,null),
                                                                 new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY",1));
                        } else {
                            // On failure the request stays in Global and the message from the
                            // callback is shown.
                            postMessage(I_MAKE_TOAST_SHORT, getMessage());
                        }
                    }
                });
            }
        });

    }
    private void clearUnreadCount() {
        Global.clearCrowdRequestUnreadCountAll();
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERACTIVITY", 1),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD",1,null),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_CROWDMANAGETAB",1,null),
                new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 13, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init and with the flag set in onResume.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        Global.setInCrowdApproveJoin(false);
    }
    /**
     * The request is removed through Global only when the confirm button is pressed; cancel just
     * closes the dialog. The list is not edited directly and reloads from the action 1 broadcast
     * sent after the dismiss.
     */
    private void showDeleteDialog(final CrowdRequestModel  crowdRequestModel){

        mChoiceDialog.show("温馨提示", "确定要删除该条记录吗？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global.deleteCrowdRequest(crowdRequestModel.getCrowdRequest());
                        mChoiceDialog.dismiss();
                        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDAPPROVEJOINMEMBERSACTIVITY",1));
                         }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChoiceDialog.dismiss();
                    }
                });
    }
}
