/*
 * Shows a crowd's settings: a row that opens CrowdMemberAddInfoActivity and a switch image for
 * whether joining needs approval. The switch reads the flag from the crowd model held by Global. A
 * tap flips the flag, sends the whole model through CrowdSettingProvider.updateCrowd, and redraws
 * the switch after a successful reply.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

public class CrowdSettingDetailsActivity extends BaseActivity
{
	private LinearLayout uiDetailsNickName, uiBack;
	private int crowdId;
	private ImageView uiImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_setting);

		initView();
		initData();
	}

	private void initView()
	{
		// 获取crowdId
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));

		uiBack = (LinearLayout) findViewById(R.id.setting_details_back_layout);
		uiImageView = (ImageView) findViewById(R.id.crowd_setting_details_review);
		uiDetailsNickName = (LinearLayout) findViewById(R.id.crowd_setting_details_nickname_linearlayout);
		uiDetailsNickName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CrowdSettingDetailsActivity.this,
						CrowdMemberAddInfoActivity.class);
				// The crowd id is passed on as the same decimal string extra this screen received.
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});

		uiBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishActivity();
			}
		});
		refresh();
	}

	private void initData()
	{
	}

	private void refresh()
	{
		// The model is looked up anew on each refresh, and the click handler below works on the
		// model from this lookup.
		final CrowdModel model = Global.getCrowd(crowdId);

		if (model.getJoin_need_approval())
			uiImageView.setImageResource(R.drawable.switch_on);
		else
			uiImageView.setImageResource(R.drawable.switch_off);

		uiImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				postMessage(I_SHOW_PROGRESS_DIALOG);
				// The flag is changed on the model before the model is sent, so updateCrowd
				// receives the new value.
				model.setJoin_need_approval(!model.getJoin_need_approval());
				CrowdSettingProvider provider = new CrowdSettingProvider(
						mContext);
				provider.updateCrowd(model, new ApiCallbackImp()
				{
					public void onRefreshUI(Object data)
					{
						postMessage(I_DISMISS_PROGRESS_DIALOG);
						// Only a successful reply calls refresh, which re-reads the crowd, sets
						// the switch image and attaches a fresh click listener.
						if (success())
						{
							refresh();
						}
					}
				});
			}
		});
	}
}
