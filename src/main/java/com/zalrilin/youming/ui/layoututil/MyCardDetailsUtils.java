package com.zalrilin.youming.ui.layoututil;

import android.content.Context;
import android.view.LayoutInflater;

import com.zalrilin.youming.common.StaticString;

/**
 * Keeps the Context given to its constructor; the inflater field is never assigned and no other
 * behaviour is defined.
 */
public class MyCardDetailsUtils implements StaticString {
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context mContext;

	public MyCardDetailsUtils(Context context) {
		this.mContext = context;
	}

}
