/*
 * Shows contacts on CommonAdapter's user row with a check mark for picking new group members. Ids
 * passed to setIntegerList are already members: their rows get a disabled check and no click
 * handler. Other rows toggle their id in the set returned by getSelect when tapped. The check
 * image and its tag follow that toggle.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMembersAdapter extends CommonAdapter {

	/**
	 * Tag values stored on the check ImageView. The click handler reads the tag to decide whether
	 * a tap selects or deselects.
	 */
	public static final String NOTSELECTED = "NOTSELECTED";
	public static final String SELECTED = "SELECTED";
	private List<Integer> mChecked_id_list = new ArrayList<Integer>();
	/**
	 * Ids chosen by tapping. getSelect returns this set itself, so later taps show up in it.
	 */
	private Set<Integer> mSet = new HashSet<Integer>();

	public void setIntegerList(List<Integer> checked_id_list) {
		if (checked_id_list != null && checked_id_list.size() > 0) {
			mChecked_id_list = checked_id_list;
		} else {
			mChecked_id_list.clear();
		}
	}
	
	public Set<Integer> getSelect(){
		return mSet;
	}
	
	public AddMembersAdapter(Context context) {
		super(context);
	}
	
	/**
	 * 判断用户id是否在群成员中
	 * @param id
	 * @return
	 */
	private boolean ifIdInList(Integer id){
		// Linear scan using equals, repeated for each bound row.
		if (mChecked_id_list!=null) {
			for (Integer othercard_id : mChecked_id_list) {
				if (othercard_id.equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	public int getSectionForPosition(int position) {
		String sortStr = mList.get(position).getSortLetters();
		// The section number is the char code of the first sort letter, so the sort string must be
		// non-empty.
		char firstChar = sortStr.charAt(0);
		return firstChar;
	}

	public int getPositionForSection(int section) {
		// Returns the first position whose uppercased first letter equals section, or -1 if none.
		// For rows A, A, B, section 'B' gives 2.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final OtherUserModel model = getItem(position);
		
		//勾选按钮
		final ImageView uiIsAddCheck = (ImageView) view.findViewById(R.id.checkbox);
		uiIsAddCheck.setVisibility(View.VISIBLE);
		
		final LinearLayout uiParent = (LinearLayout) view.findViewById(R.id.child);
		LinearLayout uiTitleLayout = (LinearLayout) view.findViewById(R.id.layout_title);
        TextView uiTitle = (TextView) view.findViewById(R.id.title);
		
        int section = getSectionForPosition(position);
        // The header shows only on the first row of each letter. For rows A, A, B, positions 0 and
        // 2 show a title and position 1 hides it.
        if (position == getPositionForSection(section)) {
            uiTitleLayout.setVisibility(View.VISIBLE);
            uiTitle.setVisibility(View.VISIBLE);
            uiTitle.setText(mList.get(position).getSortLetters());
        } else {
            uiTitleLayout.setVisibility(View.GONE);
            uiTitle.setVisibility(View.GONE);
        }
		
		if (model.getId()!=null) {
			if (ifIdInList(model.getId())) {
				uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_disable_icon);
				uiIsAddCheck.setTag(SELECTED);
				// Clearing the listener stops a recycled row from keeping the toggle handler bound
				// for another item.
				uiParent.setOnClickListener(null);
			}	
			else{
				/**
				 * 判断用户是否选中
				 */
				if (mSet.contains(model.getPublicinfo().getUser_id())) {
					uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
					uiIsAddCheck.setTag(SELECTED);
				}
				else {
					uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
					uiIsAddCheck.setTag(NOTSELECTED);
				}
				
				uiParent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The tag set at bind time decides the direction, so the image, tag and
						// set change together on each tap.
						if (SELECTED.equals(uiIsAddCheck.getTag())) {
							mSet.remove(model.getId());
							uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
							uiIsAddCheck.setTag(NOTSELECTED);
						}
						else {
							mSet.add(model.getId());
							uiIsAddCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
							uiIsAddCheck.setTag(SELECTED);
						}
					}
				});
			}
		}
		return view;
	}
	
}
