// Stand-in for Google Maps' SupportMapFragment: its view is a plain panel on which
// its GoogleMap writes the markers and the camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView panel = new TextView(inflater.getContext());
		panel.setPadding(16, 16, 16, 16);
		map.showOn(panel);
		return panel;
	}
}
