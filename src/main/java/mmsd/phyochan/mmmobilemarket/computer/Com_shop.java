/*
 * Lists computer shops from COMPUTER_SHOPS by "shop" and "address". A tapped shop opens
 * Fragment_main_computer with all of its row's fields as extras, and the refresh menu runs
 * Com_shop_Refresh.
 */
package mmsd.phyochan.mmmobilemarket.computer;

import android.os.AsyncTask;
import android.os.Bundle;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.computerprice.Fragment_main_computer;
import mmsd.phyochan.mmmobilemarket.shopJson.FeedListActivity;

// The computer shop list; a tapped shop opens its screen

public class Com_shop extends FeedListActivity {
	public static final String COMPUTER_SHOPS = "http://shop.example/mobilemarket/computershops.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFeed(R.layout.mobile_shop, COMPUTER_SHOPS, Fragment_main_computer.class, "shop", "address");
	}

	@Override
	protected AsyncTask<Void, Void, Void> refreshTask() {
		return new Com_shop_Refresh(this);
	}
}
