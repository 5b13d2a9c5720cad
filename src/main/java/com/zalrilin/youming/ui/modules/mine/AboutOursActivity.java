/*
 * Shows a static about screen: two bitmaps decoded from drawables, plus a back control that closes
 * the activity.
 */
package com.zalrilin.youming.ui.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrilin.youming.R;
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.BitmapUtil;

/**
 *<pre>
 *         项目说明：关于我们 _类  
 * </pre>
 */
public class AboutOursActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_ours);
		init();
	}
	
	public void init(){
		
		ImageView img = (ImageView) findViewById(R.id.parentView);
		ImageView imgbg = (ImageView) findViewById(R.id.parentViewbg);
		// If decoding runs out of memory, the error is logged and the screen still opens. When the
		// first decode fails, the background decode is skipped as well.
		try {
			img.setImageBitmap(BitmapUtil.readResource(this,R.drawable.about_youme_text));
			imgbg.setImageBitmap(BitmapUtil.readResource(this,R.drawable.about_youming_bg));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		RelativeLayout  backLayout=(RelativeLayout)findViewById(R.id.aboutus_back_layout);
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finishActivity();
			}
			
		});
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
		// The flag is reset before super.onResume here, the reverse of HomeFragment's order.
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}
}
