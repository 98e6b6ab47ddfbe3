/*
 * Shows a themed, portrait-locked page from the adsplan_page layout and draws its single text view
 * in a font loaded from the app's assets.
 */
package mmsd.phyochan.mmmobilemarket.adplan;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;

public class adplan extends Activity {
	TextView adstxt;
	Typeface ubu, myan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the views inflated from the layout pick it
		// up.
		AppThemes.setthemes(this);
		setContentView(R.layout.adsplan_page);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ubu = Typeface.createFromAsset(getAssets(), "fonts/ubu.ttf");
		myan = Typeface.createFromAsset(getAssets(), "fonts/myan.ttf");

		adstxt = (TextView) findViewById(R.id.adsplan_txt1);
		// Only the text view is restyled here; the rest of the page keeps the theme's fonts.
		adstxt.setTypeface(myan);
	}

}
