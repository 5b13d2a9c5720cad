package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Implements a custom dialog. The layout include: Title, message, one button.
 */
public class ConfirmDialog {

	private Dialog dialog;
	private TextView titleTextView;
	private TextView messageTextView;
	private TextView confirmTextView;
	private Context context;

	public ConfirmDialog(final Context context) {
		this.context = context;

		dialog = new Dialog(context, R.style.confirm_Dialog);
		View v = View.inflate(context, R.layout.dialog_confirm_layout, null);
		// The shared confirm layout holds both button rows; this dialog hides the two-button row
		// and keeps the single confirm button.
		LinearLayout doublebtnLayout = (LinearLayout) v.findViewById(R.id.doublebtn_layout);
		doublebtnLayout.setVisibility(View.GONE);// 隐去双重按钮
		titleTextView = (TextView) v.findViewById(R.id.dialog_title);
		messageTextView = (TextView) v.findViewById(R.id.dialog_message);
		confirmTextView = (TextView) v.findViewById(R.id.confirmbtn_tv);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Displays the dialog with the title and the message.
	 * 
	 * @param title
	 *            the title.
	 * @param message
	 *            the message.
	 * @param positiveButtonString
	 *            the button's text.
	 * @param confirmListener
	 *            the listener event for the button, or null to dismiss.
	 */

	public void show(String title, String message, String positiveButtonString, final View.OnClickListener confirmListener) {

		// Texts and the listener are refilled on every show(), so one instance can be reused with
		// new content.
		if (dialog != null) {
			titleTextView.setText(title);
			messageTextView.setText(message);
			confirmTextView.setText(positiveButtonString);
			setClickListener(confirmListener);
			// Back and outside touches are ignored; only the confirm button or dismiss() closes
			// it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Displays the dialog with the title and the message, given as string resources.
	 * 
	 * @param titleId
	 *            the title.
	 * @param messageId
	 *            the message.
	 * @param positiveButtonStringId
	 *            the button's text.
	 * @param confirmListener
	 *            the listener event for the button, or null to dismiss.
	 */
	public void show(int titleId, int messageId, int positiveButtonStringId, View.OnClickListener confirmListener) {
		show(context.getString(titleId), context.getString(messageId), context.getString(positiveButtonStringId),
				confirmListener);
	}

	/**
	 * The message is passed through as literal text; only the title and the button text are
	 * resolved as resources.
	 */
	public void show(int titleId, String messageId, int positiveButtonStringId, View.OnClickListener confirmListener) {
		show(context.getString(titleId), messageId, context.getString(positiveButtonStringId), confirmListener);
	}

	/**
	 * A null listener gives a button that just dismisses. A non-null one replaces that, so it must
	 * dismiss the dialog itself.
	 */
	private void setClickListener(View.OnClickListener listener) {
		if (listener != null) {
			confirmTextView.setOnClickListener(listener);
		} else {
			confirmTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			});
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
