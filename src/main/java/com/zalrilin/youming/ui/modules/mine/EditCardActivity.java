/*
 * Lets the signed-in user edit their own card. initView fills the form from
 * Global.getCurrentMyUser(), including the extra phone rows and extra job rows, and attaches the
 * listeners. Saving and leaving both run init() first. init() copies the form into the String and
 * list fields; updateMyCard validates those fields and sends them through MineHelper, and isUpdate
 * passes them to MineUtils.isChanged to decide whether to warn before closing. Head and poster
 * images come from the camera or the gallery, pass through PickImageActivity, are shown and
 * uploaded, and the returned ids wait in imageId and posterId for the next save.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.ImageDownloadProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.comuse.PickImageActivity;
import com.zalrilin.youming.ui.uihelper.MineHelper;
import com.zalrilin.youming.ui.view.common.CustomEditTextWithOutBottomLine;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youming.ui.view.popupwindow.PopUpView;
import com.zalrilin.youming.util.BitmapUtil;
import com.zalrilin.youming.util.LogUtils;
import com.zalrilin.youming.util.MineUtils;
import com.zalrilin.youming.util.SystemUtils;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The form lives in the views and, after each init() call, also in the String and list fields
 * below. Save and change detection read only those fields, so they are stale until init() runs
 * again.
 */
@SuppressLint("InflateParams")
public class EditCardActivity extends BaseActivity {

	private MineHelper mHelper;
	private TextView saveText;
	private RelativeLayout uiParent;
	private CustomEditTextWithOutBottomLine nameEdit;
	private CustomEditTextWithOutBottomLine companyEdit;
	private CustomEditTextWithOutBottomLine titleEdit;
	private CustomEditTextWithOutBottomLine departmentEdit;
	private CustomEditTextWithOutBottomLine industryEdit;
	private CustomEditTextWithOutBottomLine mustPhoneEdit;
	private CustomEditTextWithOutBottomLine emailEdit;
	private CustomEditTextWithOutBottomLine websiteEdit;
	private CustomEditTextWithOutBottomLine weixinEdit;
	private CustomEditTextWithOutBottomLine QQEdit;
	private CustomEditTextWithOutBottomLine personalEdit;
	private CustomEditTextWithOutBottomLine addressEdit;
	private TextView prefixAddressEdit;
	private LinearLayout uiPhoneLayout;
	private LinearLayout uiCompanyLayout;
	private RelativeLayout uiAddPhoneLayout;
	private RelativeLayout uiAddCompanyLayout;
	private LinearLayout uiChooseDistrictLayout;
	private TextView personalNumberText;
	private LinearLayout uiBackLayout;
	/**
	 * CAMERA and PHOTOBOOK are request codes. The other screens started here use the literal codes
	 * 2003, 2013 and 2048, which onActivityResult routes in the same switch.
	 */
	private static final int CAMERA = 50;
	private static final int PHOTOBOOK = 60;
	/**
	 * A new popup replaces this one on each tap of the head or poster image. Its image type (1 for
	 * the head, 2 for the poster) is read later in onActivityResult and upLoad to decide which
	 * image a picked file or an uploaded id belongs to.
	 */
	private static PopUpView menuWindow;

	private ImageView uiUserposterImg;
	private ImageView uiUserHeadImage;

	/**
	 * Label view of the phone row whose type is being chosen. It is set just before
	 * PhoneTypeSelectActivity starts, and the 2003 result writes the new label and tag into it.
	 */
	private TextView mSelectPhoneTypeView;

	/**
	 * Camera output file. It is created before the camera starts and read back in getRecImg once
	 * the camera returns.
	 */
	private static File tempFile;
	private Uri tempuri;
	private List<JobSubDJO> other_job_list;
	private List<PhoneSubDJO> phone_list;
	private String alias;
	private String personal;
	private String qq;
	private String weixin;
	private String website;
	private String email;
	private String address;
	private String prefixAddress;
	private String industry;
	private String department;
	private String title;
	private String company;
	private String name;
	/**
	 * province, city and district are assigned only from the district wheel result (request 2048),
	 * never from the loaded model. Until the user picks a district, they stay null when passed to
	 * save and to change detection.
	 */
	private String province;
	private String city;
	private String district;
	private ChoiceDialog mChoiceDialog;

	/**
	 * Stays null unless an upload for the poster (image type 2) succeeds. The value is then sent
	 * with the next updataPublicInfo call.
	 */
	protected Integer posterId;

	/**
	 * Same as posterId, but set by a successful upload for the head image (image type 1).
	 */
	protected Integer imageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_edit);
		// 创建弹出窗口
		mChoiceDialog = new ChoiceDialog(this);

		mHelper = new MineHelper(this, mHandler);

		initView();
	}

	private void initView() {
		uiParent = (RelativeLayout) findViewById(R.id.parent);
		uiUserposterImg = (ImageView) findViewById(R.id.mycard_poster);
		// Width and height both take the same width value, so the poster is drawn as a square
		// stretched by FIT_XY.
		LayoutParams params = uiUserposterImg.getLayoutParams();
		params.width = width;
		params.height = width;
		uiUserposterImg.setLayoutParams(params);
		uiUserposterImg.setScaleType(ScaleType.FIT_XY);
		uiUserHeadImage = (ImageView) findViewById(R.id.edit_card_details_head);
		uiChooseDistrictLayout = (LinearLayout) findViewById(R.id.choosedistrict_linearLayout);

		uiUserposterImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the popup is shown. Image type 2 marks this popup
				// as the poster picker, while the head handler below uses type 1.
				hideKeyBoard(getCurrentFocus());
				menuWindow = new PopUpView(EditCardActivity.this, itemsOnClick);
				menuWindow.setImageType(2);
				menuWindow.showAtLocation(uiParent, Gravity.CENTER, 0, 0);
			}
		});
		uiUserHeadImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard(getCurrentFocus());
				menuWindow = new PopUpView(EditCardActivity.this, itemsOnClick);
				menuWindow.setImageType(1);
				menuWindow.showAtLocation(uiParent, Gravity.CENTER, 0, 0);
			}
		});
		// The head image loads the thumbnail, and the poster loads the full url of the current
		// user's stored images.
		loadImage(Global.getCurrentMyUser().getPublicinfo().getImage().getThumbnail(),uiUserHeadImage);
		loadImage(Global.getCurrentMyUser().getPublicinfo().getPoster().getUrl(), uiUserposterImg);


		uiBackLayout = (LinearLayout) findViewById(R.id.editmycard_back_layout);
		uiBackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow follows the same path as the hardware back key: unsaved changes
				// lead to a confirm dialog, otherwise the screen closes.
				isUpdate();
			}
		});
		saveText = (TextView) findViewById(R.id.mien_edit_save_text);
		saveText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateMyCard();

				// These broadcasts go out as soon as updateMyCard returns. That is before the save
				// request completes, and even when validation stopped the save. The save callback
				// sends two of them again on success.
				sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.home.S_ACTION_SEARCHACTIVITY", 1, null),
						new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
						new LocalReceiverModel("com.zalrilin.youming.ui.modules.mine.S_ACTION_MYCARDDETAILSACTIVITY", 1, null));
				
			}
		});
		uiAddPhoneLayout = (RelativeLayout) findViewById(R.id.layout_editmine_phone);
		uiAddPhoneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row is added while the layout holds three or fewer rows. For example, three
				// rows become four, and a fifth tap shows the limit toast. With the required phone
				// field, that allows five numbers when rows come only from this button.
				if (uiPhoneLayout.getChildCount() <= 3) {
					addPhoneView(1, uiPhoneLayout);
				} else {
					postMessage(I_MAKE_TOAST_SHORT, "最多可以填写5个电话");
				}
			}
		});
		uiAddCompanyLayout = (RelativeLayout) findViewById(R.id.layout_mine_addlayout);
		uiAddCompanyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two conditions together only allow adding while there are fewer than four
				// extra job rows.
				if (uiCompanyLayout.getChildCount() <= 4 && uiCompanyLayout.getChildCount() != 4) {
					addCompanyView(uiCompanyLayout);
				} else {
					postMessage(I_MAKE_TOAST_SHORT, "您的身份已达到上限");
				}
			}
		});

		nameEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_myuser_name);
		companyEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_company);
		departmentEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_department);
		industryEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_industry);
		titleEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_myusercard_title);
		emailEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_email);
		websiteEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_home);
		addressEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_address);
		prefixAddressEdit = (TextView) findViewById(R.id.edit_card_prefix_address);
		weixinEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_weixin);
		QQEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_qq);
		personalEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.edit_card_additional);
		mustPhoneEdit = (CustomEditTextWithOutBottomLine) findViewById(R.id.phone_edit);
		uiPhoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		uiCompanyLayout = (LinearLayout) findViewById(R.id.layout_company_department_title);
		personalNumberText = (TextView) findViewById(R.id.tv_editmycard_personal_number);

		prefixAddressEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops a rapid second tap, so the wheel screen is not started
				// twice. Both this view and the row below start it with request 2048.
				if (SystemUtils.isFastDoubleClick()) {
					return;
				}

				Intent data = new Intent(EditCardActivity.this, EditWheelActivity.class);
				startActivityForResult(data, 2048);

			}
		});
		uiChooseDistrictLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SystemUtils.isFastDoubleClick()) {
					return;
				}

				Intent data = new Intent(EditCardActivity.this, EditWheelActivity.class);
				startActivityForResult(data, 2048);

			}
		});

		MyUserModel model = Global.getCurrentMyUser();

		if (model.getPublicinfo().getName() != null) {
			nameEdit.setText(model.getPublicinfo().getName());
		}
		if (model.getPublicinfo().getCompany() != null) {
			companyEdit.setText(model.getPublicinfo().getCompany());
		}
		if (model.getPublicinfo().getTitle() != null) {
			titleEdit.setText(model.getPublicinfo().getTitle());
		}
		if (model.getPublicinfo().getDepartment() != null) {
			departmentEdit.setText(model.getPublicinfo().getDepartment());
		}
		if (model.getPublicinfo().getIndustry() != null) {
			industryEdit.setText(model.getPublicinfo().getIndustry());
		}
		if (model.getPublicinfo().getEmail() != null) {
			emailEdit.setText(model.getPublicinfo().getEmail());
		}
		if (model.getPublicinfo().getWebsite() != null) {
			websiteEdit.setText(model.getPublicinfo().getWebsite());
		}
		// The region prefix is shown only when all three parts exist. They are joined with no
		// separator, in the same way as the 2048 result.
		if (model.getPublicinfo().getProvince() != null && model.getPublicinfo().getCity() != null
				&& model.getPublicinfo().getDistrict() != null) {
			prefixAddressEdit.setText(model.getPublicinfo().getProvince() + model.getPublicinfo().getCity()
					+ model.getPublicinfo().getDistrict());
		}
		if (model.getPublicinfo().getAddress() != null) {
			addressEdit.setText(model.getPublicinfo().getAddress());
		}
		if (model.getPublicinfo().getWeixin() != null) {
			weixinEdit.setText(model.getPublicinfo().getWeixin());
		}
		if (model.getPublicinfo().getQq() != null) {
			QQEdit.setText(model.getPublicinfo().getQq());
		}
		if (model.getPublicinfo().getDescription() != null) {
			// The counter is set by hand here because the TextWatcher that keeps it current is
			// attached later, in editListener.
			personalNumberText.setText(model.getPublicinfo().getDescription().length() + "/600");
			personalEdit.setText(model.getPublicinfo().getDescription());
		}
		// 显示职业信息
		showJobView(model);
		// 显示电话信息
		showPhoneView(model);
		// Runs after all setText calls above, so filling the form does not go through the watchers
		// and key listeners.
		editListener();
	}

	private void init() {
		// alias is not editable on this screen. It is taken from the stored user and sent back
		// unchanged on save.
		alias = Global.getCurrentMyUser().getPublicinfo().getAlias().trim();
		name = nameEdit.getText().toString().trim();
		company = companyEdit.getText().toString().trim();
		department = departmentEdit.getText().toString().trim();
		industry = industryEdit.getText().toString().trim();
		title = titleEdit.getText().toString().trim();
		prefixAddress = prefixAddressEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		website = websiteEdit.getText().toString().trim();
		weixin = weixinEdit.getText().toString().trim();
		qq = QQEdit.getText().toString().trim();
		personal = personalEdit.getText().toString().trim();
		phone_list = new ArrayList<PhoneSubDJO>();
		other_job_list = new ArrayList<JobSubDJO>();

		// The required phone is always the first list entry, with type 1 and its untrimmed text,
		// even when empty. Emptiness is checked only later, in updateMyCard.
		PhoneSubDJO mustPhone = new PhoneSubDJO();
		mustPhone.setNumber(mustPhoneEdit.getText().toString());
		mustPhone.setType(1);
		phone_list.add(mustPhone);
		for (int i = 0; i < uiPhoneLayout.getChildCount(); i++) {
			PhoneSubDJO phone = new PhoneSubDJO();

			LinearLayout view = (LinearLayout) uiPhoneLayout.getChildAt(i);
			EditText numberEdit = (EditText) view.findViewById(R.id.phone_edit);
			TextView typeTag = (TextView) view.findViewById(R.id.number_type_text);
			// Every row built by addPhoneView or showPhoneSubView stores an Integer type in this
			// tag, which the cast relies on.
			int Type = (Integer) typeTag.getTag();
			phone.setType(Type);
			// Rows with a blank number are skipped entirely, so their type is dropped too.
			if (!TextUtils.isEmpty(numberEdit.getText().toString().trim())) {
				phone.setNumber(numberEdit.getText().toString().trim());
			} else {
				continue;
			}
			phone_list.add(phone);
		}

		for (int i = 0; i < uiCompanyLayout.getChildCount(); i++) {
			LinearLayout view = (LinearLayout) uiCompanyLayout.getChildAt(i);
			EditText titleEdt = (EditText) view.findViewById(R.id.edit_title);
			EditText companyEdt = (EditText) view.findViewById(R.id.edit_company);
			EditText departmentEdt = (EditText) view.findViewById(R.id.edit_department);
			// A job row is kept if any one of its three fields has text. For example, only a
			// company filled in gives a job with an empty title and department.
			if (!TextUtils.isEmpty(titleEdt.getText().toString().trim())
					|| !TextUtils.isEmpty(companyEdt.getText().toString().trim())
					|| !TextUtils.isEmpty(departmentEdt.getText().toString().trim())) {
				JobSubDJO job = new JobSubDJO();
				job.setTitle(titleEdt.getText().toString().trim());
				job.setCompany(companyEdt.getText().toString().trim());
				job.setDepartment(departmentEdt.getText().toString().trim());
				other_job_list.add(job);
			}
		}

	}

	private void editListener() {
		personalEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts characters of the untrimmed text, so leading and trailing spaces count
				// toward the 600 shown.
				personalNumberText.setText(s.length() + "/600");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		SystemUtils.setEditTextCursorLoction(nameEdit);
		SystemUtils.setEditTextCursorLoction(companyEdit);
		SystemUtils.setEditTextCursorLoction(departmentEdit);
		SystemUtils.setEditTextCursorLoction(industryEdit);
		SystemUtils.setEditTextCursorLoction(titleEdit);
		SystemUtils.setEditTextCursorLoction(mustPhoneEdit);
		SystemUtils.setEditTextCursorLoction(emailEdit);
		SystemUtils.setEditTextCursorLoction(websiteEdit);
		SystemUtils.setEditTextCursorLoction(weixinEdit);
		SystemUtils.setEditTextCursorLoction(QQEdit);
		SystemUtils.setEditTextCursorLoction(personalEdit);
		SystemUtils.setEditTextCursorLoction(addressEdit);

		// The same listener serves every field; onKey picks the next field from the id of the view
		// that sent Enter. personalEdit has no branch there, so Enter in it is not consumed.
		nameEdit.setOnKeyListener(onKey);
		titleEdit.setOnKeyListener(onKey);
		companyEdit.setOnKeyListener(onKey);
		departmentEdit.setOnKeyListener(onKey);
		industryEdit.setOnKeyListener(onKey);
		mustPhoneEdit.setOnKeyListener(onKey);
		emailEdit.setOnKeyListener(onKey);
		weixinEdit.setOnKeyListener(onKey);
		QQEdit.setOnKeyListener(onKey);
		personalEdit.setOnKeyListener(onKey);
		addressEdit.setOnKeyListener(onKey);
		websiteEdit.setOnKeyListener(onKey);

	}

	/**
	 * Enter moves focus along a fixed chain: name, industry, title, department, company, required
	 * phone, weixin, QQ, email, address, website, personal. For example, Enter in QQ moves focus
	 * to email, not to the next field on the layout.
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the ACTION_DOWN of Enter is consumed. Other keys return false, so typing still
			// reaches the field.
			boolean handled = false;
			if (v.getId() == nameEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				nameEdit.clearFocus();
				industryEdit.requestFocus();
				handled = true;
			} else if (v.getId() == industryEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				industryEdit.clearFocus();
				titleEdit.requestFocus();
				handled = true;
			} else if (v.getId() == titleEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				titleEdit.clearFocus();
				departmentEdit.requestFocus();
				handled = true;
			} else if (v.getId() == departmentEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				departmentEdit.clearFocus();
				companyEdit.requestFocus();
				handled = true;
			} else if (v.getId() == companyEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				companyEdit.clearFocus();
				mustPhoneEdit.requestFocus();
				handled = true;
			} else if (v.getId() == mustPhoneEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				mustPhoneEdit.clearFocus();
				weixinEdit.requestFocus();
				handled = true;
			} else if (v.getId() == emailEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				emailEdit.clearFocus();
				addressEdit.requestFocus();
				handled = true;
			} else if (v.getId() == weixinEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				weixinEdit.clearFocus();
				QQEdit.requestFocus();
				handled = true;
			} else if (v.getId() == QQEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				QQEdit.clearFocus();
				emailEdit.requestFocus();
				handled = true;
			} else if (v.getId() == addressEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				addressEdit.clearFocus();
				websiteEdit.requestFocus();
				handled = true;
			} else if (v.getId() == websiteEdit.getId() && keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				websiteEdit.clearFocus();
				personalEdit.requestFocus();
				handled = true;
			}
			return handled;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here. Key repeats from holding the key fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			isUpdate();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		// Confirming leaves without saving and releases the head image's bitmap. Cancelling only
		// closes the dialog, and the form stays as it is.
		mChoiceDialog.show("温馨提示", "您本次更改的信息还未保存，确定返回吗？", "确定", "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
				finishActivity();
				BitmapUtil.releaseImageViewResouce(uiUserHeadImage);
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoiceDialog.dismiss();
			}
		});
	}

	private void updateMyCard() {
		init();

		// Checks run in a fixed order and only the first failure is shown: name, title, company, a
		// non-empty required phone, then its format via isMobelNo.
		if (TextUtils.isEmpty(name)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的姓名");
		} else if (TextUtils.isEmpty(title)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的职位");
		} else if (TextUtils.isEmpty(company)) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的公司名");
		} else if (TextUtils.isEmpty(mustPhoneEdit.getText().toString().trim())) {
			postMessage(I_MAKE_TOAST_SHORT, "请填写您的手机号");
		} else if (!isMobelNo(mustPhoneEdit.getText().toString())) {
			postMessage(I_MAKE_TOAST_SHORT, "请填正确格式的手机号");
		} else {
			postMessage(I_SHOW_PROGRESS_DIALOG);
			// Sends the fields gathered by init() together with imageId and posterId, which stay
			// null unless an upload succeeded. The progress dialog shown just before is dismissed
			// in the callback, whatever the outcome.
			mHelper.updataPublicInfo(alias, null, name, industry, company, department, title, other_job_list, phone_list,
					province, city, district, address, email, website, weixin, null, qq, null, null, personal, imageId,
					posterId, new ApiCallbackImp() {
						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							// On success the screen closes and two refresh broadcasts are sent. On
							// failure the server's message is shown and the form stays open for
							// another try.
							if (success()) {
								finishActivity();
								sendBroadcast(new LocalReceiverModel("com.zalrilin.youming.ui.modules.cardbook.S_ACTION_TAB_WHOLECARD", 1, null),
										new LocalReceiverModel("com.zalrilin.youming.ui.modules.mine.S_ACTION_MYCARDDETAILSACTIVITY", 1, null));
							} else {
								postMessage(I_MAKE_TOAST_SHORT, getMessage());
							}
						}
					});
		}
	}

	private void showPhoneView(MyUserModel model) {
		List<PhoneSubDJO> phone = model.getPublicinfo().getPhone_list();
		if (phone != null && !phone.isEmpty()) {
			for (int i = 0; i < phone.size(); i++) {
				// Only the first entry can fill the required field, and only if its type is 1. For
				// example, [mobile A, landline B] puts A in the required field and makes one
				// landline row for B. [landline B, mobile A] makes two rows and leaves the
				// required field empty.
				if (i == 0) {
					if (phone.get(i).getType() == 1) {
						/** 移除第一个手机号码,这个号码已经显示在必填处 */
						mustPhoneEdit.setText(phone.get(i).getNumber());
						continue;
					}
				}
				showPhoneSubView(phone.get(i).getType(), uiPhoneLayout, model.getPublicinfo().getPhone_list().get(i)
						.getNumber());
			}
		}
	}

	private void showJobView(MyUserModel model) {
		List<JobSubDJO> list = model.getPublicinfo().getOther_job_list();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				// Each stored extra job becomes its own editable row, filled by showJobSubView.
				showJobSubView(uiCompanyLayout, list.get(i));
			}
		}
	}

	/**
	 * Builds an empty phone row with the given type as its tag. The only caller passes 1, so new
	 * rows start as mobile until the user changes the type.
	 */
	private void addPhoneView(int type, final LinearLayout layout) {
		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.mine_myuser_subphone_layout, null);
		final Button uiDeleteBut = (Button) view.findViewById(R.id.img_delete_phone_last);
		final ImageView uideleteImg = (ImageView) view.findViewById(R.id.delete_image);

		final TextView titleTextView = (TextView) view.findViewById(R.id.number_type_text);

		// Deleting takes two steps: a touch on the row shows the delete icon, a tap on the icon
		// swaps it for the delete button, and that button removes the row.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HideAnimation(uiDeleteBut);
					uiDeleteBut.setVisibility(Button.GONE);
					ShowAnimation(uideleteImg);
					uideleteImg.setVisibility(View.VISIBLE);
				}
				// Returning true consumes every touch on the row itself, not just ACTION_DOWN.
				return true;
			}
		});

		uideleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAnimation(uiDeleteBut);
				uiDeleteBut.setVisibility(Button.VISIBLE);
				HideAnimation(uideleteImg);
				uideleteImg.setVisibility(View.GONE);
			}
		});

		uiDeleteBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.removeView(view);
			}
		});

		titleTextView.setTag(type);
		titleTextView.setText("手机");

		LinearLayout phoneType = (LinearLayout) view.findViewById(R.id.phoneType);
		phoneType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which label the 2003 result should update. The selector receives the
				// current type tag, so it can show the existing choice.
				mSelectPhoneTypeView = titleTextView;
				Intent intent = new Intent(mContext, PhoneTypeSelectActivity.class);
				intent.putExtra("type", (Integer) (mSelectPhoneTypeView.getTag()));
				startActivityForResult(intent, 2003);
			}
		});
		layout.addView(view);

	}

	/**
	 * Adds an empty extra job row with the same two-step delete as the phone rows. init() later
	 * reads the row's three fields by id.
	 */
	private void addCompanyView(final LinearLayout layout) {

		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.mine_edit_sublayout, null);
		final ImageView uiDeleteImg = (ImageView) view.findViewById(R.id.img_delete_company);
		final Button uiDeleteLastBut = (Button) view.findViewById(R.id.img_delete_company_last);

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HideAnimation(uiDeleteLastBut);
					uiDeleteLastBut.setVisibility(Button.INVISIBLE);
					ShowAnimation(uiDeleteImg);
					uiDeleteImg.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});

		uiDeleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAnimation(uiDeleteLastBut);
				uiDeleteImg.setVisibility(Button.INVISIBLE);
				uiDeleteLastBut.setVisibility(View.VISIBLE);

			}
		});
		uiDeleteLastBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.removeView(view);
			}
		});
		layout.addView(view);
	}

	/**
	 * Attaches a 500 ms fade from 10% to full opacity. The callers change visibility right after,
	 * in the same handler.
	 */
	public void ShowAnimation(View v) {
		Animation Ani_Alpha = new AlphaAnimation(0.1f, 1.0f);
		Ani_Alpha.setDuration(500);
		v.setAnimation(Ani_Alpha);

	}

	/**
	 * Attaches the reverse 500 ms fade, from full opacity down to 10%.
	 */
	public void HideAnimation(View v) {
		Animation Ani_Alpha = new AlphaAnimation(1.0f, 0.1f);
		Ani_Alpha.setDuration(500);
		v.setAnimation(Ani_Alpha);

	}

	@SuppressLint("CutPasteId")
	private void showJobSubView(final LinearLayout layout, JobSubDJO jobmodel) {

		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.mine_edit_sublayout, null);
		EditText titleTv = (EditText) view.findViewById(R.id.edit_title);
		EditText companyTv = (EditText) view.findViewById(R.id.edit_company);
		EditText departmentTv = (EditText) view.findViewById(R.id.edit_department);
		final ImageView uiDeleteImg = (ImageView) view.findViewById(R.id.img_delete_company);
		final Button uiDeleteLastBut = (Button) view.findViewById(R.id.img_delete_company_last);

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HideAnimation(uiDeleteLastBut);
					uiDeleteLastBut.setVisibility(Button.GONE);
					ShowAnimation(uiDeleteImg);
					uiDeleteImg.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		TextView view1 = (TextView) view.findViewById(R.id.edit_company);
		uiDeleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAnimation(uiDeleteLastBut);
				uiDeleteImg.setVisibility(Button.GONE);
				uiDeleteLastBut.setVisibility(View.VISIBLE);
			}
		});
		uiDeleteLastBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.removeView(view);
			}
		});
		// Only non-empty values are written, so empty or null parts leave the layout's default
		// text in place.
		if (!TextUtils.isEmpty(jobmodel.getCompany())) {
			companyTv.setText(jobmodel.getCompany());
		}
		if (!TextUtils.isEmpty(jobmodel.getDepartment())) {
			departmentTv.setText(jobmodel.getDepartment());
		}
		if (!TextUtils.isEmpty(jobmodel.getTitle())) {
			titleTv.setText(jobmodel.getTitle());
		}
		layout.addView(view);
	}

	/**
	 * Builds a phone row like addPhoneView, but takes the type from the stored entry and fills in
	 * its number.
	 */
	private void showPhoneSubView(int type, final LinearLayout layout, String number) {
		final LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.mine_myuser_subphone_layout, null);
		final TextView titleTextView = (TextView) view.findViewById(R.id.number_type_text);
		final Button uiDeleteBut = (Button) view.findViewById(R.id.img_delete_phone_last);
		final ImageView uideleteImg = (ImageView) view.findViewById(R.id.delete_image);

		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					HideAnimation(uiDeleteBut);
					uiDeleteBut.setVisibility(Button.INVISIBLE);
					ShowAnimation(uideleteImg);
					uideleteImg.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		uideleteImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAnimation(uiDeleteBut);
				uiDeleteBut.setVisibility(Button.VISIBLE);
				HideAnimation(uideleteImg);
				uideleteImg.setVisibility(View.INVISIBLE);
			}
		});
		uiDeleteBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.removeView(view);
			}
		});

		titleTextView.setTag(type);
		// Types 1, 2 and 3 get the mobile, landline and fax labels. Any other type keeps the
		// layout's default label, while its tag still holds the original number for init().
		if (type == 1) {
			titleTextView.setText("手机");
		} else if (type == 2) {
			titleTextView.setText("座机");
		} else if (type == 3) {
			titleTextView.setText("传真");
		}

		EditText numberView = (EditText) view.findViewById(R.id.phone_edit);

		LinearLayout phoneType = (LinearLayout) view.findViewById(R.id.phoneType);
		phoneType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectPhoneTypeView = titleTextView;
				Intent intent = new Intent(mContext, PhoneTypeSelectActivity.class);
				intent.putExtra("type", (Integer) (mSelectPhoneTypeView.getTag()));
				startActivityForResult(intent, 2003);
			}
		});
		numberView.setText(number);

		layout.addView(view);
	}

	/**
	 * Handles the camera and gallery buttons of the image popup. The popup is dismissed first, and
	 * its image type stays readable for the results that follow.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(S_IMAGE_PATH_USERIMGTEMP);
				// The temporary image folder is created on demand, so the first photo does not
				// fail because the folder is missing.
				if (!file.exists()) {
					file.mkdirs();
				}
				// The name has one-second resolution, so two photos in the same second reuse the
				// same file. The existing file is then kept rather than created again.
				tempFile = new File(file, getPhotoFileName());
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				tempuri = Uri.fromFile(tempFile);
				LogUtils.d("", "tempuri:" + tempuri.toString());
				// The camera writes its picture straight to tempFile through EXTRA_OUTPUT, which
				// is why getRecImg can use the file path without reading any returned data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
				startActivityForResult(intent, CAMERA);
				break;
			case R.id.btn_pick_photo:
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent1, PHOTOBOOK);
				break;
			default:
				break;
			}
		}
	};

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The pattern gives a literal IMG, an underscore, the date as yyyyMMdd, an underscore and
		// the time as HHmmss, and the method then appends .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Uploads one file and keeps the returned id for the next save. The progress dialog stays up
	 * through both the upload and the follow-up image download.
	 */
	private void upLoad(String path) {
		postMessage(I_SHOW_PROGRESS_DIALOG);

		List<File> list = new ArrayList<File>();
		list.add(new File(path));
		mHelper.upLoadImage(list, new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				if (success()) {
					ImageResp respDTO = (ImageResp) data;
					ImageDownloadProvider provider = new ImageDownloadProvider();
					// menuWindow's type at upload time decides which id is replaced. Type 1 sets
					// imageId, type 2 sets posterId, and any other type sets neither.
					if (menuWindow.getImageType() == 1) {
						imageId = respDTO.getImage().getId();
					} else if (menuWindow.getImageType() == 2) {
						posterId = respDTO.getImage().getId();
					}
					// The progress dialog is dismissed only in this download callback. The success
					// or failure toast therefore reports the download, after the upload has
					// already succeeded.
					provider.download_image(respDTO.getImage(), true, new ApiCallbackImp() {
						@Override
						public void onRefreshUI(Object data) {
							postMessage(I_DISMISS_PROGRESS_DIALOG);
							if (success()) {
								postMessage(I_MAKE_TOAST_SHORT, R.string.upload_success);
							} else {
								postMessage(I_MAKE_TOAST_SHORT, R.string.upload_fail);
							}
						}
					});

				} else {
					postMessage(I_DISMISS_PROGRESS_DIALOG);
					postMessage(I_MAKE_TOAST_SHORT, R.string.upload_img_fail);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d("", "onActivityResult requestCode: " + requestCode);
		LogUtils.d("", "onActivityResult resultCode: " + resultCode);
		switch (requestCode) {
		case CAMERA:
			// A cancelled camera returns before super.onActivityResult runs. Any other result code
			// continues to getRecImg.
			if (resultCode == RESULT_CANCELED) {
				return;
			}
			getRecImg();
			break;
		case PHOTOBOOK:
			if (data != null && data.getData() != null) {
				// The picked image's file path is looked up through the DATA column. If the query
				// returns no cursor or no row, the URI's encoded path is used instead.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				String img_path;
				if (cursor != null) {
					int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					img_path = cursor.moveToFirst() ? cursor.getString(actual_image_column_index)
							: data.getData().getEncodedPath();
					cursor.close();
				} else {
					img_path = data.getData().getEncodedPath();
				}
				// Camera and gallery images both reach this step through PickImageActivity with
				// request 2013. Its result is the only place the chosen image is shown and
				// uploaded.
				Intent intent = new Intent(mContext, PickImageActivity.class);
				intent.putExtra("data", img_path);
				startActivityForResult(intent, 2013);
			}
			break;
		case 2013:
			// Only result code 1002 with a non-empty path is used. A file that BitmapFactory
			// cannot decode gives a toast and no upload.
			if (resultCode == 1002 && data != null) {
				String path = data.getStringExtra("data");
				if (!TextUtils.isEmpty(path)) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						// Image type 1 updates the head view. Any other type updates the poster
						// view, matching the popup that started this pick.
						if (menuWindow.getImageType() == 1)
							uiUserHeadImage.setImageBitmap(bitmap);
						else
							uiUserposterImg.setImageBitmap(bitmap);
						upLoad(path);
					} else {
						postMessage(I_MAKE_TOAST_SHORT, R.string.upload_chat_img_please);
					}
				}
			}
			break;
		case 2003:
			// Returns early, skipping super.onActivityResult, when no phone row was recorded. The
			// result codes 1003, 1004 and 1005 map to types 1, 2 and 3 with their matching labels.
			if (mSelectPhoneTypeView == null) {
				return;
			}
			if (resultCode == 1003) {
				mSelectPhoneTypeView.setText("手机");
				mSelectPhoneTypeView.setTag(1);
			} else if (resultCode == 1004) {
				mSelectPhoneTypeView.setText("座机");
				mSelectPhoneTypeView.setTag(2);
			} else if (resultCode == 1005) {
				mSelectPhoneTypeView.setText("传真");
				mSelectPhoneTypeView.setTag(3);
			}
			break;
		case 2048:
			// Only result code 2049 is used, and it is expected to carry extras. The three parts
			// are joined with no separator, so parts A, B and C display as ABC.
			if (resultCode == 2049) {
				prefixAddressEdit.setText("");

				Bundle extras = data.getExtras();
				province = extras.getString("province");
				city = extras.getString("city");
				district = extras.getString("district");

				prefixAddressEdit.setText(province + city + district);
			}
			break;
		default:
			break;
		}
		// Reached for every request code except the early returns in the CAMERA and 2003 branches.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the camera's output file to PickImageActivity, which returns through request 2013 like
	 * a gallery pick. If tempFile is null, only an error is logged.
	 */
	private void getRecImg() {
		if (tempFile == null) {
			LogUtils.e("", "tempFile is null");
		} else {
			LogUtils.d("", "tempFile:" + tempFile.getAbsolutePath());
			Intent intent = new Intent(mContext, PickImageActivity.class);
			if (tempFile != null && tempFile.getAbsolutePath() != null) {
				intent.putExtra("data", tempFile.getAbsolutePath());
				startActivityForResult(intent, 2013);
			}
		}
	}

	@Override
	public void onBackPressed() // 捕捉Back按键
	{
		isUpdate();
	}

	private void isUpdate() {
		init();
		// Calls init() first so the comparison sees the form as it is now. The comparison includes
		// province, city and district, which change only through the district wheel.
		boolean ischange = MineUtils.isChanged(name, industry, company, department, title, phone_list, other_job_list,
				address, email, website, weixin, qq, personal, province, city, district);
		if (ischange) {
			showDialog();
		} else {
			finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bitmaps of both image views after the base class has handled destruction.
		BitmapUtil.releaseImageViewResouce(uiUserHeadImage);
		BitmapUtil.releaseImageViewResouce(uiUserposterImg);
	}

	@Override
	protected void onResume() {
		// Clears the global in-chat flag before the base class resumes, each time this screen
		// comes to the front.
		Global.setInChat(false);
		super.onResume();
	}
}
