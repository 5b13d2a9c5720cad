/*
 * Draws 27 labels in equal vertical slices and maps a touch's y position to a slice. Touching a
 * new slice highlights it, calls the listener and shows the letter in the optional dialog view;
 * lifting the finger hides the dialog. setBar moves the highlight without calling the listener.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引条：竖排画出 A-Z 和 #，触摸时回调所触字母并在提示框中显示
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	// 当前高亮的字母下标，-1 为无
	private int mChoose = -1;
	private TextView mTextDialog;
	private Paint mPaint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 触摸时显示当前字母的提示框
	 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	/**
	 * 高亮列表当前所在的分组字母
	 */
	public void setBar(String letter) {
		// A letter not in the table, including null, gives -1 and clears the highlight.
		int index = -1;
		for (int i = 0; i < LETTERS.length; i++) {
			if (LETTERS[i].equals(letter)) {
				index = i;
			}
		}
		// Redraws only when the highlight actually changes.
		if (index != mChoose) {
			mChoose = index;
			invalidate();
		}
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Example: a 540 px tall bar gives 20 px per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		mPaint.setAntiAlias(true);
		// Text is 80% of the smaller of the slice height and the bar width, so both narrow and
		// short bars fit.
		mPaint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
			mPaint.setFakeBoldText(i == mChoose);
			float x = width / 2 - mPaint.measureText(LETTERS[i]) / 2;
			// Baseline 80% down the slice; with 20 px slices letter 3 sits at y 76.
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 100 on a 540 px bar gives 100/540*27 = 5, which is "F". Dragging below the
		// bar gives 27 or more, and the range check ignores it.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Staying in the same slice does not call the listener again.
			if (index >= 0 && index < LETTERS.length && index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Always true, so the move and up events keep arriving after the down event.
		return true;
	}
}
