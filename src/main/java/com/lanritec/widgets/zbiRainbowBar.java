/*
 * A hue picker seek bar. Each draw fills hues with one fully saturated, full-brightness colour per
 * step across the hue circle, paints them as a strip and draws a thumb outline at the current
 * progress. On the first draw it moves the progress to the hue nearest selectedColor, so
 * selectedColor and colorHex must be set before then.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class zbiRainbowBar extends SeekBar {
	
	public int[] hues;
	public static String colorHex;
	public int selectedColor;
	public boolean initialized = false;
	
	public zbiRainbowBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw (Canvas canvas)  
	{
        float borderHeight = this.getHeight() - this.getHeight()/2.0f ;
        float backgroundWidth = this.getWidth() ;
        int selfMax = (int) (backgroundWidth - 20);
        this.setMax(selfMax);
        
        if(hues==null) hues = new int[selfMax];
        
        for(int i=0; i<hues.length; i++)
        {
        	float angleDivision = i / (float) selfMax;
        	// Hue in whole degrees: with 280 steps, i = 140 gives 0.5 × 361 = 180.5, cut to 180,
        	// and the last step reaches 359.
        	hues[i] = Color.HSVToColor(new float[] {(int) (angleDivision * 361.0), 1f, 1f});
        }
        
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
		
		for(int i=0; i<hues.length; i++)
		{
			paint.setColor(hues[i]);
	        
			canvas.drawLine(
					i+10,  getHeight() / 2,
					i+11, getHeight() / 2,
					paint
			);
			
			canvas.drawLine(
					i+10,  getHeight() / 2 - 1,
					i+11, getHeight() / 2 - 1,
					paint
			);
			canvas.drawLine(
					i+10,  getHeight() / 2 + 1,
					i+11, getHeight() / 2 + 1,
					paint
			);
		}
        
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
	    
	    if(!initialized) {
		    int bestMatch = -1;
		    // A closer match must differ from selectedColor by less than the array length,
		    // measured as packed ints. If no such match and no exact match exists, bestMatch stays
		    // -1.
		    int minDifference = hues.length;
		    for(int i=0; i<hues.length; i++)
		    {
		    	if(hues[i]==selectedColor) { bestMatch = i; break; }
		    	else {
		    		// The distance is taken between packed ARGB ints, not between hues.
		    		if(Math.abs(selectedColor - hues[i]) < minDifference)
		    		{
		    			bestMatch = i;
		    			minDifference = Math.abs(selectedColor - hues[i]);
		    		}
		    	}
		    }
		    // setProgress reports the change to the bar's listener, which in the dialog is
		    // zbiColorBar; it hands the matching hue to the shade bar.
		    this.setProgress(bestMatch);   	
	    }
	    
	    //give depth to the thumb
	    
	    float pixelsPerStep = (backgroundWidth - 10) / selfMax;
	    // Steps span the width minus 10: width 300 with 280 steps puts progress 140 at 290 / 280 ×
	    // 140 = x 145.
	    float newThumbPosition = pixelsPerStep * this.getProgress();

	    // The paint is still the one-pixel outline, so the thumb is a hollow box 16 px wide.
	    canvas.drawRect(
	    		newThumbPosition - 8,
	    		getHeight()/2 - borderHeight/2 + 1,
	    		newThumbPosition + 8,
	    		getHeight()/2 + borderHeight/2 - 1,
	    		paint
	    );
	    
	    // Later draws keep the progress the user chose instead of matching again.
	    initialized = true;
	    
	    
	}
}
