/*
 * Draws rings from the view's centre that grow one pixel per frame and fade as they widen. radiis
 * and alphas are parallel per-ring lists that onDraw changes, so every draw advances the
 * animation. start sets running, and from then on each draw requests the next.
 */
package com.share.masterkey.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.module.share.res.ColorIds;
import app.module.share.res.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {
	private int space;
	private int width;
	private Paint paint;
	private boolean running = false;
	private int waveColor;
	private List<Float> radiis = new ArrayList();
	private List<Integer> alphas = new ArrayList();
	private float alphaRate;
	private boolean fillStyle;

	public WaveView(Context context) {
		this(context, null);

	}

	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WaveView, defStyle, 0);
		waveColor = a.getColor(StyleableIds.WaveView_wavecolor, getResources().getColor(ColorIds.colorAccent));
		space = a.getInteger(StyleableIds.WaveView_space, 100);
		fillStyle = a.getBoolean(StyleableIds.WaveView_fillstyle, true);
		width = a.getInteger(StyleableIds.WaveView_width, 300);
		a.recycle();

		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		if (fillStyle) {
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
		}
		// Alpha falls linearly to 0 at radius width. With the default 300, alphaRate is 0.85, so a
		// ring at radius 100 next draws with alpha 255 - 85 = 170.
		alphaRate = 255 / (float)width;
		alphas.add(255);
		radiis.add(0.0f);
	}


	public void start() {
		running = true;
		invalidate();
	}

    @Override
	protected void onDraw(Canvas canvas) {
		if (running) {
			invalidate();
        }
		paint.setColor(waveColor);
		for (int i = 0; i < radiis.size(); i++) {
			Integer a = alphas.get(i);
			paint.setAlpha(a);
			
			Float r = radiis.get(i);
			canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, r, paint);
			if (r < width) {
				Integer newAlpha = (int) (255 - alphaRate * r);
				alphas.set(i, newAlpha);
				radiis.set(i, r + 1);
			}
		}
		// Checked after drawing, so each frame draws at most five rings, with the oldest dropped
		// first.
		if (radiis.size() >= 5) {
			alphas.remove(0);
			radiis.remove(0);
		}
		// Radii step by exactly 1 from 0, so this float equality fires once when the newest ring
		// reaches space. If space exceeds width, the newest ring stops short and no ring is added.
		if (radiis.get(radiis.size() - 1) == space) {
			alphas.add(255);
			radiis.add(0.0f);
		}
	}
}
