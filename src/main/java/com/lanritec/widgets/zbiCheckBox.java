/*
 * Draws a check box as a centred translucent black square outlined in the shared hex colour, and
 * fills an inset square in that colour while the box is checked. The constructor removes the stock
 * button graphic so only this drawing shows. colorHex, a six-digit hex string, must be set before
 * the first draw.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class zbiCheckBox extends CheckBox{
	
	public static String colorHex;
	
	public zbiCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		try{
			
			// Replaces the default check mark with a transparent drawable; any failure is ignored
			// and the stock graphic stays.
			setButtonDrawable(android.R.color.transparent);
			
			} catch (Exception e){
				
			}
		}
	
	@Override
    public void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// The box side is two thirds of the height, made even so that halving it below is exact:
		// height 40 gives 40 - 13 = 27, which becomes 28.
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
        // Parses colorHex as hex and forces full opacity: "00FF00" gives 0x0000FF00 + 0xFF000000 =
        // 0xFF00FF00.
        paint.setColor(Integer.parseInt(colorHex, 16) + 0xFF000000);
        
	    // Rounding the near edges up and the far edges down keeps the one-pixel outline on whole
	    // pixels inside the square.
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
	    
	    if(this.isChecked())
	    {
	    	paint.setStrokeWidth(0);
	        paint.setStyle(Paint.Style.FILL);
	        paint.setColor(Integer.parseInt(colorHex, 16) + 0xFF000000);
	        
	        // The fill is inset 4 px at the top and left but only 3 px at the bottom and right.
	        canvas.drawRect(
	        		border_left + 4, 
	        		border_top +4,
	        		border_right -3,
	        		border_bottom - 3,
	        		paint
	        );
	    }
	}
	
}
