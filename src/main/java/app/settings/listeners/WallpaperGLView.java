package app.settings.listeners;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class WallpaperGLView extends GLSurfaceView {
   public final StarfieldWallpaperService.GLEngine engine;

   public WallpaperGLView(StarfieldWallpaperService.GLEngine engine, Context context) {
      super(context);
      this.engine = engine;
   }

   /**
    * Hands GLSurfaceView the wallpaper engine's surface instead of its own, so GL output lands on
    * the wallpaper. GLSurfaceView's constructor asks before engine is set and gets its own.
    */
   public SurfaceHolder getHolder() {
      return this.engine == null ? super.getHolder() : this.engine.getSurfaceHolder();
   }

   /**
    * The view is never attached to a window, so its engine calls this when it is destroyed.
    */
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
   }
}
