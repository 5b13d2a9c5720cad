/*
 * Shows the user's own card and lets them switch sharing of phone, QQ and WeChat on or off.
 * onResume calls initData every time. initData takes the current user from Global, fills in
 * default share settings if they are missing, sets the three switch icons and the profile text,
 * and keeps the model in a field. clickUserShare flips one flag in that model, updates its icon
 * and writes the whole model through MyUserDAO. clickUserShare reads the relation chain without
 * null checks, so it relies on initData having installed it, which onResume does before any click
 * can arrive.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.comuse.BigHeadActivity;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;
import com.zalrilin.youmingserver.dtosub.user.RelationSub;

/**
 *<pre>
 *       项目说明； 名片 选活项Activity
 * </pre>
 */
public class SettingMyCardActivity extends BaseActivity{
	
	private LinearLayout uiCardModelLayout;
	private ImageView uiMyHeadImg,sharePhoneImg,shareWeichatImg,shareQQImg;
	private TextView uiYoumeNoTv,uiNameTv,uiTitleTv,uidepartmentTv,uiCompanyTv;
	private LinearLayout myqrcodeLinear,editLinear,backLinear;
	/**
	 * Set by initData on each resume. clickUserShare edits this instance and saves it.
	 */
	private MyUserModel model;
	/**
	 * Created on the first toggle and reused after that.
	 */
	private MyUserDAO myUserDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_setting_card);
		findView();
	}
	
	private void findView(){
		backLinear=(LinearLayout)findViewById(R.id.layout_setting_myuser);
		editLinear =(LinearLayout)findViewById(R.id.layout_setting_edit_myuser);
		myqrcodeLinear =(LinearLayout)findViewById(R.id.layout_qrcode_myuser);
		uiCardModelLayout=(LinearLayout)findViewById(R.id.layout_setting_cardmodel);
		uiMyHeadImg =(ImageView)findViewById(R.id.img_setting_mycard_head);
		sharePhoneImg =(ImageView)findViewById(R.id.img_setting_share_phone);
		shareWeichatImg =(ImageView)findViewById(R.id.img_setting_share_weichat);
		shareQQImg =(ImageView)findViewById(R.id.img_setting_share_qq);
		uiYoumeNoTv =(TextView)findViewById(R.id.tv_setting_my_cardno);
		uiNameTv =(TextView)findViewById(R.id.tv_setting_mycard_name);
		uidepartmentTv =(TextView)findViewById(R.id.tv_setting_mycard_department);
		uiTitleTv =(TextView)findViewById(R.id.tv_setting_mycard_title);
		uiCompanyTv =(TextView)findViewById(R.id.tv_setting_mycard_company);
		backLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		editLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMyCardActivity.this, EditCardActivity.class);
				startActivity(intent);

			}
		});
		
		
		myqrcodeLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMyCardActivity.this, MyQrcodeActivity.class);
				startActivity(intent);
			}
		});

		uiCardModelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMyCardActivity.this, MyCardDetailsActivity.class);
				startActivity(intent);
			}
		});

		uiMyHeadImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMyCardActivity.this, BigHeadActivity.class);
				intent.putExtra("otheruser_id", Global.getCurrentMyUser().getPublicinfo().getUser_id());
				intent.putExtra("image", Global.getCurrentMyUser().getPublicinfo().getImage());
				startActivity(intent);
			}
		});

		sharePhoneImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 1 is phone. Note that the codes do not follow the on-screen order: WeChat
				// is 3 and QQ is 2.
				clickUserShare(1);
			}
		});

		shareWeichatImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickUserShare(3);
			}
		});

		shareQQImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickUserShare(2);
			}
		});
	}
	
	
	private void initData(){
		model =Global.getCurrentMyUser();
		
		// Without share settings, fall back to defaults: phone shared, QQ and WeChat not
		if (model.getRelation() == null || model.getRelation().getRelationinfo() == null
				|| model.getRelation().getRelationinfo().getMy_share() == null) {
			
			// The whole chain is replaced, not just the missing link. For example, a relation that
			// exists but has null relation info is still swapped for a new RelationSub.
			RelationSub relation = new RelationSub();
			RelationInfoSub relationInfo = new RelationInfoSub();
			ShareSubDJO myShare = new ShareSubDJO();

			// Album sharing is set to on even though this screen has no switch for it.
			myShare.setAlbum_shared(true);
			myShare.setPhone_shared(true);
			myShare.setQq_shared(false);
			myShare.setWeixin_shared(false);

			relationInfo.setMy_share(myShare);

			relation.setRelationinfo(relationInfo);
			model.setRelation(relation);

			// These icons are set again straight away by the next block, because the new defaults
			// satisfy its condition.
			sharePhoneImg.setImageResource(R.drawable.switch_on_icon);
			shareWeichatImg.setImageResource(R.drawable.switch_off_icon);
			shareQQImg.setImageResource(R.drawable.switch_off_icon);
		}
		// After the defaults block this condition always holds, so the three icons always mirror
		// the model's flags.
		if (model.getRelation() != null && model.getRelation().getRelationinfo() != null
				&& model.getRelation().getRelationinfo().getMy_share() != null) {
			if (model.getRelation().getRelationinfo().getMy_share().isPhone_shared()) {
				sharePhoneImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				sharePhoneImg.setImageResource(R.drawable.switch_off_icon);
			}
			if (model.getRelation().getRelationinfo().getMy_share().isWeixin_shared()) {
				shareWeichatImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				shareWeichatImg.setImageResource(R.drawable.switch_off_icon);
			}
			if (model.getRelation().getRelationinfo().getMy_share().isQq_shared()) {
				shareQQImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				shareQQImg.setImageResource(R.drawable.switch_off_icon);
			}
		}
		// 设置个人头像和基本信息
		loadImage(model.getPublicinfo().getImage().getThumbnail(),uiMyHeadImg);
	
		// As in HomeFragment, null fields are skipped and only department is hidden.
		if (model.getPublicinfo().getAlias() != null) {
			uiYoumeNoTv.setText("有名号 " + model.getPublicinfo().getAlias());
		}
		if (model.getPublicinfo().getName() != null) {
			uiNameTv.setText(model.getPublicinfo().getName());
		}
		if (model.getPublicinfo().getDepartment() != null) {
			uidepartmentTv.setText(model.getPublicinfo().getDepartment());
		}else {
			uidepartmentTv.setVisibility(View.GONE);
		}
		if (model.getPublicinfo().getTitle()!= null) {
			uiTitleTv.setText(model.getPublicinfo().getTitle());
		}
		if (model.getPublicinfo().getCompany()!= null) {
			uiCompanyTv.setText(model.getPublicinfo().getCompany());
		}
	}
	
	
	/**
	 * Type 1 is phone, 2 is QQ and 3 is WeChat. Each case inverts its flag and icon together; for
	 * example, phone on followed by a tap gives phone off with the off icon. Any other value
	 * changes nothing but still saves the model.
	 */
	private void clickUserShare(int type) {
		switch (type) {
		case 1:
			if (!model.getRelation().getRelationinfo().getMy_share().isPhone_shared()) {
				model.getRelation().getRelationinfo().getMy_share().setPhone_shared(true);
				sharePhoneImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				model.getRelation().getRelationinfo().getMy_share().setPhone_shared(false);
				sharePhoneImg.setImageResource(R.drawable.switch_off_icon);
			}
			break;
		case 2:
			if (!model.getRelation().getRelationinfo().getMy_share().isQq_shared()) {
				model.getRelation().getRelationinfo().getMy_share().setQq_shared(true);
				shareQQImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				model.getRelation().getRelationinfo().getMy_share().setQq_shared(false);
				shareQQImg.setImageResource(R.drawable.switch_off_icon);
			}

			break;
		case 3:
			if (!model.getRelation().getRelationinfo().getMy_share().isWeixin_shared()) {
				model.getRelation().getRelationinfo().getMy_share().setWeixin_shared(true);
				shareWeichatImg.setImageResource(R.drawable.switch_on_icon);
			} else {
				model.getRelation().getRelationinfo().getMy_share().setWeixin_shared(false);
				shareWeichatImg.setImageResource(R.drawable.switch_off_icon);
			}
			break;

		default:
			break;
		}
		// The DAO is keyed by the account id from Global at the time of the first toggle.
		if (myUserDao == null) {
			myUserDao = new MyUserDAO(Global.getAccountModel().getId());
		}
		// The whole model is written after every tap, so each switch change is stored at once and
		// there is no separate save step.
		myUserDao.insertOrUpdate(model);
	}
	
	
	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		// initData runs on each resume, so the card shows current data after returning from
		// EditCardActivity or the other screens opened here.
		initData();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
