/*
 * Lets the user tick members of one crowd and remove them in a single request. The member list,
 * its letter index and the search filter are all reloaded through
 * CrowdHelper.refreshDeleteCrowdMember, which works on the shared adapter and the
 * letter-to-position map. Local broadcasts on the manage-member action feed the inner receiver:
 * code 1 reloads the unfiltered list and code 2 rewrites the delete button with the selection
 * count. A successful kick notifies two other screens, sets result 1002 and finishes.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.adapter.commom.DeleteMembersAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.CrowdHelper;
import com.zalrilin.youming.ui.view.common.SideBar;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 删除群成员页面
 */
public class CrowdDeleteMemberActivity extends BaseActivity {

    private TextView uiFinishTv;
    private LinearLayout uiBackLayout;
    private TextView uiDialogText;
    private SideBar uiSideBar;
    private ListView uiListview;
    private DeleteMembersAdapter adapter;
    /**
     * Letter-to-row map handed to CrowdHelper on every reload; the side bar looks letters up here,
     * and a letter with no entry leaves the scroll position unchanged.
     */
    private HashMap<String, Integer> letterAndPosition = new HashMap<String, Integer>();
    private EditText uiSearchEdit;
    private CrowdHelper mCrowdHelper;
    private int crowdId;
    private CrowdMembershipProvider crowdMembershipProvider;

    /**
     * Listens on the manage-member action. Code 1 reloads every member with no search text, which
     * is how clearing the search box restores the list. Code 2 shows the adapter's current
     * selection size, so three ticked members give the label 删除(3). Other codes are ignored.
     */
    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int requestCode, Object obj) {
            switch (requestCode) {
                case 1:
                    mCrowdHelper.refreshDeleteCrowdMember(adapter, letterAndPosition, crowdId, null, false);
                    break;
                case 2:
                    int num = adapter.getSelect().size();
                    uiFinishTv.setText("删除(" + num + ")");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before initView so broadcasts sent during setup or from
        // onResume reach it; it is unregistered in onStop, not onDestroy, and registered again in
        // onRestart.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY"));
        initView();
    }

    private void initView() {
        setContentView(R.layout.crowd_setting_details_delete_members);
        // The crowd_id extra arrives as a string and must hold an integer; a missing or
        // non-numeric value makes Integer.valueOf throw here and onCreate fails.
        crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
        crowdMembershipProvider = new CrowdMembershipProvider(this);
        adapter = new DeleteMembersAdapter(this);
        mCrowdHelper = new CrowdHelper(this, mHandler);
        // The first load is requested before the views are looked up; it works on the adapter,
        // which is attached to the ListView further down.
        mCrowdHelper.refreshDeleteCrowdMember(adapter, letterAndPosition, crowdId, null, false);
        uiBackLayout = (LinearLayout) findViewById(R.id.delete_members_crowd_back);
        uiBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uiFinishTv = (TextView) findViewById(R.id.delete_crowdmember_save_button);
        uiFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCrowdMember(crowdId, adapter.getSelect());
            }
        });
        uiSearchEdit = (EditText) findViewById(R.id.edit_crowd_delete_members_search);
        uiSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the editor action with id 6 starts a search: the keyboard is hidden if
                // active and the trimmed text becomes the filter. Other actions return false so
                // the default handling still runs.
                if (actionId == 6) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    searchLocal(uiSearchEdit.getText().toString().trim(), true);
                    return true;
                }
                return false;
            }
        });
        uiSearchEdit.addTextChangedListener(textWatcher);
        uiListview = (ListView) findViewById(R.id.delete_crowdmembers_person_listview);
        uiListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Guards against an empty adapter or a missing row so the side bar is only updated
                // from a real member's sort letter.
                if (adapter == null || adapter.getCount() == 0 || adapter.getItem(firstVisibleItem) == null)
                    return;
                // Hands the topmost visible member's sort letter to the side bar as the list
                // scrolls.
                uiSideBar.setBar(((OtherUserModel) adapter.getItem(firstVisibleItem)).getSortLetters());
            }
        });
        uiListview.getParent().requestDisallowInterceptTouchEvent(true);
        uiListview.setAdapter(adapter);
        uiDialogText = (TextView) findViewById(R.id.crowd_deletemember_dialog);
        uiSideBar = (SideBar) findViewById(R.id.crowd_deletemembers_pinyin_side);
        uiSideBar.setTextView(uiDialogText);
        uiSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (letterAndPosition.containsKey(s)) {
                    uiListview.setSelectionFromTop(letterAndPosition.get(s), 0);
                }
            }
        });
    }

    /**
     * Reloads the list with the given text as filter and the last argument set to true, unlike the
     * unfiltered reloads, which pass null and false.
     */
    private void searchLocal(String wheres, boolean showToast) {
        mCrowdHelper.refreshDeleteCrowdMember(adapter, letterAndPosition, crowdId, wheres, true);
    }

    /**
     * 搜索框清空时刷新成员列表
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an empty box triggers a reload: it broadcasts code 1 to this screen's own
            // receiver, which reloads the full list. Typing text does nothing until a search is
            // submitted.
            if (uiSearchEdit.length() == 0) {
                LocalReceiverModel searchNotifier = new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY", 1, null);
                sendBroadcast(searchNotifier);
            }
        }
    };

    public void deleteCrowdMember(int crowd_id, Set<Integer> user_id_set) {
        // The selected ids are copied into a new list, so the request works on a fixed snapshot
        // even if the selection changes while it is pending.
        final ArrayList<Integer> user_id_list = new ArrayList<>();
        for (Integer user_id : user_id_set) {
            user_id_list.add(user_id);
        }
        // An empty selection never reaches the server; the user is asked to pick members instead.
        if (user_id_list.size() > 0) {
            postMessage(I_SHOW_PROGRESS_DIALOG);
            crowdMembershipProvider.kickUsersFromCrowd(crowd_id, user_id_list, new ApiCallbackImp() {
                @Override
                public void onRefreshUI(Object data) {
                    // The progress dialog is dismissed before the result is checked, so it closes
                    // on both success and failure.
                    CrowdDeleteMemberActivity.this.postMessage(I_DISMISS_PROGRESS_DIALOG);
                    if (success()) {
                        // On success the crowd screen and the member-picking screen are each sent
                        // code 1, then result code 1002 is set for the caller before this screen
                        // closes.
                        CrowdDeleteMemberActivity.this.sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWD", 1, null),
                                new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDPICKMEMBERACTIVITY", 1, null));
                        CrowdDeleteMemberActivity.this.setResult(1002);
                        CrowdDeleteMemberActivity.this.finishActivity();
                    } else {
                        // On failure the screen stays open with the selection intact and the
                        // provider's message is shown.
                        CrowdDeleteMemberActivity.this.postMessage(I_MAKE_TOAST_SHORT, getMessage());
                    }
                }
            });
        } else {
            postMessage(I_MAKE_TOAST_SHORT, "请选择要删除的群成员");
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onResume() {
        // Each time the screen comes to the front, code 2 is broadcast so the delete label matches
        // the adapter's selection count. The receiver is already registered by then, from either
        // onCreate or onRestart.
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY", 2, null));
        Global.setInChat(false);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.releaseListViewAndAdapter(uiListview, adapter);
    }


}
