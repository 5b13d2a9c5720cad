package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Implements a custom dialog. The layout include: Title, message, two buttons.
 */
public final class ChoiceDialog {

	private Dialog dialog;
	private TextView titleTextView;
	private TextView messageTextView;
	private TextView leftTextView;
	private TextView rightTextView;
	private Context context;

	public ChoiceDialog(final Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.confirm_Dialog);
		View v = View.inflate(context, R.layout.dialog_confirm_layout, null);
		LinearLayout singlebtnLayout = (LinearLayout) v.findViewById(R.id.singlebtn_layout);
		// The shared confirm layout holds both button rows; this dialog hides the single-button
		// row and keeps the two-button one.
		singlebtnLayout.setVisibility(View.GONE);// 隐去单一按钮
		titleTextView = (TextView) v.findViewById(R.id.dialog_title);
		messageTextView = (TextView) v.findViewById(R.id.dialog_message);
		leftTextView = (TextView) v.findViewById(R.id.positive_btn);
		rightTextView = (TextView) v.findViewById(R.id.negative_btn);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Content is added to the Dialog once here; show() only refills texts and listeners, so
		// the instance can be shown again.
		dialog.addContentView(v, layoutParams);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Displays the dialog with the title, the message and two buttons.
	 * 
	 * @param title
	 *            the title.
	 * @param message
	 *            the message.
	 * @param positiveButtonString
	 *            the left button's text.
	 * @param negativeButtonString
	 *            the right button's text.
	 * @param leftButtonListener
	 *            the listener event for the left button, or null to dismiss.
	 * @param rightButtonListener
	 *            the listener event for the right button, or null to dismiss.
	 */

	public void show(String title, String message, String positiveButtonString, String negativeButtonString,
			final View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {

		// Listeners are replaced on every show(), so an earlier call's handlers never stay
		// attached to the buttons.
		if (dialog != null) {
			titleTextView.setText(title);
			messageTextView.setText(message);
			leftTextView.setText(positiveButtonString);
			rightTextView.setText(negativeButtonString);
			setClickListener(leftTextView, leftButtonListener);
			setClickListener(rightTextView, rightButtonListener);
			// Neither Back nor an outside touch closes it; one of the buttons has to, or the
			// caller must call dismiss().
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Displays the dialog with the title, the message and two buttons, given as string resources.
	 * 
	 * @param titleId
	 *            the title.
	 * @param messageId
	 *            the message.
	 * @param positiveButtonStringId
	 *            the left button's text.
	 * @param negativeButtonStringId
	 *            the right button's text.
	 * @param leftButtonListener
	 *            the listener event for the left button, or null to dismiss.
	 * @param rightButtonListener
	 *            the listener event for the right button, or null to dismiss.
	 */
	public void show(int titleId, int messageId, int positiveButtonStringId, int negativeButtonStringId,
			View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {
		show(context.getString(titleId), context.getString(messageId), context.getString(positiveButtonStringId),
				context.getString(negativeButtonStringId), leftButtonListener, rightButtonListener);
	}

	/**
	 * The message is taken as literal text although it is named like a resource id; only title and
	 * buttons are looked up.
	 */
	public void show(int titleId, String messageId, int positiveButtonStringId, int negativeButtonStringId,
			View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {
		show(context.getString(titleId), messageId, context.getString(positiveButtonStringId),
				context.getString(negativeButtonStringId), leftButtonListener, rightButtonListener);
	}

	/**
	 * A null listener installs a handler that only dismisses. A non-null listener does not
	 * dismiss, so it must call dismiss() itself.
	 */
	private void setClickListener(TextView textview, View.OnClickListener listener) {
		if (listener != null) {
			textview.setOnClickListener(listener);
		} else {
			textview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
		}
	}

	public void dismiss() {
		// Guarded so calling it on an unshown dialog, or twice, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
