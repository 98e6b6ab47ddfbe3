/*
 * Opens Main and waits until the shop list has an adapter or the connection error shows. It then
 * lays the window out at 480 by 800 pixels, prints every shown non-empty text and draws the window
 * into a PNG. Native graphics mode is what makes the drawing produce actual pixels.
 */
package mmsd.phyochan.mmmobilemarket;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

// The start (mvn -q test -Dtest=Launch): the app's Main screen against stubs/server, its texts
// printed and its picture written to target/screen.png
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

	@Test
	public void launch() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final ListView shops = (ListView) main.findViewById(R.id.lstmobile);
		waitFor(() -> shops.getAdapter() != null || main.findViewById(R.id.mobile_txtconnerror).isShown());
		View screen = main.getWindow().getDecorView();
		// Measuring and laying out by hand gives the window a fixed size before it is printed and
		// drawn.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		print(screen);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}

	private static void print(View view) {
		// Hidden views and their children are skipped, so only what the screen shows is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
