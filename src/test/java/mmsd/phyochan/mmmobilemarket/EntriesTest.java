/*
 * Checks Main's grid entries against the served feeds and files: the promotions list, the ad plan
 * screen's text and font, and the update download in three outcomes. open taps an entry and builds
 * whichever activity the tap's intent names, passing that intent on. The update tests watch the
 * MMSD folder on external storage, where the package is saved as mit.apk.
 */
package mmsd.phyochan.mmmobilemarket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import mmsd.phyochan.mmmobilemarket.adplan.adplan;
import mmsd.phyochan.mmmobilemarket.installupdate.Download_Update;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EntriesTest extends AppTest {
	/**
	 * The folder where the update download saves mit.apk, checked by all three update tests.
	 */
	final File mmsd = new File(Environment.getExternalStorageDirectory(), "MMSD");

	/** Taps Main's grid entry: the screen that it opens. */
	private Activity open(int entry) throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf((GridView) main.findViewById(R.id.grd1)).performItemClick(entry);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Class.forName on the started component lets one helper open any entry's screen. Passing
		// next along hands its extras to the new activity.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
				next).setup().get();
	}

	@Test
	public void promotionsListTheServedPromotions() throws Exception {
		final ListView list = (ListView) open(1).findViewById(R.id.lstmobile);
		// The list's activity being ShopPromotion proves that entry 1 opened the promotions
		// screen.
		assertEquals(ShopPromotion.class.getName(), ((Activity) list.getContext()).getComponentName().getClassName());
		waitFor(() -> list.getAdapter() != null);
		// The served promotions feed has two items. Because ShopPromotion maps "title" to
		// lst_itemtext, the second row's first text is its title.
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.lst_itemtext);
		assertEquals("Mega Computer: student offer", row.getText().toString());
	}

	@Test
	public void adPlanShowsItsTextInTheMyanFont() throws Exception {
		Activity page = open(2);
		assertEquals(adplan.class, page.getClass());
		TextView text = (TextView) page.findViewById(R.id.adsplan_txt1);
		assertEquals(page.getString(R.string.adplan_txt_1), text.getText().toString());
		// The typeface's family name shows it was loaded from the myan font asset.
		assertEquals("fonts/myan.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void updateSavesThePackageThenOpensIt() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Position 3 is the Update entry. It starts a download, not an activity on Main.
		shadowOf((GridView) main.findViewById(R.id.grd1)).performItemClick(3);
		final Intent[] view = new Intent[1];
		// Polls the application's shadow until an activity starts. The intent is kept in a
		// one-element array because a lambda cannot assign a local variable.
		waitFor(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		File apk = new File(mmsd, "mit.apk");
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(Uri.fromFile(apk), view[0].getData());
		assertEquals("application/vnd.android.package-archive", view[0].getType());
		// The saved file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(ShopServer.FILES, "mobilemarket/update/mit.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void failedUpdateLeavesNoPackage() throws Exception {
		// Creates an empty mit.apk first, so the test can see that a failed download removes it.
		mmsd.mkdirs();
		new File(mmsd, "mit.apk").createNewFile();
		new Download_Update(Robolectric.buildActivity(Main.class).setup().get())
				.execute("http://shop.example/mobilemarket/update/gone.apk").get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(mmsd, "mit.apk").exists());
	}

	@Test
	public void cancelStopsTheUpdateAndOpensNothing() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Holds the serial executor so the download cannot start before cancel is pressed.
		CountDownLatch hold = holdTasks();
		shadowOf((GridView) main.findViewById(R.id.grd1)).performItemClick(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the cancel's main-thread work while the download is still held.
		shadowOf(Looper.getMainLooper()).idle();
		hold.countDown();
		// Releasing the hold and then waiting lets the cancelled task finish before the checks
		// run.
		waitForTasks();
		assertFalse(new File(mmsd, "mit.apk").exists());
		// No installer screen was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
