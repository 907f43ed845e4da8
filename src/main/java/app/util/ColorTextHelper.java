package app.util;

import android.text.Html;
import android.widget.TextView;

/**
 * Builds the HTML snippets that colour the labels of the settings screen and its dialogs.
 */
public class ColorTextHelper {

	public static StringBuilder builder(String text) {
		return new StringBuilder(text);
	}

	/**
	 * Appends both strings to the builder and sets the view's text from the resulting HTML.
	 */
	@SuppressWarnings("deprecation")
	public static void appendAndSetText(StringBuilder builder, String first, String second, TextView view) {
		view.setText(Html.fromHtml(builder.append(first).append(second).toString()));
	}
}
