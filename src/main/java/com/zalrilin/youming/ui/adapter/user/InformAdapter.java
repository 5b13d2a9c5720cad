/*
 * Binds rows of a card-exchange notice list. Each NewOtherUserModel supplies an OtherUserModel,
 * holding the card and relation, and a getNewUserId record holding the date and type. getView
 * inflates or reuses listview_notice_user_item and shows the avatar, the name and a time text from
 * SystemUtils.showInformTime. The description line and the action button then follow the relation
 * status and the record type. For statuses 10, 20 and 30 the button reports its id, the row
 * position and the current status to the listener set through setItemChildClick.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalrilin.youming.BaseApplication;
import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.model.NewOtherUserModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;
import com.zalrilin.youming.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class InformAdapter extends BaseAdapter implements StaticString, Constants{

	protected Context context;
	protected List<NewOtherUserModel> mList = new ArrayList<NewOtherUserModel>();
	
	protected ChildViewListener mChildViewListener;
	/**
	 * Text size for the actionable button states; the grey label states use 12.
	 */
	private  float bigSize=16;
	
	public interface ChildViewListener {
		/**
		 * UI更新监听
		 * @param id view的id
		 * @param position view的位置
		 * @param state 按钮的状态
		 */
		public void click(int id,int position,int state);
	}
	
	public void setItemChildClick(ChildViewListener childViewListener){
		mChildViewListener = childViewListener;
	}
	
	public InformAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * A non-empty list is held by reference; a null or empty one clears the list currently held.
	 */
	public void setList(List<NewOtherUserModel> list) {
		if(list!=null && list.size() > 0){
			mList = list;
		} else {
			mList.clear();
		}
	}
	
	public List<NewOtherUserModel> getList() {
		return mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public NewOtherUserModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id comes from the nested card model, so it and its id must be non-null.
		return mList.get(position).getOtherUserModel().getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewOtherUserModel model = getItem(position);
		final int index = position;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_notice_user_item, null);
		}
		SmallCircleImageView uiUserHeadImg=(SmallCircleImageView) ViewHolder.get(convertView, R.id.listview_notice_userhead);
		UniversalImageLoader.getInstance().loadImgFromNet(model.getOtherUserModel().getPublicinfo().getImage().getThumbnail(), uiUserHeadImg);
		
		TextView uiNameText=(TextView) ViewHolder.get(convertView, R.id.listview_notice_username);
		TextView uiTimeText=(TextView) ViewHolder.get(convertView, R.id.listview_notice_usertime);
		TextView uiWayText=(TextView) ViewHolder.get(convertView, R.id.listview_notice_userway);
		
		final Button uiStateBut=(Button) ViewHolder.get(convertView, R.id.listview_notice_userstate);
		
		if (model.getOtherUserModel().getPublicinfo().getName()!=null) {
			//用户名
			uiNameText.setText(model.getOtherUserModel().getPublicinfo().getName());
		}
		
		//申请时间
		String time=SystemUtils.showInformTime(model.getNewUserId().getDate());
		uiTimeText.setText(time);
		
		// Status 3 is checked before the type, so type 220 matters only for other statuses. A row
		// with status 3 and type 220 still shows "与您交换了名片".
		if (model.getOtherUserModel().getRelation().getStatus()==3) {
			uiWayText.setText("与您交换了名片");
		}
		else if (model.getNewUserId().getType()==220) {
			uiWayText.setText("应邀与您交换名片   "+"来自：好友推荐");
		}
		else {
			uiWayText.setText("申请与您交换名片");
		}
		
		// Statuses 3 and 12 turn the button into a grey size-12 label with no background and
		// clicks off.
		if (model.getOtherUserModel().getRelation().getStatus()== 3) {
			uiStateBut.setText("已交换");
			uiStateBut.setTextSize(12);
			uiStateBut.setClickable(false);
			uiStateBut.setBackgroundResource(0);
			uiStateBut.setTextColor(BaseApplication.ColorGray);
		}
		else if (model.getOtherUserModel().getRelation().getStatus() == 12) {
			uiStateBut.setText("等待同意");
			uiStateBut.setTextSize(12);
			uiStateBut.setClickable(false);
			uiStateBut.setBackgroundResource(0);
			uiStateBut.setTextColor(BaseApplication.ColorGray);
		}
		else if (model.getOtherUserModel().getRelation().getStatus() == 30 
				|| model.getOtherUserModel().getRelation().getStatus() == 20){
			// This branch does not call setClickable(true). The setOnClickListener below makes the
			// button clickable again after a 3 or 12 bind turned it off.
			uiStateBut.setTextSize(bigSize);
			//直接添加为名片好友
			uiStateBut.setBackgroundResource(R.drawable.button_black_selector);
			uiStateBut.setText("交换");
			uiStateBut.setTextColor(Color.BLACK);
			uiStateBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//交换名片
					if (mChildViewListener!=null) {
						mChildViewListener.click(uiStateBut.getId(), index, model.getOtherUserModel().getRelation().getStatus());
					}
				}
			});
		} 
		else if (model.getOtherUserModel().getRelation().getStatus() == 10) {
			uiStateBut.setTextSize(bigSize);
			//确认添加为名片好友
			uiStateBut.setClickable(true);
			uiStateBut.setBackgroundResource(R.drawable.button_black_selector);
			uiStateBut.setText("同意");
			uiStateBut.setTextColor(Color.BLACK);
			uiStateBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//同意交换名片
					if (mChildViewListener!=null) {
						mChildViewListener.click(uiStateBut.getId(), index, model.getOtherUserModel().getRelation().getStatus());
					}
				}
			});
		}
		
		return convertView;
	}
}
