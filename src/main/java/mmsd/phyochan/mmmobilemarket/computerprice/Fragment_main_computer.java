/*
 * Shows one computer shop in two tabs, a price list and a contact page, sharing one content area
 * that fragments are swapped into. It reads the shop's details from the launching intent. Tab
 * changes go through the listener into pushFragments. The menu either opens a map activity with
 * the same details or, without Google Play services, offers a root-based download of a services
 * package. Refresh spins an icon, runs Fragment_refresh, and that task calls refreshUpdate to
 * restart this activity.
 */
package mmsd.phyochan.mmmobilemarket.computerprice;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.stericson.RootTools.RootTools;

import java.io.File;

import mmsd.phyochan.mmmobilemarket.R;
import mmsd.phyochan.mmmobilemarket.gapp.Download_file;
import mmsd.phyochan.mmmobilemarket.mobile.ProgressWheel;
import mmsd.phyochan.mmmobilemarket.themes.AppThemes;

public class Fragment_main_computer extends FragmentActivity {

	/**
	 * Shop details copied from the intent extras in onCreate; an absent extra stays null, and they
	 * are handed on unchanged to the map activity.
	 */
	String shop, latlng1, latlng2, bus, address, phnumber, phnumber2, mapsupport;

	/**
	 * Menu saved in onCreateOptionsMenu so refreshUpdate can find the refresh item; it is null
	 * until the menu has been created.
	 */
	private Menu refresh;

	TabHost mTabHost;
	ProgressWheel cusprogress;
	Context context;
	ActionBar actionBar;

	/**
	 * Both tab fragments are built once in onCreate and reused on every tab switch.
	 */
	Fragment_computer_price fragment_computer_price;
	Fragment_computer_phonecall fragment_computer_phonecall;

	/**
	 * Each string is both a tab tag, matched in the listener, and the label shown on that tab, so
	 * changing one changes the other.
	 */
	static String TAB_price = "\u1000\u103c\u1014\u1039\u1015\u103a\u1034\u1010\u102c\u1031\u1005\u103a\u1038\u108f\u1030\u1014\u1039\u1038\u1019\u103a\u102c\u1038";
	static String TAB_call = "ဆက္သြယ္ရန္";

	String code, su = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppThemes.setthemes(this);
		setContentView(R.layout.fragment_tab);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().setDisplayShowHomeEnabled(false);

		// The same keys read here are reused when building the map intent.
		Intent i = getIntent();
		shop = i.getStringExtra("shop");
		latlng1 = i.getStringExtra("latlng1");
		latlng2 = i.getStringExtra("latlng2");
		bus = i.getStringExtra("bus");
		address = i.getStringExtra("address");
		phnumber = i.getStringExtra("phnumber");
		phnumber2 = i.getStringExtra("phnumber2");
		mapsupport = i.getStringExtra("mapsupport");

		setTitle(shop);

		cusprogress = (ProgressWheel) findViewById(R.id.progressBarTwo);

		fragment_computer_price = new Fragment_computer_price();
		fragment_computer_phonecall = new Fragment_computer_phonecall();

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is attached before any tab is added, so when addTab makes the first tab
		// current the listener fires and the price fragment is pushed.
		mTabHost.setOnTabChangedListener(listener);
		// setup must run before tabs are added, because it locates the tab widget and content
		// views inside the TabHost.
		mTabHost.setup();
		initializeTab();

	}

	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			if (tabId.equals(TAB_price)) {
				pushFragments(tabId, fragment_computer_price);
			} else if (tabId.equals(TAB_call)) {
				pushFragments(tabId, fragment_computer_phonecall);
			}
		}
	};

	/** Method to setup tab **/
	public void initializeTab() {

		TabSpec spec = mTabHost.newTabSpec(TAB_price);
		mTabHost.setCurrentTab(-3);
		// Both tabs return the same tabcontent container; what appears in it is decided by the
		// fragment transactions, not by the TabHost.
		spec.setContent(new TabContentFactory() {

			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		// The indicator is a custom view with an icon and the tab id as its label.
		spec.setIndicator(createTabView(TAB_price,
				R.drawable.computerprice));
		mTabHost.addTab(spec);

		spec = mTabHost.newTabSpec(TAB_call);
		spec.setContent(new TabContentFactory() {

			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec
				.setIndicator(createTabView(TAB_call, R.drawable.comcall));
		mTabHost.addTab(spec);
	}

	/**
	 * Replaces whatever fragment fills the shared tab content area with the given one and commits
	 * the change.
	 */
	public void pushFragments(String tag, Fragment fragment) {

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(android.R.id.tabcontent, fragment);
		// Each switch goes on the back stack, so Back returns to the previous tab content before
		// it leaves the activity.
		ft.addToBackStack(null);
		ft.commit();
	}

	// Create TabView
	private View createTabView(final String text, final int id) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
		imageView.setImageDrawable(getResources().getDrawable(id));
		TextView tv = (TextView) view.findViewById(R.id.tab_text);
		tv.setText(text);
		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		refresh = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getBaseContext());
			// A shop marked NO gets an information dialog whose button only closes it; any other
			// value goes on to the Play services check.
			if (mapsupport.equals("NO")) {
				AlertDialog.Builder nomap = new AlertDialog.Builder(this);
				nomap.setTitle("Google Map \u1019\u101b\u108f\u102f\u102d\u1004\u1039\u1015\u102b\u104b");
				nomap.setMessage("\n\u101a\u1001\u102f\u1006\u102f\u102d\u1004\u1039\u101e\u100a\u1039 Google Map \u1019\u101b\u108f\u102f\u102d\u1004\u1039\u1015\u102b\u104b\n");
				nomap.setNegativeButton("\u1011\u103c\u1000\u1039\u1019\u101a\u1039\u104b",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				nomap.show();
			} else {
				if (status == ConnectionResult.SUCCESS) {
					// The map screen is started by an action string, not a class, so an activity
					// must declare that action; it receives the shop details, without mapsupport.
					Intent map = new Intent(
							"mmsd.phyochan.mmmobilemarket.map.Map_computer_View");
					map.putExtra("shop", shop);
					map.putExtra("latlng1", latlng1);
					map.putExtra("latlng2", latlng2);
					map.putExtra("bus", bus);
					map.putExtra("address", address);
					map.putExtra("phnumber", phnumber);
					map.putExtra("phnumber2", phnumber2);
					startActivity(map);
				} else {
					AlertDialog.Builder gappdownload = new AlertDialog.Builder(
							Fragment_main_computer.this);
					gappdownload.setTitle("Google Service Error!");
					gappdownload
							.setMessage("\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1010\u103c\u1004\u1039 Google Service \u1019\u101b\u103d\u102d\u1015\u102b\u104b Google Service \u101e\u103c\u1004\u1039\u1038\u101b\u1014\u1039 Root \u101c\u102f\u102d\u1021\u1015\u1039\u1015\u102b\u101e\u100a\u1039\u104b Google Service \u101e\u103c\u1004\u1039\u1038\u103b\u1001\u1004\u1039\u1038\u101e\u100a\u1039 \u1019\u102d\u1019\u102d \u101e\u1031\u1018\u102c\u101e\u102c\u103b\u1016\u1005\u1039\u1015\u102b\u101e\u100a\u1039\u104b \u1016\u102f\u1014\u1039\u1038\u1011\u102d\u1001\u102f\u102d\u1000\u1039\u1015\u102b\u1000 \u1010\u102c\u1040\u1014\u1039\u1019\u101a\u1030\u1015\u102b\u104b");
					gappdownload.setNegativeButton("မသြင္းပါ။",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					gappdownload.setPositiveButton("သြင္းမည္။",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (RootTools.isAccessGiven()) {
										// Before the download, each entry directly inside the MMSD
										// folder on external storage is deleted; if the folder
										// does not exist, nothing is deleted.
										String tempfolder = "/MMSD";
										String extStorageDirectory = Environment
												.getExternalStorageDirectory()
												.toString();
										File datafile = new File(
												extStorageDirectory + tempfolder);
										if (datafile.isDirectory()) {
											String[] sourcefile = datafile
													.list();
											for (int i = 0; i < sourcefile.length; i++) {
												new File(datafile,
														sourcefile[i]).delete();
											}
										}

										// The package is chosen by API level, one archive each for
										// API 15 through 19; any other level, such as 14 or 21,
										// gets an unsupported-version dialog instead.
										switch (Build.VERSION.SDK_INT) {
										case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
											Download_file gapp4 = new Download_file(
													Fragment_main_computer.this);
											gapp4.execute("https://downloads.example/mobilemarket/gapp/4.0.zip");
											break;
										case Build.VERSION_CODES.JELLY_BEAN:
											Download_file gapp41 = new Download_file(
													Fragment_main_computer.this);
											gapp41.execute("https://downloads.example/mobilemarket/gapp/4.1.zip");
											break;
										case Build.VERSION_CODES.JELLY_BEAN_MR1:
											Download_file gapp42 = new Download_file(
													Fragment_main_computer.this);
											gapp42.execute("https://downloads.example/mobilemarket/gapp/4.2.zip");
											break;
										case Build.VERSION_CODES.JELLY_BEAN_MR2:
											Download_file gapp43 = new Download_file(
													Fragment_main_computer.this);
											gapp43.execute("https://downloads.example/mobilemarket/gapp/4.3.zip");
											break;
										case Build.VERSION_CODES.KITKAT:
											Download_file gapp44 = new Download_file(
													Fragment_main_computer.this);
											gapp44.execute("https://downloads.example/mobilemarket/gapp/4.4.zip");
											break;
										default:
											AlertDialog.Builder notfound = new AlertDialog.Builder(
													Fragment_main_computer.this);
											notfound.setTitle("Erro!");
											notfound.setMessage("\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038 Version \u1000\u102f\u102d Support \u1019\u1031\u1015\u1038\u1031\u101e\u1038\u1015\u102b\u104b");
											notfound.show();
											break;
										}
									} else {
										AlertDialog.Builder noroot = new AlertDialog.Builder(
												Fragment_main_computer.this);
										noroot.setTitle("Root Access Error!");
										noroot.setMessage("\n\u101e\u1004\u1039\u1037\u1016\u102f\u1014\u1039\u1038\u1010\u103c\u1004\u1039 Root Access \u1019\u101b\u103d\u102d\u1015\u102b\u104b\n");
										noroot.setNegativeButton("\u1011\u103c\u1000\u1039\u1019\u101a\u1039\u104b",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

													}
												});
										noroot.show();
									}

								}
							});

					gappdownload.show();
				}
			}
			return true;

		case R.id.refresh:
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Refresh swaps the menu item for an endlessly rotating image that stays until
			// refreshUpdate clears it.
			ImageView iv = (ImageView) inflater.inflate(R.layout.refresh, null);
			Animation rotation = AnimationUtils.loadAnimation(this,
					R.anim.rotate);
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);
			item.setActionView(iv);
			// Fragment_refresh waits about 500 ms and then calls refreshUpdate on this activity.
			new Fragment_refresh(this).execute();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called by Fragment_refresh after its delay; restarts this activity with the same intent so
	 * the tabs and fragments are rebuilt from scratch.
	 */
	public void refreshUpdate() {
		MenuItem m = refresh.findItem(R.id.refresh);
		// The action view is set only while a menu-started refresh is spinning, so a call at any
		// other time does nothing.
		if (m.getActionView() != null) {

			Intent intent = getIntent();
			// The zero transitions around finish and start, plus the no-animation flag, make the
			// restart show no animation.
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();

			overridePendingTransition(0, 0);
			// getIntent returns the same intent flagged above, so the new instance gets the same
			// shop extras.
			startActivity(getIntent());

			// Clearing the animation and the action view makes the item show its normal icon
			// again.
			m.getActionView().clearAnimation();
			m.setActionView(null);
		}
	}

}
