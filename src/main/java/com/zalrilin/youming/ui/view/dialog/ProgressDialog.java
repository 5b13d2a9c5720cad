/*
 * Shows an icon-only dialog placed above the bottom of the screen. It either spins a loading image
 * or shows a fixed image chosen by the caller. The window position, background drawable and
 * animation are set up once in the constructor and reused on every show. The back key can cancel
 * it. Taps outside are ignored, except with the three-argument showStatic. dismiss() both hides
 * the window and stops the animation.
 */
package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;

/**
 * Implements a custom progress dialog. You can choose the style of the dialog.
 */

public final class ProgressDialog {
	/**
	 * The progress is show with static icon.
	 */
	public static final int STYLE_STATIC = 1;
	/**
	 * The progress is show with loading icon.
	 */
	public static final int STYLE_LOADING = 0;

	private Dialog dialog;
	private ImageView imageView;
	private Animation animation;
	private Context context;

	public ProgressDialog(final Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.progress_Dialog);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// With BOTTOM gravity, y is a pixel offset measured up from the bottom edge, so the dialog
		// sits 400px above it.
		lay.y = 400;
		dialog.getWindow().setAttributes(lay);

		View v = View.inflate(context, R.layout.dialog_progress_layout, null);
		imageView = (ImageView) v.findViewById(R.id.dialog_img);
		// This is a background, so any image set later by showStatic is drawn on top of it.
		imageView.setBackgroundResource(R.drawable.loading_white);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
		// Loaded once here and restarted by each showLoading call.
		animation = AnimationUtils.loadAnimation(context, R.anim.loading);
	}

	public void showLoading(String message) {
		if (dialog != null) {
			if (imageView != null) {
				// startAnimation restarts the rotation from the beginning, even when the dialog
				// was shown before.
				imageView.startAnimation(animation);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	public void showLoading(int messageId) {
		showLoading(context.getString(messageId));
	}

	public void showStatic(String message, int resID) {
		if (dialog != null) {
			if (imageView != null) {
				// Replaces the foreground image but does not stop an animation left running from
				// an earlier showLoading.
				imageView.setImageResource(resID);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Same as the two-argument form, except the caller decides whether a tap outside cancels the
	 * dialog.
	 */
	public void showStatic(String message, int resID, boolean CanceledOnTouchOutside) {
		if (dialog != null) {
			if (imageView != null) {
				imageView.setImageResource(resID);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(CanceledOnTouchOutside);
			dialog.show();
		}
	}

	public void showStatic(int messageId, int resID) {
		showStatic(context.getString(messageId), resID);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (imageView != null) {
			// The animation is cleared even if the dialog was already hidden, so the next
			// showLoading starts from a stopped view.
			imageView.clearAnimation();
		}
	}
}
