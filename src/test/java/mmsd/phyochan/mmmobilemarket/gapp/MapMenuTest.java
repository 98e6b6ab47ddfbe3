/*
 * Tests the map item on a shop's detail screen and the Google services install it can offer. Shops
 * come from the mobile list (Main) and the computer list (Com_shop). Whether Google services are
 * present is set by installing the com.google.android.gms package in the shadow package manager.
 * Root is set by the roottools.access system property, and the Android version by SDK_INT; the
 * @After method restores both. Downloads go to the shop server and land as data.zip in the MMSD
 * folder on external storage.
 */
package mmsd.phyochan.mmmobilemarket.gapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import mmsd.phyochan.mmmobilemarket.AppTest;
import mmsd.phyochan.mmmobilemarket.Main;
import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.ShopServer;
import mmsd.phyochan.mmmobilemarket.computer.Com_shop;
import mmsd.phyochan.mmmobilemarket.computerprice.Fragment_main_computer;
import mmsd.phyochan.mmmobilemarket.map.Map_View;
import mmsd.phyochan.mmmobilemarket.mobileprice.Fragment_main;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MapMenuTest extends AppTest {
	/**
	 * Package URL on the shop host. A ".gone" suffix appended to it names a path with no file,
	 * used for the failed-download case.
	 */
	static final String GAPP = "https://shop.example/mobilemarket/gapp/4.4.zip";
	final File mmsd = new File(Environment.getExternalStorageDirectory(), "MMSD");

	@After
	public void restoreDevice() {
		System.clearProperty("roottools.access");
		// SDK_INT is a static field changed by reflection, so it must be put back or later tests
		// would see the faked version.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
	}

	/** Opens the shop's screen from its list and chooses the map item: the dialog it shows, if any. */
	private AlertDialog chooseMap(Activity screen) {
		// The map item carries the action_search id.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Activity shopScreen(Class<? extends Activity> list, Class<? extends Activity> screen, int index)
			throws Exception {
		// The screen is built from the intent that tapShop gives for the shop at that index in the
		// list.
		return Robolectric.buildActivity(screen, tapShop(list, index)).setup().get();
	}

	/** Accepts the install offer: the dialog that follows. */
	private AlertDialog accept(AlertDialog offer) {
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted, so the dialog returned is the one that replaced
		// the offer.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void shopWithoutMapSupportSaysSo() throws Exception {
		// The shop at index 1 of either list has no map support and gets a "Google Map …" dialog
		// instead of the map.
		assertTrue(title(chooseMap(shopScreen(Main.class, Fragment_main.class, 1))).startsWith("Google Map "));
		assertTrue(title(chooseMap(shopScreen(Com_shop.class, Fragment_main_computer.class, 1))).startsWith("Google Map "));
	}

	@Test
	public void withGoogleServicesTheMapShowsTheShop() throws Exception {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Once this package is installed, Google services count as available.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);

		Activity mobile = shopScreen(Main.class, Fragment_main.class, 0);
		chooseMap(mobile);
		Intent map = shadowOf(mobile).getNextStartedActivity();
		// The map is started by an action string, not an explicit class.
		assertEquals("mmsd.phyochan.mmmobilemarket.map.Map_View", map.getAction());
		Activity mapView = Robolectric.buildActivity(Map_View.class, map).setup().get();
		assertEquals("Golden Phone Center", mapView.getTitle().toString());
		assertTrue(text(mapView.getWindow().getDecorView(), R.id.map_txt_shop_address).endsWith("Bus 21, 36"));
		// The first child of the map container is the fragment's view, and its first child is the
		// panel where the map writes its markers as text.
		ViewGroup fragmentView = (ViewGroup) ((ViewGroup) mapView.findViewById(R.id.map)).getChildAt(0);
		String panel = ((TextView) fragmentView.getChildAt(0)).getText().toString();
		assertTrue(panel, panel.contains("Marker: Golden Phone Center\nNo. 12, Bogyoke Road, Pabedan\nlat/lng: (16.7781,96.1553)"));

		Activity computer = shopScreen(Com_shop.class, Fragment_main_computer.class, 0);
		chooseMap(computer);
		Intent computerMap = shadowOf(computer).getNextStartedActivity();
		assertEquals("16.7743", computerMap.getStringExtra("latlng1"));
		// Resolving the computer shop's intent confirms that the manifest sends its action to
		// Map_View.
		assertEquals(Map_View.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(computerMap, 0).activityInfo.name);
	}

	@Test
	public void withoutGoogleServicesOrRootTheInstallSaysRootAccessError() throws Exception {
		AlertDialog offer = chooseMap(shopScreen(Main.class, Fragment_main.class, 0));
		assertEquals("Google Service Error!", title(offer));
		// Without Google services the install is offered, but accepting it fails because no root
		// access is given.
		assertEquals("Root Access Error!", title(accept(offer)));
	}

	@Test
	public void withRootOnAnAndroidTooNewTheInstallSaysNotSupported() throws Exception {
		System.setProperty("roottools.access", "true");
		for (Activity screen : new Activity[] { shopScreen(Main.class, Fragment_main.class, 0),
				shopScreen(Com_shop.class, Fragment_main_computer.class, 0) }) {
			// Robolectric's default API level is above KitKat, so even with root both screens
			// refuse the install with this title.
			assertEquals("Erro!", title(accept(chooseMap(screen))));
		}
	}

	@Test
	public void withRootOnKitKatTheInstallFetchesItsPackageOverHttps() throws Exception {
		System.setProperty("roottools.access", "true");
		for (Activity screen : new Activity[] { shopScreen(Main.class, Fragment_main.class, 0),
				shopScreen(Com_shop.class, Fragment_main_computer.class, 0) }) {
			// The https paths are cleared on each pass, so each screen must fetch the package
			// itself.
			ShopServer.SECURE.clear();
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
			accept(chooseMap(screen));
			// The download shows a progress dialog; once another dialog replaces it, the fetch has
			// ended.
			waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			assertTrue(ShopServer.SECURE.contains("/mobilemarket/gapp/4.4.zip"));
			assertTrue(new File(mmsd, "data.zip").isFile());
		}
	}

	@Test
	public void downloadSavesThePackageAndItsInstallUnzipsAndCleansUp() throws Exception {
		// get() waits for the background download; idling then runs the result step on the main
		// thread.
		new Download_file(shopScreen(Main.class, Fragment_main.class, 0)).execute(GAPP).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(Files.readAllBytes(new File(ShopServer.FILES, "mobilemarket/gapp/4.4.zip").toPath()),
				Files.readAllBytes(new File(mmsd, "data.zip").toPath()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(title(offer).startsWith("Google Service "));

		System.setProperty("roottools.access", "true");
		accept(offer);
		// The install shows a dialog that stays up until its work ends; afterwards the MMSD folder
		// must be empty.
		final Dialog installing = ShadowDialog.getLatestDialog();
		assertTrue(installing.isShowing());
		waitFor(() -> !installing.isShowing());
		assertEquals(0, mmsd.list().length);
	}

	@Test
	public void failedDownloadLeavesNoPackage() throws Exception {
		mmsd.mkdirs();
		// A leftover data.zip proves that a failed download deletes the package file.
		new File(mmsd, "data.zip").createNewFile();
		new Download_file(shopScreen(Main.class, Fragment_main.class, 0)).execute(GAPP + ".gone").get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(mmsd, "data.zip").exists());
		// No install offer follows: the progress dialog is still the latest alert dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.conerror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelStopsTheDownloadAndOffersNoInstall() throws Exception {
		Activity screen = shopScreen(Main.class, Fragment_main.class, 0);
		// The latch holds the tasks, so the Cancel button is pressed before the download can run.
		CountDownLatch hold = holdTasks();
		new Download_file(screen).execute(GAPP);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		hold.countDown();
		waitForTasks();
		assertFalse(new File(mmsd, "data.zip").exists());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void installOfABrokenPackageStopsBeforeTheRootCommands() throws Exception {
		mmsd.mkdirs();
		// Bytes that are not a zip make unzipping fail.
		Files.write(new File(mmsd, "data.zip").toPath(), "not a zip".getBytes());
		new Gapp_install(shopScreen(Main.class, Fragment_main.class, 0)).execute().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the clean-up that follows the root commands, and the reboot, did not run
		assertTrue(new File(mmsd, "data.zip").exists());
	}
}
