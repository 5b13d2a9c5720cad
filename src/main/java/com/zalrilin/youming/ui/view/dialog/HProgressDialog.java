/*
 * Wraps a Dialog whose inflated layout holds a HorizonProgressView, a title and a message. The
 * setters forward straight to those views, so title, message, max and progress can be set before
 * or after show(). show() blocks cancelling by back key and outside touch, so the dialog stays up
 * until dismiss() is called.
 */
package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Implements a custom dialog with a horizontal progress bar.
 */
public class HProgressDialog {
	private Dialog dialog;
	private HorizonProgressView mHorizonProgressView;
	private TextView uiMessage;
    private TextView uiTitle;

	public HProgressDialog(Context context) {
		dialog = new Dialog(context, R.style.confirm_Dialog);
		View v = View.inflate(context, R.layout.dialog_horizontalprogress_layout, null);
		mHorizonProgressView = (HorizonProgressView) v.findViewById(R.id.progressbar);
		uiMessage = (TextView) v.findViewById(R.id.dialog_message);
		uiTitle = (TextView) v.findViewById(R.id.dialog_title);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setMessage(String message) {
		uiMessage.setText(message);
	}

	public void setTitle(String title) {
		uiTitle.setText(title);
	}

	public void show() {
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();	
	}

	public void setMax(int max) {
		// The max lives in the progress view itself, and getMax reads it back from there.
		mHorizonProgressView.setMax(max);
	}

	public int getMax() {
		return mHorizonProgressView.getMax();
	}

	/**
	 * dismiss the dialog
	 */
	public void dismiss() {
		// Calls dismiss without first checking isShowing, unlike the other dialogs here.
		dialog.dismiss();
	}

	/**
	 * Sets the current progress.
	 */
	public void setProgress(int progress) {
		mHorizonProgressView.setProgress(progress);
	}
}
