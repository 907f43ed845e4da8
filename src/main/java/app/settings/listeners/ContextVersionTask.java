/*
 * Deferred call queued by GLEngine.setContextVersion before the GL view exists; running it repeats
 * that call with the saved version.
 */
package app.settings.listeners;

public class ContextVersionTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final int version;

   public ContextVersionTask(StarfieldWallpaperService.GLEngine engine, int version) {
      this.engine = engine;
      this.version = version;
   }

   public void run() {
      this.engine.setContextVersion(this.version);
   }
}
