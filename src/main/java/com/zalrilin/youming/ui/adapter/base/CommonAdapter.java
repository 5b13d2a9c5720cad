/*
 * Turns a list of OtherUserModel entries into rows of the listview_user_item layout, showing each
 * user's thumbnail, name, company and title. getView reuses a recycled row when it gets one and
 * looks up child views through ViewHolder.get. It hides the title bar, status, delete, crown,
 * telephone and checkbox widgets and makes the two container layouts non-clickable, so each row is
 * display only. The list and context come from BasicAdapter as mList and mContext. A listener
 * passed to setItemChildClick is kept in a protected field.
 */
package com.zalrilin.youming.ui.adapter.base;

import android.content.Context;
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
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;

public class CommonAdapter extends BasicAdapter<OtherUserModel>
implements Constants,StaticString,Defination
{
	/**
	 * Null until setItemChildClick is called.
	 */
	protected ChildViewListener mChildViewListener;

	public CommonAdapter(Context context) {
		super(context);
	}

	public void setItemChildClick(ChildViewListener childViewListener) {
		this.mChildViewListener = childViewListener;
	}


	/**
	 * The row id is the model's own id, so an id stays with the user even if the row position
	 * changes; mList must hold an entry at that position or get throws.
	 */
	@Override
	public long getItemId(int position) {
		
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final OtherUserModel other_user_model = getItem(position);

		// A recycled row keeps whatever the previous row set, so every widget state that can
		// differ between rows has to be set again below.
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.listview_user_item,
					null);
		
		// The containers are made non-clickable so they do not consume taps meant for the list row
		// itself.
		LinearLayout ui_ll_parent = ViewHolder.get(convertView, R.id.parent); 
		ui_ll_parent.setClickable(false);
		LinearLayout ui_lleymanlayout = ViewHolder.get(convertView, R.id.child);
		ui_lleymanlayout.setClickable(false);
		LinearLayout ui_title_img_layout = ViewHolder.get(convertView, R.id.layout_title);
		ui_title_img_layout.setVisibility(View.GONE);
		TextView ui_tv_title = ViewHolder.get(convertView, R.id.title);
		ui_tv_title.setVisibility(View.GONE);
		SmallCircleImageView ui_headimg_img = ViewHolder.get(convertView, R.id.headimg);
		// With a null model no image or text is written for this row; otherwise the thumbnail URL
		// from the public info is handed to UniversalImageLoader along with the target view.
		if(other_user_model!=null)
		{
			UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(other_user_model.getPublicinfo().getImage().getThumbnail(), ui_headimg_img, null);
			TextView ui_tv_otheruser_name = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_name);
			ui_tv_otheruser_name.setText(other_user_model.getPublicinfo().getName());
		}
		TextView ui_status = ViewHolder.get(convertView, R.id.status);
		ui_status.setVisibility(View.GONE);
		ui_status.setClickable(false);
		ImageView ui_delete_img = ViewHolder.get(convertView, R.id.delete);
		ui_delete_img.setVisibility(View.GONE);
		ImageView ui_crown_img = ViewHolder.get(convertView, R.id.crowd_owner_crown_img);
		ui_crown_img.setVisibility(View.GONE);
		ImageView ui_telephone_img = ViewHolder.get(convertView, R.id.image_telephone);
		ui_telephone_img.setVisibility(View.GONE);
		ImageView ui_checkbox_img = ViewHolder.get(convertView, R.id.checkbox);
		ui_checkbox_img.setVisibility(View.GONE);
		
		// These are looked up by id on the same row, so the name view here is the same view that
		// was written above.
		TextView tv_other_user_name = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_name);
		TextView tv_other_user_company = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_company);
		TextView tv_other_user_title = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_title);

		// Company and title are written even when empty, and the name is already written above, so a
		// recycled view keeps none of the previous row's text.
		if(other_user_model!=null)
		{
			// An empty name is skipped here, but the same getName() value was already written
			// above, so the view ends up showing that value either way.
			if(!TextUtils.isEmpty(other_user_model.getPublicinfo().getName()))
			{
					tv_other_user_name.setText(other_user_model.getPublicinfo().getName());	
			}
			
			if(!TextUtils.isEmpty(other_user_model.getPublicinfo().getCompany()))
			{
					tv_other_user_company.setText(other_user_model.getPublicinfo().getCompany());	
			}
			else
			{
				tv_other_user_company.setText(other_user_model.getPublicinfo().getCompany());
			}
			
			if(!TextUtils.isEmpty(other_user_model.getPublicinfo().getTitle()))
			{
					tv_other_user_title.setText(other_user_model.getPublicinfo().getTitle());
			}
			else
			{
				// Runs only when the title is empty, so it writes that empty or null title and
				// clears stale text.
				tv_other_user_title.setText(other_user_model.getPublicinfo().getTitle());
			}
		}
	
		return convertView;
	}

	/**
	 * Only forwards to BasicAdapter, so the refresh behaviour is whatever the base class provides.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		//调用BasicAdapter中的更新方法

		super.notifyDataSetChanged();
	}

	/**
	 * Declares a single callback taking layoutposition, clickviewid and position as ints.
	 */
	public interface ChildViewListener
	{
		void click(int layoutposition, int clickviewid, int position);
	}
}
