// Stand-in for Google Maps' GoogleMap (a renderer): it keeps the markers and the camera
// and writes them as text on the map fragment's panel.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraUpdate camera;
	private TextView panel;

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		show();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
		show();
	}

	void showOn(TextView panel) {
		this.panel = panel;
		show();
	}

	private void show() {
		if (panel == null) {
			return;
		}
		StringBuilder text = new StringBuilder("Map");
		for (MarkerOptions marker : markers) {
			text.append("\n\nMarker: ").append(marker);
		}
		if (camera != null) {
			text.append("\n\nCamera: ").append(camera.target).append(" zoom ").append(camera.zoom);
		}
		panel.setText(text);
	}
}
