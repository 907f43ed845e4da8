package a.b.a;

import com.lanritec.gyroscope.starfield.R;

/**
 * Small replacement for the support library's dimension ids, under the names WallpaperConfig
 * calls: the largest size of a notification's large icon, from res/values/dimens.xml.
 */
public class b_2 {
	public static final int compat_notification_large_icon_max_width = R.dimen.compat_notification_large_icon_max_width;
	public static final int compat_notification_large_icon_max_height = R.dimen.compat_notification_large_icon_max_height;
}
