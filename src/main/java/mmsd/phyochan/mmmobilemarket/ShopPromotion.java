/*
 * Lists promotions from PROMOTIONS, showing each item's "title" and "text". Passing null as the
 * shop screen leaves the rows without a tap action, and refresh runs Refresh3.
 */
package mmsd.phyochan.mmmobilemarket;

import android.os.AsyncTask;
import android.os.Bundle;

import mmsd.phyochan.mmmobilemarket.shopJson.FeedListActivity;

// The shops' promotions

public class ShopPromotion extends FeedListActivity {
	public static final String PROMOTIONS = "http://shop.example/mobilemarket/promotions.json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFeed(R.layout.shop_promotion, PROMOTIONS, null, "title", "text");
	}

	@Override
	protected AsyncTask<Void, Void, Void> refreshTask() {
		return new Refresh3(this);
	}
}
