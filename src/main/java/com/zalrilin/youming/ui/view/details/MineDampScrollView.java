/*
 * Uses PublicDampScrollView's pull callbacks to hide the footer layout when a pull starts and show
 * it again with the show-animation resource when the pull ends. The footer and the context come
 * from the two setters.
 */
package com.zalrilin.youming.ui.view.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zalrilin.youming.R;

/**
 * 名片详情的阻尼 ScrollView：下拉回弹时隐藏底部菜单栏，弹回后再显示
 */
public class MineDampScrollView extends PublicDampScrollView {

	private LinearLayout mFootLayout;
	private Context mContext;

	public MineDampScrollView(Context context) {
		super(context);
	}

	public MineDampScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLinearLayoutView(LinearLayout footLayout) {
		mFootLayout = footLayout;
	}

	public void setmContext(Context context) {
		mContext = context;
	}

	@Override
	protected void onDampStart() {
		if (mFootLayout != null) {
			mFootLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDampEnd() {
		// Without a context the footer stays gone after a pull.
		if (mFootLayout != null && mContext != null) {
			mFootLayout.setAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.button_show_animation));
			mFootLayout.setVisibility(View.VISIBLE);
		}
	}
}
