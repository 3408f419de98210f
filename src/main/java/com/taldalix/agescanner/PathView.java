package com.taldalix.agescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Random;

/**
 * Draws a scan trace across its width; init() lays the trace anew and redraws it.
 */
public class PathView extends View {
	/**
	 * 24 points make 23 segments, so with a width of 460 px each step in onDraw is 20 px.
	 */
	private static final int POINTS = 24;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final Random random = new Random();
	// Heights of the trace's points, as fractions of the view's height.
	private final float[] levels = new float[POINTS];

	public PathView(Context context) {
		super(context);
		paint.setColor(Color.rgb(0, 176, 255));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void init() {
		for (int i = 0; i < POINTS; i++) {
			// Levels fall between 0.1 and 0.9, which keeps a tenth of the height clear above and
			// below. Until init() runs, every level is 0 and the trace lies along the top edge.
			levels[i] = 0.1f + 0.8f * random.nextFloat();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The trace is laid at draw time, so it spans the width the view has by then.
		float step = getWidth() / (float) (POINTS - 1);
		// Without the reset, each redraw would add the new trace on top of the old one.
		path.reset();
		path.moveTo(0, levels[0] * getHeight());
		for (int i = 1; i < POINTS; i++) {
			path.lineTo(i * step, levels[i] * getHeight());
		}
		canvas.drawPath(path, paint);
	}
}
