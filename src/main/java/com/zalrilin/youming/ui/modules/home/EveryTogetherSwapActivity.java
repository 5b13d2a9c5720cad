/*
 * Collects a four-character room code on a full-screen keypad and then opens EveryHouseActivity
 * for that code. The typed text lives in a hidden EditText; the TextWatcher copies each new
 * character into one of four text boxes and calls selectView so boxes show text in place of
 * placeholder images. On the fourth character it hides the keyboard, passes the string as the
 * "data" extra and finishes. Touching the middle area reopens the keyboard, and tapping the outer
 * layout or pressing back closes the screen.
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
import com.zalrilin.youming.otherparty.activity.ActivityManager;
import com.zalrilin.youming.ui.modules.base.BaseActivity;
import com.zalrilin.youming.util.LogUtils;

public class EveryTogetherSwapActivity extends BaseActivity{

	private LinearLayout backLayout;
	private EditText uiEdit;
	private RelativeLayout touchLayout;
	private ImageView uiOne,uiTwo,uiThree,uiFour;
	private TextView uiTextOne,uiTextTwo,uiTextThree,uiTextFour;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_everybody_swap_in);
		init();
	}
	
	private void init(){
		uiEdit = (EditText)findViewById(R.id.edit_swap);
		uiEdit.addTextChangedListener(tw);

		backLayout = (LinearLayout)findViewById(R.id.whole_swap_in);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uiEdit.clearFocus();
				hideKeyBoard();
				finishActivity();
			}
		});
		
		uiOne = (ImageView)findViewById(R.id.pass_one);
		uiTwo = (ImageView)findViewById(R.id.pass_two);
		uiThree = (ImageView)findViewById(R.id.pass_three);
		uiFour = (ImageView)findViewById(R.id.pass_four);
		
		uiTextOne = (TextView)findViewById(R.id.text_one);
		uiTextTwo = (TextView)findViewById(R.id.text_two);
		uiTextThree = (TextView)findViewById(R.id.text_three);
		uiTextFour =  (TextView)findViewById(R.id.text_four);
		
		touchLayout = (RelativeLayout)findViewById(R.id.layout3);
		// Returns false so the touch still reaches other handlers; the keyboard is requested only
		// on ACTION_UP.
		touchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(MotionEvent.ACTION_UP==event.getAction()){
					showKeyBoard();
				}
				return false;
			}
		});
		showKeyBoard();	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back press finishes; repeated key events from holding the key fall
	    // through to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        finish();
	    	return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	protected void onResume() {
		ActivityManager.getInstance().setFlag(-1);
		super.onResume();
	}

	@Override
	public void showKeyBoard() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(uiEdit, InputMethodManager.SHOW_FORCED);
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit field's window token is used, so this works whether or not any view still
		// holds focus.
		imm.hideSoftInputFromWindow(uiEdit.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	TextWatcher tw = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			String str = uiEdit.getText().toString();
			LogUtils.v("", "str:"+str);
			int length = str.length();
			switch (length) {
			case 0:
				selectView(0);
				break;
			case 1:
				uiTextOne.setText(str.substring(0,1)+"");
				selectView(1);
				break;
			case 2:
				uiTextTwo.setText(str.substring(1,2)+"");
				selectView(2);
				break;
			case 3:
				uiTextThree.setText(str.substring(2,3)+"");
				selectView(3);
				break;
			// At four characters the code is complete: the keyboard is hidden before
			// EveryHouseActivity starts with the string, and this screen then finishes.
			case 4:
				uiTextFour.setText(str.substring(3,4)+"");
				selectView(4);
				hideKeyBoard();
				Intent intent = new Intent(mContext, EveryHouseActivity.class);
				intent.putExtra("data", str);
				startActivity(intent);
				finishActivity();
				break;
			// Lengths above four change nothing.
			default:
				break;
			}
		}
	};
	
	/**
	 * For position n, the first n text boxes are visible and their placeholder images hidden, and
	 * the rest show placeholders; e.g. 2 shows texts one and two and images three and four. Values
	 * outside 0 to 4 leave everything as it was.
	 */
	private void selectView(int position){
		switch (position) {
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
