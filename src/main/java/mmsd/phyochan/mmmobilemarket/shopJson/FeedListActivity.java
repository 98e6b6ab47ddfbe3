/*
 * Base for the list screens. showFeed applies the theme, sets the layout, locks portrait and
 * starts a ShopListTask on the feed URL. Picking refresh replaces the menu item with a spinning
 * image and runs the subclass's refreshTask; refreshUpdate then restarts the activity with its own
 * intent and clears the spinner. The menu kept from onCreateOptionsMenu is the state these two
 * steps share.
 */
package mmsd.phyochan.mmmobilemarket.shopJson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;

// A screen that shows a feed in its list, with the refresh menu that reloads the screen

public abstract class FeedListActivity extends Activity {
	/**
	 * Set in onCreateOptionsMenu and read by refreshUpdate, so the menu must be created before a
	 * refresh completes.
	 */
	private Menu refresh;

	protected void showFeed(int layout, String url, Class<?> shopScreen, String... keys) {
		AppThemes.setthemes(this);
		setContentView(layout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		new ShopListTask(this, shopScreen, keys).execute(url);
	}

	/** The task that waits briefly, then calls refreshUpdate. */
	protected abstract AsyncTask<Void, Void, Void> refreshTask();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh, menu);
		refresh = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.refresh) {
			return super.onOptionsItemSelected(item);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView iv = (ImageView) inflater.inflate(R.layout.refresh, null);
		Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotation.setRepeatCount(Animation.INFINITE);
		iv.startAnimation(rotation);
		item.setActionView(iv);
		// The spinner keeps turning until refreshUpdate clears it.
		refreshTask().execute();
		return true;
	}

	public void refreshUpdate() {
		MenuItem m = refresh.findItem(R.id.refresh);
		// A refresh item with no action view means no refresh is running, so in that case the call
		// does nothing.
		if (m.getActionView() != null) {
			Intent intent = getIntent();
			// The NO_ANIMATION flag and both overridePendingTransition calls make the finish and
			// the restart show no transition.
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();

			overridePendingTransition(0, 0);
			startActivity(intent);
			m.getActionView().clearAnimation();
			// Clearing the action view also lets a later call see that no refresh is running.
			m.setActionView(null);
		}
	}
}
