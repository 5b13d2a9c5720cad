package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;

import java.util.List;

/**
 * My nickname in one crowd ("crowd_id" string extra): the add-info fields the owner picked (up to
 * three) with my values, joined with "_" as the shown nickname. A row opens
 * CrowdSettingMemberAddInfoEditActivity; the owner also gets a link to pick the fields. Redraws on
 * S_ACTION_CROWDMEMBERADDINFOACTIVITY code 1.
 */
public class CrowdMemberAddInfoActivity extends BaseActivity {

	/**
	 * The three arrays run in parallel: index i is the layout, name view and value view of slot i.
	 * Their length of three caps the rows, so names past the third are never shown.
	 */
	private static final int[] ROW_LAYOUT_IDS = { R.id.crowd_nickname_addinfo_picked_first_layout,
			R.id.crowd_nickname_addinfo_picked_second_layout, R.id.crowd_nickname_addinfo_picked_third_layout };
	private static final int[] ROW_NAME_IDS = { R.id.crowd_nickname_addinfo_picked_first_name,
			R.id.crowd_nickname_addinfo_picked_second_name, R.id.crowd_nickname_addinfo_picked_third_name };
	private static final int[] ROW_VALUE_IDS = { R.id.crowd_nickname_addinfo_picked_first_value,
			R.id.crowd_nickname_addinfo_picked_second_value, R.id.crowd_nickname_addinfo_picked_third_value };

	private TextView uiPickedNamesTv;
	private TextView uiSettingTv;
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
		setContentView(R.layout.crowd_setting_details_member_addinfo);
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERADDINFOACTIVITY"));
		// Parsed from the "crowd_id" string extra; a missing or non-numeric value makes
		// Integer.valueOf throw.
		crowdId = Integer.valueOf(getIntent().getStringExtra("crowd_id"));

		uiPickedNamesTv = (TextView) findViewById(R.id.crowd_nickname_addinfo_picked_names);
		uiSettingTv = (TextView) findViewById(R.id.crowd_nickname_setting_tv);
		findViewById(R.id.crowd_nickname_addinfo_back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		uiSettingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CrowdSettingMemberAddInfoSettingActivity.class);
				intent.putExtra("crowd_id", String.valueOf(crowdId));
				startActivity(intent);
			}
		});
		refreshUI();
	}

	private void refreshUI() {
		CrowdModel model = Global.getCrowd(crowdId);
		// If the crowd is not cached, the rows and header keep whatever they showed before.
		if (model == null) {
			return;
		}
		// 只有群主可以设置附加信息项
		uiSettingTv.setVisibility(Global.getUserId().equals(model.getOwner_id()) ? View.VISIBLE : View.GONE);

		UserInCrowdInfoModel uici_model = Global.getUserInCrowdInfo(Global.getUserId(), crowdId);
		OtherUserModel otheruser_model = Global.getOtherUserModel(Global.getUserId());
		List<String> names = model.getUai_picked_names();
		String pickedValues = "";
		for (int i = 0; i < ROW_LAYOUT_IDS.length; i++) {
			View row = findViewById(ROW_LAYOUT_IDS[i]);
			// A null list, or fewer names than slots, hides the rest; with two names the third row
			// is GONE.
			if (names == null || i >= names.size()) {
				row.setVisibility(View.GONE);
				continue;
			}
			// Final so the click listener below can capture this row's name.
			final String name = names.get(i);
			String value = Global.getUaiValue(uici_model, otheruser_model, name);
			row.setVisibility(View.VISIBLE);
			((TextView) findViewById(ROW_NAME_IDS[i])).setText(name);
			((TextView) findViewById(ROW_VALUE_IDS[i])).setText(value);
			if (value != null) {
				// Null values are left out of the joined text. Example: "A", null, "C" gives
				// "A_C". An empty first value is dropped too, because isEmpty(pickedValues) still
				// holds when the next value comes.
				pickedValues = TextUtils.isEmpty(pickedValues) ? value : pickedValues + "_" + value;
			}
			// Each refresh sets a new listener, replacing the one from the previous pass.
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CrowdSettingMemberAddInfoEditActivity.class);
					intent.putExtra("crowd_id", String.valueOf(crowdId));
					intent.putExtra("crowd_addinfo_name", name);
					startActivity(intent);
				}
			});
		}
		// With no names, or only null values, the header is set to an empty string.
		uiPickedNamesTv.setText(pickedValues);
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, before the base teardown.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
