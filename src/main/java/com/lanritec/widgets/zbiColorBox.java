/*
 * Draws the same centred square as zbiCheckBox: a translucent black box with a one-pixel outline
 * in the shared hex colour. Unlike the check box, it always fills the inset square with the int in
 * color, whatever the checked state. zbiColorBar sets color to the chosen shade and invalidates
 * the box, so it works as a live preview. colorHex must be set before it draws.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class zbiColorBox extends CheckBox{
	
	public static String colorHex;
	/**
	 * An ARGB colour used as it is, so it needs its alpha bits set to be visible.
	 */
	public int color;
	
	public zbiColorBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		try{
			setButtonDrawable(android.R.color.transparent);
			} catch (Exception e){}
	}
	
	@Override
    public void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Two thirds of the height, made even: height 60 gives 40, and height 40 gives 27, rounded
		// up to 28.
		int boxHeight = this.getHeight() - (int) (this.getHeight() / 3.0f);
		
		if(boxHeight%2 != 0) boxHeight++; // if odd add 1
		float backgroundWidth = this.getWidth();
		
        Paint paint = new Paint();
        
        paint.setColor(0xFF000000);
        paint.setAlpha(227);
		canvas.drawRect(
				backgroundWidth/2 -  (boxHeight/2), 
				getHeight()/2 - boxHeight/2,
				backgroundWidth/2 +  (boxHeight/2),
				getHeight()/2 + boxHeight/2,
				
				paint
		);
		
	    paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Integer.parseInt(colorHex, 16) + 0xFF000000);
        
	    // Rounding inward keeps the outline on whole pixels within the square.
	    float border_left = (float) Math.ceil(backgroundWidth/2 - (double) boxHeight/2.0f);
	    float border_top = (float) Math.ceil(this.getHeight()/2.0f - (double) boxHeight/2.0f);
	    float border_right = (float)Math.floor(backgroundWidth/2 +  (double) boxHeight/2.0f);
	    float border_bottom = (float)Math.floor(this.getHeight()/2.0f + (double) boxHeight/2.0f);
        
	    canvas.drawRect(
				border_left, 
				border_top,
				border_right,
				border_bottom,
				paint
		);

	        paint.setStrokeWidth(0);
	        paint.setStyle(Paint.Style.FILL);
	        paint.setColor(color);
	        
	        // Inset 4 px from the top and left and 3 px from the bottom and right, leaving a band
	        // of the dark backing between the outline and the fill.
	        canvas.drawRect(
	        		border_left + 4, 
	        		border_top +4,
	        		border_right -3,
	        		border_bottom - 3,
	        		paint
	        );
	    
	}
	
}
