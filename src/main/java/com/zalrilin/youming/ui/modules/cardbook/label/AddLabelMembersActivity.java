/*
 * Lets the user pick contacts to add to the label group whose id comes from the "group_id" string
 * extra. CardbookHelper fills the adapter and three shared index collections: letterAndPosition,
 * mAlphas and mPositions. The adapter reads the section lists, and the side bar reads the letter
 * map. Searching runs on the keyboard Done action. Clearing the search field sends a broadcast
 * that this activity's own receiver answers by reloading the unfiltered list. Saving sends the
 * selected ids through GroupProvider and, on success, notifies the label screen, sets result 1002
 * and finishes.
 */
package com.zalrilin.youming.ui.modules.cardbook.label;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.friend.GroupProvider;
import com.zalrilin.youming.ui.adapter.commom.AddMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.common.PinnedSectionAddMemberListView;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AddLabelMembersActivity extends BaseActivity {

    private PinnedSectionAddMemberListView uiListview;

    private LinearLayout uiBackLayout;
    private TextView uiFinishTv; //完成(保存)按钮
    private EditText uiSearchEdit;


    private GroupProvider groupProvider;
    private AddMembersAdapter adapter;


    /**
     * Maps each sort letter to its list position so the side bar can jump to it. These three
     * collections are handed to the helper and the adapter by reference, so they are refilled in
     * place and must not be replaced with new objects.
     */
    private HashMap<String,Integer> letterAndPosition = new HashMap<String, Integer>();
    private ArrayList<String> mAlphas = new ArrayList<String>();
    private ArrayList<Integer> mPositions = new ArrayList<Integer>();

    private CardbookHelper mCardbookHelper;

    /**
     * Parsed once in init with Integer.valueOf. A missing or non-numeric extra throws
     * NumberFormatException there.
     */
    private int groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardbook_addlabelmembers);
        // Receiver is unregistered in onStop and registered again in onRestart, so it keeps
        // receiving refresh messages after the activity returns from the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY"));

        // init runs first because initView needs the adapter and the helper it creates.
        init();
        initView();
    }




    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int what, Object msg) {
            switch(what){
                // Code 1 reloads with a null filter and false, the same call init makes, which
                // gives the full member list back after the search field is cleared.
                case 1:
                    mCardbookHelper.refreshAddLabelMember(adapter,letterAndPosition,groupId,mAlphas,mPositions,null,false);
                    break;
                default:
                    break;
            }
        }
    };




    /*
    * 数据初始化
    * */
    private void  init(){
        groupId = Integer.valueOf(getIntent().getStringExtra("group_id"));

        adapter = new AddMembersAdapter(this);
        groupProvider = new GroupProvider(this);
        mCardbookHelper = new CardbookHelper(this,mHandler);

        // First load uses no filter text and false. searchLocal makes the same call with the typed
        // text and true.
        mCardbookHelper.refreshAddLabelMember(adapter,letterAndPosition,groupId,mAlphas,mPositions,null,false);
    }


    private TextView uiDialogText;
    private SideBar uiSideBar;

    private void initView(){
        uiListview = (PinnedSectionAddMemberListView)findViewById(R.id.cardbook_addlabelmembers);

        uiBackLayout = (LinearLayout)findViewById(R.id.addlabelmembers_back);
        uiFinishTv = (TextView)findViewById(R.id.addlabelmembers_save_button);
        uiSearchEdit = (EditText)findViewById(R.id.edit_addlabelmembers_search);

        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uiFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the set of user ids currently selected in the adapter.
                addLabelMember(groupId,adapter.getSelect());
            }
        });


        uiSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed. Returning false for other actions leaves them
                // to the default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // The text is trimmed before searching, so "  li " searches for "li".
                    searchLocal(uiSearchEdit.getText().toString().trim(),true);

                    handled = true;
                }
                return handled;
            }
        });
        uiSearchEdit.addTextChangedListener(textWatcher);

        adapter.setmFriendsPositions(mPositions);
        adapter.setmFriendsSections(mAlphas);
        uiListview.setPinnedHeaderView(
                LayoutInflater.from(mContext).inflate(R.layout.listview_user_head_add, uiListview, false));
        uiListview.setAdapter(adapter);
        //在滑动该listview不响应父View的onTouch事件
        uiListview.getParent().requestDisallowInterceptTouchEvent(true);
        uiListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter != null && adapter.getCount() != 0) {
                    if (adapter.getItem(firstVisibleItem) == null)
                        return;
                    // Keeps the side bar letter in step with the first visible row. This assumes
                    // every adapter item is an OtherUserModel.
                    uiSideBar.setBar(((OtherUserModel) adapter.getItem(firstVisibleItem)).getSortLetters());
                    if (view instanceof PinnedSectionAddMemberListView)
                        ((PinnedSectionAddMemberListView) view).configureHeaderView(firstVisibleItem);

                }
            }
        });
        uiDialogText = (TextView) findViewById(R.id.card_label_dialog);
        uiSideBar = (SideBar) findViewById(R.id.label_pinyin_side);
        uiSideBar.setTextView(uiDialogText);
        uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no section in the map are ignored, so touching them does not move
                // the list.
                if (letterAndPosition.containsKey(s))
                    uiListview.setSelectionFromTop(letterAndPosition.get(s), 0);
            }
        });
    }

    private void searchLocal(String wheres,boolean showToast){
        // Runs the same refresh as init, but with the search text and true.
        mCardbookHelper.refreshAddLabelMember(adapter,letterAndPosition,groupId,mAlphas,mPositions,wheres,true);
    }


    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an empty field triggers anything: typing text does not filter until Done is
            // pressed. The broadcast reaches this activity's receiver only while it is registered,
            // between onCreate or onRestart and onStop.
            if(uiSearchEdit.length() == 0){
                //为长度为0的情况下为通配查询，所以要改变发送消息的类型
                sendBroadcast(
                        new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY", 1, null));
            }
        }
    };

    /**
     * Copies the selected ids into a list for the request. An empty selection sends no request and
     * shows a short toast asking the user to pick members.
     */
    public void addLabelMember(int group_id,Set<Integer> user_id_set){
        ArrayList<Integer> user_id_list = new ArrayList<Integer>();
        for(Integer user_id:user_id_set){
            user_id_list.add(user_id);
        }
        if(user_id_list.size()>0){
            // The progress dialog is shown before the call and dismissed first in the callback,
            // whether the call succeeds or fails.
            postMessage(I_SHOW_PROGRESS_DIALOG);
            groupProvider.addUsersToGroup(group_id, user_id_list, new ApiCallbackImp(){
                @Override
                public void onRefreshUI(Object data) {
                    postMessage(I_DISMISS_PROGRESS_DIALOG);
                    if(success()){
                        // On success, sends what 1 on the home label action so that screen can
                        // refresh, and returns result code 1002 to the caller before finishing. On
                        // failure, the server message is shown as a toast.
                        sendBroadcast(
                                new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_LABLE", 1, null));
                        AddLabelMembersActivity.this.setResult(1002);
                        finishActivity();
                    }else{
                        postMessage(I_MAKE_TOAST_SHORT,getMessage());
                    }
                }
            });
        }else{
            postMessage(I_MAKE_TOAST_SHORT,"请选择要添加的标签成员");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishActivity instead of the default handling.
        finishActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registers the receiver again with the same action used in onCreate, pairing with the
        // unregister in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,new IntentFilter("com.zalrilin.youming.ui.modules.cardbook.label.S_ACTION_ADDLABELMEMBERSACTIVITY"));
    }

    @Override
    protected void onResume() {
        // Clears Global's in-chat flag each time this screen comes to the front.
        Global.setInChat(false);
        super.onResume();
    }

    @Override
    protected void onStop() {
        //取消接收广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the list view and adapter to BitmapUtil for release once the activity is
        // destroyed.
        BitmapUtil.releaseListViewAndAdapter(uiListview,adapter);
    }
}
