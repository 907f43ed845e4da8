package com.lanritec.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import app.starfield.CloseClickListener;
import app.starfield.PurchaseClickListener;
import app.starfield.UnlockAnimation;
import app.settings.listeners.StarfieldActivity;
import app.util.ColorTextHelper;

import com.lanritec.gyroscope.starfield.R;

/**
 * 
 * Purchase dialog activity that draws an animation on a SurfaceView above two buttons
 * 
 **/
public class ZibiEngine extends StarfieldActivity implements
		SurfaceHolder.Callback {

	/** loop that draws frames to the surface */
	public class EngineRenderLoop implements Runnable {
		public long lastFrameStart;

		@Override
		public void run() {

			// With maxFps at 60000 the integer division gives 0, so frames are never spaced out by
			// sleeping.
			frameInterval = 1000 / maxFps;

			// The loop stops on the first check after surfaceDestroyed clears the flag.
			while (running) {

				// This measures the previous frame's lock-to-post time. On the first pass
				// lastFrameStart is 0, so the value is the raw clock.
				drawTime = System.currentTimeMillis() - lastFrameStart;

				if (System.currentTimeMillis() - lastFrameStart < frameInterval)
					try {
						// The remaining budget is slept off, e.g. 16 - 4 = 12 ms. Without a sleep,
						// the old sleepTime stays on the overlay.
						sleepTime = frameInterval
								- (System.currentTimeMillis() - lastFrameStart);

						Thread.sleep(sleepTime);

					} catch (Exception e) {
						e.printStackTrace();
					}

				// Taken after sleeping, so drawTime never includes sleep.
				lastFrameStart = System.currentTimeMillis();

				try {
					// A null canvas from lockCanvas is never posted; see the finally block.
					canvas = holder.lockCanvas();

					// Without a canvas the frame is skipped.
					if (canvas != null) synchronized (holder) {
						renderer.update();
						renderer.draw(canvas);
						drawDebugOverlay(canvas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}

			}
		}
	};

	/** time the loop sleeps between frames */

	public long sleepTime;

	public float azimuth;
	public float pitch;
	public float roll;
	public int orientation;
	public boolean touched;
	public int touchX;
	public int touchY;
	public int lastTouchX;
	public int lastTouchY;

	public volatile boolean running = false;

	public SurfaceHolder holder;

	public long drawTime;

	public long frameInterval;

	public UnlockAnimation renderer;

	public boolean initialized = false;

	public long maxFps = 60000;

	public int viewWidth;
	public int viewHeight;

	public Paint backgroundPaint;
	public Paint textPaint;
	public Rect bounds;
	public boolean showDebug = false;

	public int topOffset;
	public boolean changing;
	public boolean moved = false;

	public int horizontalDir = -1;

	public int verticalDir = -1;

	public Canvas canvas;

	public Thread thread;

	public static SurfaceView surfaceView;

	public static ZibiEngine instance;

	public static Canvas setCanvas(ZibiEngine engine, Canvas lockCanvas) {
		engine.canvas = lockCanvas;
		return lockCanvas;
	}

	public static Canvas getCanvas(ZibiEngine engine) {
		return engine.canvas;
	}

	/** initialise the activity */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Static, so it keeps referring to this activity until the next onCreate replaces it.
		instance = this;

		setupViews();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	public void setupViews() {

		// This uses the same layout ids as the rating dialog; the labels here are fixed to
		// "Cancel" and "Buy".
		setContentView(R.layout.demodialog);

		// ** Identify the surface view, connect callback **
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);

		holder = surfaceView.getHolder();
		// The render loop only starts once this callback registration leads to surfaceChanged.
		holder.addCallback(this);
		
		// ** Identify buttons, set their styles and assign callbacks **

		// first button
		zbiButton leftButton = (zbiButton) findViewById(R.id.buttonleft);

		// Define labels
		leftButton.setText("Cancel");

		// Define fonts
		setButtonFont(leftButton, fontPath, bodyTextSize);

		// Define callback
		leftButton.setOnClickListener(new CloseClickListener(this));

		// Define color
		leftButton.colorHex = "ff4040";

		// next button
		zbiButton rightButton = (zbiButton) findViewById(R.id.buttonright);

		// Define callback
		rightButton.setOnClickListener(new PurchaseClickListener(this));

		// Define label
		rightButton.setText("Buy");
		// Define fonts
		setButtonFont(rightButton, fontPath, bodyTextSize);

		// Define color
		rightButton.colorHex ="2dd700";

	}

	/** run after the Surface Holder is defined - start the loop thread */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// setupDisplay comes first because initRenderer reads the sizes it measures.
		setupDisplay();

		// run our own initializer
		if (!initialized) {
			initRenderer();
		}

		// The flag is set before start so the new loop's first check passes. A loop that is
		// already running goes on drawing, so a later size or format change starts no second one.
		if (!running) {
			running = true;
			thread = new Thread(new EngineRenderLoop());
			thread.start();
		}

	}

	/** stop the loop thread */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// to stop the thread, the boolean must be false -
		// and thread.join() must be called
		running = false;
		try {
			// This blocks until the loop exits, so nothing draws after the surface goes away.
			thread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

/**
 * Measures the surface and sets up the debug paints according to the device density
 * **/
	public void setupDisplay() {
		// Calculate measures
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);

		// topOffset is later subtracted from touchY; every density other than low and high gets
		// 25.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			topOffset = 19;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			topOffset = 38;
			break;
		default:
			topOffset = 25;
			break;
		}

		// Init display
		viewWidth = surfaceView.getMeasuredWidth();
		// These values are read on each surface change, but only the first pair reaches the
		// animation, because initRenderer runs once.
		viewHeight = surfaceView.getMeasuredHeight();
		// To check orientation before activity brings it into final handling -
		// prelude (1 = landscape, 0 = portrait)
		orientation = viewWidth > viewHeight ? 1 : 0;
		// Initialize painting
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		backgroundPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setTextSize(20);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.LEFT);

		bounds = new Rect(0, 0, 250, 500);

		getAssets();

	}

	/** creates the animation renderer once */
	public void initRenderer() {

		// The animation is built once, with the size setupDisplay measured.
		if (renderer == null)
			renderer = new UnlockAnimation(this, viewWidth, viewHeight);

		initialized = true;

	}

	// / **************************** DISPLAY******************************

	/** draws the debug overlay when it is switched on */
	public void drawDebugOverlay(Canvas canvas) {

		if (showDebug) {

			this.canvas.drawRect(bounds, backgroundPaint);

			// fps is 1000 over the last sleep plus draw time, e.g. 12 + 4 ms gives 62; skipped when
			// both are 0, which would divide by zero.
			if (sleepTime + drawTime != 0)
				this.canvas.drawText(ColorTextHelper.builder("fps:  ").append(1000/(sleepTime + drawTime)).toString(), 10, 20, textPaint);
			this.canvas.drawText(ColorTextHelper.builder("pitch:  ").append(pitch).toString(), 10, 40, textPaint);
			this.canvas.drawText(ColorTextHelper.builder("roll:  ").append(roll).toString(), 10, 60,
					textPaint);
			this.canvas.drawText(ColorTextHelper.builder("azimuth:  ").append(azimuth).toString(), 10, 80,
					textPaint);

			// Only 0 and 1 are assigned in setupDisplay.
			switch (orientation) {
			case 0:
				this.canvas.drawText("PORTRAIT", 10, 100, textPaint);
				break;
			case 1:
				this.canvas.drawText("LANDSCAPE", 10, 100, textPaint);
				break;
			case 2:
				this.canvas.drawText("PORTRAIT_REV", 10, 100, textPaint);
				break;
			case 3:
				this.canvas.drawText("LANDSCAPE_REV", 10, 100, textPaint);
				break;
			}

			if (changing)
				this.canvas.drawText("changing", 10, 120, textPaint);

			this.canvas.drawText(
					ColorTextHelper.builder("maxFps: ").append(maxFps).toString(), 10, 140,
					textPaint);
			this.canvas.drawText(
					ColorTextHelper.builder("sleepTime: " ).append(sleepTime).append( "  ms").toString(), 10,
					160,
					textPaint);
			this.canvas.drawText(
					ColorTextHelper.builder("drawTime: ").append(drawTime).append("  ms").toString(), 10,
					180,
					textPaint);
			this.canvas.drawText(
					ColorTextHelper.builder("maxDrawTime: ").append(frameInterval).append( "  ms")
							.toString(), 10, 200, textPaint);

			// Skipped when drawTime is 0, which would divide by zero.
			if (drawTime != 0)
				this.canvas.drawText(ColorTextHelper.builder("fpsPossible: ").append( 1000 / drawTime)
						.toString(), 10, 220, textPaint);

			if (frameInterval < drawTime)
				this.canvas.drawText(
						ColorTextHelper.builder("overHead " ).append( frameInterval - drawTime).toString(),
						10, 240, textPaint);

			this.canvas.drawText(
					ColorTextHelper.builder("overHead " ).append( frameInterval - drawTime).toString(),
					10, 240, textPaint);

			this.canvas.drawText(touched ? (moved ? "onMove" : "touched") : "", 10,
					260, textPaint);

			this.canvas.drawText(ColorTextHelper.builder("x : \t " ).append( touchX).toString(), 10, 280, textPaint);
			this.canvas.drawText(ColorTextHelper.builder("y : \t ").append(touchY).toString(), 10, 300, textPaint);

			this.canvas.drawText(ColorTextHelper.builder("lastX : ").append(lastTouchX).toString(), 10, 320,
					textPaint);
			this.canvas.drawText(ColorTextHelper.builder( "lastY : ").append(lastTouchY).toString(), 10, 340,
					textPaint);

			this.canvas.drawText(
					ColorTextHelper.builder("Hor : " ).append( (horizontalDir == 0 ? "LEFT"
							: (horizontalDir == 1 ? "RIGHT" : ""))).toString(), 10, 360,
					textPaint);

			this.canvas.drawText(
					ColorTextHelper.builder("Ver L " ).append( (verticalDir == 1 ? "DOWN"
							: (verticalDir == 0 ? "UP" : ""))).toString(), 10, 380,
					textPaint);

		}

	}

	/** ************************* LIFECYCLE ************************************ */

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	/**
	 * Passes touches to the renderer and tracks them for the debug overlay
	 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.touchX = (int) event.getX();
		this.touchY = (int) event.getY();

		// shift by the density-dependent top offset
		this.touchY -= topOffset;

		// The animation receives the raw event; topOffset only shifts the fields kept for the
		// overlay.
		this.renderer.onTouch(event);

		// get the simplest of input events here to display in debug overlay
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// Releasing in the 50 x 50 top-left corner toggles the overlay. The release point is then
		// kept as the last touch, and the current touch becomes -1.
		case MotionEvent.ACTION_UP:

			// if touched in top left of screen, display debug overlay
			if (this.touchX < 50 && this.touchY < 50)
				showDebug = !showDebug;

			// reset for debug display
			this.lastTouchX = this.touchX;
			this.lastTouchY = this.touchY;

			this.touchX = -1;
			this.touchY = -1;

			break;
		}

		// This compares against the last release, not the previous move. After ACTION_UP touchX is
		// -1, so a release at x >= 0 reads as LEFT.
		this.verticalDir = -1;
		this.horizontalDir = -1;

		if (touchX - lastTouchX < 0) {
			this.horizontalDir = 0; // LEFT
		}

		if (touchX - lastTouchX > 0) {
			this.horizontalDir = 1; // RIGHT
		}

		if (touchY - lastTouchY < 0) {
			this.verticalDir = 0; // UP
		}

		if (touchY - lastTouchY > 0) {
			this.verticalDir = 1; // DOWN
		}

		return true;
	}

}
