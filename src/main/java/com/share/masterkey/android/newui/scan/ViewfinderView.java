/*
 * Draws the scan overlay: a translucent mask around a framing rectangle, four corner images, a
 * laser image sliding down the frame and a status line below it. The frame is computed on the
 * first draw from the static measuredHeight that onMeasure records, and then kept for the life of
 * the view. start and stop run a looping animator whose listener writes scanProgress and
 * invalidates the frame area, so each onDraw places the laser at the current progress.
 */
package com.share.masterkey.android.newui.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import app.res.DrawableRes;
import app.res.drawable.StringResources;
import app.share.scan.camera.decode.Scannable;

public final class ViewfinderView extends View implements Scannable {
    /**
     * Static, so the last height measured by any instance is shared; initFramingRect uses it in
     * place of the display height.
     */
    public static int measuredHeight;

    private int maskColor;
    private Paint paint;

    private Bitmap bitmapLeftBottom;
    private Bitmap bitmapRightBottom;
    private Bitmap bitmapLeftTop;
    private Bitmap bitmapRightTop;
    private Bitmap laserBitmap;

    private Rect laserRect = new Rect();
    /**
     * Animated fraction, from 0 to 0.99, of the frame height at which the laser's top sits.
     */
    float scanProgress;
    /**
     * Null until the first onDraw; the animator listener reads it to limit the redraw area.
     */
    Rect framingRect;

    private int statusTextColor;
    private float statusTextWidth;
    private int statusTextOffset;

    private float statusTextSize;
    private String statusText;
    private ValueAnimator scanAnimator;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = Color.parseColor("#7F000000");
        statusTextColor = Color.parseColor("#BFFFFFFF");

        bitmapLeftBottom = ((BitmapDrawable) getResources().getDrawable(DrawableRes.icon_zx_lb)).getBitmap();
        bitmapRightBottom = ((BitmapDrawable) getResources().getDrawable(DrawableRes.icon_zx_rb)).getBitmap();
        bitmapLeftTop = ((BitmapDrawable) getResources().getDrawable(DrawableRes.icon_zx_lt)).getBitmap();
        bitmapRightTop = ((BitmapDrawable) getResources().getDrawable(DrawableRes.icon_zx_rt)).getBitmap();
        laserBitmap = ((BitmapDrawable) getResources().getDrawable(DrawableRes.icon_zx_laser)).getBitmap();

        statusText = getResources().getText(StringResources.msg_default_status).toString();

        statusTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        paint.setTextSize(statusTextSize);
        statusTextWidth = paint.measureText(statusText);
        statusTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
    }


    private void initFramingRect() {
        if (framingRect == null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point screenResolution = new Point();
            display.getSize(screenResolution);
            // The display width is kept, but the height is replaced by the recorded measured
            // height; because of the null check above, later size changes never move the frame.
            screenResolution.y = measuredHeight;

            //参考组件高度
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int parentH = dm.heightPixels;
            int parentW = dm.widthPixels;

            //设置扫描框大小
            int frameWidth = clamp(screenResolution.x, 240, (int) (0.57d * parentW));
            int frameHeight = clamp(screenResolution.y, 240, (int) (0.2875d * parentH));

            int leftOffset = (screenResolution.x - frameWidth) / 2;
            // With a 615 by 552 frame inside 1080 by 1600, the offsets are (1080-615)/2 = 232 and
            // (1600-552)/2 = 524; the 30dp lift then takes 90 px off the top at density 3, giving
            // 434.
            int topOffset = (screenResolution.y - frameHeight) / 2;

            //设置二维码的绘制区域中心点上移30dp
            topOffset = (topOffset - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm));

            framingRect = new Rect(leftOffset, topOffset, leftOffset + frameWidth, topOffset + frameHeight);
        }
    }

    @Override
    public void start() {
        // The animator is built only once; later calls restart it only if it isn't running, and
        // stop cancels it without discarding it.
        if (scanAnimator == null) {
            // Ends at 0.99 rather than 1; each 2.5 s cycle restarts from the top of the frame at
            // linear speed.
            scanAnimator = ValueAnimator.ofFloat(0, 0.99F);
            scanAnimator.setDuration(2500).setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanAnimator.setInterpolator(new LinearInterpolator());
            scanAnimator.addUpdateListener(new ViewfinderAnimatorListener(this));
            scanAnimator.start();
        } else {
            if (!scanAnimator.isStarted()) {
                scanAnimator.start();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int mWidth = getWidth();
        int mHeight = getHeight();
        paint.setColor(maskColor);
        initFramingRect();

        // The four mask rectangles cover the areas above, left of, right of and below the frame;
        // the +1 on the right and bottom treats those edges as inside the frame, and the corner
        // images use the same +1.
        canvas.drawRect(0, 0, mWidth, framingRect.top, paint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, mWidth, framingRect.bottom + 1, paint);
        canvas.drawRect(0, framingRect.bottom + 1, mWidth, mHeight, paint);

        // 画框四个边角
        canvas.drawBitmap(bitmapLeftTop, framingRect.left,
                framingRect.top, null);
        canvas.drawBitmap(bitmapRightTop, framingRect.right - bitmapRightTop.getWidth() + 1,
                framingRect.top, null);

        canvas.drawBitmap(bitmapLeftBottom, framingRect.left,
                framingRect.bottom - bitmapLeftBottom.getHeight() + 1, null);
        canvas.drawBitmap(bitmapRightBottom, framingRect.right
                - bitmapRightBottom.getWidth() + 1, framingRect.bottom
                - bitmapRightBottom.getHeight() + 1, null);


        //画激光
        laserRect.left = framingRect.left;
        laserRect.right = framingRect.right;
        // Example: with a frame 552 tall at progress 0.5, the laser top sits 276 px below the
        // frame top; the laser image is stretched to the frame width but keeps its own height.
        laserRect.top = (int) (framingRect.top + scanProgress * (framingRect.bottom - framingRect.top));
        laserRect.bottom = laserBitmap.getHeight() + laserRect.top;

        canvas.drawBitmap(laserBitmap, null, laserRect, null);

        paint.setTextSize(statusTextSize);
        paint.setColor(statusTextColor);
        canvas.drawText(statusText, mWidth / 2 - statusTextWidth / 2, framingRect.bottom + statusTextOffset, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void stop() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
    }


    private static int clamp(int x, int min, int max) {
        // Scales x to 5/8 before bounding it; min is tested first, so if max is below min and the
        // scaled value is at most min, min is returned.
        x = (int) ((x * 5.0F) / 8);
        if (x <= min) {
            return min;
        }
        if (x >= max) {
            return max;
        }
        return x;
    }
}
