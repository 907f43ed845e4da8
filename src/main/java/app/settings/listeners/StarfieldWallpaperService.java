/*
 * Wallpaper service whose engine draws through a GLSurfaceView that is created only when the first
 * surface appears. Until then, the engine records surface, visibility and GL setup calls as
 * Runnable tasks in pendingCalls. onSurfaceCreated builds the view, replays those tasks in arrival
 * order and then forwards surface creation. Every engine callback runs under the same lock, so
 * queueing and replay do not interleave.
 */
package app.settings.listeners;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class StarfieldWallpaperService extends WallpaperService {
   public class GLEngine extends WallpaperService.Engine {
      /**
       * Guards glView and pendingCalls; every engine callback that touches them synchronizes on
       * it.
       */
      public Object lock = new Object();
      /**
       * Filled only while glView is null and cleared after its single replay.
       */
      public List<Runnable> pendingCalls = new ArrayList<Runnable>();
      public GLSurfaceView glView = null;

      // accessor for the GL view, used by queued tasks
      public static GLSurfaceView getGlView(GLEngine engine) {
         return engine.glView;
      }

      public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
         synchronized (lock) {
            if (glView != null) {
               glView.surfaceChanged(holder, format, width, height);
            } else {
               pendingCalls.add(new SurfaceChangedTask(this, holder, format, width, height));
            }
         }
      }

      public void onSurfaceCreated(SurfaceHolder holder) {
         synchronized (lock) {
            if (glView == null) {
               // The view is created once per engine, with the service as its Context.
               glView = new WallpaperGLView(this, StarfieldWallpaperService.this);
               // Replay happens while the lock is held. Each task re-enters an engine method, and
               // because Java monitors are reentrant and glView is now set, the call is applied to
               // the view instead of queued again. That also keeps the list from growing during
               // the loop.
               for (Runnable task : pendingCalls) {
                  task.run();
               }

               pendingCalls.clear();
            }

            // Runs after the replay, so the renderer, config chooser and any queued surface change
            // have already reached the view.
            glView.surfaceCreated(holder);
         }
      }

      public void onSurfaceDestroyed(SurfaceHolder holder) {
         synchronized (lock) {
            if (glView != null) {
               glView.surfaceDestroyed(holder);
            }

         }
      }

      public void onDestroy() {
         super.onDestroy();
         synchronized (lock) {
            if (glView != null) {
               // Detaching is what ends the GL view's thread and releases its EGL context.
               ((WallpaperGLView) glView).onDetachedFromWindow();
            }
         }
      }

      public void onVisibilityChanged(final boolean visible) {
         super.onVisibilityChanged(visible);
         synchronized (lock) {
            if (glView != null) {
		  	  	 if (visible) {
		  	  	 	glView.onResume();
		  	  	 } else {
		  	  	 	glView.onPause();
		  	  	 }
	         }
	         else {
	         	pendingCalls.add(new VisibilityTask(this, visible));
	         }
            
         }
      }

      /**
       * Calls setEGLContextClientVersion by reflection. If the method cannot be found, the call
       * returns without queueing anything, and errors from the invocation are dropped.
       */
      public void setContextVersion(final int version) {
         synchronized (lock) {
            Class<?>[] parameterTypes = new Class<?>[]{Integer.TYPE};

            Method method;
            try {
               method = GLSurfaceView.class.getMethod("setEGLContextClientVersion", parameterTypes);
            } catch (NoSuchMethodException e) {
               return;
            }

            if (glView != null) {
               try {
                  method.invoke(glView, version);
               } catch (IllegalAccessException e) {
                  return;
               } catch (InvocationTargetException e) {
                  return;
               }
            } else {
               pendingCalls.add(new ContextVersionTask(this, version));
            }

         }
      }

      public void setConfigChooser(final GLSurfaceView.EGLConfigChooser chooser) {
         synchronized (lock) {
            if (glView != null) {
               glView.setEGLConfigChooser(chooser);
            } else {
               pendingCalls.add(new ConfigChooserTask(this, chooser));
            }
         }
      }

      public void setRenderMode(final int mode) {
         synchronized (lock) {
            if (glView != null) {
               glView.setRenderMode(mode);
            } else {
               pendingCalls.add(new RenderModeTask(this, mode));
            }
         }
      }

      public void setRenderer(final GLSurfaceView.Renderer renderer) {
         synchronized (lock) {
            if (glView != null) {
               glView.setRenderer(renderer);
               // GLSurfaceView starts its render thread in setRenderer, so a hidden engine pauses
               // it straight away.
               if (!isVisible()) {
                  glView.onPause();
               }
            } else {
               pendingCalls.add(new RendererTask(this, renderer));
            }
         }
      }
   }

   public interface GLRenderer extends GLSurfaceView.Renderer {
   }
}
