/*
 * Shows the about screen: it decodes one drawable into the parent image view and wires a back row
 * that closes the screen. Each time the screen comes to the foreground it clears the global
 * in-chat flag before calling the base resume.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.BitmapUtil;

/**
 * 设置:关于有名
 *
 */
public class AboutOursActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_ours);
        init();
	}
	
	
	public void init() {
		ImageView  mImageView = (ImageView)findViewById(R.id.parentView);
		// If decoding the large text image runs out of memory, the error is only logged. The image
		// view keeps its layout content and the screen still opens.
		try {
			mImageView.setImageBitmap(BitmapUtil.readResource(AboutOursActivity.this, R.drawable.about_youme_text));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}	
		
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.aboutus_back_layout);
		// The back row is the only control here, and it calls the base class's finishActivity.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

}
