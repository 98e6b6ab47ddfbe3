package mmsd.phyochan.mmmobilemarket;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

// Runs the app against stubs/server's ShopServer. Conscrypt is off: as a security provider it stops
// the JDK's own TLS, which the app's https downloads use here.
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {
	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Holds the tasks started with execute() from now on, until the latch is counted down. */
	public static CountDownLatch holdTasks() {
		final CountDownLatch hold = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		return hold;
	}

	/** Waits until the tasks started with execute() so far have left doInBackground, then runs the main looper. */
	public static void waitForTasks() throws Exception {
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens a shop list screen, waits for its list and taps a shop: the intent that the tap starts. */
	public static Intent tapShop(Class<? extends Activity> listScreen, int index) throws Exception {
		Activity activity = Robolectric.buildActivity(listScreen).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lstmobile);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(index);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertNotNull(shop);
		return shop;
	}
}
