/*
 * Shows the shop name, address and a fixed label with typewriter-style text, taking all values
 * from the host activity's Intent extras. Tapping the call image opens a single-choice list of the
 * two phone numbers. Choosing a number places a direct call with ACTION_CALL.
 */
package mmsd.phyochan.mmmobilemarket.mobileprice;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import mmsd.phyochan.mmmobilemarket.AutoWrite;
import mmsd.phyochan.mmmobilemarket.R;

public class Fragment_phonecall extends Fragment{
	String shop,phnumber,phnumber2,address;
	AutoWrite txtshopname, txtaddress, txtforconncted;
	ImageView imgphcall;
	String txtphnumber;
	private boolean scalingComplete = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_phonecall, container, false );
		// Values come from the hosting activity's Intent, so this fragment depends on that
		// activity having been launched with these extras.
		Intent i = getActivity().getIntent();
		shop=i.getStringExtra("shop");
		address = i.getStringExtra("address");
		phnumber = i.getStringExtra("phnumber");
		phnumber2 = i.getStringExtra("phnumber2");
		txtshopname = (AutoWrite) view.findViewById(R.id.txt_shopname);
		txtshopname.setTypewriterText(shop);
		txtaddress = (AutoWrite) view.findViewById(R.id.txt_address);
		txtaddress.setTypewriterText(address);
		txtforconncted = (AutoWrite) view.findViewById(R.id.txt_connect);
		txtforconncted.setTypewriterText("\u1006\u1000\u1039\u101e\u103c\u101a\u1039\u101b\u1014\u1039\u101c\u102d\u1015\u1039\u1005\u102c");
		imgphcall = (ImageView) view.findViewById(R.id.img_call);

		imgphcall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				phonecall();
			}
		});
		return view;
	}
	public void phonecall() {
		// The dialog rows are the two numbers in this order, so the index passed as which selects
		// between them.
		final CharSequence[] items = {phnumber, phnumber2};
		AlertDialog.Builder choosecall = new Builder(getActivity());
		choosecall.setTitle("\u1010\u102f\u102d\u1000\u1039\u101b\u102f\u102d\u1000\u1039\u1031\u1019\u1038\u103b\u1019\u1014\u1039\u1038\u101b\u1014\u1039");
		// The positive button only closes the dialog; picking a row starts the call straight away.
		choosecall.setPositiveButton("\u1016\u102f\u1014\u1039\u1038\u1031\u1001\u105a\u101b\u1014\u1039", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Passing -1 leaves no row preselected.
		choosecall.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Rows are compared by value, so if both numbers are equal the first branch always
				// wins. ACTION_CALL dials without confirmation and needs the CALL_PHONE
				// permission.
				if(phnumber.equals(items[which])){
					Intent ph1 = new Intent(Intent.ACTION_CALL);
					ph1.setData(Uri.parse("tel:"+phnumber));
					startActivity(ph1);
				}
				else if(phnumber2.equals(items[which])){
					Intent ph2 = new Intent(Intent.ACTION_CALL);
					ph2.setData(Uri.parse("tel:"+phnumber2));
					startActivity(ph2);
				}
			}});
		choosecall.show();
	}
}
