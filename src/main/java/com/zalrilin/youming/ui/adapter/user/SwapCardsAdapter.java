/*
 * Shows users in CommonAdapter rows and marks each row as exchanged with gray, size 14 status
 * text. replace swaps a single entry for a new user model at the same index.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;

public class SwapCardsAdapter extends CommonAdapter {

	public SwapCardsAdapter(Context context) {
		super(context);
	}

	public void replace(int position, OtherUserModel userModel) {
		// mList.get throws for an out-of-range position. A null entry leaves the list unchanged,
		// and nothing here refreshes the view.
		if (mList != null && mList.get(position) != null) {
			mList.remove(position);
			mList.add(position, userModel);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Needs the base row layout to contain R.id.status. Otherwise findViewById returns null
		// and the next line throws.
		View v = super.getView(position, convertView, parent);

		TextView status = (TextView) v.findViewById(R.id.status);
		status.setTextColor(BaseApplication.ColorGray);
		status.setTextSize(14);
		status.setText("已交换");
		status.setVisibility(View.VISIBLE);

		return v;
	}
}
