/*
 * Deferred call that GLEngine.setConfigChooser queues while no GL view exists; onSurfaceCreated
 * runs it after creating the view, so the saved chooser is applied to that view.
 */
package app.settings.listeners;

import android.opengl.GLSurfaceView;

public class ConfigChooserTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final GLSurfaceView.EGLConfigChooser chooser;

   public ConfigChooserTask(StarfieldWallpaperService.GLEngine engine, GLSurfaceView.EGLConfigChooser chooser) {
      this.engine = engine;
      this.chooser = chooser;
   }

   public void run() {
      this.engine.setConfigChooser(this.chooser);
   }
}
