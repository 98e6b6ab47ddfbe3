// Stand-in for Google Maps' MarkerOptions: where a marker stands and what it says.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	private LatLng position;
	private String title, snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	@Override
	public String toString() {
		return title + "\n" + snippet + "\n" + position;
	}
}
