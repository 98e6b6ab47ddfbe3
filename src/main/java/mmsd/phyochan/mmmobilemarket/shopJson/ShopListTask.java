/*
 * The constructor finds the wheel, the error text and lstmobile in the activity, so it must be
 * built after setContentView. onLoaded keeps the parsed rows and binds the keys to the row's two
 * text views. onItemClick copies every field of the tapped row into the intent, including fields
 * the row does not show.
 */
package mmsd.phyochan.mmmobilemarket.shopJson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.mobile.ProgressWheel;

// Shows a feed in the activity's list lstmobile, two keys a row; a tapped row opens
// the shop screen, when there is one, with every field of the row as an extra

public class ShopListTask extends JsonListTask implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final Class<?> shopScreen;
	private final String[] keys;
	private final ListView list;
	private ArrayList<HashMap<String, String>> shops;

	public ShopListTask(Activity activity, Class<?> shopScreen, String... keys) {
		super((ProgressWheel) activity.findViewById(R.id.progressBarTwo),
				(TextView) activity.findViewById(R.id.mobile_txtconnerror));
		this.activity = activity;
		this.shopScreen = shopScreen;
		this.keys = keys;
		list = (ListView) activity.findViewById(R.id.lstmobile);
	}

	@Override
	protected void onLoaded(ArrayList<HashMap<String, String>> shops) {
		this.shops = shops;
		// The keys pair with the view ids in order: keys[0] fills lst_itemtext and keys[1] fills
		// lst_itemtext2.
		list.setAdapter(new SimpleAdapter(activity, shops, R.layout.lst_item, keys,
				new int[] { R.id.lst_itemtext, R.id.lst_itemtext2 }));
		// No click listener is set without a shop screen, so onItemClick only runs when shopScreen
		// is not null.
		if (shopScreen != null) {
			list.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent shop = new Intent(activity, shopScreen);
		// position indexes shops directly, which works because the adapter shows this same list in
		// the same order.
		for (Map.Entry<String, String> field : shops.get(position).entrySet()) {
			shop.putExtra(field.getKey(), field.getValue());
		}
		activity.startActivity(shop);
	}
}
