/*
 * Used by the refresh menu item of Fragment_main_computer: a 500 ms sleep off the main thread,
 * then a toast and that activity's refreshUpdate.
 */
package mmsd.phyochan.mmmobilemarket.computerprice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

// Waits briefly, then reloads the computer price screen

public class Fragment_refresh extends AsyncTask<Void, Void, Void> {

	private Context context;

	public Fragment_refresh(Context context) {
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
		// The context must be the Fragment_main_computer that started the task, or the cast below
		// throws.
		Toast.makeText(context, "Refresh လုပ္ေနပါသည္။", Toast.LENGTH_LONG)
				.show();
		((Fragment_main_computer) context).refreshUpdate();
	}
}
