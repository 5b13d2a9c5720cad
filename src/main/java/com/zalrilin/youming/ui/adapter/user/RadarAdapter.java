/*
 * Restyles CommonAdapter's shared user card row with transparent backgrounds, white text and a
 * larger name. It also shows the white-bordered circular avatar in place of the regular one. A
 * status label is filled from the relation status, and statuses 10, 20 and 30 become tappable
 * buttons that report to the inherited child listener. replace swaps one user in place without
 * redrawing.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.ui.view.common.SmallCircleImageWhiteView;

public class RadarAdapter extends CommonAdapter {

	public RadarAdapter(Context context) {
		super(context);
	}

	/**
	 * 用新的用户替换指定位置的用户
	 */
	public void replace(int index, OtherUserModel newUser) {
		// Does nothing when the list is null or the slot holds null; the index must be within the
		// list. It does not call notifyDataSetChanged, so views change only when the caller next
		// triggers a redraw.
		if (mList != null) {
			if (mList.get(index) != null) {
				// Removing and then adding at the same index keeps the other positions: [a, b, c]
				// with replace(1, d) becomes [a, d, c].
				mList.remove(index);
				mList.add(index, newUser);
			}
		}
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		final View v = super.getView(index, convertView, parent);

		// Reads the inherited list directly rather than through getItem.
		final OtherUserModel model = mList.get(index);

		LinearLayout parentLayout = ((LinearLayout) v
				.findViewById(R.id.parent));
		// Both layout backgrounds are cleared on each bind, overriding whatever the base row set.
		parentLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout childLayout = ((LinearLayout) v.findViewById(R.id.child));
		childLayout.setBackgroundColor(Color.TRANSPARENT);

		final TextView uiStatus = (TextView) v.findViewById(R.id.status);

		final TextView otherUserName=  (TextView) v.findViewById(R.id.tv_otheruser_name);
		// TextView.setTextSize(float) uses sp units, so the name is 25 sp.
		otherUserName.setTextSize(25);
		final SmallCircleImageView uiHeadImg = (SmallCircleImageView) v.findViewById(R.id.headimg);
		// Swaps avatars: the regular image is hidden, and the thumbnail is loaded into the
		// white-bordered one.
		uiHeadImg.setVisibility(View.GONE);
		SmallCircleImageWhiteView uiRadarHeadImg = (SmallCircleImageWhiteView) v
				.findViewById(R.id.headimg_radar);
		uiRadarHeadImg.setVisibility(View.VISIBLE);
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
				model.getPublicinfo().getImage().getThumbnail(),
				uiRadarHeadImg, null);
		
		// Statuses other than 3, 10, 12, 20 and 30 match no case, and the status view keeps
		// whatever text it already holds.
		switch (model.getRelation().getStatus()) {
		
		/**
		 * 状态信息
		 */
		case 3:
			/** 已交换 */
			uiStatus.setText("已交换");
			// Status 3 is a plain, non-button label on a transparent background.
			uiStatus.setBackgroundColor(Color.TRANSPARENT);
			uiStatus.setTextColor(Color.WHITE);

			break;
		case 10:
			/** 同意 **/
			uiStatus.setText("同意");
			uiStatus.setTextColor(Color.WHITE);
			uiStatus.setBackgroundResource(R.drawable.button_white_selector);
			// When tapped, the listener checks again that the status is still 10 and only then
			// reports it, passing the constant.
			uiStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mChildViewListener != null) {
						if (10 == model.getRelation().getStatus()) {
							mChildViewListener.click(uiStatus.getId(), index,
									10);
						}
					}
				}
			});
			break;
		case 12:
			/** 等待同意 */
			uiStatus.setTextColor(Color.WHITE);
			uiStatus.setBackgroundColor(Color.TRANSPARENT);
			uiStatus.setText("等待同意");
			// Status 12 is a static label with no listener set here.
			break;
		case 20:
			/** 交换 */
			uiStatus.setTextColor(Color.WHITE);
			uiStatus.setText("交换");
			uiStatus.setBackgroundResource(R.drawable.button_white_selector);
			// Same pattern as status 10: the listener reports 20 only if the model still holds 20
			// when tapped.
			uiStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mChildViewListener != null) {
						if (20 == model.getRelation()
								.getStatus()) {
							mChildViewListener.click(uiStatus.getId(), index,
									20);
						}
					}
				}
			});
			break;
		case 30:
			/** 交换 */
			uiStatus.setText("交换");
			uiStatus.setTextColor(Color.WHITE);
			// Only this case sets the status text size, at 14 sp.
			uiStatus.setTextSize(14);
			uiStatus.setBackgroundResource(R.drawable.button_white_selector);
			uiStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mChildViewListener != null) {
						// The listener reports 30 only while the model's status is still 30.
						if (30 == model.getRelation().getStatus()) {
							mChildViewListener.click(uiStatus.getId(), index,
									30);
						}
					}
				}
			});
			break;
		}
		
		((TextView) v.findViewById(R.id.tv_otheruser_name))
				.setTextColor(Color.WHITE);
		((TextView) v.findViewById(R.id.tv_otheruser_company))
				.setTextColor(Color.WHITE);
		((TextView) v.findViewById(R.id.tv_otheruser_title))
				.setTextColor(Color.WHITE);
		// The status view is made visible on every row after the switch, whichever case ran.
		uiStatus.setVisibility(View.VISIBLE);
		return v;
	}

}
