/*
 * Lets the user pick a phone number type and reports the choice as a result code. The incoming
 * "type" extra marks the current choice. A row click returns 1003, 1004 or 1005 for mobile, phone
 * or fax and finishes; the back key or back layout returns 1001.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.LogUtils;

public class PhoneTypeSelectActivity extends BaseActivity implements
		Defination, Constants, View.OnClickListener {
	private LinearLayout uiBack;
	private RelativeLayout uiMobile, uiPhone, uiFax;
	private ImageView uiMobileImg, uiPhoneImg, uiFaxImg;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to 1, so mobile is marked. Values outside 1 to 3 leave all
		// marks hidden.
		type = getIntent().getIntExtra("type", 1);
		LogUtils.e("", "PhoneTypeSelectActivity:" + type);
		initView();
	}

	private void initView() {
		setContentView(R.layout.phonetype_select_layout);
		uiBack = (LinearLayout) findViewById(R.id.back_Layout);
		uiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going through onBackPressed makes the back layout return the same 1001 result as
				// the system back key.
				onBackPressed();
			}
		});
		uiMobile = (RelativeLayout) findViewById(R.id.select_mobile);
		uiPhone = (RelativeLayout) findViewById(R.id.select_phone);
		uiFax = (RelativeLayout) findViewById(R.id.select_fax);
		uiMobileImg = (ImageView) findViewById(R.id.select_mobile_img);
		uiPhoneImg = (ImageView) findViewById(R.id.select_phone_img);
		uiFaxImg = (ImageView) findViewById(R.id.select_fax_img);
		// 1: 手机 2: 电话 3: 传真
		switch (type) {
		case 1:
			uiMobileImg.setVisibility(View.VISIBLE);
			break;
		case 2:
			uiPhoneImg.setVisibility(View.VISIBLE);
			break;
		case 3:
			uiFaxImg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		uiMobile.setOnClickListener(this);
		uiPhone.setOnClickListener(this);
		uiFax.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_mobile:
			setResult(1003);
			break;
		case R.id.select_phone:
			setResult(1004);
			break;
		case R.id.select_fax:
			setResult(1005);
			break;
		default:
			break;
		}
		// finish runs after every click, including an unmatched id, in which case no result is
		// set.
		finish();
	}

	@Override
	public void onBackPressed() {
		// 结果须在结束之前设置才能返回给调用方
		setResult(1001);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Each time this screen comes to the front, Global's in-chat flag is cleared.
		Global.setInChat(false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
