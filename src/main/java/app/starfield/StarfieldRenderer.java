/*
 * Draws a "decoding" text effect on a canvas. drawGlyphs gives each character a reveal time spread
 * evenly over totalLength. Characters that are not yet revealed show random letters, kept per
 * glyph array in glyphCache and refreshed over time. Revealed characters flicker between colours
 * from palette, black and white. Each glyph is drawn twice, first as a blurred outer glow and then
 * as a crisp pass. Characters are laid out left to right from x. currentTime must be set before
 * each drawGlyphs call.
 */
package app.starfield;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanritec.widgets.NotificationReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public class StarfieldRenderer {
	
	public NotificationReceiver receiver;
	
	
	
	public String boldFontPath = "fonts/Roboto-Bold.ttf";
	public String lightFontPath = "fonts/Roboto-Light.ttf";
	
	public int width;
	public int height;
	
	public StarfieldRenderer(NotificationReceiver receiver, int width, int height)
	{
		this.receiver = receiver;
		this.width = width;
		this.height = height;
	}
	
	
	class CharCell
	{
		public String glyph;
		public long timestamp;
		public CharCell(String glyph, long timestamp)
		{
			this.glyph = glyph;
			this.timestamp = timestamp;
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	ArrayList<String> messages = new ArrayList();
	
	
	
	public long currentTime;
	public long startTime;
	
	/**
	 * Keys are the arrays themselves, compared by identity, so the same String[] must be passed
	 * every frame for its scrambled letters to persist. The inner map is keyed by glyph index.
	 */
	public HashMap< String[], HashMap<Integer, CharCell> > glyphCache = new HashMap<String[], HashMap<Integer, CharCell>>();
	
	public void update()
	{
		throw null;
	}
	
	/**
	 * Scales against a 480-pixel reference width: at width 960, 20 becomes 40.
	 */
	public float scaleForWidth(float dimension)
	{
		return ((float)width/480.f)*dimension;
	}
	
	/**
	 * Each element is one UTF-16 unit, so a surrogate pair is split across two cells. An empty
	 * string gives an empty array.
	 */
	public String[] splitChars (String str) 
	{
		String[] charCells = new String[str.length()];
		for(int i=0; i<charCells.length; i++)
		{
			charCells[i] = str.substring(i, i+1);
		}
		
		return charCells;
	}
	
	public Rect bounds = new Rect();
	
	public BlurMaskFilter filter = new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.OUTER);
	
	public void drawGlyphs(Canvas canvas, String[] glyphs, long startFrame, long totalLength, Paint paint, int startColorIndex, int x, int y)
	{
		int length = glyphs.length;
		float t = currentTime - startFrame;
		// This is long division before conversion to float: 1000 / 3 gives step 333. An empty
		// array throws ArithmeticException here.
		float step = totalLength/length;
		int lastSeenIndex = 0;
		for(int i=0; i<length; i++)
		{
			// Example: totalLength 1000 with 4 glyphs gives step 250, so glyph 2 is revealed once
			// t reaches 500.
			float indexTime = (float)i*step;
		if(t<indexTime)
		{
			// not yet revealed: cycle through random letters, at most 3 past the last revealed one
			if(i>lastSeenIndex+3) continue;
			
			if(glyphCache.get(glyphs)==null)
			{
				glyphCache.put(glyphs, new HashMap<Integer, StarfieldRenderer.CharCell>());
			}
			if(glyphCache.get(glyphs).size()==0||glyphCache.get(glyphs).get(i)==null)
			{
				glyphCache.get(glyphs).put(i, new CharCell(letters[(int)(Math.random()*letters.length)], currentTime));
			}
			else
			{
				// The timestamp is set only when the cell is created, so once 150 ms have passed
				// the letter changes on every frame.
				if(currentTime - glyphCache.get(glyphs).get(i).timestamp>150 )
				{
					glyphCache.get(glyphs).get(i).glyph = letters[(int)(Math.random()*letters.length)];
				}
			}
			
			String letter = glyphCache.get(glyphs).get(i).glyph;
			paint.getTextBounds(letter, 0, 1, bounds);
			
		// Picks a random palette colour; about 5% of draws become black and 10% white.
		paint.setColor(palette[(int)(Math.random()*palette.length)]);
			float random = (float) Math.random();
		if(random>0.95f) paint.setColor(0xff000000);
		else if(random>0.85f) paint.setColor(0xffffffff);
			
		
		// The blurred pass draws the glow and the unfiltered pass draws the sharp letter on top of
		// it.
		paint.setMaskFilter(filter);
		canvas.drawText(letter, x, y, paint);
		paint.setMaskFilter(null);
		canvas.drawText(letter, x, y, paint);
		}
		else
		{
			paint.setColor(startColorIndex>=0? palette[startColorIndex]: 0xffffffff);
			
			paint.getTextBounds(glyphs[i], 0, 1, bounds);
			
			
				float random = (float) Math.random();
				
				if(random>0.95f) paint.setColor(0xff000000);
				else if(random>0.85f) paint.setColor(0xffffffff);
				else if (random>0.5f)
				{
					// About 35% of draws get the colour five entries away in the ten-colour
					// palette. When startColorIndex is negative, a random palette colour is used
					// until t reaches 1.5 times totalLength, and white after that.
					paint.setColor(startColorIndex>=0? palette[(startColorIndex+5)%10]: (
							t<totalLength*1.5? palette[(int)(random*palette.length)]: 0xffffffff ) );
				}
			
				
				paint.setMaskFilter(filter);
				
			canvas.drawText(glyphs[i], x, y, paint);
			
			// Once t passes 1.5 times totalLength plus this glyph's reveal time, the crisp pass
			// uses the base colour, so only the glow keeps flickering.
			if(t>totalLength*1.5+i*step)
			{
				paint.setColor(startColorIndex>=0? palette[startColorIndex]: 0xffffffff);
			}
			
			paint.setMaskFilter(null);
			canvas.drawText(glyphs[i], x, y, paint);
			lastSeenIndex =i;
		}	
		
		// A space has empty text bounds, so its measured width is used instead; other glyphs
		// advance by the right edge of the bounds just measured.
		if(glyphs[i].equals(" "))
			x+= paint.measureText(" ");
		else x+= bounds.right;
		}
	}
	
	public static String[] letters = {"q", "w", "e", "r", "t", "y", "u", "o", "i", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "m", "n", "b", "v", "c", "x", "z"};
	
	public void onTouch(MotionEvent event) {
		
	}
	
	public int[] palette = new int[colorPalette.length];
	
	/**
	 * RGB hex strings without an alpha channel; palette above is sized to hold one int per entry.
	 */
	public static String[] colorPalette = {"33B5E5", "AA66CC", "99CC00", "FFBB33", "FF4444", "0099CC", "9933CC", "669900", "FF8800", "CC0000"}; 
	
	
	
	public void draw(Canvas canvas) {
		throw null;
	}

}
