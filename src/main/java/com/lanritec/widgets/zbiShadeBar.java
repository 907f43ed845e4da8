/*
 * A saturation picker. Each draw takes the hue of baseColor and fills shades with colours of that
 * hue at full brightness, with saturation rising from 0 towards 1 across the steps. It paints them
 * as a strip with an outlined thumb. zbiColorBar sets baseColor from the hue bar and reads shades
 * to colour its preview. On the first draw the progress moves to the shade nearest selectedColor,
 * and colorHex must be set before then.
 */
package com.lanritec.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class zbiShadeBar extends SeekBar{
	
	public static String colorHex;
	public int[] shades = null;
	public boolean initialized = false;
	public int selectedColor;
	/**
	 * Opaque white by default, whose hue is 0, so the strip runs from white to red until a hue is
	 * chosen.
	 */
	public int baseColor = 0xFFFFFFFF;
	
	public zbiShadeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onDraw (Canvas canvas) {
		
        float borderHeight = this.getHeight() - this.getHeight()/2.0f ;
        float backgroundWidth = this.getWidth() ;
        int selfMax = (int) (backgroundWidth - 20);
        this.setMax(selfMax);
        
        // Sized once from the first width; later draws reuse it.
        if(shades==null) shades = new int[selfMax];
        
        float hsvBox[] = new float[3];
        
        try{
           // Only the hue in hsvBox[0] is used; saturation and value come from the step.
           Color.RGBToHSV(Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor), hsvBox);
        }catch(Exception e){}
        
        for(int i=0; i<shades.length; i++)
        {
        	float angleDivision = i / (float) selfMax;
        	// With 280 steps, i = 0 is white and i = 140 is the hue at half saturation.
        	shades[i] = Color.HSVToColor(new float[] {hsvBox[0], angleDivision, 1});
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
		
		for(int i=0; i<shades.length; i++)
		{
			paint.setColor(shades[i]);
	        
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
		    // measured as packed ints. If neither that nor an exact match occurs, bestMatch stays
		    // -1.
		    int minDifference = shades.length;
		    for(int i=0; i<shades.length; i++)
		    {
		    	if(shades[i]==selectedColor) { bestMatch = i; break; }
		    	else {
		    		if(Math.abs(selectedColor - shades[i]) < minDifference)
		    		{
		    			bestMatch = i;
		    			minDifference = Math.abs(selectedColor - shades[i]);
		    		}
		    	}
		    }
		    // As in zbiRainbowBar, the listener hears this change, so the preview box picks up the
		    // matched shade.
		    this.setProgress(bestMatch);   	
	    }
	    
	    //give depth to the thumb
	    
	    float pixelsPerStep = (backgroundWidth - 10) / selfMax;
	    // Steps span the width minus 10, so width 300 with 280 steps puts progress 140 at x 145.
	    float newThumbPosition = pixelsPerStep * this.getProgress();

	    // A hollow 16-px thumb, since the paint is still a one-pixel stroke.
	    canvas.drawRect(
	    		newThumbPosition - 8,
	    		getHeight()/2 - borderHeight/2 + 1,
	    		newThumbPosition + 8,
	    		getHeight()/2 + borderHeight/2 - 1,
	    		paint
	    );
	    
	    // Set after the first draw so that later draws keep the user's progress.
	    initialized = true;
	}
}
