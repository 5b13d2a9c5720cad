/*
 * Builds each row of the chat conversation list from a ChatMessageFeed: it shows an avatar, a
 * display name, a message preview, an unread badge and a time. When the entry lacks a name or
 * avatar URL, it looks up a person (shown type 1) or a group (shown type 2) in Global and writes
 * the result back onto the entry itself. Later binds of that entry can then skip the lookup. Row
 * views are recycled through convertView and looked up with ViewHolder.get, so every field is set
 * again on each bind.
 */
package com.zalrilin.youming.ui.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessageFeed;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;

public class ChatMessageFeedAdapter extends BasicAdapter<ChatMessageFeed> implements Constants {

    public ChatMessageFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {

        // Uses the feed entry's own id rather than its position, so the id stays with the entity
        // when the list order changes.
        return mList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ChatMessageFeed chatMessageFeed = getItem(position);
        if(convertView == null){
            // Inflated only when the list has no recycled row to reuse. A reused row still holds
            // the previous entry's text and images, which is why the steps below set each field on
            // both branches.
            convertView = View.inflate(mContext, R.layout.listview_chatfeed_item, null);
        }
        // Runs when either the URL or the name is empty, even if the other one is present. The
        // looked-up values are stored on the entry, so this lookup normally runs once per entry.
        if(TextUtils.isEmpty(chatMessageFeed.getShownimageurl()) || TextUtils.isEmpty(chatMessageFeed.getShownname())){
            //数据库只保存了id，没有保存头像和昵称，这里数据库id从Global获取最新的信息用于界面显示
            if(chatMessageFeed.getShowntype() == 1){
                //显示的是个人头像
                OtherUserModel otherUserModel = Global.getOtherUserModel(chatMessageFeed.getShownid());
                // Needs both the user and the user's public info. A user without an image still
                // gets a name, and the URL is left null.
                if(otherUserModel != null && otherUserModel.getPublicinfo() != null){
                    chatMessageFeed.setShownname(otherUserModel.getPublicinfo().getName());
                    chatMessageFeed.setShownimageurl(otherUserModel.getPublicinfo().getImage() != null ? otherUserModel.getPublicinfo().getImage().getUrl() : null);
                }else{
                    // Clearing both leaves the entry empty, so the next bind tries the Global
                    // lookup again.
                    chatMessageFeed.setShownname(null);
                    chatMessageFeed.setShownimageurl(null);
                }
            }else if(chatMessageFeed.getShowntype() == 2){
                //显示的是群头像
                CrowdModel crowdModel = Global.getCrowd(chatMessageFeed.getShownid());

                if(crowdModel != null){
                    chatMessageFeed.setShownname(crowdModel.getName());
                    chatMessageFeed.setShownimageurl(crowdModel.getImage().getUrl());
                }else{
                    // An unknown group is cleared the same way as an unknown person, so the lookup
                    // is retried on the next bind.
                    chatMessageFeed.setShownname(null);
                    chatMessageFeed.setShownimageurl(null);
                }
            }
        }

        SmallCircleImageView uiUserHeadImg = ViewHolder.get(convertView, R.id.item_userhead);
        if(!TextUtils.isEmpty(chatMessageFeed.getShownimageurl())){
            // Tries the local copy of the avatar before the network, keyed by the stored URL.
            UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(chatMessageFeed.getShownimageurl(), uiUserHeadImg, null);
        }else{
            // The loader is still called for this image view when there is no URL, so every bind
            // issues a request for the recycled view.
            UniversalImageLoader.getInstance().loadImgFromNet("", uiUserHeadImg);
        }
        TextView uiUserNameTv = ViewHolder.get(convertView, R.id.item_username);
        if(!TextUtils.isEmpty(chatMessageFeed.getShownname())){
            uiUserNameTv.setText(chatMessageFeed.getShownname());
        }else{
            // Blanked explicitly so a recycled row does not keep another entry's name.
            uiUserNameTv.setText("");
        }

        //聊天内容
        TextView uiContentTv = ViewHolder.get(convertView, R.id.item_msg);
        TextView uiHasAtTv = ViewHolder.get(convertView, R.id.item_hasat);
        // For a person (type 1) the preview is the bare content and the @ marker is hidden. Other
        // types prefix the sender's name with a full-width colon. For example, sender "Li" and
        // content "hi" give "Li：hi", and the marker shows only when hasat is 1.
        if(!TextUtils.isEmpty(chatMessageFeed.getContent())){
            if(chatMessageFeed.getShowntype() == 1){
                uiContentTv.setText(chatMessageFeed.getContent());
                uiHasAtTv.setVisibility(View.GONE);
            }else{
                if(TextUtils.isEmpty(chatMessageFeed.getSendername())){
                    uiContentTv.setText(chatMessageFeed.getContent());
                }else{
                    if(chatMessageFeed.getHasat() == 1){
                        uiHasAtTv.setVisibility(View.VISIBLE);
                        uiContentTv.setText(chatMessageFeed.getSendername()+"："+chatMessageFeed.getContent());
                    }else if(chatMessageFeed.getHasat() == 0){
                        uiHasAtTv.setVisibility(View.GONE);
                        uiContentTv.setText(chatMessageFeed.getSendername()+"："+chatMessageFeed.getContent());
                    }
                }
            }
        }else{
            uiHasAtTv.setVisibility(View.GONE);
            // With no content, both the preview and the @ marker are cleared.
            uiContentTv.setText("");
        }
        
        //未读个数
        TextView uiCountTv = ViewHolder.get(convertView, R.id.item_num);
        // Any non-zero count switches the row to the golden card background. Counts above 99 show
        // "..." instead of a number, so 120 gives "..." and 7 gives "7".
        if(chatMessageFeed.getUnreadCount() != 0) {
            convertView.setBackgroundResource(R.drawable.listview_card_selector_golden);
            if(chatMessageFeed.getUnreadCount() > 99)
                uiCountTv.setText("...");
            else
                uiCountTv.setText("" + chatMessageFeed.getUnreadCount());
            uiCountTv.setVisibility(View.VISIBLE);
        }else {
            convertView.setBackgroundResource(R.drawable.listview_card_selector);
            uiCountTv.setText("0");
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the row layout
            // does not shift when the count reaches zero.
            uiCountTv.setVisibility(View.INVISIBLE);
        }

        //聊天时间
        if(chatMessageFeed.getDate() > 0){
            TextView uiTimeTv = ViewHolder.get(convertView, R.id.item_time);
            // Only entries with a positive date reach this line; the stored value is formatted by
            // SystemUtils.showInformTime.
            uiTimeTv.setText(SystemUtils.showInformTime(chatMessageFeed.getDate()));
        }
        
        return convertView;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    @Override
    public void notifyDataSetChanged() {
        // Adds nothing beyond the base class and only delegates.
        super.notifyDataSetChanged();

    }
}
