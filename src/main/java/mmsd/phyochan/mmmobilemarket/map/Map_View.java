/*
 * Shows one shop on a map using the opening intent's extras. "shop" becomes both the screen title
 * and the marker title, and "address" and "bus" fill the address text on two lines. "latlng1" and
 * "latlng2" are parsed as latitude and longitude for the marker and the camera, and the map
 * fragment is added in code into the R.id.map container.
 */
package mmsd.phyochan.mmmobilemarket.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;

// The shop on the map, for mobile and computer shops alike

public class Map_View extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppThemes.setthemes(this);
		setContentView(R.layout.map_view);

		Intent i = getIntent();
		String shop = i.getStringExtra("shop");
		String address = i.getStringExtra("address");
		setTitle(shop);
		((TextView) findViewById(R.id.map_txt_shop_address)).setText(address + "\n" + i.getStringExtra("bus"));

		SupportMapFragment mapFragment = new SupportMapFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.map, mapFragment).commit();
		GoogleMap map = mapFragment.getMap();
		// Double.parseDouble throws on a missing or non-numeric extra, so both extras must be
		// numbers such as "16.7743".
		LatLng position = new LatLng(Double.parseDouble(i.getStringExtra("latlng1")),
				Double.parseDouble(i.getStringExtra("latlng2")));
		map.addMarker(new MarkerOptions().position(position).title(shop).snippet(address));
		// Zoom level 16 centres the camera close in on the marker.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
	}
}
