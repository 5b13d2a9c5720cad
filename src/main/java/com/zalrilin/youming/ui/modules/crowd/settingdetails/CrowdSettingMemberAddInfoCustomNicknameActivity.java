/*
 * Collects the name of a new custom add-info field and hands it back to the screen that opened
 * this one. The names already defined arrive as a JSON list in the "crowd_customized_names" extra.
 * When the finish button is tapped, the typed text is trimmed. An empty result, or one equal to a
 * system field name or an existing custom name, only shows a toast. Any other name is returned
 * under "custom_category" with result code 2045, and the screen closes.
 */
package com.zalrilin.youming.ui.modules.crowd.settingdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 自定义字段名activity
 * 
 */
public class CrowdSettingMemberAddInfoCustomNicknameActivity extends BaseActivity {

	private LinearLayout uiBack;
	private Button uiFinishButton;
	private EditText uiCategoryEdit;

	// 自定义字段列表
	private List<String> customized_names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_setting_details_member_addinfo_nickname);

		// 获取自定义字段列表
		String customizedNamesJson = getIntent().getStringExtra(
				"crowd_customized_names");
		// The list is parsed as a raw ArrayList and may be null; conflict() checks for that before
		// using it.
		this.customized_names = JacksonFactory.getInstance().fromJson(
				customizedNamesJson, ArrayList.class);

		init();
		showKeyBoard();
	}

	private void init() {
		uiFinishButton = (Button) findViewById(R.id.new_crowd_finish_button);
		uiCategoryEdit = (EditText) findViewById(R.id.crowd_setting_category_edit);
		uiBack = (LinearLayout) findViewById(R.id.crowd_setting_custom_nickname_back);
		uiBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		// 点击确定，返回输入的自定义字段
		uiFinishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means input made only of spaces counts as empty and is rejected.
				String name = uiCategoryEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					if (conflict(name)) {
						postMessage(I_MAKE_TOAST_SHORT, "跟已有的字段重复，添加失败！");
					} else {
						Intent intent = new Intent();
						intent.putExtra("custom_category", name);
						// 2045 is the result code that
						// CrowdSettingMemberAddInfoSettingActivity.onActivityResult checks for
						// request 2044; a different code would cause the name to be ignored.
						setResult(2045, intent);
						finishActivity();
					}
				} else {
					postMessage(I_MAKE_TOAST_SHORT, "字段不能为空！");
				}
			}

		});
	}

	/**
	 * 判断是否字段有冲突
	 * 
	 * @param name
	 * @return
	 */
	private boolean conflict(String name) {
		// Merges the system names with the custom names and looks for an exact, case-sensitive
		// match. For example, "Company" conflicts with "Company" but not with "company" or
		// "Company " (the caller has already trimmed the input).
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
