/*
 * Sleeps half a second on a background thread. Then, on the main thread, it shows a long toast and
 * calls refreshUpdate on the context, which the cast requires to be a Fragment_main.
 */
package mmsd.phyochan.mmmobilemarket.mobileprice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

// Waits briefly, then reloads the mobile price screen

public class Refresh2 extends AsyncTask<Void, Void, Void> {

	private Context context;

	public Refresh2(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		Toast.makeText(context, "Refresh လုပ္ေနပါသည္။", Toast.LENGTH_LONG)
				.show();
		((Fragment_main) context).refreshUpdate();
	}
}
