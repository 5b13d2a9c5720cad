/*
 * Binds a sorted list of users for picking contacts, with a letter header above the first row of
 * each letter group and a checkbox on every row. Tapping a row toggles that user in a map of
 * selected ids to names. It also updates the checkbox image and tag, then sends ITEM_NOTIFY to the
 * handler given to the constructor. The owner can then read getSelectCount or getSelectId.
 * Selection is kept in the adapter, not in the row views, so it survives scrolling and view reuse.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;

import java.util.HashMap;
import java.util.Map;

/** 
 * 选择联系人（推荐）
 */
public class RecommendedAdapter extends CommonAdapter implements Constants, StaticString, Defination {

	/**
	 * Keyed by user id, so a user can be selected at most once; the value is the name at the
	 * moment of selection. Empty until a row is tapped.
	 */
	private Map<Integer, String> mSelectedList; // 记录被选中的用户 id 及其名字
	/**
	 * Gets ITEM_NOTIFY on every toggle; it is used without a null check when a row is clicked.
	 */
	private Handler handler;

	public RecommendedAdapter(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		mSelectedList = new HashMap<Integer, String>();
	}

	/** 获得当前被选中的数量 */
	public int getSelectCount() {
		return mSelectedList.size();
	}

	/** 获得当前被选中的 */
	public Map<Integer, String> getSelectId() {
		// Returns the live map itself, so edits by the caller change which rows are drawn checked
		// on the next bind.
		return mSelectedList;
	}

	/** 勾选框的选中状态标记，及选中变化时发给 handler 的消息 */
	public static final String SELECTED = "SELECTED";
	public static final String NOTSELECTED = "NOTSELECTED";
	public static final int ITEM_NOTIFY = 1000;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OtherUserModel model = (OtherUserModel) getItem(position);

		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.listview_recommended_user_item, null);
		}

		final ImageView uiIsChooseCheck = ViewHolder.get(convertView,
				R.id.listview_recommended_check);

		LinearLayout uiTitleLayout = ViewHolder.get(convertView,
				R.id.recommend_layout_title);
		TextView uiTitle = ViewHolder.get(convertView, R.id.recommend_title);
		// A header shows only on the first row of its letter group. With sort letters "A", "A",
		// "B", position 2 gives section 'B', getPositionForSection('B') returns 2, so its header
		// shows; position 1 gives 'A', the match is 0, so it hides.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			uiTitleLayout.setVisibility(View.VISIBLE);
			uiTitle.setVisibility(View.VISIBLE);
			uiTitle.setText(getItem(position).getSortLetters());
		} else {
			uiTitleLayout.setVisibility(View.GONE);
			uiTitle.setVisibility(View.GONE);
		}

		// A recycled view still carries the previous row's tag and image, so both are reset from
		// the map on every bind.
		if (mSelectedList.containsKey(model.getPublicinfo().getUser_id())) {
			uiIsChooseCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
			uiIsChooseCheck.setTag(SELECTED);
		} else {
			uiIsChooseCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
			uiIsChooseCheck.setTag(NOTSELECTED);
		}

		LinearLayout item = ViewHolder.get(convertView, R.id.child);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tag mirrors the map, so reading it tells whether this click selects or
				// deselects.
				if (SELECTED.equals(uiIsChooseCheck.getTag())) {
					mSelectedList.remove(model.getPublicinfo().getUser_id());
					uiIsChooseCheck.setBackgroundResource(R.drawable.checkbox_uncheck_icon);
					uiIsChooseCheck.setTag(NOTSELECTED);
				} else {
					mSelectedList.put(model.getPublicinfo().getUser_id(), model.getPublicinfo().getName());
					uiIsChooseCheck.setBackgroundResource(R.drawable.checkbox_check_icon);
					uiIsChooseCheck.setTag(SELECTED);
				}

				// Sent after both selecting and deselecting, so the owner can refresh counts
				// either way.
				handler.sendEmptyMessage(ITEM_NOTIFY);

			}
		});

		SmallCircleImageView uiUserHeadImg = ViewHolder.get(convertView,
				R.id.listview_recommended_userhead);

		// 用户头像网络图片载入
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(
				model.getPublicinfo().getImage().getThumbnail(), uiUserHeadImg, null);

		TextView uiNameText = ViewHolder.get(convertView,
				R.id.listview_recommended_username);
		TextView oneCompany = ViewHolder.get(convertView,
				R.id.listview_recommended_usercompany);
		TextView oneDepartment = ViewHolder.get(convertView,
				R.id.listview_recommended_userdepartment);
		TextView oneTitle = ViewHolder.get(convertView,
				R.id.listview_recommended_usertitle);
		if (model.getPublicinfo().getName() != null) {
			uiNameText.setText(model.getPublicinfo().getName());
		} else {
			// Set to empty rather than skipped, because a reused view may still show another
			// user's text.
			uiNameText.setText("");
		}
		if (TextUtils.isEmpty(model.getPublicinfo().getCompany()) == false) {
			oneCompany.setText(model.getPublicinfo().getCompany());
		} else {
			oneCompany.setText("");
		}
		if (TextUtils.isEmpty(model.getPublicinfo().getDepartment()) == false) {
			oneDepartment.setText(model.getPublicinfo().getDepartment());
			// Made visible again because an earlier bind of this reused view may have hidden it.
			oneDepartment.setVisibility(View.VISIBLE);
		} else {
			// Hidden when there is no department.
			oneDepartment.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(model.getPublicinfo().getTitle()) == false) {
			oneTitle.setText(model.getPublicinfo().getTitle());
		} else {
			oneTitle.setText("");
		}

		return convertView;
	}

	public int getSectionForPosition(int position) {
		// Returns the first character as its char code, not uppercased. An empty sort string makes
		// charAt(0) throw.
		return mList.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			// Throws on an empty sort string, the same as getSectionForPosition.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// No row index is -1, so getView hides the header when no row matches.
		return -1;
	}

}
