/*
 * Follows the shop lists into the shop screens against the served feeds. The tests check the
 * extras a tapped row passes, the price and contact tabs, the call that a chosen number starts,
 * the refresh restart of each list and shop screen, and the error text when a price feed cannot be
 * fetched. checkShopScreen and refreshRestarts hold the steps shared by the mobile and computer
 * screens.
 */
package mmsd.phyochan.mmmobilemarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.Duration;

import mmsd.phyochan.mmmobilemarket.computer.Com_shop;
import mmsd.phyochan.mmmobilemarket.computerprice.Fragment_main_computer;
import mmsd.phyochan.mmmobilemarket.mobileprice.Fragment_main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopsTest extends AppTest {

	@Test
	public void eachListOpensItsShopScreenWithTheShopsFields() throws Exception {
		// Row 1 of the mobile list is Shwe Mobile. Its extras carry every field of its feed entry,
		// including ones the row never shows, such as "pricelist" and "mapsupport".
		Intent mobile = tapShop(Main.class, 1);
		assertEquals(Fragment_main.class.getName(), mobile.getComponent().getClassName());
		assertEquals("Shwe Mobile", mobile.getStringExtra("shop"));
		assertEquals("NO", mobile.getStringExtra("mapsupport"));
		assertEquals("0923456702", mobile.getStringExtra("phnumber2"));
		assertEquals("http://shop.example/mobilemarket/prices/shwe.json", mobile.getStringExtra("pricelist"));

		// Row 0 of the computer list. Its map and bus fields arrive as extras in the same way.
		Intent computer = tapShop(Com_shop.class, 0);
		assertEquals(Fragment_main_computer.class.getName(), computer.getComponent().getClassName());
		assertEquals("Mega Computer", computer.getStringExtra("shop"));
		assertEquals("16.7743", computer.getStringExtra("latlng1"));
		assertEquals("Bus 8, 51", computer.getStringExtra("bus"));
	}

	@Test
	public void mobileShopScreenShowsPricesContactAndCalls() throws Exception {
		// Both kinds of shop screen use the same price and contact view ids, so one check serves
		// them both, given each feed's first item name and price text.
		checkShopScreen(Fragment_main.class, tapShop(Main.class, 0), "Galaxy Note 3", "• 620000 Ks");
	}

	@Test
	public void computerShopScreenShowsPricesContactAndCalls() throws Exception {
		checkShopScreen(Fragment_main_computer.class, tapShop(Com_shop.class, 1), "Aspire E1", "• 420000 Ks");
	}

	private void checkShopScreen(Class<? extends Activity> screen, Intent shop, String firstItem, String firstPrice)
			throws Exception {
		Activity activity = Robolectric.buildActivity(screen, shop).setup().get();
		// The screen title must be the shop name taken from the extra.
		assertEquals(shop.getStringExtra("shop"), activity.getTitle().toString());

		final ListView prices = (ListView) activity.findViewById(R.id.lstcomputerprice);
		waitFor(() -> prices.getAdapter() != null);
		// Each served price list holds two items.
		assertEquals(2, prices.getAdapter().getCount());
		View row = prices.getAdapter().getView(0, null, prices);
		assertEquals(firstItem, text(row, R.id.txt_computer_name));
		assertEquals(firstPrice, text(row, R.id.txt_computer_price));
		final ImageView icon = (ImageView) row.findViewById(R.id.img_computer_img);
		// The icon is set after the row is built, so the test waits until the view has a drawable.
		waitFor(() -> icon.getDrawable() != null);

		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Tab 1 is the contact tab. Idling ten seconds of main-looper time lets delayed work on
		// the new tab finish before its texts are read.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(10));
		View contact = activity.findViewById(android.R.id.tabcontent);
		assertEquals(shop.getStringExtra("shop"), text(contact, R.id.txt_shopname));
		assertEquals(shop.getStringExtra("address"), text(contact, R.id.txt_address));

		contact.findViewById(R.id.img_call).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the number chooser is the second number, so the call must go to phnumber2.
		shadowOf(choose).clickOnItem(1);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + shop.getStringExtra("phnumber2"), call.getDataString());
	}

	@Test
	public void refreshRestartsEachScreenWithTheSameIntent() throws Exception {
		Intent mobile = tapShop(Main.class, 0);
		Intent computer = tapShop(Com_shop.class, 0);
		refreshRestarts(Robolectric.buildActivity(Fragment_main.class, mobile).setup().get());
		refreshRestarts(Robolectric.buildActivity(Fragment_main_computer.class, computer).setup().get());
		refreshRestarts(Robolectric.buildActivity(Com_shop.class).setup().get());
		refreshRestarts(Robolectric.buildActivity(ShopPromotion.class).setup().get());
	}

	private void refreshRestarts(final Activity activity) throws Exception {
		Intent before = activity.getIntent();
		// RoboMenu gives onCreateOptionsMenu a menu to inflate into and keep, which is how the
		// refresh item can be picked without a visible bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.refresh));
		// The restart happens only after the refresh task's background wait, so the test polls
		// until the activity is finishing.
		waitFor(() -> activity.isFinishing());
		Intent restarted = shadowOf(activity).getNextStartedActivity();
		// The restart must use the same component and keep the extras, checked through "shop". For
		// the list screens that extra is null on both sides.
		assertEquals(before.getComponent(), restarted.getComponent());
		assertEquals(before.getStringExtra("shop"), restarted.getStringExtra("shop"));
	}

	@Test
	public void unreachableFeedShowsConerror() throws Exception {
		// Replaces "pricelist" with a URL the fetch cannot load, so JsonListTask returns null and
		// the error view shows.
		Intent shop = tapShop(Main.class, 0).putExtra("pricelist", "http://shop.example/mobilemarket/prices/gone.json");
		final Activity activity = Robolectric.buildActivity(Fragment_main.class, shop).setup().get();
		waitFor(() -> activity.findViewById(R.id.mobile_txtconnerror).getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.conerror), text(activity.getWindow().getDecorView(), R.id.mobile_txtconnerror));
		// A failed fetch never calls onLoaded, so the price list never gets an adapter.
		assertNull(((ListView) activity.findViewById(R.id.lstcomputerprice)).getAdapter());
	}
}
