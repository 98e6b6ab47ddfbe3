/*
 * Turns a list of string maps, one per computer, into rows of the lst_fragment_computer_price
 * layout. getView reuses row views through a ViewHolder stored as the view's tag. It reads each
 * field by the keys defined on Fragment_computer_price, hands the picture to ImageLoader and sets
 * two asset fonts. The list is kept by reference, not copied, so the caller's later changes show
 * once the adapter is told to redraw.
 */
package mmsd.phyochan.mmmobilemarket.computerprice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.shopJson.ImageLoader;

//List View Adapter

public class ListViewAdapter_computer_price extends BaseAdapter {

	// Declare Variables
	Context context;
	/**
	 * Scratch field, overwritten with the current row's map on every getView call.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> data;
	/**
	 * One ImageLoader serves every row this adapter binds.
	 */
	ImageLoader imageLoader;
	LayoutInflater inflater;
	Typeface std;
	Typeface stdroman;

	public ListViewAdapter_computer_price(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		imageLoader = new ImageLoader(context);

	}

	@Override
	public int getCount() {
		// The row count is the size of the shared list at the moment of the call.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or stable id is exposed; rows are known only by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A null view means no recycled row is available, so a new row is inflated and its child
		// views are looked up once into a holder.
		if (view == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the parent with attachToRoot false applies its layout params without adding
			// the row; the list adds the row itself.
			view = inflater.inflate(R.layout.lst_fragment_computer_price,
					parent, false);

			holder.mobilename = (TextView) view
					.findViewById(R.id.txt_computer_name);
			holder.mobileicon = (ImageView) view
					.findViewById(R.id.img_computer_img);
			holder.mobilecpu = (TextView) view
					.findViewById(R.id.txt_computer_cpu);
			holder.mobiledisplay = (TextView) view
					.findViewById(R.id.txt_computer_display);
			holder.mobilememory = (TextView) view
					.findViewById(R.id.txt_computer_memory);
			holder.mobileram = (TextView) view
					.findViewById(R.id.txt_computer_ram);
			holder.mobileprice = (TextView) view
					.findViewById(R.id.txt_computer_price);
			holder.mobilegraphics = (TextView) view
					.findViewById(R.id.txt_computer_graphics);
			holder.mobilebattery = (TextView) view
					.findViewById(R.id.txt_computer_battery);
			holder.mobiledrive = (TextView) view
					.findViewById(R.id.txt_computer_drive);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the lookups are skipped.
			holder = (ViewHolder) view.getTag();
		}
		resultp = data.get(position);

		// The value stored under the MobileIcon key goes to ImageLoader along with the view it
		// should fill.
		imageLoader.DisplayImage(resultp.get(Fragment_computer_price.MobileIcon),
				holder.mobileicon);
		holder.mobilename.setText(resultp
				.get(Fragment_computer_price.MobileName));
		// Each spec line gets a bullet prefix: a CPU value of "Core i5" shows as "• Core i5", and
		// a key missing from the map shows as "• null".
		holder.mobilecpu.setText("• "
				+ resultp.get(Fragment_computer_price.MobileCPU));
		holder.mobiledisplay.setText("• "
				+ resultp.get(Fragment_computer_price.MobileDisplay));
		holder.mobilememory.setText("• "
				+ resultp.get(Fragment_computer_price.MobileMemory));
		holder.mobileram.setText("• "
				+ resultp.get(Fragment_computer_price.MobileRam));
		holder.mobilegraphics.setText("• "
				+ resultp.get(Fragment_computer_price.MobileGraphics));
		holder.mobilebattery.setText("• "
				+ resultp.get(Fragment_computer_price.MobileBattery));
		holder.mobiledrive.setText("• "
				+ resultp.get(Fragment_computer_price.MobileDrive));
		holder.mobileprice.setText("• "
				+ resultp.get(Fragment_computer_price.MobilePrice));

		// The fonts are created from assets during each bind; the name gets std and every spec
		// line gets stdroman.
		std = Typeface.createFromAsset(context.getAssets(), "fonts/std.otf");
		stdroman = Typeface.createFromAsset(context.getAssets(),
				"fonts/stdroman.otf");

		holder.mobilename.setTypeface(std);
		holder.mobilecpu.setTypeface(stdroman);
		holder.mobiledisplay.setTypeface(stdroman);
		holder.mobilememory.setTypeface(stdroman);
		holder.mobileram.setTypeface(stdroman);
		holder.mobilegraphics.setTypeface(stdroman);
		holder.mobilebattery.setTypeface(stdroman);
		holder.mobiledrive.setTypeface(stdroman);
		holder.mobileprice.setTypeface(stdroman);

		return view;
	}

	/**
	 * Holds one row's child views so recycled rows need no lookups; being static, it keeps no
	 * reference to the adapter.
	 */
	public static class ViewHolder {

		ImageView mobileicon;

		TextView mobilebattery, mobilename, mobilecpu, mobileram,
				mobiledisplay, mobilememory, mobileprice, mobilegraphics,
				mobiledrive;

	}
}
