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

import app.starfield.FontScaleActivity;
import app.starfield.RatePrompt;
import app.starfield.RatingEmailClickListener;
import app.starfield.RatingMarketClickListener;
import app.starfield.StarfieldRenderer;
import app.settings.listeners.WallpaperConfig;
import app.util.ColorTextHelper;

import com.lanritec.gyroscope.starfield.R;

/**
 * 
 * Dialog activity that draws its renderer on a SurfaceView above two buttons
 * 
 **/
public class NotificationReceiver extends FontScaleActivity implements
		SurfaceHolder.Callback {

	/** loop that draws frames to the surface */
	public class RenderLoop implements Runnable {
		public long lastFrameStart;

		@Override
		public void run() {

			// Integer division: 1000 / 60000 is 0, so frameInterval is 0 and the sleep branch
			// below never runs. A maxFps of 60 would give 16 ms.
			frameInterval = 1000 / maxFps;

			while (running) {

				// This is the time since the previous frame started, covering its lock, update,
				// draw and post. On the first pass lastFrameStart is 0, so it holds the whole
				// clock value.
				drawTime = System.currentTimeMillis() - lastFrameStart;

				if (System.currentTimeMillis() - lastFrameStart < frameInterval)
					try {
						// Sleeps for the rest of the frame budget, e.g. 16 - 6 = 10 ms. When no
						// sleep happens, sleepTime keeps its earlier value for the overlay.
						sleepTime = frameInterval
								- (System.currentTimeMillis() - lastFrameStart);

						Thread.sleep(sleepTime);

					} catch (Exception e) {
						e.printStackTrace();
					}

				// Stamped after the sleep, so the next drawTime leaves out the time spent
				// sleeping.
				lastFrameStart = System.currentTimeMillis();

				try {
					// lockCanvas can return null while the surface is not ready, which is why the
					// finally block posts only a non-null canvas.
					canvas = holder.lockCanvas();

					// Update and draw run under the holder's monitor, so other code that locks the
					// holder waits for the whole frame. Without a canvas or a renderer the frame is
					// skipped.
					if (canvas != null && renderer != null) synchronized (holder) {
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

	public long sleepTime;

	public int orientation;
	public float azimuth;
	public float pitch;
	public float roll;
	public boolean touched;
	public int touchX;
	public int touchY;
	public int lastTouchX;
	public int lastTouchY;
	public SurfaceHolder holder;
	public Canvas canvas;
	public volatile boolean running = false;
	public Thread thread;

	public StarfieldRenderer renderer;

	public int viewWidth;
	public int viewHeight;
	public boolean initialized = false;

	public long drawTime;

	public long frameInterval;

	public long maxFps = 60000;

	public Paint backgroundPaint;
	public Paint textPaint;
	public Rect bounds;
	public boolean showDebug = false;

	public boolean changing;
	public boolean moved = false;

	public int horizontalDir = -1;

	public int verticalDir = -1;

	public int topOffset;

	public String mode;

	public WallpaperConfig controller;

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	public static SurfaceView surfaceView;

	/** reads the prompt type and builds the views */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// On first creation mode comes from the launching intent, and after recreation from the
		// saved bundle. setupViews and initRenderer both compare it to "rate".
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String type = extras.getString("type");
				mode = type;
			}
		} else {
			String type = (String) savedInstanceState.getSerializable("type");
			mode = type;
		}

		controller = new WallpaperConfig(this);


		// This must follow the mode lookup, because the right button's label depends on mode.
		setupViews();

	}

	/** sets the layout, the surface callback and the two buttons */
	public void setupViews() {

		// Button colors below are six-digit RGB hex; zbiButton supplies the alpha when drawing.
		setContentView(R.layout.demodialog);

		// ** Identify the surface view, connect callback **
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);

		holder = surfaceView.getHolder();
		// surfaceChanged, which starts the render loop, is only called through this registration.
		holder.addCallback(this);

		// ** Identify buttons, set their styles and assign callbacks **

		// first button
		zbiButton leftButton = (zbiButton) findViewById(R.id.buttonleft);

		// Define labels
		leftButton.setText("Less");

		// Define fonts
		setButtonFont(leftButton, fontPath, bodyTextSize);

		// Define callback
		leftButton.setOnClickListener(new RatingEmailClickListener(this));

		// Define color
		leftButton.colorHex = "ff4040";

		// next button
		zbiButton rightButton = (zbiButton) findViewById(R.id.buttonright);

		// Define fonts
		setButtonFont(rightButton, fontPath, bodyTextSize);

		// Define label
		rightButton.setText("rate".equals(mode) ? "5 Stars !!"
				: "Check other apps !!");

		// Define fonts
		setButtonFont(rightButton, fontPath, bodyTextSize);

		// Define callback
		rightButton.setOnClickListener(new RatingMarketClickListener(this));

		// Define color
		rightButton.colorHex = "2dd700";

	}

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

	/** passes touches to the renderer and tracks them for the debug overlay */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = (int) event.getX();
		touchY = (int) event.getY();

		// shift by the density-dependent top offset
		touchY -= topOffset;

		// The renderer, when there is one, gets the unshifted event; only the local touch fields
		// are offset by topOffset.
		if (renderer != null)
			renderer.onTouch(event);

		// get the simplest of input events here to display in debug overlay
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// A release inside the 50 x 50 corner, measured after the offset shift, toggles the
		// overlay. The release point then becomes the last touch, and touchX/touchY become -1.
		case MotionEvent.ACTION_UP:

			// if touched in top left of screen, display debug overlay
			if (touchX < 50 && touchY < 50)
				showDebug = !showDebug;

			// reset for debug display
			lastTouchX = touchX;
			lastTouchY = touchY;

			touchX = -1;
			touchY = -1;

			break;
		}

		// Directions compare the current touch with the last release point, not with the previous
		// move. After ACTION_UP touchX is -1, so any release at x >= 0 reads as LEFT.
		verticalDir = -1;
		horizontalDir = -1;

		if (touchX - lastTouchX < 0) {
			horizontalDir = 0; // LEFT
		}

		if (touchX - lastTouchX > 0) {
			horizontalDir = 1; // RIGHT
		}

		if (touchY - lastTouchY < 0) {
			verticalDir = 0; // UP
		}

		if (touchY - lastTouchY > 0) {
			verticalDir = 1; // DOWN
		}

		return true;
	}

	public void setupDisplay() {
		// Calculate measures
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(metrics);

		// This is the offset subtracted from touchY in onTouchEvent. Every density other than low
		// and high gets 25.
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
		// The size is re-read on every surface change, but the renderer only sees the first
		// values, since initRenderer runs once.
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

		// The overlay background is 250 x 500 px from the top-left corner; the text rows end at y
		// = 380.
		bounds = new Rect(0, 0, 250, 500);

		getAssets();

	}

	/** run after the Surface Holder is defined - start the loop thread */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// This must run before initRenderer, which sizes the renderer from viewWidth and
		// viewHeight measured here.
		setupDisplay();

		// run our own initializer
		if (!initialized)
			initRenderer();

		// running is set before the thread starts so the loop's first check passes. A loop that
		// is already running goes on drawing, so a later size or format change starts no second one.
		if (!running) {
			running = true;
			thread = new Thread(new RenderLoop());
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
			// Waits for the loop to finish its current frame, because once this callback returns
			// the surface must no longer be drawn to.
			thread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static Canvas setCanvas(NotificationReceiver notificationReceiver,
			Canvas lockCanvas) {
		notificationReceiver.canvas = lockCanvas;
		return lockCanvas;
	}

	public static Canvas getCanvas(NotificationReceiver notificationReceiver) {
		return notificationReceiver.canvas;
	}

	/** creates the rate prompt renderer once */
	public void initRenderer() {

		// The renderer is only created for mode "rate"; for any other mode it stays null.
		// initialized is set either way, so this runs once.
		if (renderer == null)
			if ("rate".equals(mode))
				renderer = new RatePrompt(this, viewWidth, viewHeight);

		this.initialized = true;

	}

	/** draws the debug overlay when it is switched on */
	public void drawDebugOverlay(Canvas canvas) {

		if (showDebug) {

			// Drawing goes to the canvas field, which the loop set from lockCanvas just before
			// calling this.
			this.canvas.drawRect(bounds, backgroundPaint);

			// The fps figure is built from the last sleep plus draw time, e.g. 10 + 6 ms gives
			// 1000 / 16 = 62; skipped when both are 0, which would divide by zero.
			if (sleepTime + drawTime != 0)
				this.canvas.drawText(ColorTextHelper.builder("fps:  ").append(1000/(sleepTime + drawTime)).toString(), 10, 20, textPaint);
			this.canvas.drawText(ColorTextHelper.builder("pitch:  ").append(pitch).toString(), 10, 40, textPaint);
			this.canvas.drawText(ColorTextHelper.builder("roll:  ").append(roll).toString(), 10, 60,
					textPaint);
			this.canvas.drawText(ColorTextHelper.builder("azimuth:  ").append(azimuth).toString(), 10, 80,
					textPaint);

			// setupDisplay only ever assigns 0 or 1, so the cases for 2 and 3 show only when
			// orientation is set from outside.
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

			// The guard keeps 1000 / drawTime from dividing by zero.
			if (drawTime != 0)
				this.canvas.drawText(ColorTextHelper.builder("fpsPossible: ").append( 1000 / drawTime)
						.toString(), 10, 220, textPaint);

			// overHead is negative whenever a frame takes longer than frameInterval.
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
}
