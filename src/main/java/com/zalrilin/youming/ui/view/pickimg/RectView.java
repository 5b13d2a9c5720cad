/*
 * Draws a selection overlay for picking an image: a square band centred vertically, with a
 * translucent black mask above and below it and a thin outline line along its top and bottom
 * edges. The constructor builds both paints and then places the band using the screen size.
 * moveChooseArea recomputes the band and both masks together and asks for a redraw, and onDraw
 * only paints these three shared rectangles. getChoosetArea lets callers read where the band
 * currently is.
 */
package com.zalrilin.youming.ui.view.pickimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalrilin.youming.R;

public class RectView extends View {

	
	/**
	 * Fills the masked regions in black at alpha 150 of 255.
	 */
	private Paint paintBg;
	/**
	 * Draws the band's top and bottom edges in the theme grey, with a stroke width of STROKEWIDTH.
	 */
	private Paint paint;
	
	/**
	 * The visible square band. The two masks below are always derived from it in moveChooseArea.
	 */
	private RectF ChooseArea = null;
	private RectF UnChooseAreaTop = null;
	private RectF UnChooseAreaBottom = null;
	
	/*
	 * 边框线宽，也是选区与遮罩之间的间隙
	 */
	public static int STROKEWIDTH = 2;
	
	/*
	 * 屏幕参数
	 */
	private float ScreenWidth = getResources().getDisplayMetrics().widthPixels;
	private float ScreenHeight = getResources().getDisplayMetrics().heightPixels;
	
	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		ChooseArea = new RectF();
		UnChooseAreaTop = new RectF();
		UnChooseAreaBottom = new RectF();

		paintBg = new Paint();
		paintBg.setColor(Color.BLACK);
		paintBg.setAlpha(150);
		paintBg.setStyle(Style.FILL);

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.the_theme_text_grey));
		// The stroke width is read only here, so changing STROKEWIDTH later moves the mask gaps
		// but not the line thickness.
		paint.setStrokeWidth(STROKEWIDTH);
		paint.setStyle(Style.STROKE);	
		
		moveChooseArea(ScreenWidth, ScreenHeight);
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawLine(0, ChooseArea.top, ChooseArea.right, ChooseArea.top, paint);
		canvas.drawLine(0, ChooseArea.bottom, ChooseArea.right, ChooseArea.bottom, paint);
		
		canvas.drawRect(UnChooseAreaTop, paintBg);
		canvas.drawRect(UnChooseAreaBottom, paintBg);
	}

	/**
	 * 控制选区
	 * @param width
	 * @param height
	 */	
	public void moveChooseArea(float width,float height){				
		// Builds a square of side width centred at height/2. For example, 1080 by 1920 gives top
		// 420 and bottom 1500. The top mask then ends at 418 and the bottom mask starts at 1502,
		// leaving a STROKEWIDTH gap for the lines.
		ChooseArea.set(0,height/2-width/2,width,height/2+width/2);	
		UnChooseAreaTop.set(0,0, ScreenWidth,ChooseArea.top-STROKEWIDTH);
		UnChooseAreaBottom.set(0,ChooseArea.bottom+STROKEWIDTH, ScreenWidth,ScreenHeight);
		invalidate();
	}
	
	/**
	 * 获得选区
	 * @return 选区
	 */
	public RectF getChoosetArea(){
		// Returns the live field, so a later moveChooseArea call changes the rectangle a caller
		// already holds.
		return ChooseArea;
	}
}
