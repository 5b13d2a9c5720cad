/*
 * Loads RequestUrl.SERVER_HOST_H5 into a WebView with JavaScript on. Both the back layout and the
 * system back key go through onBackPressed. That method first pops the page history and only on
 * the first page shows the ChoiceDialog built once in onCreate. Confirming closes the dialog and
 * the activity; cancelling only closes the dialog.
 */
package com.zalrilin.youming.ui.modules.crowd.one;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.ui.view.dialog.ChoiceDialog;
import com.zalrilin.youmingserver.common.RequestUrl;

/**
 * Crowd event centre: the event page shown in a WebView; back goes back in the page history
 * first, then asks before leaving the event centre.
 */
public class CrowdEventActivity extends BaseActivity implements StaticString {

	private WebView uiWebView;
	private ChoiceDialog mChoiceDialog;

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
		// JavaScript is switched on for the loaded page.
		uiWebView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接留在本页打开
		uiWebView.setWebViewClient(new WebViewClient());
		uiWebView.loadUrl(RequestUrl.SERVER_HOST_H5);
		mChoiceDialog = new ChoiceDialog(this);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the pages visited inside the WebView before offering to leave.
		if (uiWebView.canGoBack()) {
			uiWebView.goBack();
		} else {
			mChoiceDialog.show("温馨提示", S_EXIT_EVENT_CENTER, "确定", "取消",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mChoiceDialog.dismiss();
							finishActivity();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mChoiceDialog.dismiss();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		// Clears the global in-chat flag before the base class resumes.
		Global.setInChat(false);
		super.onResume();
	}
}
