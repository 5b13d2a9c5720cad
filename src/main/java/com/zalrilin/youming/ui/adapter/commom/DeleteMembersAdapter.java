/*
 * Builds on CommonAdapter's row to pick group members for removal. The rows are grouped under
 * letter headers found by scanning each item's sort letters. Ids passed through setIntegerList
 * appear ticked but disabled and ignore taps. Every other tap toggles the member's id in mSet,
 * which the caller reads through getSelect. After each toggle, a local broadcast with code 2 tells
 * the managing screen that the selection changed.
 */
package com.zalrilin.youming.ui.adapter.commom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带复选功能的群成员删除列表
 */
public class DeleteMembersAdapter
        extends CommonAdapter
        {
    
    public static final String NOTSELECTED = "NOTSELECTED";
    public static final String SELECTED = "SELECTED";
    
    /** 已勾选且不可修改的 成员id集合*/
    private List<Integer>  mChecked_id_list = new ArrayList<Integer>();
    /** 这个就是 实时变化的 需要删除的 该群成员id集合*/
    private Set<Integer> mSet = new HashSet<Integer>();
    
    /**
     * Non-empty input is kept by reference; null or empty input clears the list currently held,
     * which may be a list the caller passed in earlier.
     */
    public void setIntegerList (List<Integer> checked_id_list ){
        if(checked_id_list != null && checked_id_list.size() > 0){
            this.mChecked_id_list = checked_id_list;
        }else{
            mChecked_id_list.clear();
        }
        
    }
    /**
     * The live set, so a broadcast receiver calling this after a toggle sees the updated
     * selection.
     */
    public Set<Integer> getSelect(){
        return mSet;
    }

    public DeleteMembersAdapter(Context context) {
        super(context);
    }
    /**
     * 判断uiIsAddCheck_id 是否已经 在不可修改的id集合里面,并最终调用的是 id的equals() 
     * @param uiIsAddCheck_id 该card的id
     * @return
     */
    private boolean ifIdInList(Integer uiIsAddCheck_id){
        // Linear comparison by equals; returns false when the list is empty or lacks the id.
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
    public int getSectionForPosition(int position){
        // Unlike the SectionIndexer version, this returns a character code, for example 66 for
        // sort letters "B", not a section index.
        return mList.get(position).getSortLetters().charAt(0);
    }
    public int getPositionForSection(int section){
        // Returns the first row whose upper-cased first letter matches. For sort letters A, B, B
        // and code 66, it returns 1, so only rows 0 and 1 get headers.
        for (int i = 0;i < getCount(); i++) {
            String sortStr    = mList.get(i).getSortLetters();
            char   firstChar  = sortStr.toUpperCase().charAt(0);
            if(firstChar == section){
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Decorates the row the base class builds rather than inflating its own.
        View v = super.getView(position, convertView, parent);
        final OtherUserModel model = getItem(position);
        final ImageView uiIsAddCheck  = (ImageView) v.findViewById(R.id.checkbox);
        uiIsAddCheck.setVisibility(View.VISIBLE);
        final LinearLayout uiParent  = (LinearLayout) v.findViewById(R.id.child);
        LinearLayout uiTitleLayout = (LinearLayout) v.findViewById(R.id.layout_title);
        TextView uiTitle = (TextView) v.findViewById(R.id.title);

        int section = getSectionForPosition(position);

        // A header appears only on the first row of each letter group, so every bind scans the
        // list.
        if(position == getPositionForSection(section)){
            uiTitleLayout.setVisibility(View.VISIBLE);
            uiTitle.setVisibility(View.VISIBLE);
            uiTitle.setText(getItem(position).getSortLetters());
        }else{
            uiTitleLayout.setVisibility(View.GONE);
            uiTitle.setVisibility(View.GONE);
        }


        // Entries with a null id skip the checkbox logic.
        if(model.getId() != null){
            /** 该item的复选框 是否 不能修改*/
            boolean ifIdInList = ifIdInList(model.getId());
            // A locked member shows a disabled ticked box, and its listener is cleared so a
            // recycled row cannot keep toggling.
            if(ifIdInList){
                uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_disable_icon);
                uiIsAddCheck.setTag(SELECTED);
                /** 不能修改的 则不给他点击监听了 */
                uiParent.setOnClickListener(null);
                
            }else{
                
                // The initial icon and tag are reset from mSet on every bind, so a recycled row
                // does not show another member's state.
                if(mSet.contains(model.getPublicinfo().getUser_id())){
                    uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
                    uiIsAddCheck.setTag(SELECTED);
                }else{
                    uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
                    uiIsAddCheck.setTag(NOTSELECTED);
                }
                // The tag, not mSet, decides the direction of the toggle, so the tag must stay in
                // step with the icon set on bind.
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


                        /** 勾选变化后 通知 Activity */
                        Intent intent = new Intent("com.zalrilin.youming.ui.modules.crowd.S_ACTION_MANAGECROWDMEMBERACTIVITY");
                        // Sent only after mSet has changed. LocalBroadcastManager delivers it only
                        // to receivers registered in this app under that action string.
                        intent.putExtra("code",2);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                });
            }
        }
        
        // Returns the base-class row with the header and checkbox applied.
        return v;
        
    }
    


}
