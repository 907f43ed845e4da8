/*
 * Draws a button as a dark translucent panel with a colored rectangle and a centered label in a
 * font loaded from the app's assets. The rectangle is outlined normally and filled while pressed.
 * Owners set colorHex as six hex digits, and every touch forces a redraw so the pressed state
 * shows.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class zbiButton extends Button {

	public Paint paint;
	public String colorHex = "2dd700";

	public zbiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();


		Typeface mFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/Exo2-SemiBold.ttf");

		paint.setTypeface(mFont);
		paint.setTextSize(toPixels(25));
		paint.setDither(true);
		paint.setAntiAlias(true);
	}

	/**
	 * Scales by the display's density bucket over 160, e.g. 25 at 320 dpi gives 50 px.
	 */
	public int toPixels(int dipValue) {
		int value = Math
				.round((getResources().getDisplayMetrics().densityDpi / 160f) * dipValue);
		return value;
	}

	@Override
	public void onDraw(Canvas canvas) {

		float height = getHeight();
		float width = getWidth();

		paint.setColor(Color.BLACK);
		paint.setAlpha(227);
		// The top and bottom work out to 0 and the full height, so this backdrop spans the button,
		// inset 5 px per side.
		canvas.drawRect((float) 5, getHeight() / 2 - height / 2,
				(float) width - 5, getHeight() / 2 + height / 2, paint);

		paint.setStrokeWidth(1);

		if (isPressed()) {
			paint.setStyle(Paint.Style.FILL);
			// Subtracting 0x01000000 wraps into the alpha byte, e.g. "2dd700" parses to 0x2DD700
			// and becomes 0xFF2DD700, fully opaque.
			paint.setColor(Integer.parseInt(colorHex, 16) - 0x01000000);
		} else {
			paint.setColor(Integer.parseInt(colorHex, 16) - 0x01000000);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1.0f);
		}
		canvas.drawRect(5, 0, width - 5, getHeight(), paint);

		paint.setColor(Color.WHITE);

		paint.setStrokeWidth(0f);

		paint.setStyle(Paint.Style.FILL);

		Rect textBounds = new Rect();
		paint.getTextBounds(getText().toString(), 0, getText().toString()
				.length(), textBounds);

		// textBounds.top is negative, so subtracting half of it lowers the baseline and centers
		// the glyphs vertically.
		canvas.drawText(getText().toString(), width / 2 - textBounds.right / 2,
				height / 2 - textBounds.top / 2, paint);
	}

	/**
	 * Redraws the button so the pressed state is shown
	 **/
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		invalidate();
		// Always true, so the button keeps getting the rest of each gesture.
		return true;
	}

}
