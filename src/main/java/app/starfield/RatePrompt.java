/*
 * Animated rate-the-app prompt on a black canvas: the constructor styles the paints, measures the
 * title and thank-you text, and wraps the body into centred lines split into characters. draw
 * reveals the title, then each body line one lineInterval apart, then the thank-you line, timing
 * everything from the currentTime that update sets, so update must run before each draw.
 */
package app.starfield;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.lanritec.widgets.NotificationReceiver;

import java.util.HashMap;

public class RatePrompt extends StarfieldRenderer {

	public Paint titlePaint = new Paint(), bodyPaint = new Paint(), thankPaint = new Paint();
	public Paint ringPaint = new Paint();

	public String title = "Hello!";
	public int titleWidth, titleTop;

	public String bodyLine = "It looks like you liked our app.";
	public String ratePrompt = "It would be great if you took a moment to rate it.";
	public String bodyText = bodyLine + "\n " + ratePrompt;

	public String thankText = "Thank You!";
	public int thankWidth, thankTop;

	public String[] titleChars, thankChars;
	public String[][] lineChars;
	public int[] lineWidths;
	public int lineSpacing, blockHeight;

	public long lineInterval = 1000;

	// --------------------------------------------------

	public RatePrompt(NotificationReceiver receiver, int width, int height) {
		super(receiver, width, height);

		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextSize((float) scaleForWidth(80));
		titlePaint.setTypeface(Typeface.createFromAsset(
				this.receiver.getAssets(), boldFontPath));
		titlePaint.setAntiAlias(true);
		titlePaint.setSubpixelText(true);

		thankPaint.setColor(Color.WHITE);
		thankPaint.setTextSize((float) scaleForWidth(80));
		thankPaint.setTypeface(Typeface.createFromAsset(
				this.receiver.getAssets(), boldFontPath));
		thankPaint.setAntiAlias(true);
		thankPaint.setSubpixelText(true);

		bodyPaint.setColor(Color.WHITE);
		bodyPaint.setTextSize(scaleForWidth(50));
		bodyPaint.setTypeface(Typeface.createFromAsset(
				this.receiver.getAssets(), lightFontPath));
		bodyPaint.setAntiAlias(true);
		bodyPaint.setSubpixelText(true);

		ringPaint.setColor(palette[(int) (Math.random() * palette.length)]);
		ringPaint.setStrokeWidth(4f);
		ringPaint.setStyle(Paint.Style.STROKE);

		titleChars = splitChars(title);
		splitChars(bodyLine);
		splitChars(ratePrompt);
		thankChars = splitChars(thankText);

		titlePaint.getTextBounds(title, 0, title.length(), bounds);
		// getTextBounds reports top as a negative offset above the baseline, so its absolute value
		// is the height above the baseline, and right serves as the width.
		titleWidth = Math.abs(bounds.right);
		titleTop = Math.abs(bounds.top);

		bodyPaint.getTextBounds(bodyLine, 0, bodyLine.length(), bounds);
		int bodyWidth = Math.abs(bounds.right);
		int bodyTop = Math.abs(bounds.top);

		bodyPaint.getTextBounds(ratePrompt, 0, ratePrompt.length(), bounds);
		int ratePromptWidth = Math.abs(bounds.right);
		int ratePromptTop = Math.abs(bounds.top);

		thankPaint.getTextBounds(thankText, 0, thankText.length(), bounds);
		thankWidth = Math.abs(bounds.right);
		thankTop = Math.abs(bounds.top);

		// The reveal clock starts at construction.
		startTime = System.currentTimeMillis();

		for (int i = 0; i < colorPalette.length; i++)
			palette[i] = Color.parseColor("#" + colorPalette[i]);

		new HashMap<>();

		TextPaint textPaint = new TextPaint(bodyPaint);

		// Wraps the body at the renderer width with centred alignment; the newline in bodyText
		// forces a break after bodyLine, and wrapping may add more lines.
		StaticLayout layout = new StaticLayout(bodyText, textPaint, this.width,
				Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

		lineChars = new String[layout.getLineCount()][];
		lineWidths = new int[layout.getLineCount()];

		int curStart = 0;

		// Each line runs from the previous line's end to its own, so the lines cover bodyText with
		// no gap or overlap.
		for (int i = 0; i < lineChars.length; i++) {
			lineChars[i] = (splitChars(bodyText.substring(curStart,
					layout.getLineEnd(i))));
			lineWidths[i] = (int) layout.getLineWidth(i);
			curStart = layout.getLineEnd(i);

		}

		bodyPaint.getTextBounds(bodyText, 0, bodyText.length(), bounds);
		// Title height plus one body ascent per line plus thank-you height; lineSpacing shares
		// what is left among the lines plus two gaps, e.g. height 800, blockHeight 200 and three
		// lines give 600 / 5 = 120.
		blockHeight = titleTop + lineChars.length * Math.abs(bounds.top)
				+ thankTop;
		lineSpacing = (this.height - blockHeight) / (lineChars.length + 2);

		System.out.println("LINE COUNT  " + layout.getLineCount());

	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawColor(Color.BLACK);

		int y = (lineSpacing + titleTop / 2);
		drawGlyphs(canvas, titleChars, startTime, lineInterval, titlePaint,
				3, (width / 2 - titleWidth / 2), y);

		// now the lines

		y = (int) (y + (titleTop * 1.5) + lineSpacing);

		// Line i appears once lineInterval × (i + 1) has passed (1000 ms, 2000 ms, ...) and passes
		// that moment as its start time; y advances even for hidden lines so positions never
		// shift.
		for (int i = 0; i < lineChars.length; i++) {
			if (currentTime > startTime + lineInterval * (i + 1)) {
				drawGlyphs(canvas, lineChars[i], startTime + lineInterval
						* (i + 1), lineInterval, bodyPaint, -1,
						(int) ((width / 2 - lineWidths[i] / 2) + bodyPaint
								.measureText(" ")), y);
			}
			y = (y + lineSpacing);
		}

		// closing thank-you line

		y = (height - (lineSpacing + thankTop / 2));

		// Anchored from the bottom edge, it appears one interval after the last body line, e.g. at
		// 3000 ms with two body lines.
		if (currentTime > startTime + lineInterval * (1 + lineChars.length))
			drawGlyphs(canvas, thankChars, startTime + lineInterval
					* (1 + lineChars.length), lineInterval, titlePaint,
					7, (width / 2 - thankWidth / 2), y);

	}

	@Override
	public void update() {
		// Only currentTime is refreshed; draw derives every reveal from it.
		currentTime = System.currentTimeMillis();

		long elapsed = currentTime - startTime;

	}

}
