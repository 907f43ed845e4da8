/*
 * Draws a plain seek bar as a translucent black strip with an outline in the shared hex colour,
 * plus a filled thumb block at the current progress. It uses the range set by its owner rather
 * than one derived from the width. colorHex must be set before drawing.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class zbiSeekBar extends SeekBar{
	public static String colorHex;
	
	public zbiSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	@Override
	public void onDraw (Canvas canvas) 
	{
		
        int max = this.getMax();
        int progress = this.getProgress();
        // The backing strip is half the view height, centred vertically.
        float borderHeight = this.getHeight() - this.getHeight()/2.0f ;
        float backgroundWidth = this.getWidth() ;
        
        Paint paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setAlpha(227);
        
		canvas.drawRect(
				5, 
				getHeight()/2 - borderHeight/2,
				backgroundWidth - 5,
				getHeight()/2 + borderHeight/2,
				
				paint
		);
		
	    paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Integer.parseInt(colorHex, 16) + 0xFF000000);
	    
	    canvas.drawRect(
	    		6,
	    		this.getHeight()/2 - borderHeight/2.5f + 1,
	    		backgroundWidth - 6,
	    		this.getHeight()/2 + borderHeight/2.5f - 1,
	    		paint
	    );
	    
		
	    // Unlike the colour bars, this bar draws its thumb solid.
	    paint.setStyle(Paint.Style.FILL);
		
	    //give depth to the thumb
	    
	    float pixelsPerStep = (backgroundWidth -10) / max;
	    // Width 210 and max 100 give 2 px per step, so progress 50 centres the 16-px thumb at x
	    // 100, spanning 92 to 108.
	    float newThumbPosition = pixelsPerStep * progress;

	    canvas.drawRect(
	    		newThumbPosition - 8,
	    		getHeight()/2 - borderHeight/2 + 1,
	    		newThumbPosition + 8,
	    		getHeight()/2 + borderHeight/2 - 1,
	    		paint
	    );
	    
	    
	}
	
}
