/*
 * Collects a crowd name and creates the crowd through CrowdProvider; on success it opens
 * MemberCardsActivity for the new crowd and closes itself. An empty or whitespace-only name is
 * rejected with a toast before any request is made. A failed request shows the callback's message
 * and keeps the screen open.
 */
package com.zalrilin.youming.ui.modules.crowd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdProvider;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.modules.crowd.one.MemberCardsActivity;
import com.zalrilin.youmingserver.dto.crowd.ordinary.CrowdResp;

public class NewCrowdActivity extends BaseActivity {

	private Button finish;
	private EditText crowdNameEdit;
	private CrowdProvider crowdProvider;
	private LinearLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_createcrowd);
		init();
		showKeyBoard();
	}
	@Override
	protected void onResume(){
	ActivityManager.getInstance().setFlag(-1);
	super.onResume();
	}
	public void init() {
		crowdProvider = new CrowdProvider(this);
		finish = (Button) this.findViewById(R.id.new_crowd_finish_button);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createCrowd();
			}

		});
		backLayout = (LinearLayout) this.findViewById(R.id.createcrowd_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			NewCrowdActivity.this.finishActivity();
		   }
		});
   	    crowdNameEdit = (EditText)this.findViewById(R.id.create_crowd_name_edit);
	}
	public void createCrowd(){
		// Trimmed before the check, so "  Team " is sent as "Team" and "   " counts as empty;
		// final so the callback can read it.
		final String crowdName = crowdNameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(crowdName)){
			postMessage(I_MAKE_TOAST_SHORT,"请填写一个群名");
		}else{
			postMessage(I_SHOW_PROGRESS_DIALOG);
		    // Only the name is supplied; the other two arguments are passed as null.
		    crowdProvider.createCrowd(crowdName,null,null, new ApiCallbackImp() {

			@Override
			public void onRefreshUI(Object data) {
			postMessage(I_DISMISS_PROGRESS_DIALOG);
			if(success()){
			   // The new crowd's id comes from the response and is passed as a string, e.g. 7
			   // becomes "7", alongside the name the user typed.
			   CrowdResp respDTO = (CrowdResp)data;
			   Intent intent = new Intent(NewCrowdActivity.this,MemberCardsActivity.class);
			   intent.putExtra("crowd_name", crowdName);
			   intent.putExtra("crowd_id", String.valueOf(respDTO.getCrowd().getId()));
			   startActivity(intent);
			   // This screen is closed only after the next one has been started.
			   NewCrowdActivity.this.finishActivity();
			}else{
				postMessage(I_MAKE_TOAST_SHORT, getMessage());
		     }
		   }
         });
		}
	}
	@Override
	protected void onDestroy(){
	   super.onDestroy();
	}
	}
