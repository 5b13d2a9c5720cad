/*
 * Picker screen for the sort order of a group's member list. The current order arrives as the type
 * string extra and only the check image of that order's row is shown. Tapping a row returns that
 * row's result code and closes the screen, while going back, by key or by the back layout, returns
 * 1001.
 */
package com.zalrilin.youming.ui.modules.crowd.detail;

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

public class SortMembersActivity extends BaseActivity  implements Defination,Constants,View.OnClickListener{
	
	private LinearLayout uiBack;
	
	private RelativeLayout uiSortbyDate;
	private RelativeLayout uiSortbyCompany;
	private RelativeLayout uiSortbyName;
	private RelativeLayout uiSortbyTitle;
	
	private ImageView uiSortbyDateImg;
	private ImageView uiSortbyCompanyImg;
	private ImageView uiSortbyNameImg;
	private ImageView uiSortbyTitleImg;
	
	private int sortby;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// parseInt throws on a missing or non-numeric extra; a number outside 1 to 4 falls to the
		// default branch and no check image is shown.
		sortby = Integer.parseInt(this.getIntent().getStringExtra("type"));
		LogUtils.e("", "SortMembersActivity:"+sortby);
		initView();
	}

	private void initView() {
		// The layout is set here, before any findViewById call, since onCreate sets no content
		// view of its own.
		setContentView(R.layout.crowd_members_sort);
		uiBack = (LinearLayout) findViewById(R.id.crowdmemberssort_back_layout);
		
		uiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortMembersActivity.this.onBackPressed();
			}
		});
		
		uiSortbyDate =(RelativeLayout) findViewById(R.id.sort_by_date_layout);
		uiSortbyCompany =(RelativeLayout)  findViewById(R.id.sort_by_company_layout);
		uiSortbyName =(RelativeLayout) findViewById(R.id.sort_by_name_layout);
		uiSortbyTitle =(RelativeLayout) findViewById(R.id.sort_by_title_layout);
		
		uiSortbyDateImg =(ImageView) findViewById(R.id.select_sort_by_date_img);
		uiSortbyCompanyImg =(ImageView)  findViewById(R.id.select_sort_by_company_img);
		uiSortbyNameImg =(ImageView) findViewById(R.id.select_sort_by_name_img);
		uiSortbyTitleImg =(ImageView) findViewById(R.id.select_sort_by_title_img);
		
		// mark the current sort order: 1 date, 2 company, 3 name, 4 title
		switch (sortby) {
		case 1:
			uiSortbyDateImg.setVisibility(View.VISIBLE);
			break;
		case 2:
			uiSortbyCompanyImg.setVisibility(View.VISIBLE);
			break;
		case 3:
			uiSortbyNameImg.setVisibility(View.VISIBLE);
			break;
		case 4:
			uiSortbyTitleImg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		uiSortbyDate.setOnClickListener(this);
		uiSortbyCompany.setOnClickListener(this);
		uiSortbyName.setOnClickListener(this);
		uiSortbyTitle.setOnClickListener(this);
	}

	/**
	 * Each of the four rows sets its own code, date 1020, company 1021, name 1022 and title 1023,
	 * before the screen closes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_by_date_layout:
			setResult(1020);
			break;
		case R.id.sort_by_company_layout:
			setResult(1021);
			break;
		case R.id.sort_by_name_layout:
			setResult(1022);
			break;
		case R.id.sort_by_title_layout:
			setResult(1023);
			break;
		}
		// finish is called directly, not onBackPressed, so the chosen code is not replaced by
		// 1001.
		SortMembersActivity.this.finish();
	}
	
	@Override
    public void onBackPressed(){
        // 1001 is set before super so it is in place when the screen closes; the back layout also
        // calls this method, so both ways out return the same code.
        setResult(1001);
        super.onBackPressed();
    }
	
	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
