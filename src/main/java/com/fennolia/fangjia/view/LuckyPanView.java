/*
 * Draws a prize wheel on a SurfaceView from a background thread and spins it so it stops on a
 * chosen item. surfaceCreated starts a loop that draws a frame about every 100 ms. Each frame
 * draws the background, then a colored wedge with its label for each item starting at angle, and
 * then moves angle on by speed. A caller sets labels, calls startSpin to set a constant speed, and
 * then calls reset to zero the angle and start slowing by 1 per frame. When speed reaches zero the
 * listener is told once, and surfaceDestroyed stops and joins the thread.
 */
package com.fennolia.fangjia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennolia.fangjia.R;

public class LuckyPanView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Paint arcPaint, textPaint;
    private RectF bounds = new RectF();
    private int itemCount = 0;
    private Thread thread;
    private boolean running;
    /**
     * Written by reset() on the caller's thread and read by the drawing thread every frame. Both
     * writes hold the view's lock, so reset's zero is not lost to a frame's add.
     */
    private volatile float angle = 0;
    /**
     * Degrees added to angle per frame. startSpin sets it, it drops by 1 per frame while
     * decelerating, and it is clamped at zero.
     */
    private double speed;
    private Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_2);
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    /**
     * True from startSpin until the frame that sees speed at zero, so the listener fires once per
     * spin.
     */
    private boolean spinning;
    private boolean active = true;
    private boolean decelerating;
    /**
     * Wedge fill colors, indexed by item position; there are six entries.
     */
    private int[] colors = {0xFFFFC300, 0xFFF17E01, 0xFFFFC300, 0xFFF17E01, 0xFFFFC300, 0xFFF17E01};
    private String[] labels;
    private int wheelSize;
    private int centerX;
    private int paddingLeft;

    public LuckyPanView(Context context) {
        this(context, null);
    }

    public LuckyPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
    }

    private OnSpinFinishedListener listener;

    public void setOnSpinFinishedListener(OnSpinFinishedListener l) {
        this.listener = l;
    }

    public void setLabels(String[] strs) {
        labels = strs;
        if (labels != null)
            itemCount = labels.length;
    }

    /**
     * Ignores the measure specs and makes the view a square as wide as the display; wheelSize is
     * that width less the horizontal padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        wheelSize = width - getPaddingLeft() - getPaddingRight();
        paddingLeft = getPaddingLeft();
        centerX = width / 2;
        this.setMeasuredDimension(width, width);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(textSize);
        // The wheel square is inset by the left padding on both axes, so it relies on wheelSize
        // already being set by onMeasure.
        bounds = new RectF(getPaddingLeft(), getPaddingLeft(), wheelSize + getPaddingLeft(), wheelSize + getPaddingLeft());
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ends the loop in run() and waits for it, so the old thread is gone before a new drawing
        // thread starts on the next surfaceCreated.
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            drawFrame();
            long end = System.currentTimeMillis();
            // Sleeps off the rest of a 100 ms slot, so frames run at most ten per second; a slower
            // frame gets no sleep.
            if (end - start < 100) {
                try {
                    Thread.sleep(100 - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void drawFrame() {
        try {
            // lockCanvas gives null when the surface is not ready; the frame is then skipped and
            // nothing is posted.
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                drawBackground();
                if (itemCount > 0) {
                    float startAngle = angle;
                    // Integer division, so 6 items give 60-degree wedges and 7 items give
                    // 51-degree wedges.
                    float sweepAngle = (float) (360 / itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        arcPaint.setColor(colors[i]);
                        canvas.drawArc(bounds, startAngle, sweepAngle, true, arcPaint);
                        drawText(startAngle, sweepAngle, labels[i]);
                        startAngle += sweepAngle;
                    }
                    synchronized (this) {
                        angle += speed;
                    }
                    // Speed drops only after this frame's move, so a wheel starting at speed v
                    // covers v + (v-1) + ... degrees before it stops.
                    if (decelerating)
                        speed -= 1;
                    if (speed <= 0) {
                        speed = 0;
                        decelerating = false;
                    }
                    if (speed == 0) {
                        if (spinning) {
                            spinning = false;
                            listener.onSpinFinished();
                        }
                    }
                    logSelectedItem(angle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    private void drawBackground() {
        canvas.drawColor(getResources().getColor(R.color.dark_red));
        canvas.drawBitmap(background, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredWidth()), null);
    }

    /**
     * Adds 90 to the angle and wraps it below 360 for non-negative angles. Logs the label of the
     * first item whose computed range strictly contains that value; nothing is logged on an exact
     * boundary.
     */
    public void logSelectedItem(float angle) {
        float offsetAngle = (90 + angle) % 360;
        for (int i = 0; i < itemCount; i++) {
            float start = 360 - ((i + 1) * (360 / itemCount));
            float end = start + 360 - ((360 / itemCount) * i);
            if (offsetAngle > start && offsetAngle < end) {
                Log.d("TAG", labels[i]);
                break;
            }
        }
    }

    private void drawText(float startAngle, float sweepAngle, String label) {
        Path path = new Path();
        path.addArc(bounds, startAngle, sweepAngle);
        float textWidth = textPaint.measureText(label);
        // One wedge's arc length on the rim is PI*wheelSize/itemCount; starting at half of that
        // minus half the text width centers the label along the wedge.
        float hOffset = (float) (wheelSize * Math.PI / itemCount / 2 - textWidth / 2);
        // Moves the baseline inward from the rim by a sixth of the radius, using integer division,
        // e.g. 83 px for a 1000 px wheel.
        float vOffset = wheelSize / 2 / 6;
        canvas.drawTextOnPath(label, path, hOffset, vOffset, textPaint);
    }

    public void startSpin(int selectedItem) {
        spinning = true;
        float sweepAngle = (float) (360 / itemCount);
        // Canvas angles run clockwise from 3 o'clock, so 270 is the top. The selected wedge ends
        // under the top when angle stops between this value and one sweep more, modulo 360.
        float targetAngle = (270 - (selectedItem + 1) * sweepAngle);
        float fourTurns = 4 * 360;
        // Pick a start speed so that decelerating by 1 per frame stops inside the selected item's arc
        float minSpeed = (float) (Math.sqrt((targetAngle + fourTurns) * 8 + 1) - 1) / 2;
        float maxSpeed = (float) (Math.sqrt((targetAngle + sweepAngle + fourTurns) * 8 + 1) - 1) / 2;
        speed = (float) (minSpeed + Math.random() * (maxSpeed - minSpeed));
        // The wheel keeps this speed until reset starts the slowdown; the distances above assume
        // angle is zero at that moment, which reset provides.
        decelerating = false;
    }

    /**
     * Starts the slowdown from angle zero, so the speed chosen in startSpin lands on the selected
     * item.
     */
    public synchronized void reset() {
        angle = 0;
        decelerating = true;

    }

    /**
     * True both in the constant-speed phase after startSpin and during the slowdown.
     */
    public boolean isRotating() {
        return speed != 0;
    }


    public boolean isDecelerating() {
        return decelerating;
    }

    public interface OnSpinFinishedListener {
        public void onSpinFinished();
    }
}
