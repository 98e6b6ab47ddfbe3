/*
 * Saves a toggle button's checked state and restores it onto a toggle, using one private
 * preferences file whose name and key are both Theme_Name.
 */
package mmsd.phyochan.mmmobilemarket.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ToggleButton;

public class SharedPreference {
	

	public static final String Theme_Name = "name";	
	

	// To SAVE data
	public void saveThemes(Context context, ToggleButton rb) {
	SharedPreferences settings = context.getSharedPreferences(Theme_Name, Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Theme_Name, rb.isChecked());
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
			}

	
	public void loadthemes(Context context, ToggleButton rb) {
		SharedPreferences settings = context.getSharedPreferences(Theme_Name, Context.MODE_PRIVATE);
		// Leaves the toggle unchecked when nothing has been saved yet.
		rb.setChecked(settings.getBoolean(Theme_Name, false));
	}


}
