/*
 * Shows contacts grouped under letter headers so the user can pick someone to start a one-to-one
 * chat. Tapping a row opens ChatActivity for that user and then finishes the current screen. Two
 * separate grouping paths exist. getView finds the start of a group by scanning each item's sort
 * letters. The pinned-header and SectionIndexer methods instead read the section and position
 * lists that the caller supplies through the two setters. Those lists must be set, and the
 * positions must be in ascending order, before the list calls getSections, getPositionForSection
 * or getPinnedHeaderState.
 */
package com.zalrilin.youming.ui.adapter.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.BasicAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.view.common.PinnedSectionListView;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatSingleAdapter
        extends BasicAdapter<OtherUserModel>
        implements Constants,StaticString,Defination,
        PinnedSectionListView.PinnedHeaderAdapterCallBack,SectionIndexer {

    /**
     * 记录顶部的分组悬浮头itemView的状态为隐藏
     */
    private int mLocationPosition = -1;

    /**
     * Handed out by getSelect as the same live instance rather than a copy.
     */
    private Set<Integer> mSet = new HashSet<Integer>();

    public static final String NOTSELECTED = "NOTSELECTED";
    public static final String SELECTED = "SELECTED";

    /**
     * 分组好友头信息：A，B，C等，英文检索字符串
     */
    private List<String> mFriendsSections;
    /**
     * 分组头的位置
     */
    private List<Integer> mFriendsPositions;


    public ChatSingleAdapter(Context context) {
        super(context);
    }

    public Set<Integer> getSelect(){
        return mSet;
    }

    public void setmFriendsSections(List<String> mFriendsSections) {
        this.mFriendsSections = mFriendsSections;
    }

    public void setmFriendsPositions(List<Integer> mFriendsPositions) {
        this.mFriendsPositions = mFriendsPositions;
    }

    /**
     * Returns the character code of the raw first sort letter, not upper-cased. For example, "B"
     * gives 66. An empty sort string throws.
     */
    public int getCardSectionForPosition(int position) {
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan for the first item whose upper-cased first letter equals the given code. For
     * sort letters A, A, B and code 66, it returns 2; with no match it returns -1. Because getView
     * calls this for every row, each bind costs a pass over the list.
     */
    public int getCardPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final OtherUserModel otheruser_model = getItem(position);
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.chat_single_member_item, null);
        }
        SmallCircleImageView uiHeadImg = ViewHolder.get(convertView, R.id.chat_headimg_pick);
        // Loads the thumbnail URL, trying local storage before the network.
        UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(otheruser_model.getPublicinfo().getImage().getThumbnail(), uiHeadImg,null);

        TextView uiNameTv = ViewHolder.get(convertView, R.id.chat_tv_otheruser_nickname);
        uiNameTv.setText(otheruser_model.getPublicinfo().getName());

        LinearLayout uiTitleLayout = ViewHolder.get(convertView, R.id.chat_layout_title);
        TextView uiTitle = ViewHolder.get(convertView, R.id.chat_title);

        int section = getCardSectionForPosition(position);

        // A row shows the header only when it is the first item of its letter group. With sort
        // letters A, A, B, rows 0 and 2 get a header and row 1 does not.
        if(position == getCardPositionForSection(section)){
            uiTitleLayout.setVisibility(View.VISIBLE);
            uiTitle.setVisibility(View.VISIBLE);
            uiTitle.setText(getItem(position).getSortLetters());
        }else{
            uiTitleLayout.setVisibility(View.GONE);
            uiTitle.setVisibility(View.GONE);
        }

        LinearLayout uiChildLayout = ViewHolder.get(convertView, R.id.chat_child);
        // A fresh listener is attached on every bind, so a recycled row always opens the chat for
        // the user it currently shows.
        uiChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // Both extras are sent as strings; "1" marks a one-to-one chat, matching shown
                // type 1 in the feed.
                intent.putExtra("showntype", String.valueOf(1));
                intent.putExtra("shownid", String.valueOf(otheruser_model.getPublicinfo().getUser_id()));
                // The context must be a BaseActivity, because the next step casts it to close this
                // picker after the chat opens.
                mContext.startActivity(intent);
                ((BaseActivity) mContext).finishActivity();
            }
        });

        return convertView;
    }

    /**
     * 返回悬浮头状态：0 隐藏，1 显示，2 被下一分组顶起
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for negative positions. Otherwise mLocationPosition is reset to -1 and the
        // state depends on whether this row is the last one before the next section starts.
        int realPosition = position;
        if (realPosition < 0
                || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        // With section starts [0, 3, 7], position 2 is in section 0 and the next section starts at
        // 3, so 2 == 3 - 1 returns 2 (header pushed up). Position 1 returns 1. In the last
        // section, getPositionForSection returns -1, so the result is always 1.
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (null != header) {
            // The header text comes from the sort letters of the item at the given position; the
            // alpha argument is ignored.
            TextView chattextView = (TextView) header.findViewById(R.id.chat_single_title);
            OtherUserModel model = getItem(position);
            if(model != null){
                if(model.getSortLetters() != null){
                    String letter = model.getSortLetters();
                    LogUtils.e("letter:", letter);
                    if (null != letter && !letter.isEmpty())
                        chattextView.setText(letter);
                }
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Throws if setmFriendsSections has not been called.
        return mFriendsSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Section numbers outside the supplied sections list give -1, which getPinnedHeaderState
        // treats as "no next section".
        if (section < 0 || section >= mFriendsSections.size()) {
            return -1;
        }

        return mFriendsPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // Binary search requires the positions in ascending order. A miss returns -(insertion
        // point) - 1, so -index - 2 is the section whose start comes before the position. With
        // starts [0, 3, 7], position 5 gives -3 and then 1; position 3 is found directly at index
        // 1.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }


    @Override
    public long getItemId(int position) {
        // Uses the contact's id so row ids follow the model rather than the row order.
        return mList.get(position).getId();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }
}
