/*
 * Checks three app behaviours, each driven end to end through Robolectric activities and shadows.
 * The first picks a theme in the settings screen and reads the window background of the next
 * screen. The second uses Main's toggle, which finishes and restarts Main in another theme. The
 * third fires the daily alarm and follows it through the receiver and service to the notification.
 * Each theme is told apart only by the color that its windowBackground resolves to.
 */
package mmsd.phyochan.mmmobilemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.util.TypedValue;
import android.widget.ToggleButton;

import mmsd.phyochan.mmmobilemarket.adplan.adplan;
import mmsd.phyochan.mmmobilemarket.alarm.Alarm_receiver;
import mmsd.phyochan.mmmobilemarket.alarm.Alarm_service;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class ThemesReminderTest extends AppTest {
	/**
	 * ARGB colors that each theme's window background is expected to resolve to, compared against
	 * the data field read by background().
	 */
	static final int BLUE = 0xFFE3F0FA, CRAZY_WHITE = 0xFFFFFFFF, GREEN_LOVER = 0xFFDCF2DC;

	/**
	 * Resolves windowBackground through the activity's theme with references followed, so a color
	 * resource ends as its int in value.data; a drawable background would not give a color here.
	 */
	static int background(Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
		return value.data;
	}

	@Test
	@SuppressWarnings("deprecation")
	public void themeChosenInSettingsShowsOnTheNextScreen() {
		// With no choice saved yet, adplan starts in the default blue theme.
		assertEquals(BLUE, background(Robolectric.buildActivity(adplan.class).setup().get()));

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The themes menu item only starts AppThemes, so its intent is read back and used to build
		// that screen.
		shadowOf(main).clickMenuItem(R.id.themes);
		Intent settings = shadowOf(main).getNextStartedActivity();
		PreferenceActivity themes = Robolectric.buildActivity(AppThemes.class, settings).setup().get();
		ListPreference choice = (ListPreference) themes.findPreference("themespref");
		// Guards the index used next: entry 2 must be Green Lover, or the value set below would be
		// another theme.
		assertEquals("Green Lover", choice.getEntries()[2]);
		// The choice only takes effect on screens created after it, which is why a new adplan is
		// built for the check.
		choice.setValue(choice.getEntryValues()[2].toString());

		assertEquals(GREEN_LOVER, background(Robolectric.buildActivity(adplan.class).setup().get()));
	}

	@Test
	public void toggleSwitchesMainToCrazyWhiteAndBackAndKeepsItsState() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.themes_item_toggle);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		// The toggle does not restyle Main in place: Main finishes, and its restart intent gives
		// the themed copy.
		assertTrue(main.isFinishing());

		Intent restart = shadowOf(main).getNextStartedActivity();
		Main crazyWhite = Robolectric.buildActivity(Main.class, restart).setup().get();
		assertEquals(CRAZY_WHITE, background(crazyWhite));
		toggle = (ToggleButton) crazyWhite.findViewById(R.id.themes_item_toggle);
		// The checked state survives the restart, so the toggle reflects the theme Main was
		// created with.
		assertTrue(toggle.isChecked());

		toggle.performClick();
		Main blue = Robolectric.buildActivity(Main.class, shadowOf(crazyWhite).getNextStartedActivity()).setup().get();
		assertEquals(BLUE, background(blue));
		assertFalse(((ToggleButton) blue.findViewById(R.id.themes_item_toggle)).isChecked());
	}

	@Test
	public void dailyAlarmLeadsToTheNotificationThatOpensMain() {
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Main.class).setup();
		// Main is set up twice so the count below also proves that a second launch does not add
		// another alarm.
		Robolectric.buildActivity(Main.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm repeats daily rather than firing once.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		alarms.fireAlarm(alarm);
		// Idling the main looper runs the receiver for the fired broadcast, and that receiver
		// starts the service.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Alarm_service.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so Alarm_service is built from the recorded
		// intent and run by hand (flags 0, startId 1).
		Robolectric.buildService(Alarm_service.class, service).create().startCommand(0, 1);

		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals(Main.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
