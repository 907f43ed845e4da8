package a.b.b.a;

import android.app.Notification;
import android.os.Bundle;

/**
 * Small replacement for the support library's notification extras helper, under the name
 * WallpaperConfig calls: a() gives the notification's extras, made empty if it has none.
 */
public class e {

	public static Bundle a(Notification notification) {
		if (notification.extras == null) {
			notification.extras = new Bundle();
		}
		return notification.extras;
	}
}
