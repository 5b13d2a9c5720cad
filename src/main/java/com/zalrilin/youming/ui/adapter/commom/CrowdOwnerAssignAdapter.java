/*
 * Adds a letter group header to each member row whose sort letter differs from the row above, on
 * top of CommonAdapter's row. This only groups correctly if the list is already sorted by letter.
 */
package com.zalrilin.youming.ui.adapter.commom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;

/**
 * 转让群主时的群成员列表：按首字母分组，每组第一行显示字母
 */
public class CrowdOwnerAssignAdapter extends CommonAdapter {

    public CrowdOwnerAssignAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        LinearLayout uiTitleLayout = (LinearLayout) v.findViewById(R.id.layout_title);
        TextView uiTitle = (TextView) v.findViewById(R.id.title);
        // This must not be null, since equals is called on it.
        String letter = getItem(position).getSortLetters();
        // 与上一行字母不同的行才显示分组头
        if (position == 0 || !letter.equals(getItem(position - 1).getSortLetters())) {
            uiTitleLayout.setVisibility(View.VISIBLE);
            uiTitle.setVisibility(View.VISIBLE);
            uiTitle.setText(letter);
        } else {
            // A recycled row may come from a header row, so the header has to be hidden explicitly
            // here.
            uiTitleLayout.setVisibility(View.GONE);
            uiTitle.setVisibility(View.GONE);
        }
        return v;
    }
}
