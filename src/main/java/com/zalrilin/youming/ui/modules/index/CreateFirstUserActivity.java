/*
 * Collects the name, company and title for a first profile, shown over a blurred welcome
 * background. The launching intent's "type" extra (default 1) picks the flow: init prefills the
 * name for type 2 or keeps the phone for type 1, and onClick reads the trimmed fields through
 * initData before it dispatches. Type 1 sends the fields plus a one-entry phone list to
 * UserBasicProvider.createUser and then opens IndexActivity. Type 2 sends them through
 * MineHelper.updataPublicInfoOAuth and then opens HoloMainActivity. Both flows show a progress
 * dialog that their callback dismisses, and they finish this screen only on success.
 */
package com.zalrilin.youming.ui.modules.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.enrique.stackblur.StackBlurManager;
import com.zalrilin.youming.R;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.user.UserBasicProvider;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.uihelper.MineHelper;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;

import java.util.ArrayList;
import java.util.List;

public class CreateFirstUserActivity extends BaseActivity implements OnClickListener {
	
	private UserBasicProvider userBasicProvider;
	private MineHelper mineHelper;
	
	private String phone;
	private String name;
	private String company;
	private String title;
	private int type;
	private ImageView uiBg;
	
	private EditText uiNameEdit, uiCompanyEdit, uiTitleEdit;
	private Button uiFinishButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws,
		// so this line has to stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.index_perfect_information);
		
		init();
		
		showKeyBoard();
	}
	
	public void init() {
		this.userBasicProvider = new UserBasicProvider(this);
		this.mineHelper = new MineHelper(this, mHandler);
		
		// A launch without the extra gets 1 and takes the phone-registration flow.
		type = getIntent().getIntExtra("type", 1);
		
		uiNameEdit = (EditText) findViewById(R.id.perfect_name_edit);
		uiCompanyEdit = (EditText) findViewById(R.id.perfect_company_edit);
		uiTitleEdit = (EditText) findViewById(R.id.perfect_title_edit);
		uiFinishButton = (Button) findViewById(R.id.finish_perfect_button);
		uiBg = (ImageView) findViewById(R.id.register_welcomebg);
		
		// For type 2 the name is prefilled and the cursor is put after its last character. Type 1
		// only stores the phone for createUser, and any other value sets neither.
		if (type == 2) {
			String name = getIntent().getStringExtra("name");
			uiNameEdit.setText(name);
			uiNameEdit.setSelection(name.length());
		} else if (type == 1){
			phone = getIntent().getStringExtra("phone");
		}
		
		uiFinishButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The plain image is shown first and processBg then replaces it with a blurred copy; this
		// happens on every resume and decodes the resource again each time.
		uiBg.setImageBitmap(BitmapUtil.readResource(this, R.drawable.holo_welcomepage));
		processBg();
	}
	
	private void processBg() {
		StackBlurManager stackBlurManager = new StackBlurManager(BitmapUtil.readResource(this, R.drawable.holo_welcomepage));
		long timeStart = System.currentTimeMillis();
		// The blur with radius 35 runs synchronously on the thread that called onResume, and the
		// elapsed milliseconds are logged just after.
		stackBlurManager.process(35);
		
		LogUtils.e("", "time:"+(System.currentTimeMillis()-timeStart));
		
		uiBg.setImageBitmap(stackBlurManager.returnBlurredImage()); // process blur bitmap
 	}
	
	/**
	 * Must run before either create method reads the fields; trimming makes a field of only spaces
	 * count as empty.
	 */
	public void initData() {
		name = uiNameEdit.getText().toString().trim();
		company = uiCompanyEdit.getText().toString().trim();
		title = uiTitleEdit.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		initData();
		
		// A type other than 1 or 2 matches no case, so a click then only refreshes the fields.
		switch (type) {
			case 1:
				createUser();
				break;
			case 2:
				createUserByWeiXin();
				break;
		}
	}
	
	private void createUserByWeiXin() {
		// The checks run in the order name, title, company, so only the first empty field gets a
		// toast and no request is sent.
		if (TextUtils.isEmpty(name)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的姓名");
		} else if (TextUtils.isEmpty(title)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的职位");
		} else if (TextUtils.isEmpty(company)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的公司名");
		} else {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			mineHelper.updataPublicInfoOAuth(name, company, title, new ApiCallbackImp(){
				@Override
				public void onRefreshUI(Object result) {
					// The dialog is dismissed before the result is checked, so it closes on
					// success and on failure; a failure toasts the message the callback carries.
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					if (success()) {
						Intent intent = new Intent(CreateFirstUserActivity.this, HoloMainActivity.class);
						startActivity(intent);
						finishActivity();
					} else {
						postMessage(I_MAKE_TOAST_SHORT, this.getMessage());
					}
				}
			});
		}
	}
	
	private void createUser(){
		// The list holds one entry with type 1 and the phone taken from the intent, and it is
		// built even when validation fails.
		List<PhoneSubDJO> phone_list = new ArrayList<PhoneSubDJO>();
		PhoneSubDJO phoneSubDJO = new PhoneSubDJO();
		phoneSubDJO.setType(1);
		phoneSubDJO.setNumber(phone);
		phone_list.add(phoneSubDJO);
		
		if (TextUtils.isEmpty(name)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的姓名");
		} else if (TextUtils.isEmpty(title)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的职位");
		} else if (TextUtils.isEmpty(company)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的公司名");
		} else {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			// The argument order here is name, title, company, unlike the name, company, title
			// order of the type 2 call.
			userBasicProvider.createUser(name , title, company, phone_list , new ApiCallbackImp(){
				@Override
				public void onRefreshUI(Object result) {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					if (success()) {
						Intent intent = new Intent(CreateFirstUserActivity.this, IndexActivity.class);
						startActivity(intent);
						finishActivity();
					} else {
						postMessage(I_MAKE_TOAST_SHORT, this.getMessage());
					}
				}
			});
		}
	}
}
