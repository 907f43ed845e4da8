/*
 * Deferred call queued by GLEngine.setRenderer before the GL view exists; replaying it sets the
 * renderer and pauses the view if the engine is not visible.
 */
package app.settings.listeners;

import android.opengl.GLSurfaceView;

public class RendererTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final GLSurfaceView.Renderer renderer;

   public RendererTask(StarfieldWallpaperService.GLEngine engine, GLSurfaceView.Renderer renderer) {
      this.engine = engine;
      this.renderer = renderer;
   }

   public void run() {
      this.engine.setRenderer(this.renderer);
   }
}
