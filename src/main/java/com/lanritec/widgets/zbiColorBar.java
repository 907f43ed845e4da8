/*
 * A seek bar that shows the current colour, held as red, green and blue fractions, as a solid
 * strip; a tap on it opens a full-screen colour dialog. The dialog pairs a hue bar (zbiRainbowBar)
 * with a saturation bar (zbiShadeBar) and a preview box, and this bar listens to both. Moving the
 * hue bar sets the shade bar's base colour, and any change copies the chosen shade into the
 * preview. The static settings must point to the settings activity before a tap, because the
 * dialog is built on it and takes its fonts and colorsDialog from it.
 */
package com.lanritec.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import app.starfield.DismissClickListener;
import app.starfield.ApplyColorClickListener;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.gyroscope.starfield.WallpaperSettingsList;

public class zbiColorBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	public static String colorHex;
    public static WallpaperSettingsList settings;
    public int hashId;
    // Main color
    public float red = 255f/255f, green = 0f/255f, blue = 0.5f;
    /**
     * Set by a press and cleared by the release, so only a down followed by an up opens the
     * dialog.
     */
    public boolean touching = false;
    // Values for the dialog
    public Dialog dialog;
    public zbiButton setButton, cancelButton;
    public zbiColorBox colorBox;
    public int selectedColor;
    public zbiRainbowBar rainbowBar;
    public zbiShadeBar shadeBar;
    /**
     * Identity of the hue bar, compared in onProgressChanged to tell it apart from the shade bar.
     */
    public int rainbowBarHash;
    public int[] gradientColors;
    public int spare;
	
	public zbiColorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		hashId = this.hashCode();
	}

	
	public void showColorDialog()
	{
		selectedColor = Color.rgb((int)(red*255), (int)(green*255), (int)(blue*255));
		// Hides the settings screen's colours dialog so the new dialog takes its place.
		settings.colorsDialog.hide();
		dialog = new Dialog(settings, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); 
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.colorchooser);
        
        //apply fonts to text
        
        TextView titleText = (TextView) dialog.findViewById(R.id.text);
        titleText.setText("Color");
        settings.applyFont(titleText, settings.boldFontPath, settings.titleTextSize);
        
        cancelButton = (zbiButton) dialog.findViewById(R.id.buttonleft);
        
        cancelButton.setText("Cancel");
        setButton = (zbiButton) dialog.findViewById(R.id.buttonright);
        setButton.setText("Set");
        settings.applyFont(cancelButton, settings.lightFontPath, settings.bodyTextSize);
        settings.applyFont(setButton, settings.lightFontPath, settings.bodyTextSize);        
        
        TextView mainText = (TextView) dialog.findViewById(R.id.seekbartext);
        mainText.setText(Html.fromHtml("<font color=\"#" + colorHex + "\">Main<font/>"));
        settings.applyFont(mainText, settings.lightFontPath, settings.bodyTextSize);
        
        TextView shadeText = (TextView) dialog.findViewById(R.id.seekbartext_two);
        shadeText.setText(Html.fromHtml("<font color=\"#" + colorHex + "\">Shade<font/>"));
        settings.applyFont(shadeText, settings.lightFontPath, settings.bodyTextSize);
        
        // The dialog is shown before the remaining views are looked up and given their colour and
        // listeners.
        dialog.show();

        zbiLinearLayout main = (zbiLinearLayout) dialog.findViewById(R.id.zbilinearr);
        // colorHex is static in each widget class, so these assignments set it for every instance
        // of that class, not only for the views in this dialog.
        main.colorHex = colorHex;
        
        cancelButton.colorHex = colorHex;
        setButton.colorHex = colorHex;
        
        // Cancel and Set get listener objects that hold this bar.
        cancelButton.setOnClickListener(new DismissClickListener(this));
        setButton.setOnClickListener(new ApplyColorClickListener(this));
        
        colorBox = (zbiColorBox) dialog.findViewById(R.id.colorbox);
        colorBox.colorHex = colorHex;
        colorBox.color = selectedColor;
        
        rainbowBar = (zbiRainbowBar) dialog.findViewById(R.id.rainbowbar);
        rainbowBar.colorHex = colorHex;
        // Both bars report to this object, which tells them apart by hash code.
        rainbowBar.setOnSeekBarChangeListener(this);
        rainbowBarHash = rainbowBar.hashCode();
        // Each bar uses selectedColor on its first draw to place its thumb on the nearest stored
        // colour.
        rainbowBar.selectedColor = selectedColor;
        rainbowBar.invalidate();

        shadeBar = (zbiShadeBar) dialog.findViewById(R.id.shadebar);
        shadeBar.colorHex = colorHex;
        shadeBar.setOnSeekBarChangeListener(this);
        shadeBar.selectedColor = selectedColor;
        shadeBar.invalidate();
        
	}
    
	@Override
	public void onDraw (Canvas canvas)  
	{
		
        
        float borderHeight = this.getHeight() - this.getHeight()/2.0f ;
        float backgroundWidth = this.getWidth() ;
        // The range is reset to the width minus 20 on every draw, giving one step per pixel column
        // of the strip.
        int selfMax = (int) (backgroundWidth - 20);
        this.setMax(selfMax);
        
        // The array is sized on the first draw only; later width changes keep its old length.
        if(gradientColors==null) gradientColors = new int[selfMax];
        
        for(int i=0; i<gradientColors.length; i++)
        {
        	// Every entry gets the same colour, so the strip is solid.
        	gradientColors[i] = Color.rgb((int) (red * 255), (int) (green * 255), (int) (blue * 255));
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
		
		for(int i=0; i<gradientColors.length; i++)
		{
			paint.setColor(gradientColors[i]);
	        
			// Each step draws a one-pixel segment at x = i + 10 on three rows: the centre row and
			// the rows just above and below it. Width 300 gives 280 steps covering x 10 to 290.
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
	    
	    // The outline is inset 1 px from the backing rectangle at each side and spans 0.8 of its
	    // height less 2 px.
	    canvas.drawRect(
	    		6,
	    		this.getHeight()/2 - borderHeight/2.5f + 1,
	    		backgroundWidth - 6,
	    		this.getHeight()/2 + borderHeight/2.5f - 1,
	    		paint
	    );
	    
	}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if(seekBar.hashCode() == rainbowBarHash)
			{
				// hues is filled on the hue bar's first draw, and until then the base colour is
				// left alone. An index outside the array is caught and printed.
				if(rainbowBar.hues!=null) {
					try {
						
						shadeBar.baseColor = rainbowBar.hues[progress];
						
						
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
			try{
				// The preview takes the shade one step before the shade bar's progress. At
				// progress 0 that index is -1; this and any other failure, such as a shade bar not
				// yet drawn, is swallowed and the preview keeps its colour.
				colorBox.color = shadeBar.shades[shadeBar.getProgress()-1];
			}
			catch (Exception e)
			{
			}
			colorBox.invalidate();
			// Redrawing the shade bar rebuilds its shades from the new base hue.
			shadeBar.invalidate();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			
		}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    
	    // Any other action, including a move, leaves touching as it is.
	    switch(event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	      touching = true;
	      break;
	    case MotionEvent.ACTION_UP:
	      if(touching) {
	    	  showColorDialog();
		    }
	      touching = false;
	      
	      break;
	      
	    default: //just ignore the event
	      
	    }
	    
	    this.invalidate();
	    // The base seek bar still receives every event after this bookkeeping, so its usual touch
	    // handling is kept.
	    return super.onTouchEvent(event);
	  }


}
