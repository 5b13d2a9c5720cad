package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.crowd.detail.UpdateNameActivity;
import com.zalrilin.youming.ui.view.crowd.MultipleTextViewGroup;

import java.util.ArrayList;

/**
 * The owner's edit hub of one crowd ("crowd_id" string extra): head and poster, name
 * (UpdateNameActivity), description (CrowdDescriptionChangeActivity, 2041) and tags
 * (CrowdTagsActivity). Redraws on S_ACTION_CROWDEDITACTIVITY code 1.
 */
public class CrowdEditActivity extends BaseActivity {

	private ImageView uiPosterImg;
	private ImageView uiHeadImg;
	private TextView uiNameTv;
	private TextView uiDescriptionTv;
	private MultipleTextViewGroup uiPickedTagsView;

	private int crowdId;

	private LocalReceiver receiver = new LocalReceiver() {
		@Override
		public void onReceive(int code, Object data) {
			switch (code) {
			case 1:
				refreshUI();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_edit);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDEDITACTIVITY"));
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));
		initView();
	}

	private void initView() {
		uiPosterImg = (ImageView) findViewById(R.id.mycrowd_poster);
		uiHeadImg = (ImageView) findViewById(R.id.crowd_head);
		uiNameTv = (TextView) findViewById(R.id.crowd_setting_crowd_name);
		uiDescriptionTv = (TextView) findViewById(R.id.crowd_setting_crowd_description);
		uiPickedTagsView = (MultipleTextViewGroup) findViewById(R.id.crowd_tags_picked_gridview);

		findViewById(R.id.crowdsetting_edit_back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UpdateNameActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivityForResult(intent, 2040);
			}
		});
		findViewById(R.id.crowd_setting_setting_description).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CrowdDescriptionChangeActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				// 描述为空时传空串，修改页会把光标放到末尾
				String description = Global.getCrowd(crowdId).getDescription();
				intent.putExtra("crowd_description", description == null ? "" : description);
				startActivityForResult(intent, 2041);
			}
		});
		findViewById(R.id.crowd_setting_setting_tags).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CrowdTagsActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		refreshUI();
	}

	private void refreshUI() {
		CrowdModel model = Global.getCrowd(crowdId);
		if (model == null) {
			return;
		}
		uiNameTv.setText(model.getName());
		uiDescriptionTv.setText(model.getDescription());
		if (model.getImage() != null) {
			loadImage(model.getImage().getThumbnail(), uiHeadImg);
		}
		if (model.getPoster() != null) {
			loadImage(model.getPoster().getThumbnail(), uiPosterImg);
		}
		ArrayList<String> picked_tags = new ArrayList<String>();
		if (model.getPicked_tags() != null) {
			picked_tags.addAll(model.getPicked_tags());
		}
		uiPickedTagsView.setTextViews(picked_tags);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 改名成功，1025 带回新的描述
		if (resultCode == 1002) {
			refreshUI();
		} else if (resultCode == 1025 && data != null) {
			uiDescriptionTv.setText(data.getStringExtra("crowd_description"));
		}
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
