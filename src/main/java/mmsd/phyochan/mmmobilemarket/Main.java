/*
 * Builds the start screen and applies the theme before the layout is set. It fills a grid from the
 * parallel ENTRIES and ICONS arrays and routes each tapped position to a screen or to the update
 * download. The theme toggle is restored from SharedPreference and is saved on each click before
 * the theme switches. It also starts loading the mobile shop feed into the list and schedules a
 * daily broadcast to Alarm_receiver, and its options menu opens the theme chooser.
 */
package mmsd.phyochan.mmmobilemarket;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

import mmsd.phyochan.mmmobilemarket.adplan.adplan;
import mmsd.phyochan.mmmobilemarket.alarm.Alarm_receiver;
import mmsd.phyochan.mmmobilemarket.computer.Com_shop;
import mmsd.phyochan.mmmobilemarket.installupdate.Download_Update;
import mmsd.phyochan.mmmobilemarket.mobileprice.Fragment_main;
import mmsd.phyochan.mmmobilemarket.shopJson.ShopListTask;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;
import mmsd.phyochan.mmmobilemarket.themes.ThemeUtil;
import mmsd.phyochan.mmmobilemarket.util.SharedPreference;

// The start screen: the entries, the theme toggle and the mobile shop list

public class Main extends Activity {
	public static final String MOBILE_SHOPS = "http://shop.example/mobilemarket/mobileshops.json";
	public static final String UPDATE = "http://shop.example/mobilemarket/update/mit.apk";
	/**
	 * ENTRIES and ICONS are read by the same index, so they must keep the same length and order.
	 * The click handler relies on this order for positions 0 to 2, and any other position falls to
	 * the update download.
	 */
	static final String[] ENTRIES = { "Computer shops", "Promotions", "Ad plan", "Update" };
	static final int[] ICONS = { R.drawable.computer, R.drawable.promotionlive, R.drawable.packageplan, R.drawable.miticon };

	ToggleButton toggle;
	SharedPreference sharedPreference = new SharedPreference();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme calls come before setContentView, because a theme set after inflation does not
		// restyle views that already exist.
		ThemeUtil.onActivityCreateSetTheme(this);
		AppThemes.setthemes(this);
		setContentView(R.layout.main_page);

		ArrayList<HashMap<String, Object>> entries = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < ENTRIES.length; i++) {
			HashMap<String, Object> entry = new HashMap<String, Object>();
			entry.put("image", ICONS[i]);
			entry.put("text", ENTRIES[i]);
			entries.add(entry);
		}
		GridView grid = (GridView) findViewById(R.id.grd1);
		// SimpleAdapter pairs the keys with the view ids in order: "image" fills item_image and
		// "text" fills item_text.
		grid.setAdapter(new SimpleAdapter(this, entries, R.layout.row_gdr, new String[] { "image", "text" },
				new int[] { R.id.item_image, R.id.item_text }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					startActivity(new Intent(Main.this, Com_shop.class));
					break;
				case 1:
					startActivity(new Intent(Main.this, ShopPromotion.class));
					break;
				case 2:
					startActivity(new Intent(Main.this, adplan.class));
					break;
				default:
					// Position 3, the Update entry, downloads the package at UPDATE instead of
					// opening a screen.
					new Download_Update(Main.this).execute(UPDATE);
				}
			}
		});

		toggle = (ToggleButton) findViewById(R.id.themes_item_toggle);
		sharedPreference.loadthemes(this, toggle);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreference.saveThemes(Main.this, toggle);
				// Saves the state before changing the theme. Checked maps to CrazyWhite and
				// unchecked to BLUE.
				ThemeUtil.changeToTheme(Main.this, toggle.isChecked() ? ThemeUtil.CrazyWhite : ThemeUtil.BLUE);
			}
		});

		// Lists each mobile shop's "shop" and "address" in lstmobile. A tapped shop opens
		// Fragment_main with every field of its feed entry as an extra.
		new ShopListTask(this, Fragment_main.class, "shop", "address").execute(MOBILE_SHOPS);

		// The daily reminder; an alarm set before for the same receiver is replaced
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent comes back each time,
		// which is what lets setRepeating replace the earlier alarm.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, Alarm_receiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The first reminder fires one day after this launch and then every day after that.
		// RTC_WAKEUP wakes the device for it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, reminder);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the themes item is handled here; other items go to the default handling.
		if (item.getItemId() == R.id.themes) {
			startActivity(new Intent(this, AppThemes.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
