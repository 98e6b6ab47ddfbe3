/*
 * Keeps a theme choice in a static field and applies it to activities. changeToTheme stores the
 * choice, then restarts Main, which picks it up through onActivityCreateSetTheme.
 */
package mmsd.phyochan.mmmobilemarket.themes;

import android.app.Activity;
import android.content.Intent;

import mmsd.phyochan.mmmobilemarket.Main;
import mmsd.phyochan.mmmobilemarket.R;

public class ThemeUtil {
	public static final int BLUE = 0;
	public static final int CrazyWhite = 1;

	/**
	 * A static field that is never saved, so a new process starts at 0, which is BLUE.
	 */
	private static int cTheme;

	public static void changeToTheme(Activity activity, int theme) {
		cTheme = theme;
		activity.finish();
		activity.startActivity(new Intent(activity, Main.class));
	}

	public static void onActivityCreateSetTheme(Activity activity) {

		switch (cTheme) {
		case CrazyWhite:
			activity.setTheme(R.style.CrazyWhite);
			break;
		default:
			activity.setTheme(R.style.custhemes);
		}
	}

}
