/*
 * doInBackground reads the whole response of the first URL as UTF-8, parses it as a JSON array and
 * turns each element into a string map. onPostExecute then hides the wheel and passes the rows to
 * the subclass's onLoaded. If any step threw, null comes back and the error view shows instead.
 */
package mmsd.phyochan.mmmobilemarket.shopJson;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

import mmsd.phyochan.mmmobilemarket.mobile.ProgressWheel;

// Fetches a JSON array of objects off the main thread; the progress spins meanwhile,
// and a failed fetch shows the error text instead of the list

public abstract class JsonListTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
	private final ProgressWheel progress;
	private final TextView error;

	protected JsonListTask(ProgressWheel progress, TextView error) {
		this.progress = progress;
		this.error = error;
	}

	@Override
	protected void onPreExecute() {
		progress.spin();
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
		try {
			InputStream input = new URL(url[0]).openStream();
			JSONArray array;
			try {
				// The \A delimiter makes next() return the whole stream as one token. An empty
				// body makes next() throw, which ends in the error view.
				array = new JSONArray(new Scanner(input, "UTF-8").useDelimiter("\\A").next());
			} finally {
				input.close();
			}
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws when an element is not an object, so one bad element fails
				// the whole list.
				JSONObject object = array.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (Iterator<String> keys = object.keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, object.getString(key));
				}
				list.add(map);
			}
			return list;
		} catch (Exception e) {
			Log.e("shopJson", url[0], e);
			// null is the failure signal that onPostExecute checks. An empty array instead yields
			// an empty list and still calls onLoaded.
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
		// The wheel is hidden whether the fetch succeeded or failed.
		progress.setVisibility(View.GONE);
		if (list == null) {
			error.setVisibility(View.VISIBLE);
		} else {
			onLoaded(list);
		}
	}

	protected abstract void onLoaded(ArrayList<HashMap<String, String>> list);
}
