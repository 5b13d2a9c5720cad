/*
 * Lists new-user notifications and lets the user act on each one. A tap opens that user's detail,
 * a long press confirms deletion, and a row's child-view click sends a friend request through
 * CardbookHelper.requestFriend. The list is reloaded by a local NEWMEMBER broadcast whose receiver
 * calls refreshNewCards. Deleting and a successful request both send that broadcast again. On each
 * pause the new-user records are passed to the DAO and badge broadcasts go out, so the other
 * screens' dots can update.
 */
package com.zalrilin.youming.ui.modules.cardbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.NewUserDAO;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.model.NewOtherUserModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.ui.adapter.user.InformAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.uihelper.CardbookHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;

public class InformActivity extends BaseActivity implements InformAdapter.ChildViewListener
{
    private RelativeLayout uiBackLayout;
    private InformAdapter adapter;
    private ListView listview;
    private ChoiceDialog mChoiceDialog;

    private CardbookHelper mCardbookHelper;
    /**
     * Rebuilds the notification list from CardbookHelper whenever a NEWMEMBER broadcast arrives.
     */
    private BroadcastReceiver reveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mCardbookHelper.refreshNewCards(adapter);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mCardbookHelper = new CardbookHelper(this, mHandler);
        // Registration comes before the broadcast below, so this screen can receive its own
        // first-load request. The receiver reads adapter, which init creates further down.
        LocalBroadcastManager.getInstance(this).registerReceiver(reveiver, new IntentFilter("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_NEWMEMBER"));
        sendBroadcast("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_NEWMEMBER");
        setContentView(R.layout.cardbook_inform);
        mChoiceDialog = new ChoiceDialog(this);
        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the front, not just the first.
        mCardbookHelper.clearNotify();
        ActivityManager.getInstance().setFlag(-1);
    }

    public void init()
    {
        uiBackLayout = (RelativeLayout) findViewById(R.id.layout_cardbook_inform_back);
        uiBackLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });

        listview = (ListView) findViewById(R.id.favorite_listview);
        adapter = new InformAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows the delete
                // dialog.
                uishowDialog(adapter.getItem(position).getNewUserId());
                return true;
            }
        });
        // A row's child-view clicks come back to click() below.
        adapter.setItemChildClick(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
            {
            	Intent intent = new Intent(InformActivity.this, DetailActivity.class);
            	intent.putExtra("flag", 1);
            	intent.putExtra("otheruser_id", String.valueOf(adapter.getItem(position).getOtherUserModel().getPublicinfo().getUser_id()));
            	OtherUserModel othermodel = adapter.getItem(position).getOtherUserModel();
            	if(othermodel != null && othermodel.getRelation() != null && othermodel.getRelation().getSource() != null)
            	{
            		intent.putExtra("type", othermodel.getRelation().getSource().getType());
            	}
               	// For entries of type 220, the recommending user's model is also passed,
               	// serialized to JSON by JacksonFactory under the "recommend" key.
               	if (adapter.getItem(position).getNewUserId().getType() == 220)
            	{
               		OtherUserModel othermodelRecommend = adapter.getItem(position).getRecommendOtherUserModel();
               		intent.putExtra("recommend", JacksonFactory.getInstance().toJson(othermodelRecommend));
            	}
            	startActivity(intent);
            }
        });
    }

    private void uishowDialog(final NewUser newUserId)
    {
        // Confirming deletes the record through Global.deleteNewUser and broadcasts NEWMEMBER, so
        // the receiver reloads the list. Cancelling only dismisses the dialog.
        mChoiceDialog.show("温馨提示", "确定要删除该条记录吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoiceDialog.dismiss();
                Global.deleteNewUser(newUserId);
                sendBroadcast("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_NEWMEMBER");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChoiceDialog.dismiss();
            }
        });
    }

    /**
     * Resets the count and refreshes the main account dot only when there is something to clear; a
     * zero count sends nothing.
     */
    public void clearThread()
    {
        if (Global.getNewUserCount() > 0)
        {
            Global.clearNewUserCount();
            sendBroadcast("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_MAIN_ACOUNTDOT");
        }
    }
    
	@Override
	public void click(int viewId, int position, int status)
	{
	    // friend requests take a list of ids; this one holds only the tapped user's id.
	    ArrayList<Integer> user_id_list = new ArrayList<Integer>();
	    user_id_list.add(adapter.getItem(position).getOtherUserModel().getPublicinfo().getUser_id());
	    // The progress dialog is dismissed in the callback whether the request succeeds or fails.
	    postMessage(I_SHOW_PROGRESS_DIALOG);
	    
	    NewOtherUserModel newUser = adapter.getItem(position);
	    int sourceType;
	    String sourceContent = null;
	    // Type 220 entries are sent as source 8 with the recommender's name as content. All other
	    // entries send their relation source's type, and the content only when that type is 8. For
	    // example, a source of type 3 sends 3 with null content.
	    if(newUser.getNewUserId().getType() == 220)
	    {
	        sourceType = 8;
	        sourceContent = newUser.getRecommendOtherUserModel().getPublicinfo().getName();
	    }
	    else
	    {
	        // Without a relation source, source type 0 is sent.
	        if(newUser.getOtherUserModel().getRelation().getSource() == null)
	        {
	            sourceType = 0;
	        }
	        else
	        {
	            sourceType = newUser.getOtherUserModel().getRelation().getSource().getType();
	            if(sourceType == 8)
	            {
	                sourceContent = newUser.getOtherUserModel().getRelation().getSource().getContent();
	            }
	        }
	    }
	    mCardbookHelper.requestFriend(user_id_list, sourceType, sourceContent, new ApiCallbackImp()
	    {
	        @Override
	        public void onRefreshUI(Object data)
	        {
	            postMessage(I_DISMISS_PROGRESS_DIALOG);
	            // On success, NEWMEMBER reloads this list and WHOLECARD reloads the card book
	            // list. On failure, the callback's message is shown as a short toast.
	            if (super.success())
	            {
	                sendBroadcast("com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_NEWMEMBER",
	                        "com.zalrilin.youming.ui.modules.cardbook.ACTION_REFRESHUI_WHOLECARD");
	            }
	            else
	            {
	                postMessage(I_MAKE_TOAST_SHORT, getMessage());
	            }
	        }
	    });
	}

    @Override
    protected void onPause()
    {
        super.onPause();
        // Runs on every pause, including when leaving for DetailActivity. After the DAO call, the
        // two dot broadcasts let the card book badge and the main account dot re-read the count.
        new NewUserDAO(Global.getAccountModel().getId(), Global.getUserId()).readAll();
        sendBroadcast("com.zalrilin.youming.ui.modules.home.S_ACTION_REFRESHUI_NOTIFY_DOT",
                "com.zalrilin.youming.ui.modules.home.ACTION_REFRESHUI_MAIN_ACOUNTDOT");
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reveiver);
        BitmapUtil.releaseInfromListView(listview, adapter);
    }
}
