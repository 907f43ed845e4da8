/*
 * Sets up a screen built around a list view. onCreate sets the main layout, keeps the list view
 * and, through reflection on view internals, gives its vertical scrollbar a thumb picked at random
 * from ten drawables. The font helpers wrap a view's whole text in a FontSpan that draws with a
 * typeface loaded from assets. colorIndexFor maps an item's color to another entry of the shared
 * colorCodes palette, and launchEngine opens the ZibiEngine activity.
 */
package app.settings.listeners;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanritec.gyroscope.starfield.R;
import com.lanritec.widgets.ZibiEngine;
import com.lanritec.widgets.zbiButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class MainActivity extends StarfieldActivity 
{
	/**
	 * Set only by the first onCreate that finds it null; later instances leave it unchanged.
	 */
	public static MainActivity instance;
	
	/**
	 * Hex RGB values without the leading #.
	 */
	public static String[] colorCodes = new String[] {
		"33B5E5",
		"AA66CC",
		"99CC00",
		"FFBB33",
		"FF4444",
		"0099CC",
		"9933CC",
		"669900",
		"FF8800",
		"CC0000"
	};
	
    public ListView listView;
	
	public String boldFontPath = "fonts/Roboto-Bold.ttf";
	public String lightFontPath = "fonts/Roboto-Light.ttf";
	
	/**
	 * Hex colors per list item in the same format as colorCodes; colorIndexFor reads it by item
	 * position, so it must be filled before that call.
	 */
	public String[] itemColors;
	
	/**
	 * Character style that forces the given typeface and pixel size onto the paint; the family
	 * name handed to TypefaceSpan is not used for drawing.
	 */
	public class FontSpan extends TypefaceSpan {
	    public final Typeface typeface;
	    public float size;

	    public FontSpan(String family, Typeface typeface, float size) {

	        super(family);
	        this.typeface = typeface;
	        this.size = size;
	    }

	    /**
	     * Runs for both drawing and measuring, so text is measured with the same typeface and size
	     * it is drawn with. Anti-aliasing and dithering are switched on every time.
	     */
	    public final void applyStyle(Paint paint, Typeface tf) {
	        paint.setAntiAlias(true);
	        paint.setDither(true);
	        paint.setTextSize(size);
	        
	        Typeface oldTf = paint.getTypeface();
	        int oldStyle = oldTf == null? 0 : oldTf.getStyle();
	        // Styles the old typeface had but the new one lacks are faked on the paint
	        int fake = oldStyle & ~tf.getStyle();
	        if ((fake & Typeface.BOLD) != 0){
	            paint.setFakeBoldText(true);
	        }
	        if ((fake & Typeface.ITALIC) != 0){
	            // A negative skew leans glyphs to the right, standing in for italic when the asset
	            // typeface has no italic style.
	            paint.setTextSkewX(-0.25f);
	        }
	        paint.setTypeface(tf);
	    }

	    @Override
	    public void updateDrawState(TextPaint ds) {
	        applyStyle(ds, typeface);
	    }
	    @Override
	    public void updateMeasureState(TextPaint paint) {
	        applyStyle(paint, typeface);
	    }
	}
	
	/**
	 * The span covers the text present at call time, so a later setText loses the font and it must
	 * be applied again. The typeface is loaded from assets on every call.
	 */
	public void applyFont(TextView textView, String path, float size)
	{
		Typeface typeface = Typeface.createFromAsset(getAssets(), path);
		SpannableString spannableString = new SpannableString(textView.getText());
		spannableString.setSpan(new FontSpan("serif", typeface, size), 0, spannableString.length(), 0);
		textView.setText(spannableString);
	}
	
	@Override
	public void setButtonFont(zbiButton button, String path, float size)
	{
		Typeface typeface = Typeface.createFromAsset(getAssets(), path);
		SpannableString spannableString = new SpannableString(button.getText());
		spannableString.setSpan(new FontSpan("serif", typeface, size), 0, spannableString.length(), 0);
		button.setText(spannableString);
	}
	
	/**
	 * Finds itemColors[j] in colorCodes and returns the index five places on, wrapping past the
	 * end. For example, FFBB33 at index 3 gives 8, and FF8800 at index 8 gives 13 % 10 = 3. A
	 * color not in the palette gives 0, and the comparison is case-sensitive.
	 */
	public int colorIndexFor(int j)
	{
		for (int i=0; i<colorCodes.length; i++)
		{
			if(itemColors[j].equals(colorCodes[i]))
			{
				int colorIndex = i + 5;
				// i + 5 is at most 14, so a single modulo brings it back into 0 to 9.
				if(colorIndex >= colorCodes.length)
				{
					colorIndex = colorIndex % colorCodes.length;
				}
				return colorIndex;
			}
		}

		return 0;
	}
	
	public void launchEngine()
	{
    	Intent intent = new Intent(this, ZibiEngine.class);  
    	startActivity(intent);
	}
	
    @Override public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	if(instance == null)
    		instance = this;
    	
    	setContentView(R.layout.main);
    	
		listView = (ListView) findViewById(R.id.id_list_view);
    	
        try 
        {
        	int[] thumbs = new int[] 
        	{
        	    R.drawable.scroller_thumb_a,
            	R.drawable.scroller_thumb_b,
            	R.drawable.scroller_thumb_c,
            	R.drawable.scroller_thumb_d,
            	R.drawable.scroller_thumb_e,
            	R.drawable.scroller_thumb_aa,
            	R.drawable.scroller_thumb_bb,
            	R.drawable.scroller_thumb_cc,
            	R.drawable.scroller_thumb_dd,
            	R.drawable.scroller_thumb_ee
        	};
        	
            Random rand = new Random();
        	// nextInt returns 0 to 9, one valid index into thumbs, so the thumb can differ on each
        	// launch.
        	int thumbIndex = rand.nextInt(thumbs.length);
        	
        	// Swap the list's scrollbar thumb for a randomly chosen drawable via reflection
			Field scrollCacheField = View.class.getDeclaredField("mScrollCache"); 
			scrollCacheField.setAccessible(true);
			Object scrollCache = scrollCacheField.get(listView);
		
			Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
			scrollBarField.setAccessible(true);
			Object scrollBar = scrollBarField.get(scrollCache);

			Method verticalThumb = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
			verticalThumb.setAccessible(true);
			verticalThumb.invoke(scrollBar, getResources().getDrawable(thumbs[thumbIndex])); 
        } 
        catch (Exception e) 
        {
            // Any lookup or invocation failure is printed and the thumb is left as it was; the
            // screen still opens.
            e.printStackTrace();
        }   
    }
}
