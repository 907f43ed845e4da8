/*
 * Drives StarfieldWallpaper's engine by hand: each test gets a fresh service and engine created
 * with the engine's own surface holder. The tests then call surface, visibility, touch, offset and
 * sensor callbacks and the renderer's GL callbacks directly. Results are read from GL2JNILib's
 * static fields, from config.json in the files directory, and from two shadows that record each
 * sensor rate requested and whether the GL view was last paused or resumed. Static counters are
 * reset before each test so values from earlier tests do not leak in.
 */
package com.lanritec.gyroscope.starfield;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.settings.listeners.ContextVersionTask;
import app.settings.listeners.RenderModeTask;
import app.settings.listeners.RendererTask;
import app.settings.listeners.StarfieldRenderer;
import app.settings.listeners.SurfaceChangedTask;
import app.settings.listeners.VisibilityTask;
import app.settings.listeners.WallpaperConfig;

/**
 * The live wallpaper, its gestures and its gyroscope mode, with the host's part
 * (the picker, the surface and the GL thread's calls) done by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { LiveWallpaperTest.RateRecordingSensorManager.class,
		LiveWallpaperTest.PauseRecordingGLSurfaceView.class })
public class LiveWallpaperTest {

	/** Robolectric's sensor manager, also keeping the rate each listener asked for. */
	@Implements(SensorManager.class)
	public static class RateRecordingSensorManager extends ShadowSensorManager {
		/**
		 * Static so the test can read it without reaching the shadow instance; cleared before each
		 * test.
		 */
		static List<Integer> rates = new ArrayList<Integer>();

		@Implementation
		protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
			rates.add(rate);
			// Still delegates so hasListener and sendSensorEventToListeners see the listener.
			return super.registerListener(listener, sensor, rate);
		}
	}

	StarfieldWallpaper wallpaper;
	StarfieldWallpaper.StarfieldEngine engine;
	SurfaceHolder holder;

	@Before
	public void startWallpaper() {
		GL2JNILib.steps = 0;
		GL2JNILib.doubleTaps = 0;
		RateRecordingSensorManager.rates.clear();
		wallpaper = Robolectric.setupService(StarfieldWallpaper.class);
		engine = (StarfieldWallpaper.StarfieldEngine) wallpaper.onCreateEngine();
		holder = engine.getSurfaceHolder();
		// Called by hand as the host would; it creates the renderer and queues the engine's setup
		// calls.
		engine.onCreate(holder);
	}

	/** Robolectric's GL view, also keeping whether it was last paused or resumed. */
	@Implements(GLSurfaceView.class)
	public static class PauseRecordingGLSurfaceView extends ShadowGLSurfaceView {
		boolean paused;

		@Implementation
		protected void onPause() {
			paused = true;
		}

		@Implementation
		protected void onResume() {
			paused = false;
		}
	}

	static boolean paused(GLSurfaceView view) {
		return ((PauseRecordingGLSurfaceView) Shadow.extract(view)).paused;
	}

	// Writes the preset through a fresh WallpaperConfig; the renderer picks the stored values up
	// on its next onSurfaceChanged, as the sensor tests show.
	void store(float starsCount, float gyro, float smoothing, float delay) {
		WallpaperConfig config = new WallpaperConfig(wallpaper);
		config.preset.starsCount = starsCount;
		config.preset.gyro = gyro;
		config.preset.sensorSmoothing = smoothing;
		config.preset.sensorDelay = delay;
		config.savePreset();
	}

	@Test
	public void wallpaperBuildsItsViewOnTheFirstSurfaceWritesConfigAndStepsEachFrame() throws Exception {
		engine.onVisibilityChanged(true);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
		// Before the surface exists there is no GL view; onCreate's three setup calls and the
		// visibility and surface changes wait in pendingCalls in arrival order.
		assertNull(engine.glView);
		List<Class<?>> queued = new ArrayList<Class<?>>();
		for (Runnable call : engine.pendingCalls) {
			queued.add(call.getClass());
		}
		assertEquals(List.of(ContextVersionTask.class, RendererTask.class, RenderModeTask.class, VisibilityTask.class,
				SurfaceChangedTask.class), queued);

		// The first created surface builds the view on this holder and replays the queue, leaving
		// it empty.
		engine.onSurfaceCreated(holder);
		assertNotNull(engine.glView);
		assertTrue(engine.pendingCalls.isEmpty());
		assertSame(holder, engine.glView.getHolder());
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, engine.glView.getRenderMode());
		assertFalse(paused(engine.glView));
		engine.onVisibilityChanged(false);
		assertTrue(paused(engine.glView));
		engine.onVisibilityChanged(true);
		assertFalse(paused(engine.glView));

		store(12345, 0, 100, 1);
		engine.renderer.onSurfaceCreated(null, null);
		engine.renderer.onSurfaceChanged(null, 720, 1280);
		File filesDir = wallpaper.getFilesDir();
		// Width and height come from onSurfaceChanged and stars_count from the stored preset;
		// default_speed is 2 though store leaves it untouched.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(filesDir, "config.json").toPath()), "UTF-8"));
		assertEquals(720, config.getInt("width"));
		assertEquals(1280, config.getInt("height"));
		assertEquals(12345, config.getDouble("stars_count"), 0);
		assertEquals(2, config.getDouble("default_speed"), 0);
		assertEquals(0, config.getInt("gyro"));
		assertEquals(filesDir.getPath(), GL2JNILib.filesDir);
		// Each frame advances the native side by one step, so two frames give 2.
		engine.renderer.onDrawFrame(null);
		engine.renderer.onDrawFrame(null);
		assertEquals(2, GL2JNILib.steps);
	}

	@Test
	public void destroyingTheEngineEndsItsGlThread() throws Exception {
		engine.onSurfaceCreated(holder);
		// Reads GLSurfaceView's private GL thread by reflection to watch it end.
		Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
		field.setAccessible(true);
		Thread glThread = (Thread) field.get(engine.glView);
		assertTrue(glThread.isAlive());
		engine.onDestroy();
		// Bounded wait so a thread that never ends fails the assertion instead of hanging.
		glThread.join(5000);
		assertFalse(glThread.isAlive());
	}

	void touch(long time, int action, float x) {
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	// Down, a move to the midpoint after 50 ms and up after 100 ms: 100 to 400 passes 250.
	void fling(long start, float from, float to) {
		touch(start, MotionEvent.ACTION_DOWN, from);
		touch(start + 50, MotionEvent.ACTION_MOVE, (from + to) / 2);
		touch(start + 100, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void doubleTapFlingsAndOffsetsReachTheNativeRenderer() {
		long t = SystemClock.uptimeMillis();
		// Two taps at the same point 150 ms apart count as one double tap.
		touch(t, MotionEvent.ACTION_DOWN, 100);
		touch(t + 50, MotionEvent.ACTION_UP, 100);
		touch(t + 150, MotionEvent.ACTION_DOWN, 100);
		touch(t + 200, MotionEvent.ACTION_UP, 100);
		assertEquals(1, GL2JNILib.doubleTaps);

		fling(t + 1000, 100, 400);
		assertEquals(1, GL2JNILib.fling);
		fling(t + 2000, 400, 100);
		assertEquals(-1, GL2JNILib.fling);

		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 1f, -270, 0);
		// All six offset values arrive unchanged, the pixel offsets as floats.
		assertArrayEquals(new float[] { 0.5f, 0f, 0.25f, 1f, -270, 0 }, GL2JNILib.offsets, 0);
	}

	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

	// Both sensors must be added to the shadow so the renderer finds them when it registers.
	ShadowSensorManager sensors() {
		SensorManager manager = (SensorManager) wallpaper.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		return sensors;
	}

	void read(ShadowSensorManager sensors, Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	// Same SensorManager steps the renderer is expected to take: a 16-element rotation matrix with
	// no inclination matrix, remapped to the given axes.
	static float[] expectedMatrix(float[] gravity, float[] geomagnetic, int axisX, int axisY) {
		float[] matrix = new float[16];
		float[] remapped = new float[16];
		SensorManager.getRotationMatrix(matrix, null, gravity, geomagnetic);
		SensorManager.remapCoordinateSystem(matrix, axisX, axisY, remapped);
		return remapped;
	}

	@Test
	public void gyroModeListensAtTheStoredDelayAndHandsOverTheRotationMatrix() {
		ShadowSensorManager sensors = sensors();
		StarfieldRenderer renderer = engine.renderer;
		store(20000, 1, 100, 1);
		// Gyro on with delay 1 registers the renderer for both sensors at SENSOR_DELAY_GAME.
		renderer.onSurfaceChanged(null, 720, 1280);
		assertTrue(sensors.hasListener(renderer, accelerometer));
		assertTrue(sensors.hasListener(renderer, magnetometer));
		assertEquals(List.of(SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_GAME), RateRecordingSensorManager.rates);

		read(sensors, accelerometer, 1f, 2f, 9.8f);
		read(sensors, magnetometer, 5f, 20f, -40f);
		float[] gravity = { 0.1f, 0.2f, 0.98f };
		float[] geomagnetic = { 0.5f, 2f, -4f };
		// Expected values are a tenth of each reading, one smoothing step from zero with factor
		// 0.1 for smoothing 100: 9.8 gives 0.98, -40 gives -4.
		assertArrayEquals(gravity, renderer.gravity, 1e-6f);
		assertArrayEquals(expectedMatrix(gravity, geomagnetic, SensorManager.AXIS_X, SensorManager.AXIS_Y),
				GL2JNILib.rotationMatrix, 1e-6f);

		store(20000, 0, 100, 1);
		// Turning gyro off and changing the surface again unregisters the renderer from every
		// sensor.
		renderer.onSurfaceChanged(null, 720, 1280);
		assertFalse(sensors.hasListener(renderer));
	}

	@Test
	public void delayPicksTheRateSmoothingFollowsTheStoredFactorAndAxesFollowTheScreen() {
		ShadowSensorManager sensors = sensors();
		StarfieldRenderer renderer = engine.renderer;
		// Each pass registers the accelerometer and magnetometer, so rates come in pairs: delay 0
		// and 3 pick FASTEST, 1 GAME and 2 NORMAL.
		for (int delay = 0; delay < 4; delay++) {
			store(20000, 1, 300, delay);
			renderer.onSurfaceChanged(null, 720, 1280);
		}
		int fastest = SensorManager.SENSOR_DELAY_FASTEST;
		assertEquals(List.of(fastest, fastest, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_GAME,
				SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_NORMAL, fastest, fastest),
				RateRecordingSensorManager.rates);

		float[] input = { 10f };
		// With smoothing 300 the factor is 0.3: 0 + 0.3 × (10 − 0) = 3 and 4 + 0.3 × (10 − 4) =
		// 5.8; a null previous value returns the input array itself.
		assertArrayEquals(new float[] { 3f }, renderer.lowPass(input, new float[] { 0f }), 1e-6f);
		assertArrayEquals(new float[] { 5.8f }, renderer.lowPass(input, new float[] { 4f }), 1e-6f);
		assertSame(input, renderer.lowPass(input, null));

		// A display turned 90 degrees must remap with AXIS_Y and AXIS_MINUS_X.
		shadowOf(((WindowManager) wallpaper.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
				.setRotation(Surface.ROTATION_90);
		read(sensors, accelerometer, 1f, 2f, 9.5f);
		read(sensors, magnetometer, 5f, 20f, -40f);
		// Built from the renderer's own smoothed values, so only the axis choice is under test.
		assertArrayEquals(expectedMatrix(renderer.gravity, renderer.geomagnetic, SensorManager.AXIS_Y,
				SensorManager.AXIS_MINUS_X), GL2JNILib.rotationMatrix, 1e-6f);
	}
}
