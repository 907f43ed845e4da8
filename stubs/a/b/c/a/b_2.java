package a.b.c.a;

/**
 * Small replacement for the support library's notification text limit, under the name
 * WallpaperConfig calls: a() cuts a text to at most MAX_LENGTH characters.
 */
public class b_2 {
	public static final int MAX_LENGTH = 5 * 1024;

	public static CharSequence a(CharSequence text) {
		if (text != null && text.length() > MAX_LENGTH) {
			return text.subSequence(0, MAX_LENGTH);
		}
		return text;
	}
}
