/*
 * Handler bound to the creating thread's looper that turns message codes into UI feedback: showing
 * or dismissing a progress dialog, and showing top or centered toasts. Subclasses can claim a
 * message first through preHandleMessage. Errors while showing are printed rather than thrown.
 */
package com.zalrilin.youming.ui.modules.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.ui.view.dialog.ProgressDialog;

public class BaseHandler extends Handler implements Defination {
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private Toast mToast;

	/**
	 * Returning true makes handleMessage skip its built-in cases for that message; this default
	 * claims nothing.
	 */
	public boolean preHandleMessage(Message msg) {
		return false;
	}

	public BaseHandler(Context context) {
		this.mContext = context;
		mProgressDialog = new ProgressDialog(mContext);
	}

	public ProgressDialog getDialog() {
		return mProgressDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (preHandleMessage(msg)) {

		} else {
			try {
				switch (msg.what) {
				// show the loading dialog
				case I_SHOW_PROGRESS_DIALOG:
					try {
						mProgressDialog.showLoading("");

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// dismiss the loading dialog
				case I_DISMISS_PROGRESS_DIALOG:
					try {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				// long toast at the top
				case I_MAKE_TOAST_LONG:
					if (msg.obj != null) {
						if (mToast != null) {
							mToast.setText((String) msg.obj);
						} else {
							mToast = Toast.makeText(mContext, (String) msg.obj,
									Toast.LENGTH_LONG);
							mToast.setGravity(Gravity.TOP, 0, 0);
						}
						mToast.show();
					}
					break;
				// short toast in the center
				case I_MAKE_TOAST_SHORT:
					// obj must be a String; any other type throws ClassCastException, which the
					// outer catch prints.
					if (msg.obj != null) {
						if (mToast != null) {
							mToast.setText((String) msg.obj);
						} else {
							mToast = Toast.makeText(mContext, (String) msg.obj,
									Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
						}
						mToast.show();
					}
					break;
				default:
					break;
				}
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
