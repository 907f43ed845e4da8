package a.b.c.a;

/**
 * Small replacement for the support library's remote input, under the name WallpaperConfig
 * calls. WallpaperConfig only names the type.
 */
public class d {
}
