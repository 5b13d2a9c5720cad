/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties its text when a touch is released over the right compound padding area. onFocusChanged
 * records focus in hasfouce and onTextChanged reads it, so both callbacks decide together whether
 * the right compound drawable is set or removed. Each constructor stores the context and then
 * calls init, which loads the icon once.
 */
package com.zalrilin.youming.ui.view.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalrilin.youming.R;

public class CustomEditTextWithOutBottomLine extends EditText {
	// 添加删除按钮的成员变量
	private Drawable del_btn;
	// 手指抬起时的横坐标
	private int xUp = 0;
	
	/**
	 * Must be set before init() runs, because init reads resources through it.
	 */
	private Context mContext;
	
	/**
	 * Written only by onFocusChanged; onTextChanged reads it, so text changes while unfocused
	 * always remove the icon.
	 */
	private boolean hasfouce = false;
	
	public CustomEditTextWithOutBottomLine(Context context) {
		super(context);
		
		mContext = context;
		init();
	}

	public CustomEditTextWithOutBottomLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		init();
		// Only the two-argument constructor applies a fixed 5-pixel padding on every side.
		setPadding(5, 5, 5, 5);
	}

	public CustomEditTextWithOutBottomLine(Context context, AttributeSet attrs,
			int defStryle) {
		super(context, attrs, defStryle);
		
		mContext = context;
		init();
	}
	
	private void init(){
		del_btn = mContext.getResources().getDrawable(
				R.drawable.delete_input_content);
	}

	// 通过记录抬起的位置来模拟删除按钮的点击
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps parent views from taking over the gesture, so ACTION_UP reaches this view; the
		// request is lifted again on ACTION_UP.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (del_btn != null && event.getAction() == MotionEvent.ACTION_UP) {
			xUp = (int) event.getX();
			// Compound padding right covers the right drawable plus padding, e.g. width 300 and
			// compound padding 40 means any release at x 260 or more counts as the icon.
			if (getWidth() - xUp <= getCompoundPaddingRight()) {
				if (!TextUtils.isEmpty(getText().toString())) {
					setText("");
				}
			}
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if(hasfouce){
			if (TextUtils.isEmpty(text)) {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			} else {
				
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						del_btn, null);
			}
		}
		else{
			this.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}
	}

	/**
	 * 焦点变化时回调的方法
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		hasfouce = focused;
		// Gaining focus rechecks the text, since onTextChanged removed the icon while focus was
		// absent.
		if (focused) {
			if (TextUtils.isEmpty(getText().toString())) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);			
			} else {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null,
						del_btn, null);
			}
		} else {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
		}
	}
}
