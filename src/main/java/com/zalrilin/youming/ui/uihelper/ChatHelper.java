/*
 * Supports the chat feed list. It loads all message feeds from Global on a background thread and
 * fills the given adapter on the main thread. It also clears a feed's unread messages and counters
 * off the main thread, then notifies the feed fragment and the main screen by local broadcast.
 */
package com.zalrilin.youming.ui.uihelper;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessageFeed;
import com.zalrilin.youming.ui.adapter.chat.ChatMessageFeedAdapter;
import com.zalrilin.youming.ui.modules.base.BaseHandler;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;

import java.util.List;

public class ChatHelper extends BaseHelper implements Constants{
	 
	 public ChatHelper(Context context, BaseHandler handler) {
		super(context, handler);
	}
	 
	/**
	  	* 聊天列表数据刷新逻辑
	  	* @param adapter
	  */
	 public void refreshFeedAdaptor (ChatMessageFeedAdapter adapter){
		 if (adapter !=null) {
			 refreshFeedAdaptorTask task = new refreshFeedAdaptorTask();
			 task.execute(adapter, null,null);
		 }
	 }
	 
	 public void clearUnread (ChatMessageFeed chatMessageFeed) {
		 if (chatMessageFeed != null) {
			 clearUnreadTask task = new clearUnreadTask();
			 task.execute(chatMessageFeed, null, null);
		 }
	 }
	 
	 private class clearUnreadTask extends AsyncTask<Object, Object, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// Messages are cleared before the feed's unread count and at-flag, and both before the
			// broadcast, so receivers refresh against the cleared state.
			Global.clearUnreadChatMessages((ChatMessageFeed)params[0]);
			Global.clearMessageFeedUnreadCountAndHasAt((ChatMessageFeed)params[0]);
			
			// Sent from the background thread, which LocalBroadcastManager allows; receivers still
			// run on the main thread. The codes are 1 for the feed fragment and 12 for the main
			// screen, with no data.
			sendBroadcast(
					new LocalReceiverModel("com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATFEED_FRAGMENT",1,null),
					new LocalReceiverModel("com.zalrilin.youming.ui.modules.S_ACTION_MAINACTIVITY",12,null));
			return null;
		}
		 
	 }
	 
	 private class refreshFeedAdaptorTask extends AsyncTask<Object, Object, Void> {
		 	private List<ChatMessageFeed> list;
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
			@Override
			protected Void doInBackground(Object... params) {
				// Loaded off the main thread. The adapter passed as params[0] is updated later in
				// onProgressUpdate on the main thread.
				list = Global.getAllChatMessageFeeds();
				publishProgress(params[0]);
				return null;
			}
			@Override
			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				ChatMessageFeedAdapter adapter = ((ChatMessageFeedAdapter)values[0]);
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
	 }
}
