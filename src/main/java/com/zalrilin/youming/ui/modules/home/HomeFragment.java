/*
 * Shows the current user's card summary on the home screen and offers quick links to other
 * screens. onCreateView inflates the layout and calls findView, which caches the views and
 * attaches click listeners that each start an activity. onResume calls initData every time the
 * fragment comes back to the foreground, so profile edits made on other screens show up here.
 * initData writes into the views that findView caches, so findView must have run first.
 */
package com.zalrilin.youming.ui.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.MyUserModel;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseFragment;
import com.zalrilin.youming.ui.modules.comuse.BigHeadActivity;
import com.zalrilin.youming.ui.modules.comuse.SearchActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.util.BitmapUtil;

/**
 *
 *         项目说明：首页  入口 fragment
 */
public class HomeFragment  extends BaseFragment {
	
	private View mainView;
	private ImageView userImage;
	private TextView youmeNoText;
	private TextView nameText;
	private TextView titleText;
	private TextView companyText;
	private TextView departmentText;
	private RelativeLayout radarLayout;
	private RelativeLayout qrcodeLayout;
	private RelativeLayout faceGroupLayout;
	private RelativeLayout searchLayout;
	private LinearLayout userLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mainView = inflater.inflate(R.layout.home, container, false);
		// Must run before the view is returned, because onResume's initData writes into the fields
		// it sets.
		findView();
		return mainView;
	}

	public void findView() {
		userImage = (ImageView) mainView.findViewById(R.id.user_image);
		userImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),BigHeadActivity.class);
				// The user id and image are read from Global when the tap happens, not when the
				// view is created, so the screen gets the profile as it is at that moment.
				intent.putExtra("otheruser_id", Global.getCurrentMyUser().getPublicinfo().getUser_id());
				intent.putExtra("image", Global.getCurrentMyUser().getPublicinfo().getImage());
				startActivity(intent);
			}
		});
		youmeNoText = (TextView) mainView.findViewById(R.id.tv_homepage_my_youmeno);
		nameText = (TextView) mainView.findViewById(R.id.user_name_text);
		titleText = (TextView) mainView.findViewById(R.id.user_title_text);
		companyText = (TextView) mainView.findViewById(R.id.user_company_text);
		departmentText = (TextView) mainView.findViewById(R.id.user_department_text);
		radarLayout = (RelativeLayout) mainView.findViewById(R.id.radar_quick_menu);
		radarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchByRadarActivity.class);
				startActivity(intent);
			}
		});
		qrcodeLayout = (RelativeLayout) mainView.findViewById(R.id.qrcode_search_qucik_menu);
		qrcodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ScanActivity.class);
				startActivity(intent);
			}
		});
		faceGroupLayout = (RelativeLayout) mainView.findViewById(R.id.create_group_quick_menu);
		faceGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),EveryTogetherSwapActivity.class);
				startActivity(intent);
			}
		});
		searchLayout = (RelativeLayout) mainView.findViewById(R.id.search_quick_menu);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			}
		});
		userLayout = (LinearLayout) mainView.findViewById(R.id.youme_user_layout);
		userLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MyCardDetailsActivity.class);
				 // Started for a result with request code 2002, which identifies this request when
				 // the card-details screen returns.
				 startActivityForResult(intent, 2002);
			}
		});
	}

	
	/**
	 * Only non-null fields are written, so a null field keeps whatever text the view already had.
	 * Department is the only field that is hidden when it is absent.
	 */
	public void initData(){
		MyUserModel model = Global.getCurrentMyUser();
		// With no current user, no view is touched and the previous contents stay on screen.
		if (model != null) {
			if (model.getPublicinfo().getAlias() != null) {
				youmeNoText.setText("有名号 " + model.getPublicinfo().getAlias());
			}
			if (model.getPublicinfo().getName() != null) {
				nameText.setText(model.getPublicinfo().getName());
			}
			if (model.getPublicinfo().getTitle()!= null) {
				titleText.setText(model.getPublicinfo().getTitle());
			}
			if (model.getPublicinfo().getCompany()!= null) {
				companyText.setText(model.getPublicinfo().getCompany());
			}

			if (model.getPublicinfo().getDepartment() != null) {
				departmentText.setText(model.getPublicinfo().getDepartment());
			}else {
				departmentText.setVisibility(View.GONE);
			}
			// This runs on every resume, so the bitmap the view already holds is released before
			// the thumbnail is loaded again through BaseFragment's loadImage.
			BitmapUtil.releaseImageViewResouce(userImage);
			loadImage(model.getPublicinfo().getImage().getThumbnail(),userImage);
		}
	}
	
	
	
	@Override
	public void onResume() {
		// The data is refreshed before super.onResume on each return to this fragment, for example
		// after coming back from MyCardDetailsActivity.
		initData();
		super.onResume();
		// Every screen in this set resets the ActivityManager flag to -1 when it resumes.
		ActivityManager.getInstance().setFlag(-1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
