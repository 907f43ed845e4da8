/*
 * Paints the whole layout with translucent black and a 6-pixel outline in the shared hex colour,
 * behind its children. colorHex must be set before the first draw.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class zbiLinearLayout extends LinearLayout {
	public static String colorHex;

	public zbiLinearLayout(Context context) {
		super(context);
		// A LinearLayout skips onDraw by default; this turns drawing on.
		setWillNotDraw(false);
	}
	
	public zbiLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint mPaint;

	    mPaint = new Paint();
	    mPaint.setStyle(Paint.Style.FILL);
	    mPaint.setStrokeWidth(0);
	    mPaint.setColor(0xFF000000);
	    mPaint.setAlpha(227);
	    
	    canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

	    mPaint.setStrokeWidth(6);
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setColor(Integer.parseInt(colorHex, 16) + 0xFF000000);

	    // The stroke is centred on the view's bounds, so only its inner half, 3 px, falls inside
	    // the view.
	    canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
	}
	
}
