/*
 * Lists the members of one group on CommonAdapter's user row, with per-row controls chosen by the
 * type passed to the constructor. Type 101 shows the delete button, type 102 hides delete and
 * status, and any other type shows a status label. That label's text, color and background follow
 * the member's relation status. Statuses 10, 20 and 30 install click handlers that forward the tap
 * to the ChildViewListener. The owner icon marks the row whose public-info id equals owner_id,
 * which changeOwnerId updates for later binds.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.model.OtherUserModel;

import java.util.ArrayList;

public class CrowdMemberCardsAdapter extends CommonAdapter 
						implements Constants, StaticString{
	
	public int crowd_id;
	public int owner_id;
	private int mType;
	
	public CrowdMemberCardsAdapter(Context context, int crowd_id, int owner_id, int type) {
		super(context);
		this.crowd_id = crowd_id;
		this.owner_id = owner_id;
		this.mType = type;
		// Replaces the empty list from CommonAdapter's field initializer; data still arrives
		// through setList.
		mList = new ArrayList<OtherUserModel>();
	}
	
	public void changeOwnerId(int owerId){
		owner_id = owerId;
	}
	
	public int getCrowdId(){
		return crowd_id;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final OtherUserModel model = getItem(position);
		
		final int index = position;
		//删除按钮
		ImageView uiDelete = (ImageView) view.findViewById(R.id.delete);
		//交换名片按钮
		final TextView uiStatus = (TextView) view.findViewById(R.id.status);
		//群主图片
		ImageView uiCrowdImg = (ImageView) view.findViewById(R.id.crowdimg);
		
		if (mType == 101) {
			//显示删除按钮，隐藏交换按钮
			uiDelete.setVisibility(View.VISIBLE);
			uiStatus.setVisibility(View.GONE);
		}
		else if(mType == 102){
			//都隐藏
			uiStatus.setVisibility(View.GONE);
			uiDelete.setVisibility(View.GONE);
		}
		else {
			uiDelete.setVisibility(View.GONE);
			uiStatus.setVisibility(View.VISIBLE);
			// The label's first background is saved as a tag keyed by its own id on first bind.
			// Later binds that switch it to transparent can restore it for the clickable states.
			if (uiStatus.getTag(R.id.status) == null) {
				uiStatus.setTag(R.id.status, uiStatus.getBackground());
			}
			// Statuses 1 and 3 show grey labels on a transparent background, with no handler added
			// here.
			if (model.getRelation().getStatus() == 1) {
				uiStatus.setText("我的名片");
				uiStatus.setBackgroundResource(R.color.TRANSPARENT);
				uiStatus.setTextColor(BaseApplication.ColorGray);
			}
			else if (model.getRelation().getStatus() == 3) {
				uiStatus.setText("已交换");
				uiStatus.setBackgroundResource(R.color.TRANSPARENT);
				uiStatus.setTextColor(BaseApplication.ColorGray);
			}
			else if (model.getRelation().getStatus() == 10) {
				if (mType == 101) {
					uiStatus.setTextColor(BaseApplication.ColorGray);
					uiStatus.setText("交换");
					uiStatus.setBackgroundResource(R.color.TRANSPARENT);
				}
				else {
					uiStatus.setTextColor(Color.WHITE);
					uiStatus.setText("同意");
					uiStatus.setBackgroundDrawable((Drawable) uiStatus.getTag(R.id.status));
					//确认添加为名片好友
					uiStatus.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//同意交换名片-仅在状态仍未变化时回调
							if (mChildViewListener!=null && model.getRelation().getStatus() == 10) {
								mChildViewListener.click(uiStatus.getId(), index, model.getRelation().getStatus());
							}
						}
					});
				}
			}
			else if (model.getRelation().getStatus() == 12) {
				uiStatus.setText("等待同意");
				uiStatus.setBackgroundResource(R.color.TRANSPARENT);
				uiStatus.setTextColor(BaseApplication.ColorGray);
			}
			else if (model.getRelation().getStatus() == 30 || model.getRelation().getStatus() == 20){
				if (mType == 101) {
					uiStatus.setTextColor(BaseApplication.ColorGray);
					uiStatus.setText("交换");
					uiStatus.setBackgroundResource(R.color.TRANSPARENT);
				}
				else {
					uiStatus.setTextColor(Color.WHITE);
					uiStatus.setText("交换");
					uiStatus.setBackgroundDrawable((Drawable) uiStatus.getTag(R.id.status));
					//直接添加为名片好友
					uiStatus.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//交换名片-仅在状态仍未变化时回调
							if (mChildViewListener!=null && 
									( model.getRelation().getStatus() == 30 || 
									model.getRelation().getStatus() == 20)) {
								mChildViewListener.click(uiStatus.getId(), index, model.getRelation().getStatus());
							}
						}
					});
				}
			}
		}
		
		//如果是群主创建人
		if (model.getPublicinfo().getId()!=null &&  
				model.getPublicinfo().getId() == owner_id){
			// A null public-info id skips the comparison. Otherwise the Integer is unboxed and
			// compared with owner_id, and non-matching rows hide the icon.
			uiCrowdImg.setVisibility(View.VISIBLE);
		}
		else {
			uiCrowdImg.setVisibility(View.GONE);
		}
		
		return view;
	}
}
