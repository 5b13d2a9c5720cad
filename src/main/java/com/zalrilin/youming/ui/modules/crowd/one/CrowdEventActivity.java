package com.zalrilin.youming.ui.modules.crowd.one;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;

/**
 * Crowd event centre: the event page shown in a WebView; back goes back in the page history
 * first.
 */
public class CrowdEventActivity extends BaseActivity {

	private WebView uiWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdevent);
		findViewById(R.id.crowdevent_back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		uiWebView = (WebView) findViewById(R.id.crowdevent_h5_webview);
		uiWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在本页打开
		uiWebView.setWebViewClient(new WebViewClient());
		uiWebView.loadUrl(getString(R.string.crowdevent_url));
	}

	@Override
	public void onBackPressed() {
		if (uiWebView.canGoBack()) {
			uiWebView.goBack();
		} else {
			finishActivity();
		}
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}
}
