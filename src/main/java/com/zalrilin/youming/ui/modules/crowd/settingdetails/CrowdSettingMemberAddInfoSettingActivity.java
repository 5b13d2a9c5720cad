/*
 * Sets which add-info fields a crowd asks its members to fill in. System field names and the
 * crowd's custom names are shown as tappable chips, and at most three can be picked. Custom names
 * are added through CrowdSettingMemberAddInfoCustomNicknameActivity and removed while minus mode
 * is on. Edits go to working copies of the crowd's two lists. Every change broadcasts action 1 to
 * this activity's own receiver, which redraws both chip groups, the picked-names label and the
 * add/minus grid. Saving sends both lists through CrowdSettingProvider.updateCrowd, then
 * broadcasts a refresh to the member add-info and chat screens.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdSettingProvider;
import com.zalrilin.youming.ui.adapter.crowd.CrowdSettingAddInfoAddMinusAdapter;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiver;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.view.crowd.CustomizedMultipleTextViewGroup;
import com.zalrilin.youming.ui.view.crowd.FixedMultipleTextViewGroup;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 附加信息定义界面
 * 
 */
public class CrowdSettingMemberAddInfoSettingActivity extends BaseActivity {

	private Integer crowd_id; // 群id

	private LinearLayout uiBackLayout;
	private GridView uiAddMinusGridview; // 添加删除
	private FixedMultipleTextViewGroup uiFixedView; // 系统
	private CustomizedMultipleTextViewGroup uiCunstomizedView; // 自定义
	private TextView uiPickedNames; // 选取的附加信息
	private TextView uiSaveTv;

	// 自定义字段列表
	private List<String> customized_names;
	// 选择的字段列表
	private List<String> picked_names;

	/**
	 * While true, tapping a custom chip deletes it, and tapping a system chip only shows a toast.
	 */
	private boolean minusOn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_member_addinfo_setting);
		// Registered here and unregistered in onDestroy. Every chip and grid tap depends on it,
		// because the redraw happens only when this receiver handles action 1.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter(
						"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY"));
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
		BitmapUtil.releaseGridViewAndAdapter(uiAddMinusGridview,
				addMinusAdapter);
	}

	/**
	 * 获取所有view实例
	 */
	private CrowdSettingProvider mCrowdSettingProvider;

	private void initView() {
		mCrowdSettingProvider = new CrowdSettingProvider(this);
		// The id arrives as a string and must be a decimal integer, because Integer.valueOf throws
		// NumberFormatException otherwise.
		crowd_id = Integer.valueOf(getIntent().getStringExtra("crowd_id"));

		// The returned model is used without a null check, so the crowd must already be available
		// through Global.
		CrowdModel model = Global.getCrowd(crowd_id);
		List<String> original_customized_names = model
				.getUai_customized_names();
		List<String> original_picked_names = model.getUai_picked_names();

		// Changes go into these new lists, so the model's own lists are left as they were by this
		// screen. Only a successful save sends the edits to the server.
		customized_names = new ArrayList<String>();
		picked_names = new ArrayList<String>();

		if (original_customized_names != null)
			customized_names.addAll(original_customized_names);
		if (original_picked_names != null)
			picked_names.addAll(original_picked_names);

		uiBackLayout = (LinearLayout) findViewById(R.id.crowd_addinfo_setting_back_layout);
		uiSaveTv = (TextView) findViewById(R.id.crowd_addinfo_setting_save_tv);
		uiFixedView = (FixedMultipleTextViewGroup) findViewById(R.id.crowd_addinfo_setting_fixed_gridview);
		uiCunstomizedView = (CustomizedMultipleTextViewGroup) findViewById(R.id.crowd_addinfo_setting_customized_gridview);
		uiAddMinusGridview = (GridView) findViewById(R.id.crowd_addinfo_setting_add_minus_gridview);
		uiPickedNames = (TextView) findViewById(R.id.crowd_addinfo_setting_picked_names);

		uiBackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		uiSaveTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving requires at least one picked field.
				if (picked_names == null || picked_names.isEmpty()) {
					postMessage(I_MAKE_TOAST_SHORT, "请至少选择一项！");
				} else {
					postMessage(I_SHOW_PROGRESS_DIALOG);
					mCrowdSettingProvider.updateCrowd(crowd_id, null, null,
							null, customized_names, picked_names, null, null,
							null, null, null, new ApiCallbackImp() {
								@Override
								public void onRefreshUI(Object data) {
									postMessage(I_DISMISS_PROGRESS_DIALOG);
									if (success()) {
										sendBroadcast(
												new LocalReceiverModel(
														"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDMEMBERADDINFOACTIVITY",
														1,
														null),
												new LocalReceiverModel(
														"com.zalrilin.youming.ui.modules.chat.S_ACTION_CHATACTIVITY",
														1,
														null));
										finishActivity();
									} else {
										postMessage(I_MAKE_TOAST_SHORT,
												getMessage());
									}
								}
							});
				}
			}
		});
		// Fills the label with the crowd's existing picks before any tap happens.
		refreshPickedNames();
	}

	private CrowdSettingAddInfoAddMinusAdapter addMinusAdapter;

	/**
	 * 初始化数据
	 */
	private void initData() {
		List<String> list_add_minus = new ArrayList<String>();
		// The two placeholder entries give the grid exactly two cells: position 0 is the add
		// button and position 1 is the minus button, as onItemClick expects.
		list_add_minus.add("");
		list_add_minus.add("");
		addMinusAdapter = new CrowdSettingAddInfoAddMinusAdapter(this,
				list_add_minus, customized_names);

		uiFixedView.setTextViews(getApplicationContext(),
				Global.getUaiSystemNames(), picked_names);
		uiCunstomizedView.setTextViews(getApplicationContext(),
				customized_names, picked_names, minusOn, density);
		uiAddMinusGridview.setAdapter(addMinusAdapter);

		// 点击系统信息字段
		uiFixedView
				.setOnFixedItemClickListener(new FixedMultipleTextViewGroup.OnFixedItemClickListener() {
					@Override
					public void onFixedItemClick(View view, int position) {

						// 如果是减号视图状态 系统字段不进行相关操作 提醒用户
						if (minusOn) {
							postMessage(I_MAKE_TOAST_SHORT, "系统定义的字段不可以被删除！");
						} else {
							String name = (String) ((TextView) view).getText();
							if (isPicked(name)) {
								picked_names.remove(name);
							} else {
								// Enforces the limit of three. A fourth pick is refused, but
								// unpicking is always allowed.
								if (picked_names.size() >= 3) {
									postMessage(I_MAKE_TOAST_SHORT, "最多选择三项！");
									return;
								}
								picked_names.add(name);
							}
							sendBroadcast(new LocalReceiverModel(
									"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY",
									1, null));
						}
					}
				});

		// 点击自定义信息字段
		uiCunstomizedView
				.setOnCustomItemClickListener(new CustomizedMultipleTextViewGroup.OnCustomItemClickListener() {

					@Override
					public void onCustomItemClickListener(View view, int position) {
						String name = (String) ((TextView) view).getText();
						if (minusOn) {
							// 删除状态下，移除该自定义字段
							customized_names.remove(name);
							if (isPicked(name)) {
								picked_names.remove(name);
							}
							if (customized_names.isEmpty()) {
								minusOn = !minusOn;
							}
						} else {
							if (isPicked(name)) {
								picked_names.remove(name);
							} else {
								if (picked_names.size() >= 3) {
									postMessage(I_MAKE_TOAST_SHORT, "最多选择三项！");
									return;
								}
								picked_names.add(name);
							}
						}
						sendBroadcast(new LocalReceiverModel(
								"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY",
								1, null));
					}
				});

		// 点击添加或减号
		uiAddMinusGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					// 如果点击了 添加按钮
					minusOn = false;
					// Opens the add screen while there are fewer than ten custom names. With 9
					// names it opens, and with 10 it refuses.
					if (customized_names.size() <= 9) {
						Intent intent = new Intent(
								CrowdSettingMemberAddInfoSettingActivity.this,
								CrowdSettingMemberAddInfoCustomNicknameActivity.class);
						// The current list is passed along so the add screen can reject duplicates
						// before returning.
						intent.putExtra(
								"crowd_customized_names",
								JacksonFactory.getInstance().toJson(
										customized_names));
						startActivityForResult(
								intent,
								2044);
					} else {
						postMessage(I_MAKE_TOAST_SHORT, "最多自定义十项！");
					}
				} else if (position == 1) {
					// 如果点击了 减号按钮
					if (customized_names != null && !customized_names.isEmpty()) {
						// Minus mode toggles only when there are custom names to delete. Otherwise
						// it is forced off.
						minusOn = !minusOn;
					} else {
						minusOn = false;
					}
					sendBroadcast(new LocalReceiverModel(
							"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY",
							1, null));
				}
			}
		});
	}

	/**
	 * 另外启动一个activity后，返回该方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 点击添加自定义字段
		case 2044:
			// Only result 2045 carries a name. The conflict check runs again against the live list
			// before the name is added.
			if (resultCode == 2045) {
				String name = data.getStringExtra("custom_category");
				if (!conflict(name)) {
					customized_names.add(name);
					sendBroadcast(new LocalReceiverModel(
							"com.zalrilin.youming.ui.modules.crowd.S_ACTION_CROWDADDINFOSETTINGACTIVITY",
							1, null));
				} else {
					postMessage(I_MAKE_TOAST_SHORT, "跟已有的字段重复，添加失败！");
				}
			}
			break;
		}
	}

	/**
	 * 接收广播，刷新相关内容
	 */
	private LocalReceiver receiver = new LocalReceiver() {

		@Override
		public void onReceive(int action, Object obj) {
			switch (action) {
			case 1:
				// Redraws everything from the current lists and the minusOn flag, so each tap
				// handler only has to change state and broadcast.
				refreshPickedNames();
				uiFixedView.setTextViews(getApplicationContext(),
						Global.getUaiSystemNames(), picked_names);
				uiCunstomizedView.setTextViews(getApplicationContext(),
						customized_names, picked_names, minusOn, density);
				addMinusAdapter.refresh(customized_names);
				break;
			}
		}
	};

	/**
	 * 显示所选择的字段
	 */
	private void refreshPickedNames() {
		// Joins the picks with " + ", for example ["Name", "Phone"] becomes "Name + Phone". names
		// starts as null, and TextUtils.isEmpty treats null as empty, so the first pick starts the
		// string.
		if (picked_names == null || picked_names.isEmpty()) {
			uiPickedNames.setText("");
		} else {
			String names = null;
			for (String name : picked_names) {
				if (TextUtils.isEmpty(names)) {
					names = name;
				} else {
					names = names + " + " + name;
				}
			}
			uiPickedNames.setText(names);
		}
	}

	/**
	 * 判断是否已经被选择
	 * 
	 * @param name
	 * @return
	 */
	private boolean isPicked(String name) {
		// Exact, case-sensitive match, the same test conflict() uses.
		if (picked_names != null) {
			for (String pickname : picked_names) {
				if (pickname.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断是否字段有冲突
	 * 
	 * @param name
	 * @return
	 */
	private boolean conflict(String name) {
		// Same test as in the custom nickname screen, but run against the live list, which may
		// have changed since that screen was opened.
		List<String> all_names = new ArrayList<String>();
		all_names.addAll(Global.getUaiSystemNames());
		if (customized_names != null)
			all_names.addAll(customized_names);
		if (all_names != null) {
			for (String pickname : all_names) {
				if (pickname.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

}
