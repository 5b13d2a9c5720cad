/*
 * Lists the user's chat conversations and keeps the list current through a local broadcast that
 * the fragment sends to itself. The receiver is registered in onCreate under this fragment's
 * action and unregistered in onDestroy. Each view creation loads all feeds from Global on a
 * background AsyncTask, with a progress dialog shown meanwhile. Every resume and every deletion
 * sends code 1, which makes ChatHelper refresh the adapter. Tapping a row opens ChatActivity for
 * that conversation, and a long press offers to delete it.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessageFeed;
import com.zalrilin.youming.ui.adapter.chat.ChatMessageFeedAdapter;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.ChatSingleActivity;
import com.zalrilin.youming.ui.uihelper.ChatHelper;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.util.BitmapUtil;

import java.util.List;

/**
 * 聊天界面
 *
 */
public class ChatFeedFragment extends BaseFragment {

    // ===========================================================
    // Fields
    // ===========================================================
    private View uiMainView;
    private ImageView uiBeginchatImg;
    private ListView uiListView;
    private ChatMessageFeedAdapter adapter;
    /**
     * Built with the base fragment's mHandler; the receiver uses it to refresh the adapter on code
     * 1.
     */
    private ChatHelper mChatHelper;
    //弹出框
    private ChoiceDialog mChoiceDialog;

    // ===========================================================
    // LifeCycle
    // ===========================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so this receiver lives as long as the
        // fragment instance, not just its view.
        regeisterBroadcast(receiver, "com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT");
        mChatHelper = new ChatHelper(getActivity(), mHandler);
        mChoiceDialog = new ChoiceDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        uiMainView = inflater
                .inflate(R.layout.fragment_message, container, false);
        findView();
        initListener();
        return uiMainView;
    }

    private void findView() {
        uiListView = (ListView) uiMainView.findViewById(R.id.listview_message);
        uiBeginchatImg = (ImageView) uiMainView.findViewById(R.id.chat_begin);
        //为适配器传入activity
        adapter = new ChatMessageFeedAdapter(getActivity());
        uiListView.setAdapter(adapter);
        // Runs on every onCreateView, so a recreated view reloads the whole feed list.
        new loadDataFromDB().execute(null, null, null);
    }

    private void initListener() {
        uiBeginchatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatSingleActivity.class);
                // Extra type 1 is passed to ChatSingleActivity unchanged.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        //短按跳转聊天页面
        uiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳到详细聊天界面
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // Both showntype and shownid travel as strings made with String.valueOf, not as
                // numeric extras.
                intent.putExtra("showntype", String.valueOf(((ChatMessageFeed) adapter.getItem(position)).getShowntype()));
                intent.putExtra("shownid", String.valueOf(((ChatMessageFeed) adapter.getItem(position)).getShownid()));
                startActivity(intent);
            }
        });
        //长按删除历史记录
        uiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog((ChatMessageFeed) adapter.getItem(position));
                // Returning true consumes the long press, so the item click that opens the chat
                // does not also fire.
                return true;
            }
        });

    }

    //弹出框，提示是否删除
    private void showDeleteDialog(final ChatMessageFeed chatMessageFeed) {
        mChoiceDialog.show("温馨提示", "确定要删除该条记录吗？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除列表中未读数和有关
                        Global.clearMessageFeedUnreadCountAndHasAt(chatMessageFeed);
                        //删除人或人群的未读信息
                        Global.clearUnreadChatMessages(chatMessageFeed);
                        //删除该条feed
                        Global.deleteChatMessageFeed(chatMessageFeed.getId());
                        // After the unread count, at-flag, unread messages and the feed row are
                        // cleared, code 12 goes to the main activity and code 1 comes back here.
                        // That code 1 refreshes the list without the deleted feed.
                        mChoiceDialog.dismiss();
                        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY", 12, null),
                                new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT", 1, null));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mChoiceDialog.dismiss();
                    }
                });
    }

    private class loadDataFromDB extends AsyncTask<Void, Void, Void> {
        private List<ChatMessageFeed> list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opened here is closed in onPostExecute, on the main thread.
            postMessage(I_SHOW_PROGRESS_DIALOG);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The feeds are read on a background thread; the adapter gets them in onPostExecute.
            list = Global.getAllChatMessageFeeds();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            postMessage(I_DISMISS_PROGRESS_DIALOG);
            // The adapter's list is replaced wholesale and then redrawn.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

    }

    private LocalReceiver receiver = new LocalReceiver() {
        @Override
        public void onReceive(int code, Object obj) {
            switch (code) {
                // Code 1 is the only code handled; anything else is ignored.
                case 1:
                    mChatHelper.refreshFeedAdaptor(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the fragment broadcasts code 1 to its own receiver, so changes made while
        // it was hidden show up.
        sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT", 1, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate, then lets BitmapUtil release the list view and
        // adapter.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        BitmapUtil.releaseListViewAndAdapter(uiListView, adapter);
    }
}
