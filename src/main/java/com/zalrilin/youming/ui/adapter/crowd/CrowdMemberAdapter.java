/*
 * Shows crowd members on top of the base row built by CommonAdapter, with items cast to
 * OtherUserModel. When the crowd has picked field names, each name selects a value through
 * Global.getUaiValue from the member's in-crowd info and profile. The first value becomes the
 * display name and the rest form the company line. The owner gets a crown by comparison with
 * owner_id, which changeOwnerId can update before the list is refreshed.
 */
package com.zalrilin.youming.ui.adapter.crowd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.ui.adapter.ViewHolder;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;

import java.util.List;

public class CrowdMemberAdapter extends CommonAdapter implements Constants,
		StaticString {

	/**
	 * Member id that gets the crown; compared with each member's id on binding.
	 */
	public int owner_id;
	public int crowd_id;

	public CrowdMemberAdapter(Context context, int crowd_id, int owner_id) {
		super(context);
		this.crowd_id = crowd_id;
		this.owner_id = owner_id;
	}

	public void changeOwnerId(int owerId) {
		owner_id = owerId;
	}

	public int getCrowdId() {
		return this.crowd_id;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		OtherUserModel otheruser_model = (OtherUserModel) getItem(position);
		// Per-crowd info for this member, passed to each field lookup below.
		UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(
				otheruser_model.getId(), crowd_id);
		CrowdModel crowdModel = Global.getCrowd(crowd_id);
		// 姓名
		TextView uiNameTv = ViewHolder.get(v, R.id.tv_otheruser_name);
		// 公司名称
		TextView uiCompanyTv = ViewHolder.get(v, R.id.tv_otheruser_company);
		// 群中的身份
		TextView uiTitleTv = ViewHolder.get(v, R.id.tv_otheruser_title);
		// 判断群记录
		if (crowdModel.getUai_picked_names() == null
				|| crowdModel.getUai_picked_names().isEmpty()) {

		} else {
			String strName = null;
			String strCompany = null;
			String tempValue;
			boolean forName = true;
			List<String> priorityStringlist = crowdModel.getUai_picked_names();
			// Only the first picked name feeds the display name, even if its value is empty; later
			// names with empty values are skipped and the rest are joined with two spaces.
			// Example: picked [a, b, c] giving "Li", "", "Acme" shows name "Li" and company
			// "Acme".
			for (String name : priorityStringlist) {
				if (forName) {
					// 群中显示名称
					strName = Global.getUaiValue(uici_model, otheruser_model,
							name);
					forName = false;
				} else {
					// 群中显示公司名称
					tempValue = Global.getUaiValue(uici_model, otheruser_model,
							name);
					if (TextUtils.isEmpty(tempValue)) {
						continue;
					}
					if (TextUtils.isEmpty(strCompany)) {
						strCompany = tempValue;
					} else {
						strCompany = strCompany + "  " + tempValue;
					}
				}
			}
			uiNameTv.setMaxEms(10);
			// When nothing was found, the member's public name is shown with a placeholder saying
			// the group nickname is not filled in yet.
			if (TextUtils.isEmpty(strName) && TextUtils.isEmpty(strCompany)) {
				uiNameTv.setText(otheruser_model.getPublicinfo().getName());
				uiCompanyTv.setText("[尚未填写群昵称]");
			} else {
				if (!TextUtils.isEmpty(strName)) {
					uiNameTv.setText(strName);
				}
				if (!TextUtils.isEmpty(strCompany)) {
					uiCompanyTv.setText(strCompany);
				}
			}
			uiTitleTv.setVisibility(View.GONE);
		}
		ImageView uiDelete = (ImageView) v.findViewById(R.id.delete);
		TextView uiStatus = (TextView) v.findViewById(R.id.status);
		ImageView uiCrownImg = (ImageView) v
				.findViewById(R.id.crowd_owner_crown_img);
		// Delete icon and status label are always hidden in this list.
		uiDelete.setVisibility(View.GONE);
		uiStatus.setVisibility(View.GONE);

		// A null member id never gets the crown.
		if (otheruser_model.getId() != null
				&& otheruser_model.getId().intValue() == owner_id) {
			uiCrownImg.setVisibility(View.VISIBLE);
		} else {
			uiCrownImg.setVisibility(View.GONE);
		}
		return v;
	}
}
