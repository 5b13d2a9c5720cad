/*
 * Builds on the row that CommonAdapter produces and adds letter-group headers, pinned-header and
 * SectionIndexer support, and a checkbox for choosing members to add. Ids passed through
 * setIntegerList are shown as checked but disabled and ignore taps. Tapping any other row toggles
 * its id in mSet, which the caller reads through getSelect. The checkbox's current state is kept
 * in the ImageView's tag as SELECTED or NOTSELECTED, and the click handler reads that tag to
 * decide which way to toggle. Group headers and pinned-header state both come from the section and
 * position lists set by the caller, and those must be set before the list is drawn.
 */
package com.zalrilin.youming.ui.adapter.commom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.view.common.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带分组悬浮头和复选功能的成员选择列表
 */
public class AddMembersAdapter
        extends CommonAdapter
        implements PinnedSectionListView.PinnedHeaderAdapterCallBack,SectionIndexer {

    /**
     * Starts at -1, and the pinned-header logic here only ever sets it back to -1.
     */
    private int mLocationPosition = -1;
    
    public static final String NOTSELECTED = "NOTSELECTED";
    public static final String SELECTED = "SELECTED";
    
    /** 分组好友头信息：A，B，C等，英文检索字符串 */
    private List<String> mFriendsSections;
    /** 分组头的位置 */
    private List<Integer> mFriendsPositions;
    /** 已勾选且不可修改的 联系人id集合*/
    private List<Integer>  mChecked_id_list = new ArrayList<Integer>();
    /** 这个就是 实时变化的 被勾选的 联系人id集合*/
    private Set<Integer> mSet = new HashSet<Integer>();
    
    public AddMembersAdapter(Context context) {
        super(context);
    }

    public void setmFriendsSections(List<String> mFriendsSections) {
        this.mFriendsSections = mFriendsSections;
    }

    public void setmFriendsPositions(List<Integer> mFriendsPositions) {
        this.mFriendsPositions = mFriendsPositions;
    }
    /**
     * A non-empty list is kept by reference, not copied, so later changes the caller makes to it
     * show up here. Null or empty input clears whatever list is currently held, which after an
     * earlier call is the caller's own list.
     */
    public void setIntegerList (List<Integer> checked_id_list ){
        if(checked_id_list != null && checked_id_list.size() > 0){
            this.mChecked_id_list = checked_id_list;
        }else{
            mChecked_id_list.clear();
        }
        
    }
    /**
     * Returns the live set of ticked ids, not a copy, so the caller sees later taps.
     */
    public Set<Integer> getSelect(){
        return mSet;
    }
    /**
     * 判断uiIsAddCheck_id 是否已经 在不可修改的id集合里面,并最终调用的是 id的equals() 
     * @param uiIsAddCheck_id 该card的id
     * @return
     */
    private boolean ifIdInList(Integer uiIsAddCheck_id){
        // Linear scan comparing with equals, so Integer values match by value, not by identity. An
        // empty list, or an id not in it, gives false.
        if (mChecked_id_list != null) {
            
            for ( Integer othercard_id:mChecked_id_list) {
                if( othercard_id.equals(uiIsAddCheck_id)){
                    return true;
                }
            }
             
        }
        return false;
    }
    /**
     * 通过 CardPosition 找到 分组首字母
     * @param position
     * @return
     */
    public int getCardSectionForPosition(int position){
        // Returns the character code of the raw first sort letter, for example 65 for "A".
        return mList.get(position).getSortLetters().charAt(0);
    }
    /**
     * 通过 分组首字母 找到 该分组第一个 CardPosition，找不到返回 -1
     * @param section
     * @return
     */
    public int getCardPositionForSection(int section){
        // Scans for the first item whose upper-cased first letter matches the code. It returns -1
        // when nothing matches, so each call costs a pass over the list.
        for (int i = 0;i < getCount(); i++) {
            String sortStr    = mList.get(i).getSortLetters();
            char   firstChar  = sortStr.toUpperCase().charAt(0);
            if(firstChar == section){
                return i;
            }
        }
        return -1;
    }
    /**
     * 返回悬浮头状态：0 隐藏，1 显示，2 被下一分组顶起
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // Same rules as the contact list: 0 for negative positions, 2 on the last row before the
        // next section starts, otherwise 1. With starts [0, 4], position 3 gives 2.
        int realPosition = position;
        if (realPosition < 0
                || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if(null != header) {
            // The alpha argument is ignored; only the header's text is updated from the item at
            // that position.
            TextView uiTextView = (TextView) header.findViewById(R.id.card_title_head_add_Tv);
            OtherUserModel model = getItem(position);
            if (model != null) {
                if (model.getSortLetters() != null) {
                    String letter = model.getSortLetters();
                    if (null != letter) {
                        uiTextView.setText(letter);

                    }
                }
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Throws if setmFriendsSections has not been called first.
        return mFriendsSections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections return -1, which makes the pinned header stay in state 1 in the
        // last group.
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

        // The positions must be ascending for the binary search. A miss maps to the section that
        // starts before the position. With starts [0, 3, 7], position 8 gives insertion point 3,
        // index -4, and result 2.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Starts from the base row built by CommonAdapter and only decorates it with the header
        // and checkbox.
        View v = super.getView(position, convertView, parent);
        final OtherUserModel model = getItem(position);
        final ImageView uiIsAddCheck  = (ImageView) v.findViewById(R.id.checkbox);
        // Made visible on every bind, since every row in this list is selectable or shown as
        // locked.
        uiIsAddCheck.setVisibility(View.VISIBLE);
        
        final LinearLayout uiParent  = (LinearLayout) v.findViewById(R.id.child);
       
        final LinearLayout uiTitleLayout = (LinearLayout) v.findViewById(R.id.layout_title);
        final TextView uiTitle = (TextView) v.findViewById(R.id.title);

        int section = getSectionForPosition(position);

        // Uses the caller-supplied section starts rather than scanning sort letters. With starts
        // [0, 3, 7], only rows 0, 3 and 7 show a header.
        if(position == getPositionForSection(section)){
            uiTitleLayout.setVisibility(View.VISIBLE);
            uiTitle.setVisibility(View.VISIBLE);
            uiTitle.setText(getItem(position).getSortLetters());
        }else{
            uiTitleLayout.setVisibility(View.GONE);
            uiTitle.setVisibility(View.GONE);
        }

        // Rows whose id is null skip all checkbox handling.
        if(model.getId() != null){
            /** 该item的复选框 是否 不能修改*/
            boolean ifIdInList = ifIdInList(model.getId());
            // Clearing the listener is needed because a recycled row may still carry the toggle
            // listener of an editable entry. The SELECTED tag keeps it reading as ticked.
            if(ifIdInList){
                uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_disable_icon);
                uiIsAddCheck.setTag(SELECTED);
                /** 不能修改的 则不给他点击监听了 */
                uiParent.setOnClickListener(null);
                
            }else{
                
                // The box state is rebuilt from mSet on each bind, because a recycled row's tag
                // and icon belong to whatever entry it showed before.
                if(mSet.contains(model.getPublicinfo().getUser_id())){
                    uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
                    uiIsAddCheck.setTag(SELECTED);
                }else{
                    uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
                    uiIsAddCheck.setTag(NOTSELECTED);
                }
                // The handler captures this bind's model and checkbox. It flips the tag, the icon
                // and mSet together, so the three stay consistent for this row.
                uiParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(SELECTED.equals(uiIsAddCheck.getTag())){
                            mSet.remove(model.getId());
                            uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
                            uiIsAddCheck.setTag(NOTSELECTED);
                        }else{
                            mSet.add(model.getId());
                            uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
                            uiIsAddCheck.setTag(SELECTED);
                        }
                        
                    }
                });
            }
        }
        
        // Returns the decorated view that came from the base class, not a newly inflated one.
        return v;
        
    }
}
