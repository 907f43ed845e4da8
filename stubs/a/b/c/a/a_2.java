package a.b.c.a;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Small replacement for the support library's notification action, under the name
 * WallpaperConfig calls: extras (a), remote inputs (b), generated replies allowed (d), semantic
 * action (f), icon (g), title (h), intent (i), and a() whether it shows a user interface.
 */
public class a_2 {
	public Bundle a;
	public d[] b;
	public boolean d;
	public int f;
	public int g;
	public CharSequence h;
	public PendingIntent i;
	public boolean showsUserInterface = true;

	public boolean a() {
		return showsUserInterface;
	}
}
