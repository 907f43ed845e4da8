/*
 * Animated LOCKED screen that scrambles text into place letter by letter. The constructor measures
 * the title, four promo words and seven feature labels, splits each into one-character strings and
 * sets startTime; update advances now and elapsed and slides the title upward after the first
 * step; draw shows the title, the promo line after two steps and each label one step apart from
 * the fourth. drawLetters does all per-character work, keeping scrambling placeholders in
 * glyphCache, and reads now from update, so update must run before draw.
 */
package app.starfield;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.lanritec.widgets.ZibiEngine;

import java.util.ArrayList;
import java.util.HashMap;

public class UnlockAnimation {

	public ZibiEngine engine;

	public int width, height;
	public long startTime;
	public Paint lockedPaint = new Paint();
	public Paint subtitlePaint = new Paint();
	public Paint labelPaint = new Paint();

	public String boldFontPath = "fonts/Roboto-Bold.ttf";
	public String lightFontPath = "fonts/Roboto-Light.ttf";

	public String lockedText;
	public String[] lockedChars;

	public String[] goChars;
	public String[] proChars;
	public String[] andChars;
	public String[] unlockChars;

	/**
	 * Per-label height above baseline, width and cumulative vertical offset, indexed like
	 * featureLabels.
	 */
	public int[] labelTops;
	public int[] labelRights;
	public int[] labelOffsets;
	public int lockedTop;
	public int lockedRight;

	public int goTop;

	public int goRight;
	public int proRight;
	public int andRight;
	public int unlockRight;
	public long now;
	public long elapsed;
	public int lockedX;
	public int lockedY;
	public int totalWidth;
	public Rect textBounds;
	public static String[] alphabet = { "q", "w", "e", "r", "t", "y", "u", "o",
			"i", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "m", "n",
			"b", "v", "c", "x", "z" };

	/**
	 * Ten hex colours; palette holds their parsed values in order, and drawLetters' (colorNumber +
	 * 5) % 10 relies on this count.
	 */
	public static String[] colorHexes = { "33B5E5", "AA66CC", "99CC00",
			"FFBB33", "FF4444", "0099CC", "9933CC", "669900", "FF8800",
			"CC0000" };

	public String[] featureLabels;
	public String[][] labelChars;

	/**
	 * Time unit in ms: the title takes one step, the promo line starts after two and label i after
	 * 4 + i.
	 */
	public long stepDuration = 500;

	public int[] palette = new int[colorHexes.length];

	public BlurMaskFilter glowFilter;

	public String[] promoWords;

	/**
	 * Placeholder for an unrevealed character: the random letter shown and when it was first
	 * cached.
	 */
	class Glyph {
		public String letter;
		public long created;

		public Glyph(String letter, long created) {
			this.letter = letter;
			this.created = created;
		}

	}

	public void update() {
		now = System.currentTimeMillis();
		elapsed = now - startTime;
		// The title holds for one step, then rises half the screen height per step until its
		// baseline reaches 1.5 title heights, e.g. height 800 and elapsed 750 give shift 400 / 500
		// × 250 = 200.
		if (elapsed > stepDuration) {
			float shift = (float) (height / 2) / stepDuration
					* (elapsed - stepDuration);
			lockedY = (int) ((height / 2) - lockedTop / 2 - shift);
			if (lockedY < lockedTop * 1.5f)
				lockedY = (int) (lockedTop * 1.5f);
		}
	}

	/**
	 * Keyed by array identity, as String[] does not override equals, so each character array gets
	 * its own index-to-placeholder map; entries are never removed.
	 */
	public HashMap<String[], HashMap<Integer, Glyph>> glyphCache = new HashMap<String[], HashMap<Integer, Glyph>>();

	public void draw(Canvas canvas) {

		canvas.drawColor(Color.BLACK);

		drawLetters(canvas, lockedChars, startTime, stepDuration, lockedPaint,
				9, lockedX, lockedY);

		int cy = height / 2;

		// Subtracting half the last offset centres the label column on textY; the promo line sits
		// one promo height plus half a label height above the first label.
		float textY = (lockedTop * 1.7f) + cy;

		int promoWordsY = (int) ((textY - labelOffsets[featureLabels.length - 1] / 2) + labelOffsets[0])
				- goTop - labelTops[0] / 2;

		if (elapsed > stepDuration * 2) {

			// Centred by totalWidth; each word moves x by its right bound plus one space, matching
			// the three spaces in totalWidth. PRO settles on palette[1], UNLOCK on palette[2], the
			// others on white.
			int x = (width / 2) - (totalWidth / 2);
			drawLetters(canvas, goChars, startTime + stepDuration * 2,
					stepDuration, labelPaint, -1, x, promoWordsY);
			x += goRight + labelPaint.measureText(" ");

			drawLetters(canvas, proChars, startTime + stepDuration * 2,
					stepDuration, labelPaint, 1, x, promoWordsY);
			x += proRight + labelPaint.measureText(" ");
			drawLetters(canvas, andChars, startTime + stepDuration * 2,
					stepDuration, labelPaint, -1, x, promoWordsY);
			x += andRight + labelPaint.measureText(" ");
			drawLetters(canvas, unlockChars, startTime + stepDuration * 2,
					stepDuration, labelPaint, 2, x, promoWordsY);

		}

		for (int i = 0; i < labelChars.length; i++) {

			// Label i starts after (4 + i) steps, e.g. 2000 ms for the first and 5000 ms for the
			// seventh, centred by its own width.
			if (elapsed > stepDuration * (4 + i))
				drawLetters(canvas, labelChars[i], startTime
						+ (stepDuration * (4 + i)), stepDuration,
						subtitlePaint, -1, ((width / 2)
								- (labelRights[i] / 2)), ((int) ((textY - labelOffsets[featureLabels.length - 1] / 2) + labelOffsets[i])));

		}

	}

	// Characters whose reveal time has not come yet flicker as random letters,
	// revealed ones flicker in colour around their final colour.
	public void drawLetters(Canvas canvas, String[] labels, long start,
			long duration, Paint paint, int colorNumber, int x, int cy) {

		float elapsed = now - start;

		// Integer division of longs: LOCKED reveals one character per 500 / 6 = 83 ms.
		float step = duration / labels.length;

		int highestDrawn = 0;
		for (int i = 0; i < labels.length; i++) {
			float pivot = step * i;

			if (elapsed < pivot) {

				// At most three unrevealed characters past the last revealed index are drawn,
				// giving a short scrambled tail ahead of the reveal.
				if (i > highestDrawn + 3)
					continue;

				// is it in the cache?
				if (glyphCache.get(labels) == null)
					glyphCache.put(labels, new HashMap<Integer, Glyph>());

				if (glyphCache.get(labels).size() == 0
						|| glyphCache.get(labels).get(i) == null) {
					// add it
					glyphCache.get(labels).put(
							i,
							new Glyph(
									alphabet[(int) (Math.random() * alphabet.length)],
									now));

				} else {
					// A cached letter is kept for 150 ms after creation; created is not reset, so
					// it is re-rolled on every later frame.
					long age = now - glyphCache.get(labels).get(i).created;
					if (age > 150) {
						glyphCache.get(labels).get(i).letter = alphabet[(int) (Math
								.random() * alphabet.length)];
					}
				}

				String letter = glyphCache.get(labels).get(i).letter;
				paint.getTextBounds(letter, 0, 1, textBounds);

				// Random palette colour, with a 5% chance of black and 10% of white.
				paint.setColor(palette[(int) (Math.random() * palette.length)]);

				float rand = (float) Math.random();
				if (rand > 0.95f) {
					paint.setColor(Color.BLACK);
				} else if (rand > 0.85f) {
					paint.setColor(Color.WHITE);
				}

				// Drawn twice: an outer blurred glow first, then a sharp copy on top.
				paint.setMaskFilter(glowFilter);

				canvas.drawText(letter, x, cy, paint);
				paint.setMaskFilter(null);
				canvas.drawText(letter, x, cy, paint);

			} else {

				if (colorNumber >= 0)
					paint.setColor(palette[colorNumber]);
				else
					paint.setColor(Color.WHITE);
				paint.getTextBounds(labels[i], 0, 1, textBounds);

				// 5% black, 10% white, and above 0.5 either the complementary palette entry or,
				// for white text within 1.5 durations, palette index 5 to 8 since rand lies in
				// 0.5–0.85; otherwise the base colour stays.
				float rand = (float) Math.random();
				if (rand > 0.95f) {
					paint.setColor(Color.BLACK);
				} else if (rand > 0.85f) {
					paint.setColor(Color.WHITE);
				} else {
					if (rand > 0.5f) {
						if (colorNumber >= 0)
							paint.setColor(palette[(colorNumber + 5) % 10]);
						else {
							if (elapsed < duration * 1.5)
								paint.setColor(palette[(int) (rand * palette.length)]);
							else
								paint.setColor(Color.WHITE);
						}
					}

				}

				paint.setMaskFilter(glowFilter);

				canvas.drawText(labels[i], x, cy, paint);
				// After 1.5 durations past this character's pivot the sharp copy returns to the
				// base colour, so only the glow keeps flickering.
				if (elapsed > pivot + duration * 1.5) {
					if (colorNumber >= 0)
						paint.setColor(palette[colorNumber]);
					else
						paint.setColor(Color.WHITE);
				}
				paint.setMaskFilter(null);

				canvas.drawText(labels[i], x, cy, paint);
				highestDrawn = i;

			}

			// Spaces advance by the space width, other characters by the right bound from the
			// latest getTextBounds call.
			if (labels[i].equals(" "))
				x += paint.measureText(" ");
			else
				x += textBounds.right;

		}

	}

	public void onTouch(MotionEvent event) {

	}

	public UnlockAnimation(ZibiEngine engine, int width, int height) {

		new ArrayList<>();

		this.engine = engine;

		this.width = width;
		this.height = height;

		glowFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
		textBounds = new Rect();
		totalWidth=0;

		for (int i = 0; i < UnlockAnimation.colorHexes.length; i++)
			palette[i] = Color.parseColor("#" + colorHexes[i]);

		lockedText = "LOCKED";
		float fontSize;
		fontSize = 80f;
		lockedPaint.setColor(Color.WHITE);
		// scale targets a 480-wide screen, e.g. 80 at width 1080 becomes 180.
		lockedPaint.setTextSize(scale(fontSize));
		lockedPaint.setTypeface(Typeface.createFromAsset(engine.getAssets(),
				boldFontPath));
		lockedPaint.setAntiAlias(true);

		promoWords = new String[] { "Go", "PRO", "and", "UNLOCK" };

		fontSize = 50f;
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(scale(fontSize));
		labelPaint.setTypeface(Typeface.createFromAsset(engine.getAssets(),
				boldFontPath));
		labelPaint.setAntiAlias(true);
		goChars = new String[this.promoWords[0].length()];
		labelPaint.getTextBounds(promoWords[0], 0, promoWords[0].length(),
				textBounds);
		goTop = Math.abs(textBounds.top);
		goRight = textBounds.right;
		totalWidth+=goRight;
		
		for (int i = 0; i < goChars.length; i++) {
			goChars[i] = this.promoWords[0].substring(i, i + 1);
		}

		proChars = new String[this.promoWords[1].length()];
		labelPaint.getTextBounds(promoWords[1], 0, promoWords[1].length(),
				textBounds);
		proRight = textBounds.right;
		totalWidth+=proRight;	
		
		for (int i = 0; i < proChars.length; i++) {
			proChars[i] = this.promoWords[1].substring(i, i + 1);
		}

		andChars = new String[this.promoWords[2].length()];
		labelPaint.getTextBounds(promoWords[2], 0, promoWords[2].length(),
				textBounds);
		andRight = textBounds.right;
		totalWidth+=andRight;	
		
		for (int i = 0; i < andChars.length; i++) {
			andChars[i] = this.promoWords[2].substring(i, i + 1);
		}
		
		
		unlockChars = new String[this.promoWords[3].length()];
		labelPaint.getTextBounds(promoWords[3], 0, promoWords[3].length(),
				textBounds);
		unlockRight = textBounds.right;
		totalWidth+=unlockRight;
		totalWidth+=labelPaint.measureText(" ")*3;
		
		for (int i = 0; i < unlockChars.length; i++) {
			unlockChars[i] = this.promoWords[3].substring(i, i + 1);
		}
		
		fontSize = 40f;
		subtitlePaint.setColor(Color.WHITE);
		subtitlePaint.setTextSize(scale(fontSize));
		subtitlePaint.setTypeface(Typeface.createFromAsset(engine.getAssets(),
				lightFontPath));
		subtitlePaint.setAntiAlias(true);

		lockedChars = new String[lockedText.length()];
		lockedPaint.getTextBounds(lockedText, 0, lockedText.length(),
				textBounds);
		lockedTop = Math.abs(textBounds.top);
		lockedRight = textBounds.right;

		for (int i = 0; i < lockedChars.length; i++) {
			lockedChars[i] = lockedText.substring(i, i + 1);
			lockedPaint.getTextBounds(lockedChars[i], 0, 1, textBounds);
		}


		featureLabels = new String[] {
				"Swype Support", 
				"Gyroscope Support",
				"Stars Count", 
				"Speed", 
				"Colors", 
				"Glow",
				"Gyro Sensivity" 
				};

		labelChars = new String[featureLabels.length][];

		labelTops = new int[featureLabels.length];
		labelRights = new int[featureLabels.length];
		labelOffsets = new int[featureLabels.length];

		float textOffset = 0;
		for (int i = 0; i < featureLabels.length; i++) {
			labelChars[i] = new String[featureLabels[i].length()];			

			subtitlePaint.getTextBounds(featureLabels[i], 0,
					featureLabels[i].length(), textBounds);
			labelTops[i] = Math.abs(textBounds.top);
			labelRights[i] = textBounds.right;			

			labelOffsets[i] = (int) textOffset;
			
			// Each label pushes the next down by its own height plus half the title height, e.g.
			// label height 30 and title height 60 give offsets 0, 60, 120.
			textOffset+=(labelTops[i] + (((lockedTop / 2))));

			for (int j = 0; j < labelChars[i].length; j++) {
				labelChars[i][j] = featureLabels[i].substring(j, j + 1);
				subtitlePaint.getTextBounds(labelChars[i][j], 0, 1, textBounds);

			}

		}

		// Set after all measuring so the reveal clock starts with the title centred on screen.
		startTime = System.currentTimeMillis();

		lockedY = (height / 2) - lockedTop / 2;
		lockedX = (width / 2) - (lockedRight / 2);

	}

	public float scale(float size) {
		return (size * ((float) this.width / (float) 480));
	}

}
