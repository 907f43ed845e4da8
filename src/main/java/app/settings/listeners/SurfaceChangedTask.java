/*
 * Deferred surface-change call. run() re-enters GLEngine.onSurfaceChanged with the saved holder,
 * format and size, which forwards them to the GL view during replay because glView is already set.
 */
package app.settings.listeners;

import android.view.SurfaceHolder;

public class SurfaceChangedTask implements Runnable {
   public final StarfieldWallpaperService.GLEngine engine;
   public final SurfaceHolder holder;
   public final int format;
   public final int width;
   public final int height;

   public SurfaceChangedTask(StarfieldWallpaperService.GLEngine engine, SurfaceHolder holder, int format, int width, int height) {
      this.engine = engine;
      this.holder = holder;
      this.format = format;
      this.width = width;
      this.height = height;
   }

   public void run() {
      this.engine.onSurfaceChanged(this.holder, this.format, this.width, this.height);
   }
}
