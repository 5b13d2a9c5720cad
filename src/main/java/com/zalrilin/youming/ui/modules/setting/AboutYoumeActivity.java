/*
 * Shows the about menu. It finds six views, attaches one click handler per row, and writes "V "
 * plus the app version into the version label. Four rows open other setting screens: the about
 * page, share, privacy and the feedback form in SignActivity. The description row also saves a
 * flag in the "config" preferences and asks YMService to check the app version, so one tap starts
 * a screen and a service command.
 */
package com.zalrilin.youming.ui.modules.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.SystemUtils;

/**
 * 设置:关于有名
 * 
 */
public class AboutYoumeActivity extends BaseActivity {

	private TextView uiAppVersionTv;
	private LinearLayout uiBackLayout;
	private RelativeLayout uiAppDescriptionLayout;
	private RelativeLayout uiShareYoumeLayout;
	private RelativeLayout uiPrivacyLayout;
	private RelativeLayout uiFeedBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_youme);
		// findview must run before initListener, because initListener calls methods on every field
		// it fills.
		findview();
		initListener();
	}

	

	private void findview() {
		uiBackLayout = (LinearLayout) this
				.findViewById(R.id.layout_setting_aboutyoume_back);
		uiAppDescriptionLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_aboutyoume_appdescription);
		uiShareYoumeLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_aboutyoume_shareyoume);
		uiPrivacyLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_aboutyoume_privacy);
		uiFeedBackLayout = (RelativeLayout) this
				.findViewById(R.id.layout_setting_aboutyoume_feedback);
		uiAppVersionTv = (TextView) findViewById(R.id.tv_setting_aboutyoume_appversion);
	}

	private void initListener() {
		uiBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		// A tap opens AboutOursActivity, stores ishowAppVersionDialog=true in the private "config"
		// preferences and then sends the check command. commit() writes synchronously, so the flag
		// is stored before startService is issued. Repeated taps rewrite the same flag and send
		// another command.
		uiAppDescriptionLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutYoumeActivity.this,
						AboutOursActivity.class);
				startActivity(intent);
				SharedPreferences sp = getSharedPreferences("config",
						Context.MODE_PRIVATE);
				sp.edit().putBoolean("ishowAppVersionDialog", true).commit();
				checkApp();
			}
		});
		uiShareYoumeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AboutYoumeActivity.this,
						ShareYoumeActivity.class);
				startActivity(intent);
			}
		});
		uiPrivacyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AboutYoumeActivity.this,
						PrivacyActivity.class);
				startActivity(intent);
			}
		});
		// Despite the row id, this opens SignActivity, the feedback and suggestion form.
		uiFeedBackLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AboutYoumeActivity.this,
						SignActivity.class);
				startActivity(intent);
			}
		});

		// The label is the literal "V " followed by the value SystemUtils reports. For example, a
		// version of 1.3.0 shows as "V 1.3.0".
		uiAppVersionTv.setText("V " + SystemUtils.getMyAppVersion(this));
	}

	/**
	 * Starts YMService with a "type" extra of TYPE_CHECKAPP. Each tap sends one more start command to the
	 * same service rather than creating a second one.
	 */
	private void checkApp() {
		Intent i = new Intent(this, YMService.class);
		i.putExtra("type", YMService.TYPE_CHECKAPP);
		startService(i);
	}
}
