/*
 * Shows an update notice with a message and one button. Back key and outside taps cannot cancel
 * it, so only the button or dismiss() closes it. The constructor creates one AppCheckTask and
 * wires the button to it. A click starts the update in forced mode and then closes the dialog.
 */
package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.service.task.AppCheckTask;

/**
 * 自定义的升级提示
 */
public final class UpdateVersionDialog implements Constants{
	public static final int TYPE_SELECT = 1;
	public static final int TYPE_FORCE = 2;
	
	private Dialog dialog;
	private TextView uiMessageTv;
	private TextView uiTureTv;
	private Context context;
	private AppCheckTask mAppCheckTask;
	
	public UpdateVersionDialog(final Context context) {
		this.context = context;
		// 当前的Dialog
		dialog = new Dialog(context, R.style.app_dialog);
		View v = View.inflate(context, R.layout.dialog_appversion_layout, null);
		uiMessageTv = (TextView) v.findViewById(R.id.tv_dialog_message);
		uiTureTv = (TextView) v.findViewById(R.id.tv_dialog_goupdate);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
		// Created once with the dialog, so every button click reuses the same task instance.
		mAppCheckTask = new AppCheckTask(context);

		// TextView的点击监听
		uiTureTv.setOnClickListener(new View.OnClickListener() {
			// Always passes TYPE_FORCE, whatever mode the dialog was opened for.
			public void onClick(View v) {
				// 开始应用更新任务
				mAppCheckTask.appUpdate(TYPE_FORCE);
				// Runs after appUpdate returns, so the dialog closes whatever the update call
				// does.
				dialog.dismiss();
			}
		});
	}

	/**
	 * @return the dialog
	 */
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Displays the dialog with the message.
	 * 
	 * @param message
	 *            the message.
	 */

	public void show(String message) {

		if (dialog != null) {
			uiMessageTv.setText(message);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Resolves messageId through the stored context and delegates to show(String).
	 */
	public void show(int titleId, int messageId, int confirmButtonStringId) {
		show(context.getString(messageId));
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
