/*
 * Deferred call queued by GLEngine.setRenderMode before the GL view exists; running it repeats
 * that call with the saved mode.
 */
package app.settings.listeners;

public class RenderModeTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final int mode;

   public RenderModeTask(StarfieldWallpaperService.GLEngine engine, int mode) {
      this.engine = engine;
      this.mode = mode;
   }

   public void run() {
      this.engine.setRenderMode(this.mode);
   }
}
