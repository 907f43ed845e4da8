package a.b.c.a;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

/**
 * Small replacement for the support library's notification helpers of older platforms, under
 * the names WallpaperConfig calls: an action added to a builder, an action as a bundle, and the
 * action extras by index.
 */
public class c_2 {

	/**
	 * Adds the action to the builder and returns its extras.
	 */
	@SuppressWarnings("deprecation")
	public static Bundle a(Notification.Builder builder, a_2 action) {
		builder.addAction(action.g, action.h, action.i);
		Bundle extras = action.a != null ? new Bundle(action.a) : new Bundle();
		extras.putBoolean("android.support.allowGeneratedReplies", action.d);
		return extras;
	}

	public static Bundle a(a_2 action) {
		Bundle bundle = new Bundle();
		bundle.putInt("icon", action.g);
		bundle.putCharSequence("title", action.h);
		bundle.putParcelable("actionIntent", action.i);
		bundle.putBundle("extras", action.a != null ? new Bundle(action.a) : new Bundle());
		bundle.putBoolean("allowGeneratedReplies", action.d);
		bundle.putBoolean("showsUserInterface", action.a());
		bundle.putInt("semanticAction", action.f);
		return bundle;
	}

	/**
	 * The non-null extras by their index in the list, or null when there are none.
	 */
	public static SparseArray<Bundle> a(List<Bundle> actionExtras) {
		SparseArray<Bundle> byIndex = null;
		for (int i = 0; i < actionExtras.size(); i++) {
			Bundle extras = actionExtras.get(i);
			if (extras != null) {
				if (byIndex == null) {
					byIndex = new SparseArray<Bundle>();
				}
				byIndex.put(i, extras);
			}
		}
		return byIndex;
	}
}
