/*
 * Applies a saved theme choice to activities and shows the screen where it is edited. setthemes
 * reads the "themespref" string from default shared preferences and maps "1" to "6" onto styles.
 */
package mmsd.phyochan.mmmobilemarket.themes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import mmsd.phyochan.mmmobilemarket.R;

public class AppThemes extends PreferenceActivity{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the preference views are built with it.
		setthemes(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
	
	public static void setthemes(Activity curActivity)
	{
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(curActivity);
			// The default "no selection", like any value outside "1" to "6", matches no branch, so
			// the activity keeps its current theme.
			String themespref = (shared.getString("themespref", "no selection"));					
			if(themespref.equals("1"))
			{curActivity.setTheme(R.style.custhemes);}
			else if(themespref.equals("2"))//CrazyWhite
		    {curActivity.setTheme(R.style.CrazyWhite);}
			else if(themespref.equals("3"))//GreenLover
		    {curActivity.setTheme(R.style.GreenLover);}
			else if(themespref.equals("4"))//CrazyGrey
		    {curActivity.setTheme(R.style.CrazyGrey);}
			else if(themespref.equals("5"))//TealHeart
		    {curActivity.setTheme(R.style.TealHeart);}
			else if(themespref.equals("6"))//UbuntuCore
		    {curActivity.setTheme(R.style.UbuntuCore);}

	}

	
}
