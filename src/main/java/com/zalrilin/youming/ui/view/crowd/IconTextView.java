/*
 * Draws a rounded tag with centered text in one of two looks: filled orange with white text when
 * picked, or an orange outline over the theme background with orange text otherwise, plus an
 * optional delete icon near the top right. setDen should run first, because it sets density-scaled
 * paddings and calls setEmpty to build the unpicked paints. Only setFill creates outTextPaint, so
 * it must run before drawing in the picked state. setFill and setEmpty both replace outLP, so
 * whichever ran last decides its style. setTextIn supplies the drawn text, and setDeleteIcon
 * renders a drawable into a bitmap once so that onDraw can draw it directly.
 */
package com.zalrilin.youming.ui.view.crowd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.util.LogUtils;

// 带删除图标的标记框TextView
@SuppressLint("ResourceAsColor")
public class IconTextView extends TextView {
	private Paint coverLP;		// 内层的背景
	private TextPaint lineLp;	// 标记框的paint
	private Paint textPaint;	// 标记框内的文本的paint
	private Paint.FontMetrics fontMetrics;	// 文本测量工具
	private String text;		// 文本
	private Paint outLP;		// 外层背景的paint
	private Paint outTextPaint;	// 外层文本的paint
	
	private Bitmap bitmap;		// 删除按钮
	private Context mContext;
	
	private boolean isShow;		// 是否显示删除按钮

	private int padding;		// 标记框内与边缘的间隔
	
	private int textPadding;	// 标记框内文本的位置偏移
	/**
	 * Multiplier applied to paddings and to the delete icon position.
	 */
	private float mDen;			// 倍率

	private boolean isPicked;	// 标记框是否为选中状态

	public IconTextView(Context context) {
		
		super(context);
		mContext = context;
		
	}

	public final void setDen(float den) {
		
		mDen = den;
		// With den 2, the view gets 40 px padding on every side and the tag frame is inset by 20
		// px.
		setPadding((int) (20 * mDen), (int) (20 * mDen), (int) (20 * mDen),
				(int) (20 * mDen));
		textPadding = (int) (20 * mDen);
		padding = (int) (10 * mDen);
		
		setEmpty();
	}

	// 初始化标记框选中状态的样式
	public void setFill() {
		
		outLP = new Paint();
		outLP.setStrokeWidth(2);
		outLP.setColor(getResources().getColor(R.color.text_orange));
		outLP.setStyle(Paint.Style.FILL);
		
		outTextPaint = new Paint();
		outTextPaint.setStrokeWidth(2.0f);
		
		outTextPaint.setAntiAlias(true);
		outTextPaint.setColor(getResources().getColor(R.color.white));
		
		outTextPaint.setStyle(Paint.Style.FILL);
		outTextPaint.setTextSize(sp2px(mContext, 14));
		outTextPaint.setTextAlign(Paint.Align.CENTER);
		
	}

	public void setTextIn(String text) {
		this.text = text;
	}

	// 初始化非选中状态的样式
	public void setEmpty() {
		
		coverLP = new Paint();
		coverLP.setStrokeWidth(3);
		coverLP.setColor(getResources().getColor(R.color.the_theme_bg));
		coverLP.setStyle(Paint.Style.FILL);
		
		outLP = new Paint();
		outLP.setStrokeWidth(3);
		outLP.setColor(getResources().getColor(R.color.text_orange));
		outLP.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setStrokeWidth(2.0f);
		
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.text_orange));
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(sp2px(mContext, 14));
		textPaint.setTextAlign(Paint.Align.CENTER);
		
	}

	public final void showDeleteIcon(boolean show) {
		isShow = show;
	}
	
	public final void showPickedBackground(boolean show){
		isPicked = show;
	}

	public final void setDeleteIcon(int resId) {
		Drawable drawable = mContext.getResources().getDrawable(resId);

		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables that are not fully opaque need an alpha channel; opaque ones use 16-bit
		// RGB_565, which halves memory.
		Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? 
						Config.ARGB_8888 : Config.RGB_565;
		
		bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		// Bounds match the bitmap size, so the drawable fills it exactly.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (isPicked) {
			// 如果标记框是选中状态
			RectF oval3 = new RectF(padding, padding,
					this.getWidth() - padding, this.getHeight() - padding);
			// The corner radius is a fixed 20 px and is not scaled by mDen.
			canvas.drawRoundRect(oval3, 20, 20, outLP);

			Paint.FontMetrics fontMetrics = outTextPaint.getFontMetrics();
			float fontHeight = fontMetrics.bottom - fontMetrics.top;
			// Centers the font's top-to-bottom box vertically; e.g. height 100, top -15, bottom 4
			// gives fontHeight 19 and baseline 100 - 40.5 - 4 = 55.5.
			float textbaseY = this.getHeight() - (this.getHeight() - fontHeight)
					/ 2 - fontMetrics.bottom;
			// With center alignment, the x coordinate is the middle of the text.
			canvas.drawText(text, this.getWidth() / 2, textbaseY, outTextPaint);

		} else {
			// 如果标记框是非选中状态
			RectF oval3 = new RectF(padding, padding,
					this.getWidth() - padding, this.getHeight() - padding);
			// The fill is drawn before the outline on the same rect, so the outline stays visible
			// on top.
			canvas.drawRoundRect(oval3, 20, 20, coverLP);
			canvas.drawRoundRect(oval3, 20, 20, outLP);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			float fontHeight = fontMetrics.bottom - fontMetrics.top;

			float textbaseY = this.getHeight() - (this.getHeight() - fontHeight)
					/ 2 - fontMetrics.bottom;
			
			canvas.drawText(text, this.getWidth() / 2, textbaseY, textPaint);
		}

		if (isShow && bitmap != null) {
			LogUtils.e("", "Show normal !!!!");
			LogUtils.e("", "left:" + (this.getRight() - 25 * mDen));
			LogUtils.e("", "top" + 4 * mDen);
			LogUtils.e("", "Show normal !!!!");
			// The icon's left edge sits 25*den from the right and its top 4*den down; e.g. den 2
			// and width 200 give (150, 8).
			canvas.drawBitmap(bitmap, this.getWidth() - 25 * mDen, 4 * mDen, null);
		} else {
			LogUtils.e("", "Error!!!!");
		}
		
		
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue) {
		
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncation rounds to the nearest pixel: 14 sp at scale 2.75 is 38.5,
		// plus 0.5 gives 39.
		return (int) (spValue * fontScale + 0.5f);
		
	}
}
