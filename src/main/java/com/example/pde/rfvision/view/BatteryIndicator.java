/*
 * Draws a battery gauge into its bounds, using only the DeviceBatteryStatus given at construction.
 * Each draw reads the percentage and the low flag afresh, so redrawing shows the status object's
 * current values. A null status draws an empty gauge in the normal colour.
 */
package com.example.pde.rfvision.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.statuses.DeviceBatteryStatus;

/**
 * Draws the battery as an outlined body with a terminal on the right, filled in proportion to the
 * percentage: green normally, red when the device flags the battery as low.
 */
public class BatteryIndicator extends Drawable
{
    private final DeviceBatteryStatus status;
    private final Context context;

    public BatteryIndicator(Context context, DeviceBatteryStatus status)
    {
        this.context = context;
        this.status = status;
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // Every size is a fraction of the bounds. For 100 by 40 the terminal is 8 wide, the body
        // ends at 92, the inset is 4 and the outline stroke is 2.
        int viewWidth = getBounds().width();
        int viewHeight = getBounds().height();
        float terminalWidth = 0.08f * viewWidth;
        float bodyEndX = viewWidth - terminalWidth;
        float inset = 0.1f * viewHeight;

        Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(inset / 2);
        outlinePaint.setColor(ContextCompat.getColor(context, R.color.black));
        canvas.drawPath(RoundedRect.makeRoundedRectPath(0, 0, bodyEndX, viewHeight, inset, inset,
                true, true, true, true), outlinePaint);

        Paint terminalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        terminalPaint.setColor(ContextCompat.getColor(context, R.color.black));
        // The terminal covers the middle 40% of the height, from 0.3 to 0.7.
        canvas.drawRect(bodyEndX, viewHeight * 0.3f, viewWidth, viewHeight * 0.7f, terminalPaint);

        // The percentage is clamped to 0..100 so a bad reading never draws outside the body.
        int percent = Math.max(0, Math.min(100, status == null ? 0 : status.getPercentFull()));
        // The fill spans the body minus an inset on each side. In the 100 by 40 example, 50% gives
        // (92 - 8) * 50 / 100 = 42, so the fill runs from x 4 to 46.
        float fillWidth = (bodyEndX - 2 * inset) * percent / 100f;
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The red fill depends only on the device's low flag, not on the percentage.
        fillPaint.setColor(ContextCompat.getColor(context,
                status != null && status.isLow() ? R.color.red : R.color.gpsLockedGradientTop));
        canvas.drawRect(inset, inset, inset + fillWidth, viewHeight - inset, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { }

    /**
     * Translucent, because only parts of the bounds are painted and the rest stays see-through.
     */
    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
