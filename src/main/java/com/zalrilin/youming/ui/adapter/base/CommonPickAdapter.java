/*
 * Shows OtherUserModel entries in crowd_pick_member_item rows and labels each user with a nickname
 * built from the crowd's picked fields. setCrowdId has to be called before rows are drawn, because
 * getView uses crowd_id to fetch both the crowd and this user's in-crowd info from Global. For
 * each row getView loads the thumbnail and then walks the crowd's picked field names. It asks
 * Global.getUaiValue for each value and joins the values into the label.
 */
package com.zalrilin.youming.ui.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.otherparty.UniversalImageLoader;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.view.common.SmallCircleImageView;

public class CommonPickAdapter extends BasicAdapter<OtherUserModel>
implements Constants,StaticString,Defination
{
	protected ChildViewListener mChildViewListener;
	/**
	 * Stays 0 until setCrowdId is called; both Global lookups in getView depend on it.
	 */
	protected int crowd_id;
	
	public CommonPickAdapter(Context context) {
		super(context);
	}

	public void setItemChildClick(ChildViewListener childViewListener) {
		this.mChildViewListener = childViewListener;
	}
	public void setCrowdId(int mCrowdid)
	{
		crowd_id = mCrowdid;
	}

	@Override
	public long getItemId(int position) {
		System.out.println(mList.size());
		return mList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OtherUserModel otheruser_model = getItem(position);
		
		if (convertView == null)
			convertView = View.inflate(mContext, R.layout.crowd_pick_member_item,
					null);
		
		SmallCircleImageView ui_headimg_img = ViewHolder.get(convertView, R.id.headimg_pick);
		UniversalImageLoader.getInstance().loadImgFromSdElseFromNet(otheruser_model.getPublicinfo().getImage().getThumbnail(), ui_headimg_img, null);

		// crowdModel is used below without a null check, so a crowd for crowd_id must already
		// exist in Global.
		UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(otheruser_model.getId(), crowd_id);
		CrowdModel crowdModel = Global.getCrowd(crowd_id);
		TextView ui_tv_otherusername = (TextView) ViewHolder.get(convertView, R.id.tv_otheruser_nickname);
		
		// If the crowd has no picked names, the nickname text is not set for this row.
		if(crowdModel.getUai_picked_names()!=null&&!crowdModel.getUai_picked_names().isEmpty())
		{
			String uaiName = null;
			String uaiCompanyTitle = null;
			
			// The first picked field becomes the name part, and each later field with a non-empty
			// value is appended with "_" separators, while empty ones are skipped. Example: fields
			// giving "Li", "", "Acme" and "CTO" produce uaiName "Li" and uaiCompanyTitle
			// "Acme_CTO".
			boolean isFirstName = true;
			for(String hasPickedName:crowdModel.getUai_picked_names())
			{
				if(isFirstName)
				{
					uaiName = Global.getUaiValue(uici_model, otheruser_model, hasPickedName);
					isFirstName = false;
				}
				else
				{
					String uaiCompany = Global.getUaiValue(uici_model, otheruser_model, hasPickedName);
					if(!TextUtils.isEmpty(uaiCompany))
					{
						if(TextUtils.isEmpty(uaiCompanyTitle))
						{
							uaiCompanyTitle = uaiCompany;
						}
						else
						{
							uaiCompanyTitle = uaiCompanyTitle + "_" + uaiCompany;
						}
					}
				}
			}
			// Caps the label width at 15 ems.
			ui_tv_otherusername.setMaxEms(15);
			
			// When every picked field is empty, the label shows the user's public name followed by
			// a fixed bracketed note saying that no crowd nickname has been filled in.
			if(TextUtils.isEmpty(uaiName)&&TextUtils.isEmpty(uaiCompanyTitle))
			{
				ui_tv_otherusername.setText(otheruser_model.getPublicinfo().getName()+" "+"[尚未填写群昵称]");
			}
			else if(TextUtils.isEmpty(uaiName)&&TextUtils.isEmpty(uaiCompanyTitle))
			{
			}
			else
			{
				// With the example above this gives "Li_Acme_CTO"; with only the name part set it
				// gives "Li".
				ui_tv_otherusername.setText(TextUtils.isEmpty(uaiCompanyTitle) ? uaiName : uaiName+"_"+uaiCompanyTitle);
			}
			
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		//调用BasicAdapter中的更新方法
		super.notifyDataSetChanged();
	}
	public interface ChildViewListener
	{
		void click(int layoutposition, int clickviewid, int position);
	}
}
