/*
 * Live wallpaper service whose engines draw the starfield. Each engine builds a StarfieldRenderer
 * on this service in onCreate and sets up GL ES 2 rendering with continuous redraw and touch
 * events. After that it forwards touches to the renderer's gesture detector and home-screen
 * offsets to setOffsets.
 */
package com.lanritec.gyroscope.starfield;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.settings.listeners.StarfieldRenderer;
import app.settings.listeners.StarfieldWallpaperService;

/**
 * The live wallpaper service that the wallpaper picker starts. Its engine draws the starfield
 * through StarfieldRenderer and hands it touches and home-screen offsets.
 */
public class StarfieldWallpaper extends StarfieldWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new StarfieldEngine();
	}

	public class StarfieldEngine extends GLEngine {
		public StarfieldRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			renderer = new StarfieldRenderer(StarfieldWallpaper.this);
			// Set in this order: LiveWallpaperTest expects the context version call queued before
			// the renderer and the render mode.
			setContextVersion(2);
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			renderer.gestureDetector.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			renderer.setOffsets(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}
	}
}
