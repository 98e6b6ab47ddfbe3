/*
 * Sleeps half a second on a worker thread, then on the main thread shows a toast and calls
 * refreshUpdate on the Com_shop activity that started it.
 */
package mmsd.phyochan.mmmobilemarket.computer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class Com_shop_Refresh extends AsyncTask<Void, Void, Void> {

	private Context context;

	public Com_shop_Refresh(Context context) {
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
		// The context must be a Com_shop, or the cast below throws.
		Toast.makeText(context, "Refresh လုပ္ေနပါသည္။", Toast.LENGTH_LONG)
				.show();
		((Com_shop) context).refreshUpdate();
	}
}
