// Stand-in for the RootTools library (the device's root grant), which no registry serves.
// Access counts as given only when the system property roottools.access is "true".
package com.stericson.RootTools;

public class RootTools {

	public static boolean isAccessGiven() {
		return Boolean.getBoolean("roottools.access");
	}
}
