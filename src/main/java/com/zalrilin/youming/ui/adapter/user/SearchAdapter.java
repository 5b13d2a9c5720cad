/*
 * Adds nothing to CommonAdapter; item storage and row views all come from the base class.
 */
package com.zalrilin.youming.ui.adapter.user;

import android.content.Context;

import com.zalrilin.youming.ui.adapter.base.CommonAdapter;

public class SearchAdapter extends CommonAdapter {

	public SearchAdapter(Context context) {
		super(context);
	}

}
