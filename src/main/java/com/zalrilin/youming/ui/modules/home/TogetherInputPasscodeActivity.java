/*
 * Collects a four-character passcode through one EditText and mirrors it into four slots, each a
 * placeholder image that a text view replaces as characters arrive. The text watcher drives the
 * screen: each change calls selectView with the current length, and the fourth character hides the
 * keyboard, starts TogetherHouseActivity with the code as the "data" extra and closes this screen.
 * The keyboard is forced open when the screen starts and whenever the touch layout is released.
 * Tapping the back layout or pressing back closes the screen without starting anything.
 */
package com.zalrilin.youming.ui.modules.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.LogUtils;

public class TogetherInputPasscodeActivity extends BaseActivity {

	// 用户输入控件
	private EditText uiEdit;
	/**
	 * Placeholder images for the four slots, each shown while its character is still missing.
	 */
	private ImageView uiOne;
	private ImageView uiTwo;
	private ImageView uiThree;
	private ImageView uiFour;
	/**
	 * Text views for the four slots, each holding one entered character.
	 */
	private TextView uiTextOne;
	private TextView uiTextTwo;
	private TextView uiTextThree;
	private TextView uiTextFour;
	private RelativeLayout touchLayout;
	private LinearLayout backLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_everybody_swap_in);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 定位输入框
		uiEdit = (EditText) findViewById(R.id.edit_swap);
		// Added before any text can be typed, so every edit, deletions included, passes through
		// afterTextChanged.
		uiEdit.addTextChangedListener(textWatcher);
		backLayout = (LinearLayout) findViewById(R.id.whole_swap_in);
		// 设置返回监听
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiEdit.clearFocus();
				hideKeyBoard();
				finishActivity();
			}
		});
		uiOne = (ImageView) findViewById(R.id.pass_one);
		uiTwo = (ImageView) findViewById(R.id.pass_two);
		uiThree = (ImageView) findViewById(R.id.pass_three);
		uiFour = (ImageView) findViewById(R.id.pass_four);
		uiTextOne = (TextView) findViewById(R.id.text_one);
		uiTextTwo = (TextView) findViewById(R.id.text_two);
		uiTextThree = (TextView) findViewById(R.id.text_three);
		uiTextFour = (TextView) findViewById(R.id.text_four);
		touchLayout = (RelativeLayout) findViewById(R.id.layout3);
		touchLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// Only the finger lifting reopens the keyboard; returning false leaves the
					// touch to other handlers.
					showKeyBoard();
				}
				return false;
			}
		});

		showKeyBoard();
	}

	// 监听键盘
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is consumed, and it calls finish() directly; held-down repeats
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		Global.setInChat(false);
		super.onResume();
	}

	/**
	 * 用于监听输入框输入的内容并处理
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// 对输入内容进行显示
		@Override
		public void afterTextChanged(Editable s) {
			String str = uiEdit.getText().toString();
			LogUtils.v("", "str:" + str);
			// Each case writes only the newest character, e.g. typing "7" then "3" sets slot one
			// to "7" and then slot two to "3"; deleting back to length 2 rewrites slot two and
			// hides slot three through selectView.
			switch (str.length()) {
			case 0:
				selectView(0);
				break;
			case 1:
				uiTextOne.setText(new StringBuilder(str.substring(0, 1)).toString());
				selectView(1);
				break;
			case 2:
				uiTextTwo.setText(new StringBuilder(str.substring(1, 2)).toString());
				selectView(2);
				break;
			case 3:
				uiTextThree.setText(new StringBuilder(str.substring(2, 3)).toString());
				selectView(3);
				break;
			// At four characters the code is handed on through the "data" extra, which
			// TogetherHouseActivity reads in onCreate; lengths above 4 fall to default and change
			// nothing.
			case 4:
				uiTextFour.setText(new StringBuilder(str.substring(3, 4)).toString());
				selectView(4);
				hideKeyBoard();
				Intent intent = new Intent(mContext, TogetherHouseActivity.class);
				intent.putExtra("data", str);
				startActivity(intent);
				finishActivity();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void showKeyBoard() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sets the window to show the keyboard, and the forced showSoftInput call below opens it
		// even without a user tap.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(uiEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses uiEdit's window token, since focus can already be cleared, as the back handler
		// does just before calling this.
		imm.hideSoftInputFromWindow(uiEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 根据数字变换对应空格显示
	 * 
	 * @param num 已输入的位数
	 */
	private void selectView(int num) {
		// For n entered characters, the first n text views become visible and the first n
		// placeholders hidden, e.g. 2 shows texts one and two and images three and four; any other
		// value leaves the views as they are.
		switch (num) {
		case 0:
			uiTextOne.setVisibility(View.INVISIBLE);
			uiTextTwo.setVisibility(View.INVISIBLE);
			uiTextThree.setVisibility(View.INVISIBLE);
			uiTextFour.setVisibility(View.INVISIBLE);
			uiOne.setVisibility(View.VISIBLE);
			uiTwo.setVisibility(View.VISIBLE);
			uiThree.setVisibility(View.VISIBLE);
			uiFour.setVisibility(View.VISIBLE);
			break;
		case 1:
			uiTextOne.setVisibility(View.VISIBLE);
			uiTextTwo.setVisibility(View.INVISIBLE);
			uiTextThree.setVisibility(View.INVISIBLE);
			uiTextFour.setVisibility(View.INVISIBLE);
			uiOne.setVisibility(View.INVISIBLE);
			uiTwo.setVisibility(View.VISIBLE);
			uiThree.setVisibility(View.VISIBLE);
			uiFour.setVisibility(View.VISIBLE);
			break;
		case 2:
			uiTextOne.setVisibility(View.VISIBLE);
			uiTextTwo.setVisibility(View.VISIBLE);
			uiTextThree.setVisibility(View.INVISIBLE);
			uiTextFour.setVisibility(View.INVISIBLE);
			uiOne.setVisibility(View.INVISIBLE);
			uiTwo.setVisibility(View.INVISIBLE);
			uiThree.setVisibility(View.VISIBLE);
			uiFour.setVisibility(View.VISIBLE);
			break;
		case 3:
			uiTextOne.setVisibility(View.VISIBLE);
			uiTextTwo.setVisibility(View.VISIBLE);
			uiTextThree.setVisibility(View.VISIBLE);
			uiTextFour.setVisibility(View.INVISIBLE);
			uiOne.setVisibility(View.INVISIBLE);
			uiTwo.setVisibility(View.INVISIBLE);
			uiThree.setVisibility(View.INVISIBLE);
			uiFour.setVisibility(View.VISIBLE);
			break;
		case 4:
			uiTextOne.setVisibility(View.VISIBLE);
			uiTextTwo.setVisibility(View.VISIBLE);
			uiTextThree.setVisibility(View.VISIBLE);
			uiTextFour.setVisibility(View.VISIBLE);
			uiOne.setVisibility(View.INVISIBLE);
			uiTwo.setVisibility(View.INVISIBLE);
			uiThree.setVisibility(View.INVISIBLE);
			uiFour.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

}
