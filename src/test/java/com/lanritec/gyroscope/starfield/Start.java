package com.lanritec.gyroscope.starfield;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, doing the device's part and no more: the store's
 * billing service is there, the launcher opens the settings screen (its picture goes to
 * target/settings.png), and the wallpaper picker starts the wallpaper on a surface while the GL
 * thread's calls are made by hand. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1100dp")
public class Start {

	@Test
	public void start() throws Exception {
		Device.registerStore();

		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lanritec.gyroscope.starfield");
		System.out.println("launcher opens: " + launcher.getComponent().getClassName());
		View screen = Robolectric.buildActivity(WallpaperSettingsList.class, launcher).setup().visible().get()
				.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/settings.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("settings screen: " + png.getAbsolutePath());

		System.out.println("wallpaper picker finds: " + RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0).get(0).serviceInfo.name);
		StarfieldWallpaper wallpaper = Robolectric.setupService(StarfieldWallpaper.class);
		StarfieldWallpaper.StarfieldEngine engine = (StarfieldWallpaper.StarfieldEngine) wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		engine.renderer.onSurfaceCreated(null, null);
		engine.renderer.onSurfaceChanged(null, 1080, 1920);
		for (int frame = 0; frame < 3; frame++) {
			engine.renderer.onDrawFrame(null);
		}
		System.out.println("native renderer files directory: " + GL2JNILib.filesDir);
		System.out.println("native renderer steps: " + GL2JNILib.steps);
		System.out.println("config.json: "
				+ new String(Files.readAllBytes(new File(GL2JNILib.filesDir, "config.json").toPath()), "UTF-8"));
	}
}
