/*
 * Base adapter for user card rows. It holds a list of OtherUserModel, inflates listview_user_item
 * when no row is recycled, and binds avatar, name, company and department/title from each model's
 * public info. It hides the header, status, delete, owner icon and check box, and turns off clicks
 * on both containers. Subclasses call super.getView first and then show only the controls they
 * need. ChildViewListener is stored here for subclasses to report taps on row controls.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 名片列表的 名片adapter
 *
 */
public class CommonAdapter extends BaseAdapter implements Constants, 
				StaticString, Defination{

	protected Context context;
	protected List<OtherUserModel> mList = new ArrayList<OtherUserModel>();
	protected ChildViewListener mChildViewListener;
	
	/**
	 * Subclasses call this from row controls. state carries the relation status read when the tap
	 * happens.
	 */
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
	
	public CommonAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * A non-empty list is held by reference. A null or empty one clears the list currently held,
	 * which may be one a caller passed in earlier.
	 */
	public void setList(List<OtherUserModel> list) {
		if(list!=null && list.size() > 0){
			mList = list;
		} else {
			mList.clear();
		}
	}
	
	public List<OtherUserModel> getList() {
		return mList;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OtherUserModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// getId() is unboxed to a long, so each model needs a non-null id here.
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherUserModel model = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listview_user_item, null);
		}
		
		//关闭点击事件
		LinearLayout uiLayoutParent = (LinearLayout) ViewHolder.get(convertView, R.id.parent);
		// Reset on every bind. A later setOnClickListener on the child container, as in
		// AddMembersAdapter, makes it clickable again.
		uiLayoutParent.setClickable(false);
		LinearLayout uiLayoutChild = (LinearLayout) ViewHolder.get(convertView, R.id.child);
		uiLayoutChild.setClickable(false);
		
		LinearLayout uiLayout = (LinearLayout) ViewHolder.get(convertView, R.id.layout_title);
		TextView uiTitle = (TextView) ViewHolder.get(convertView, R.id.title);
		// Hidden by default; AddMembersAdapter shows the header again for the first row of each
		// letter.
		uiLayout.setVisibility(View.GONE);
		uiTitle.setVisibility(View.GONE);
		
		//名片头像
		SmallCircleImageView uiHeadImg = (SmallCircleImageView) ViewHolder.get(convertView, R.id.headimg);
		// The public info and its image must be non-null. The thumbnail URL and the row's image
		// view go to UniversalImageLoader.
		UniversalImageLoader.getInstance().loadImgFromNet(model.getPublicinfo().getImage().getThumbnail(), uiHeadImg);
		
		TextView uiName = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_name);
		uiName.setText(model.getPublicinfo().getName());
		TextView uiStatus = (TextView) ViewHolder.get(convertView, R.id.status);
		uiStatus.setVisibility(View.GONE);
		uiStatus.setClickable(false);
		//删除按钮
		ImageView uiDelete = (ImageView) ViewHolder.get(convertView, R.id.delete);
		uiDelete.setVisibility(View.GONE);
		//群主图标
		ImageView uiCrowdImg = (ImageView) ViewHolder.get(convertView, R.id.crowdimg);
		uiCrowdImg.setVisibility(View.GONE);
		ImageView uiIsAddCheck = (ImageView) ViewHolder.get(convertView, R.id.checkbox);
		uiIsAddCheck.setVisibility(View.GONE);
		
		// name is the same view as uiName above, looked up by the same id.
		TextView name=(TextView) ViewHolder.get(convertView, R.id.tv_otheruser_name);
		TextView company=(TextView) ViewHolder.get(convertView, R.id.tv_otheruser_company);
		TextView title=(TextView) ViewHolder.get(convertView, R.id.tv_otheruser_title);
		
		if (!TextUtils.isEmpty(model.getPublicinfo().getName())) {
			name.setText(model.getPublicinfo().getName());
		}
		// An empty company clears the text, so a recycled row does not keep the previous company.
		if (!TextUtils.isEmpty(model.getPublicinfo().getCompany())) {
			//公司
			company.setText(model.getPublicinfo().getCompany());
		} else {
			company.setText("");
		}
		// Department and title are joined with two spaces only when both are non-empty, for
		// example "Sales  Manager". Otherwise the title alone is written, even when it is empty.
		if (!TextUtils.isEmpty(model.getPublicinfo().getTitle()) 
				&& !TextUtils.isEmpty(model.getPublicinfo().getDepartment())) {
			//部门和职位
			title.setText(model.getPublicinfo().getDepartment()+"  "+model.getPublicinfo().getTitle());
		} else {
			//职位
			title.setText(model.getPublicinfo().getTitle());
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
