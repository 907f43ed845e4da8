package app.settings.listeners;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The engine hosts a GLSurfaceView that is built on the first surface creation. Until then every
 * setter is queued in pendingCalls and replayed in call order.
 */
public abstract class StarfieldWallpaperService extends WallpaperService {
   public class GLEngine extends WallpaperService.Engine {
      /**
       * Guards glView and pendingCalls. Every entry point holds it.
       */
      public Object lock = new Object();
      public List<Runnable> pendingCalls = new ArrayList();
      public GLSurfaceView glView = null;

      // accessor for the GL view, used by queued tasks
      public static GLSurfaceView getGlView(GLEngine engine) {
         return engine.glView;
      }

      public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               GLEngine.this.glView.surfaceChanged(holder, format, width, height);
            } else {
               GLEngine.this.pendingCalls.add(new SurfaceChangedTask(GLEngine.this, holder, format, width, height));
            }
         }
      }

      public void onSurfaceCreated(SurfaceHolder holder) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView == null) {
               GLEngine.this.glView = new WallpaperGLView(GLEngine.this, StarfieldWallpaperService.this);
               Iterator iterator = GLEngine.this.pendingCalls.iterator();

               Runnable task;
               // Tasks run while the lock is held and re-enter methods that lock it too, which
               // works because Java monitors are reentrant. glView is already set, so each task
               // forwards to the view instead of queuing again. FIFO order keeps chooser and
               // context version ahead of setRenderer.
               for(; iterator.hasNext(); task.run()) {
                  task = (Runnable)iterator.next();
               }

               // Cleared so the tasks never replay on a later surface.
               GLEngine.this.pendingCalls.clear();
            }

            // Runs on every surface creation, not only the first.
            GLEngine.this.glView.surfaceCreated(holder);
         }
      }

      public void onSurfaceDestroyed(SurfaceHolder holder) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               GLEngine.this.glView.surfaceDestroyed(holder);
            }

         }
      }

      public void onDestroy() {
         super.onDestroy();
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               // Detaching is what ends the GL view's thread and releases its EGL context.
               ((WallpaperGLView) GLEngine.this.glView).onDetachedFromWindow();
            }
         }
      }

      public void onVisibilityChanged(final boolean visible) {
         // The superclass is told first. The view change, or the queued task, follows under the
         // lock.
         super.onVisibilityChanged(visible);
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
		  	  	 if (visible == true) {
		  	  	 	GLEngine.this.glView.onResume();
		  	  	 } else {
		  	  	 	GLEngine.this.glView.onPause();
		  	  	 }
	         }
	         else {
	         	GLEngine.this.pendingCalls.add(new VisibilityTask(GLEngine.this, visible));
	         }
            
         }
      }

      public void setContextVersion(final int version) {
         synchronized (GLEngine.this.lock) {
            // Looked up by reflection. If the method is missing, the call returns at once, before
            // any queuing.
            Class[] parameterTypes = new Class[]{Integer.TYPE};

            Method method;
            try {
               method = GLSurfaceView.class.getMethod("setEGLContextClientVersion", parameterTypes);
            } catch (NoSuchMethodException e) {
               return;
            }

            if (GLEngine.this.glView != null) {
               try {
                  method.invoke(GLEngine.this.glView, version);
               } catch (IllegalAccessException e) {
                  return;
               } catch (InvocationTargetException e) {
                  return;
               }
            } else {
               // Queued only when the lookup succeeded. Invocation failures are dropped without
               // notice.
               GLEngine.this.pendingCalls.add(new ContextVersionTask(GLEngine.this, version));
            }

         }
      }

      public void setConfigChooser(final GLSurfaceView.EGLConfigChooser chooser) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               GLEngine.this.glView.setEGLConfigChooser(chooser);
            } else {
               GLEngine.this.pendingCalls.add(new ConfigChooserTask(GLEngine.this, chooser));
            }
         }
      }

      public void setRenderMode(final int mode) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               GLEngine.this.glView.setRenderMode(mode);
            } else {
               GLEngine.this.pendingCalls.add(new RenderModeTask(GLEngine.this, mode));
            }
         }
      }

      public void setRenderer(final GLSurfaceView.Renderer renderer) {
         synchronized (GLEngine.this.lock) {
            if (GLEngine.this.glView != null) {
               GLEngine.this.glView.setRenderer(renderer);
               // Setting a renderer starts the GL thread, so a hidden wallpaper is paused at once
               // instead of drawing off-screen.
               if (!GLEngine.this.isVisible()) {
                  GLEngine.this.glView.onPause();
               }
            } else {
               GLEngine.this.pendingCalls.add(new RendererTask(GLEngine.this, renderer));
            }
         }
      }
   }

   public interface GLRenderer extends GLSurfaceView.Renderer {
   }
}
