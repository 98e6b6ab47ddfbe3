/*
 * Inflates the price tab and starts a JsonListTask on the URL in the hosting activity's
 * "pricelist" extra. The wheel spins while the task loads. When the rows arrive, the list gets a
 * ListViewAdapter_computer_price over them; if the fetch failed, the connection error text shows
 * instead. The public constants hold key strings from "name" to "price".
 */
package mmsd.phyochan.mmmobilemarket.computerprice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.mobile.ProgressWheel;
import mmsd.phyochan.mmmobilemarket.shopJson.JsonListTask;

// The price tab: the price list named by the activity's "pricelist" extra

public class Fragment_computer_price extends Fragment {
	public static final String MobileName = "name";
	public static final String MobileIcon = "icon";
	public static final String MobileCPU = "cpu";
	public static final String MobileDisplay = "display";
	public static final String MobileMemory = "memory";
	public static final String MobileRam = "ram";
	public static final String MobileGraphics = "graphics";
	public static final String MobileBattery = "battery";
	public static final String MobileDrive = "drive";
	public static final String MobilePrice = "price";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_computer_price, container, false);
		// Declared final so the anonymous task can set the adapter on it once the rows arrive.
		final ListView listview = (ListView) view.findViewById(R.id.lstcomputerprice);
		// The wheel and the error text are looked up in this fragment's own view, so each tab
		// reports its own load.
		new JsonListTask((ProgressWheel) view.findViewById(R.id.progressBarThree),
				(TextView) view.findViewById(R.id.mobile_txtconnerror)) {
			@Override
			protected void onLoaded(ArrayList<HashMap<String, String>> list) {
				listview.setAdapter(new ListViewAdapter_computer_price(listview.getContext(), list));
			}
		}.execute(getActivity().getIntent().getStringExtra("pricelist"));
		return view;
	}
}
