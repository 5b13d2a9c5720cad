/*
 * Builds the shared card row through CommonAdapter's getView, then adds a phone shortcut. The
 * status text is hidden. The telephone icon depends on how many entries the member's phone list
 * holds. With one entry, a tap dials it through SystemUtils. With two or more, a tap opens
 * CardBookTelephoneActivity, which receives the whole model as JSON.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.adapter.base.CommonAdapter;
import com.zalrilin.youming.ui.modules.cardbook.tab.CardBookTelephoneActivity;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.SystemUtils;

public class LabelMemberCardsAdapter extends CommonAdapter {

	public LabelMemberCardsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class supplies the row; this method only adjusts the status and telephone views
		// on it.
		final View v = super.getView(position, convertView, parent);

		final OtherUserModel model = getItem(position);

		TextView uiStatus = (TextView) v.findViewById(R.id.status);
		uiStatus.setVisibility(View.GONE);
		ImageView uiTelephoneImg=(ImageView) v.findViewById(R.id.image_telephone);
		if(model!=null){
			// With no phone list, the icon is hidden and the row is returned early.
			if(model.getPublicinfo().getPhone_list()==null){
				uiTelephoneImg.setVisibility(View.GONE);
				return v;
			}
			// With a single entry, a null entry or a null or empty number returns before the icon
			// is shown or given a listener.
			if(model.getPublicinfo().getPhone_list().size()==1){
				if(model.getPublicinfo().getPhone_list().get(0)==null||model.getPublicinfo().getPhone_list().get(0).getNumber()==null||model.getPublicinfo().getPhone_list().get(0).getNumber().isEmpty()){
					return v;
				}
				uiTelephoneImg.setVisibility(View.VISIBLE);
				uiTelephoneImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The number is read from the model when tapped, not when bound.
						SystemUtils.callPhoneImmediately(mContext, model.getPublicinfo().getPhone_list().get(0).getNumber());
					}
				});
				return v;
			}
			if(model.getPublicinfo().getPhone_list().size()>=2){
				uiTelephoneImg.setVisibility(View.VISIBLE);
				uiTelephoneImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, CardBookTelephoneActivity.class);
						// The model is serialized by JacksonFactory under "model_include_phone"
						// for the activity to read.
						intent.putExtra("model_include_phone", JacksonFactory.getInstance().toJson(model));
						// The cast requires the adapter's context to be an Activity.
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.login_animation_in,
								R.anim.login_animation_out);
					}
				});
				return v;
			}
			
			
			// Reached only when the phone list is empty.
			uiTelephoneImg.setVisibility(View.GONE);
			return v;
		}
		// For a null model, the row is returned without touching the icon.
		return v;
	}
}
