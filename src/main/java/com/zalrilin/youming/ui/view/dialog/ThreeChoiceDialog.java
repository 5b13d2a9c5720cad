package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Implements a custom dialog. The layout include: Title, message, three buttons.
 */
public final class ThreeChoiceDialog {

	private Dialog dialog;
	private TextView titleTextView;
	private TextView messageTextView;
	private TextView leftTextView;
	private TextView middleTextView;
	private TextView rightTextView;
	private Context context;

	public ThreeChoiceDialog(final Context context) {
		this.context = context;
		// Uses its own three-button layout, so no button row needs hiding as in ChoiceDialog.
		dialog = new Dialog(context, R.style.confirm_Dialog);
		View v = View.inflate(context, R.layout.dialog_threechoice_layout, null);
		titleTextView = (TextView) v.findViewById(R.id.dialog_title);
		messageTextView = (TextView) v.findViewById(R.id.dialog_message);
		leftTextView = (TextView) v.findViewById(R.id.positive_btn);
		middleTextView = (TextView) v.findViewById(R.id.middle_btn);
		rightTextView = (TextView) v.findViewById(R.id.negative_btn);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Displays the dialog with the title, the message and three buttons.
	 * 
	 * @param title
	 *            the title.
	 * @param message
	 *            the message.
	 * @param positiveButtonString
	 *            the left button's text.
	 * @param neutralButtonString
	 *            the middle button's text.
	 * @param negativeButtonString
	 *            the right button's text.
	 * @param leftButtonListener
	 *            the listener event for the left button, or null to dismiss.
	 * @param middleButtonListener
	 *            the listener event for the middle button, or null to dismiss.
	 * @param rightButtonListener
	 *            the listener event for the right button, or null to dismiss.
	 */

	public void show(String title, String message, String positiveButtonString, String neutralButtonString,
			String negativeButtonString, final View.OnClickListener leftButtonListener,
			View.OnClickListener middleButtonListener, View.OnClickListener rightButtonListener) {

		// All three listeners are replaced on every call, so handlers from an earlier showing
		// never remain on the buttons.
		if (dialog != null) {
			titleTextView.setText(title);
			messageTextView.setText(message);
			leftTextView.setText(positiveButtonString);
			middleTextView.setText(neutralButtonString);
			rightTextView.setText(negativeButtonString);
			// Positive maps to left, neutral to middle and negative to right; keep this order when
			// changing the layout.
			setClickListener(leftTextView, leftButtonListener);
			setClickListener(middleTextView, middleButtonListener);
			setClickListener(rightTextView, rightButtonListener);
			// Back and outside touches are ignored; one of the three buttons or dismiss() must
			// close it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Displays the dialog with the title, the message and three buttons, given as string resources.
	 * 
	 * @param titleId
	 *            the title.
	 * @param messageId
	 *            the message.
	 * @param positiveButtonStringId
	 *            the left button's text.
	 * @param neutralButtonStringId
	 *            the middle button's text.
	 * @param negativeButtonStringId
	 *            the right button's text.
	 * @param leftButtonListener
	 *            the listener event for the left button, or null to dismiss.
	 * @param middleButtonListener
	 *            the listener event for the middle button, or null to dismiss.
	 * @param rightButtonListener
	 *            the listener event for the right button, or null to dismiss.
	 */
	public void show(int titleId, int messageId, int positiveButtonStringId, int neutralButtonStringId,
			int negativeButtonStringId, View.OnClickListener leftButtonListener, View.OnClickListener middleButtonListener,
			View.OnClickListener rightButtonListener) {
		show(context.getString(titleId), context.getString(messageId), context.getString(positiveButtonStringId),
				context.getString(neutralButtonStringId), context.getString(negativeButtonStringId),
				leftButtonListener, middleButtonListener, rightButtonListener);
	}

	/**
	 * The message is literal text; only the title and the three button labels are looked up as
	 * string resources.
	 */
	public void show(int titleId, String messageId, int positiveButtonStringId, int neutralButtonStringId,
			int negativeButtonStringId, View.OnClickListener leftButtonListener, View.OnClickListener middleButtonListener,
			View.OnClickListener rightButtonListener) {
		show(context.getString(titleId), messageId, context.getString(positiveButtonStringId),
				context.getString(neutralButtonStringId), context.getString(negativeButtonStringId),
				leftButtonListener, middleButtonListener, rightButtonListener);
	}

	/**
	 * A null listener installs a handler that only dismisses. A supplied listener replaces it
	 * completely and must call dismiss() itself.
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

	/**
	 * Guarded, so it does nothing when the dialog is not showing or is dismissed twice.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
