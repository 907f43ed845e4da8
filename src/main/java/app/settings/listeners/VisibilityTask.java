/*
 * Deferred visibility change. run() resumes or pauses the engine's GL view directly through
 * getGlView rather than repeating onVisibilityChanged, and relies on replay happening after glView
 * is set.
 */
package app.settings.listeners;

public class VisibilityTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final boolean visible;

   public VisibilityTask(StarfieldWallpaperService.GLEngine engine, boolean visible) {
      this.engine = engine;
      this.visible = visible;
   }

   public void run() {
   	if (visible) {
   		StarfieldWallpaperService.GLEngine.getGlView(this.engine).onResume();
   	} else {
   		StarfieldWallpaperService.GLEngine.getGlView(this.engine).onPause();
   	}   	
   }
}
