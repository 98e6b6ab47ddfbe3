package mmsd.phyochan.mmmobilemarket.mobile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

// A rim with a bar turning around it while spinning, and a text in its middle

public class ProgressWheel extends View {
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private String text = "";
	private int angle = 0;
	private boolean spinning = false;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Starts the bar turning. */
	public void spin() {
		spinning = true;
		invalidate();
	}

	/** Only stores the text, so that it may be called off the main thread; it shows at the next drawing. */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = Math.min(getWidth(), getHeight()) / 10f;
		rimPaint.setStrokeWidth(width);
		barPaint.setStrokeWidth(width);
		textPaint.setTextSize(width * 2);
		bounds.set(width, width, getWidth() - width, getHeight() - width);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, angle, 90, false, barPaint);
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + width / 2, textPaint);
		if (spinning) {
			angle = (angle + 10) % 360;
			postInvalidateDelayed(20);
		}
	}
}
