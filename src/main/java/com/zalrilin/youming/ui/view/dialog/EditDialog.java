package com.zalrilin.youming.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;

/**
 * Implements a custom dialog. The layout include: Title, one edit view, two buttons.
 */
public class EditDialog {

	private Dialog dialog;
	private TextView titleTextView;
	private TextView leftTextView;
	private TextView rightTextView;
	private EditText editText;
	private Context context;
	private String labelName;

	public EditDialog(final Context context) {
		this.context = context;

		dialog = new Dialog(context, R.style.confirm_Dialog);
		View v = View.inflate(context, R.layout.dialog_edit_layout, null);
		titleTextView = (TextView) v.findViewById(R.id.dialog_title);
		editText = (EditText) v.findViewById(R.id.dialog_edit);
		leftTextView = (TextView) v.findViewById(R.id.positive_btn);
		rightTextView = (TextView) v.findViewById(R.id.negative_btn);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(v, layoutParams);
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * The edited text trimmed of surrounding whitespace; may be empty. Read it before the dialog
	 * content is shown again, since show() overwrites the field.
	 */
	public String getLabelName() {
		return editText.getText().toString().trim();
	}

	/**
	 * Displays the dialog with the title and the text to edit.
	 * 
	 * @param title
	 *            the title.
	 * @param message
	 *            the initial text of the edit view.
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

		if (dialog != null) {
			titleTextView.setText(title);
			// The message seeds the edit field, replacing whatever the user typed during a
			// previous showing.
			editText.setText(message);
			leftTextView.setText(positiveButtonString);
			rightTextView.setText(negativeButtonString);
			setClickListener(leftTextView, leftButtonListener);
			setClickListener(rightTextView, rightButtonListener);
			// Back and outside touches are ignored, so the text is only left through a button or
			// dismiss().
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * A null listener only dismisses; a supplied one must dismiss itself and usually reads
	 * getLabelName() first.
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
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
