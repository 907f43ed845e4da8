/*
 * Renders for StarfieldWallpaperService by forwarding frames, offsets, gestures and device
 * orientation to native code. Construction loads a WallpaperConfig into the static state and
 * creates the gesture detector and sensor manager. On each surface change, the saved info and
 * preset are reread and written with the surface size to config.json in the files directory. That
 * directory is then passed to native code, and the accelerometer and magnetometer are registered
 * or unregistered according to the gyro setting. Sensor readings are smoothed, combined into a
 * rotation matrix remapped for the display rotation and sent to native code.
 */
package app.settings.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.lanritec.gyroscope.starfield.GL2JNILib;

import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StarfieldRenderer implements StarfieldWallpaperService.GLRenderer, SensorEventListener
{
	/**
	 * Set from onSurfaceChanged and written into config.json; both are 0 before the first surface
	 * change.
	 */
	public int width;
	public int height;	
	
	public Context context;
	public SensorManager sensorManager;
	public GestureDetector gestureDetector;
	public float[] rotationMatrix = new float[16];
	/**
	 * Smoothed readings updated in place by lowPass; they start at zero, so early events ramp
	 * toward the real values at the smoothing rate.
	 */
	public float[] gravity = new float[3];
	public float[] geomagnetic = new float[3];
	public float[] orientation = new float[3];
	
	/**
	 * Static, so it holds the config of the most recently constructed renderer, and any code
	 * reading StarfieldRenderer.state sees that one.
	 */
	public static WallpaperConfig state;
	
	public StarfieldRenderer(Context ctx) 
	{
		context = ctx;				
		new BatteryReceiver(this);	
		
		state = new WallpaperConfig(context);
		state.info.startups++;
		
		// Routes the detector's callbacks to GestureListener.
		gestureDetector = new GestureDetector(new GestureListener());		
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	/**
	 * Every callback returns false, leaving events unconsumed; only double taps and flings reach
	 * native code.
	 */
	public class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
	{
		@Override
		public boolean onDoubleTap(MotionEvent event) 
		{
			GL2JNILib.doubleTap();
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) 
		{
			return false;
		}
	
		@Override
		public boolean onDown(MotionEvent event) 
		{
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
		{
			// Only the horizontal sign is sent: a positive velocityX gives 1, and zero or a
			// negative value gives -1. Speed and vertical movement are dropped.
			GL2JNILib.setFling(velocityX > 0 ? 1 : -1);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) 
		{
		
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) 
		{
			
		}
	
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) 
		{
			return false;
		} 
	
		@Override
		public boolean onSingleTapUp(MotionEvent event) 
		{
			return false;
		}
	
	}
	
	/**
	 * Passes wallpaper scroll offsets unchanged to native code.
	 */
	public void setOffsets(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels)
	{
		GL2JNILib.setOffsets(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
	}
	
	/**
	 * Left empty; native code gets its files directory in onSurfaceChanged instead.
	 */
	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) { }
	
    @Override 
    public void onDrawFrame(GL10 gl) 
    {
    	// Each frame is advanced and drawn entirely by native code.
    	GL2JNILib.step();
    }
	
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) 
    {
        width = w;
        height = h;
        
        context.getFilesDir().getPath();
        // Reread on every surface change, so config.json picks up settings saved elsewhere since
        // the last change.
        state.info = state.loadInfo();
        state.preset = state.loadPreset(1);
        state.loadPreset(2);
		
        try 
        {
            // MODE_PRIVATE replaces any earlier config.json rather than appending to it.
            FileOutputStream fos = context.openFileOutput("config.json", Context.MODE_PRIVATE);
        	
            // Hand-built JSON holding only numbers, with a comma after every entry but the last.
            // gyro and swype are cast to int so they are written as whole numbers.
            String json = "{";
            json += "\"width\": " + width + ",";
            json += "\"height\": " + height + ",";
            json += "\"default_speed\": " + state.preset.defaultSpeed + ",";
            json += "\"stars_count\": " + state.preset.starsCount + ",";
            json += "\"stars_size\": " + state.preset.starsSize + ",";
            json += "\"stars_type\": " + state.preset.starsType + ",";
            json += "\"stars_color_r\": " + state.preset.starsColorR + ",";
            json += "\"stars_color_g\": " + state.preset.starsColorG + ",";
            json += "\"stars_color_b\": " + state.preset.starsColorB + ",";
            json += "\"stars_trail_color_r\": " + state.preset.starsTrailColorR + ",";
            json += "\"stars_trail_color_g\": " + state.preset.starsTrailColorG + ",";
            json += "\"stars_trail_color_b\": " + state.preset.starsTrailColorB + ",";
            json += "\"stars_trail_size\": " + state.preset.starsTrailSize + ",";
            json += "\"stars_glow_color_r\": " + state.preset.starsGlowColorR + ",";
            json += "\"stars_glow_color_g\": " + state.preset.starsGlowColorG + ",";
            json += "\"stars_glow_color_b\": " + state.preset.starsGlowColorB + ",";
            json += "\"background_stars_count\": " + state.preset.backgroundStarsCount + ",";
            json += "\"background_stars_size\": " + state.preset.backgroundStarsSize + ",";
            json += "\"background_stars_color_r\": " + state.preset.backgroundStarsColorR + ",";
            json += "\"background_stars_color_g\": " + state.preset.backgroundStarsColorG + ",";
            json += "\"background_stars_color_b\": " + state.preset.backgroundStarsColorB + ",";
            json += "\"gyro\": " + (int) state.preset.gyro + ",";
            json += "\"glow_res\": " + state.preset.glowRes + ",";
            json += "\"glow_power\": " + state.preset.glowPower + ",";
            json += "\"swype\": " + (int) state.preset.swype;
            json += "}";            
            
            fos.write(json.getBytes());
            fos.flush();
            fos.close();
    	} 
        catch (Exception e) 
        {
		    e.printStackTrace();
		}
        
        // Runs after config.json is written, handing native code the directory that holds it.
        GL2JNILib.setFilesDir(context.getFilesDir().getPath());
        
        // Only a gyro value of 1 enables tilt input; any other value unregisters this listener
        // from every sensor, so no further matrices are sent.
        if(StarfieldRenderer.state.preset.gyro == 1)
        {
        	// sensorDelay picks the rate: 0 is fastest, 1 is game and 2 is normal. Fractions
        	// truncate, so 2.7 gives normal. Any other value gives 0, which equals
        	// SENSOR_DELAY_FASTEST.
        	int rate = (int) StarfieldRenderer.state.preset.sensorDelay;
        	
        	switch(rate)
        	{
	            case 0:
	            	rate = SensorManager.SENSOR_DELAY_FASTEST;
	            	break;
	            case 1: 
	            	rate = SensorManager.SENSOR_DELAY_GAME;
	            	break;
	            case 2:
	            	rate = SensorManager.SENSOR_DELAY_NORMAL;
	            	break;
	            default: rate = 0;
        	}
        	
        	// Both sensors are needed because getRotationMatrix combines gravity with the magnetic
        	// field. They are registered only here, after state.preset has been reloaded, so
        	// lowPass reads the current smoothing value.
        	sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
        	sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), rate);
        }
        else
        {
        	sensorManager.unregisterListener(this);
        }
    }

	/**
	 * Exponential smoothing with factor sensorSmoothing / 1000, done in place on output. For
	 * example, with sensorSmoothing 100, output 0 and input 10, output becomes 1.0. A null output
	 * returns input unfiltered. Output must be at least as long as input.
	 */
	public float[] lowPass(float[] input, float[] output) 
	{	
		if ( output == null ) return input;
		for(int i=0; i < input.length; i++) 
		{
			// The factor is applied per element. A sensorSmoothing of 1000 gives a factor of 1, so
			// output equals input; 0 leaves output unchanged.
			output[i] = output[i] + StarfieldRenderer.state.preset.sensorSmoothing / 1000.0f * (input[i] - output[i]);
		}
		
		return output;
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}


	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Other sensor types update neither array but still go on to recompute and send the
		// matrix.
		switch(event.sensor.getType()) 
		{
		    case Sensor.TYPE_ACCELEROMETER:
		    	gravity = lowPass(event.values.clone(), gravity);
		        break;
		    case Sensor.TYPE_MAGNETIC_FIELD:
		    	geomagnetic = lowPass(event.values.clone(), geomagnetic);
		        break;
		}
		
		int axisX = -1;
		int axisY = -1;
		
		// Read on every event, so turning the screen takes effect with the next reading.
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		
		// Chooses the remap axes so the matrix follows the current screen rotation rather than the
		// device's natural orientation.
		switch(rotation)
		{
		    case Surface.ROTATION_0:
		    	axisX = SensorManager.AXIS_X;
		    	axisY = SensorManager.AXIS_Y; 
		    	break;
	        case Surface.ROTATION_90:
	        	axisX = SensorManager.AXIS_Y;
	        	axisY = SensorManager.AXIS_MINUS_X; 
	        	break;
	        case Surface.ROTATION_180:
	        	axisX = SensorManager.AXIS_MINUS_X;
	        	axisY = SensorManager.AXIS_MINUS_Y;
	        	break;
	        case Surface.ROTATION_270:
	        	axisX = SensorManager.AXIS_MINUS_Y;
	        	axisY = SensorManager.AXIS_X; 
	        	break;
	        default: 
	        	axisX = -1;
	        	axisY = -1; 
	        	break;
		}

		try
		{
			// Passing a 16-element array makes getRotationMatrix produce a 4x4 matrix, which is
			// sent whole to the native side below. Until both readings give one, nothing is sent.
			if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) return;
			SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, rotationMatrix);

			SensorManager.getOrientation(rotationMatrix, orientation);
			
			// All sixteen values go to native code in array order, after remapping for the screen.
			GL2JNILib.setRotationMatrix(rotationMatrix[0], rotationMatrix[1], rotationMatrix[2], rotationMatrix[3],
										rotationMatrix[4], rotationMatrix[5], rotationMatrix[6], rotationMatrix[7],
										rotationMatrix[8], rotationMatrix[9], rotationMatrix[10], rotationMatrix[11],
										rotationMatrix[12], rotationMatrix[13], rotationMatrix[14], rotationMatrix[15]); 							
		} 
		catch (Exception ex)
		{
			// A failure is printed and this reading is dropped; the next event tries again.
			ex.printStackTrace();
		}
	}
}
