/*
 * Types its text in steps 50 milliseconds apart through a Handler runnable that posts itself
 * again, and setTypewriterText cancels any pending step first, so a new text replaces one still
 * being typed.
 */
package mmsd.phyochan.mmmobilemarket;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView that types its text one character after another

public class AutoWrite extends TextView {
	private static final long DELAY = 50;
	private final Handler handler = new Handler();
	private CharSequence text;
	private int index;

	private final Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			// The index runs from 0 to text.length(). For a 3-character text the steps show 0, 1,
			// 2 and then 3 characters, and posting stops once the index reaches 4.
			setText(text.subSequence(0, index++));
			if (index <= text.length()) {
				handler.postDelayed(characterAdder, DELAY);
			}
		}
	};

	public AutoWrite(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTypewriterText(CharSequence text) {
		this.text = text;
		index = 0;
		setText("");
		handler.removeCallbacks(characterAdder);
		handler.postDelayed(characterAdder, DELAY);
	}
}
