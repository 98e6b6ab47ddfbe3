/*
 * Waits half a second off the main thread, then on the main thread shows a long toast and asks the
 * ShopPromotion activity to refresh.
 */
package mmsd.phyochan.mmmobilemarket;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class Refresh3 extends AsyncTask<Void, Void, Void> {

	private Context context;

	public Refresh3(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Simulates a background job.
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The context given to the constructor must be a ShopPromotion, or the cast below throws.
		Toast.makeText(context, "Refresh လုပ္ေနပါသည္။", Toast.LENGTH_LONG)
				.show();
		((ShopPromotion) context).refreshUpdate();
	}
}
