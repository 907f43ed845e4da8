/*
 * Activity base that scales text to the screen. onCreate reads the screen width in pixels and
 * divides it by a 780-pixel reference width to get scaleFactor. It also turns the title and body
 * sizes from dp into pixels. setButtonFont then loads a typeface from the app's assets and wraps
 * the button's whole label in a ScaledTypefaceSpan at the scaled size. The span applies that
 * typeface and size to the paint on both the measure pass and the draw pass.
 */
package app.starfield;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;

import com.lanritec.widgets.zbiButton;

public class FontScaleActivity extends Activity{
	public int screenWidth;
	public float scaleFactor = 1.0f;
    public String fontPath = "fonts/Roboto-Bold.ttf";
    
    public float titleTextSize = 40;

    /**
     * Multiplies by the width ratio set in onCreate; before onCreate runs the factor is 1, so the
     * input comes back unchanged.
     */
    public float scale(float input){
    	return input*scaleFactor;
    }
    
    public int dpToPx(int dp)
    {
        // Uses the display's density bucket, so 40 dp at 320 dpi gives 80 px.
        float density = getResources().getDisplayMetrics().densityDpi;
        return Math.round((float)dp * (density / 160f));
    }

	/**
	 * Call after onCreate so scaleFactor is set. The span covers the label from index 0 to its
	 * full length, so every character gets the typeface and size.
	 */
	public void setButtonFont (zbiButton button, String fontPath, float textSize)
	{
		  float newFontSize = scale(textSize);

		  Typeface typeface = Typeface.createFromAsset (getAssets(), fontPath);

		  Spannable title = new SpannableString (button.getText());
		  title.setSpan (new ScaledTypefaceSpan ("serif", typeface, newFontSize), 0, title.length(), 0);
		  button.setText (title);
	}
	
	/**
	 * Forces a fixed typeface and absolute pixel size onto any paint it styles; the family string
	 * passed to super is not used by applyStyle.
	 */
	public class ScaledTypefaceSpan extends TypefaceSpan {
        public final Typeface typeface;
        public float textSize;
        
        public ScaledTypefaceSpan (String family, Typeface type, float textSize) {
            super(family);
            typeface = type;
            this.textSize = textSize;
        }

        public final void applyStyle (Paint paint, Typeface tf) 
        {
            paint.setAntiAlias (true);
            paint.setDither (true);
            paint.setTextSize (textSize);

            Typeface old = paint.getTypeface();
            // A paint with no typeface counts as plain style 0, so nothing is faked for it.
            int oldStyle = old == null ? 0 : old.getStyle();

            // styles the paint had that the new typeface lacks are faked
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants glyphs to the right, imitating italic when the typeface
                // has no italic style.
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface (tf);
        }
        
        /**
         * Drawing and measuring share applyStyle, so the measured width matches the drawn text.
         */
        @Override
        public void updateDrawState (TextPaint ds) 
        {
            applyStyle(ds, typeface);
        }
        
        @Override
        public void updateMeasureState (TextPaint paint) 
        {
            applyStyle(paint, typeface);
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        
        // These replace the field defaults with pixel values for the device density, so the later
        // scale() call multiplies a value that is already in pixels.
        titleTextSize = dpToPx(40);
        bodyTextSize = dpToPx(25);
        
        
        // Example: a 1560-pixel-wide screen gives 1560 / 780 = 2.0, so a 40 px size becomes 80 px.
        scaleFactor = (float) screenWidth / 780.f;
	}

	
	/**
	 * Its initializer runs when the object is constructed, before onCreate overwrites it with
	 * dpToPx(25).
	 */
	public float bodyTextSize = 25;
	
}
