/*
 * Shows the list of recent chats, loads it from Global on a background task when the view is
 * built, and refreshes it through ChatHelper whenever a local broadcast with flag 1 arrives on its
 * own action. onResume sends that broadcast to itself, so each return to the screen re-runs the
 * refresh. Tapping a row opens ChatActivity for the other user. Long-pressing asks for
 * confirmation, then deletes the record, clears its unread count, refreshes the list and tells the
 * main activity with flag 4. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zalrilin.youming.ui.modules.chat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatRecently;
import com.zalrilin.youming.ui.adapter.chat.ChatRecentlyAdapter;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.uihelper.ChatHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;

import java.util.List;

/**
 * Description : 聊天index界面类
 */
public class ChatFragment extends BaseFragment {

    private View mainView;
    private ListView uiListView;
    private ChatRecentlyAdapter mMessageAdapter;
    private ChoiceDialog mChoiceDialog;
    private ChatHelper mChatHelper;

    /**
     * Only flag 1 is handled and other flags are ignored; it uses both mChatHelper and
     * mMessageAdapter, so it depends on onCreate and onCreateView having run, which holds for the
     * broadcast sent from onResume.
     */
    private LocalReceiver receiver=new LocalReceiver(){
        @Override
        public void onReceive(int flag, Object obj) {
            switch (flag){
                case 1:
                	mChatHelper.refreshMessage(mMessageAdapter);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Registered before anything sends to this action, so the broadcast from onResume is
       // received.
       this.regeisterBroadcast(receiver, "com.zalrilin.youming.ui.modules.chat.S_ACTION_CHAT_FRAGMENT");
       mChatHelper = new ChatHelper(getActivity(), mHandler);
       mChoiceDialog = new ChoiceDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.message, container, false);
        findView();
        initListener();
        return mainView;
    }
    private void findView(){
        uiListView = (ListView) mainView.findViewById(R.id.listview_message);
        mMessageAdapter = new ChatRecentlyAdapter(getActivity());
        uiListView.setAdapter(mMessageAdapter);
        // Loading runs off the UI thread, so the adapter stays empty until onPostExecute fills it.
        new loadDataFromDB().execute(null, null, null);
    }

    private void initListener(){
        uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The extra is the adapter's item id turned into a string, e.g. id 42 becomes
				// "42".
				intent.putExtra("otheruser_id",
						String.valueOf(mMessageAdapter.getItemId(position)));
				startActivity(intent);
			}
        });
        uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				uishowDialog(mMessageAdapter.getItem(position));
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}

        });
    }

    /**
     *删除一条信息需要弹呈dialog
     */
    private void uishowDialog(final ChatRecently chat) {
        mChoiceDialog.show("温馨提示","确定要删除该条记录吗？","确定","取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record is removed and its unread count cleared in Global before the list
				// refresh and before flag 4 is sent to the main activity's action.
				Global.deleteRecently(chat);

				Global.clearSomeOneUnReadCount(chat);
				mChatHelper.refreshMessage( mMessageAdapter);
				mChoiceDialog.dismiss();

				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 4,null));
			}
        },new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
        });

    }
    /**
     *从数据库加载数据
     */
	private class loadDataFromDB extends AsyncTask<Void, Void, Void> {
		/**
		 * Written by doInBackground on the worker thread and read by onPostExecute on the UI
		 * thread; AsyncTask orders these two steps, so no extra locking is used.
		 */
		private List<ChatRecently> list;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialog
			postMessage(I_SHOW_PROGRESS_DIALOG);
		}

		@Override
		protected Void doInBackground(Void... params) {
			list = Global.getAllRecently();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// dismiss progress dialog
			postMessage(I_DISMISS_PROGRESS_DIALOG);
			// The list is replaced first and then the adapter is notified, so the ListView redraws
			// with the loaded chats.
			mMessageAdapter.setList(list);
			mMessageAdapter.notifyDataSetChanged();
		}
	}
    @Override
    public void onResume() {
        super.onResume();
        this.sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHAT_FRAGMENT",1,null));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance registered in onCreate, so no broadcast reaches a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

}
