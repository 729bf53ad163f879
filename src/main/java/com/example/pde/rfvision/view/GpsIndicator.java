/*
 * Draws a rounded bar that shows GPS state from a DeviceGpsStatus: a gradient background, then a
 * fill coloured for the state, then a black border on top. draw works out the inset fill rectangle
 * from the current bounds and stores it in fields that getStateFillPath reads, so the fill path is
 * only right after draw has set them. While searching, the fill is one of seven animation frames
 * chosen by setSearchingFrame. While locked, the fill length follows the signal percentage. In any
 * other state only the background and border are drawn.
 */
package com.example.pde.rfvision.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.pde.rfvision.R;
import com.example.pde.rfvision.device_link.statuses.DeviceGpsStatus;

public class GpsIndicator extends Drawable
{
    /**
     * Used as the corner radius in pixels and, in the locked branch, also as a signal-percentage
     * threshold of 30.
     */
    private final int CORNER_RADIUS = 30;

    private final DeviceGpsStatus status;
    private final Context context;

    /**
     * Frame of the searching animation, 0 to 6; any other value draws no fill and is reset to 0.
     */
    private int currentSearchingFrame;
    /**
     * These fill fields are written by draw and read by getStateFillPath during the same draw
     * call.
     */
    private int fillStartX;
    private int fillStartY;
    private int fillWidth;
    private int fillHeight;
    /**
     * Full bounds width, used by the searching frames for the half-way and near-end positions.
     */
    private int viewWidth;

    public GpsIndicator(Context context, DeviceGpsStatus status)
    {
        this.status = status;
        this.context = context;
        currentSearchingFrame = 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // Bounds are read on every draw, so a resize takes effect on the next redraw.
        viewWidth = getBounds().width();
        int viewHeight = getBounds().height();

        /* The actual fill is a rectangle inset inside the view */
        fillStartX = (int)(0.1 * viewWidth);
        fillStartY = (int)(0.1 * viewHeight);
        fillWidth = (int)(0.9 * viewWidth);
        fillHeight = (int)(0.9 * viewHeight);

        /* Define the gradients - one for the background, and one per fill state */
        int backgroundGradientTop = ContextCompat.getColor(context, R.color.gpsIndicatorBackgroundTop);
        int backgroundGradientBottom = ContextCompat.getColor(context, R.color.gpsIndicatorBackgroundBottom);
        // Each gradient runs from y 0 to fillHeight, and CLAMP holds the end colours beyond that
        // range.
        LinearGradient backgroundGradient = new LinearGradient(0, 0, 0, fillHeight, backgroundGradientTop, backgroundGradientBottom, Shader.TileMode.CLAMP);

        int searchingGradientTop = ContextCompat.getColor(context, R.color.gpsSearchingGradientTop);
        int searchingGradientBottom = ContextCompat.getColor(context, R.color.gpsSearchingGradientBottom);
        LinearGradient searchingGradient = new LinearGradient(0, 0, 0, fillHeight, searchingGradientTop, searchingGradientBottom, Shader.TileMode.CLAMP);

        int lockedGradientTop = ContextCompat.getColor(context, R.color.gpsLockedGradientTop);
        int lockedGradientBottom = ContextCompat.getColor(context, R.color.gpsLockedGradientBottom);
        LinearGradient lockedGradient = new LinearGradient(0, 0, 0, fillHeight, lockedGradientTop, lockedGradientBottom, Shader.TileMode.CLAMP);

        /* Draw the background */
        Paint backgroundPaint = new Paint();
        backgroundPaint.setShader(backgroundGradient);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // This path is reused for the border so both outline the same shape.
        Path backgroundPath = RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, fillWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, true, true, true);
        backgroundPaint.setAntiAlias(true);
        canvas.drawPath(backgroundPath, backgroundPaint);

        Paint fillPaint = new Paint();

        // For states other than LOCKED or SEARCHING no shader is set, and getStateFillPath returns
        // null, so the fill paint is never used.
        if(status.getGpsState() == DeviceGpsStatus.DeviceGpsState.LOCKED)
            fillPaint.setShader(lockedGradient);
        if(status.getGpsState() == DeviceGpsStatus.DeviceGpsState.SEARCHING)
            fillPaint.setShader(searchingGradient);

        Path fillPath = getStateFillPath();
        if(fillPath != null)
        {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            canvas.drawPath(fillPath, fillPaint);
        }

        /* Draw the border last to place it on top of the colored fill */
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(3);
        borderPaint.setAntiAlias(true);
        // Stroking after the fill keeps the border visible over the fill's edges.
        canvas.drawPath(backgroundPath, borderPaint);
    }

    @Override
    public void setAlpha(int alpha)
    {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter)
    {

    }

    @Override
    public int getOpacity()
    {
        // The inset margins and rounded corners are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Returns the fill shape for the current state, or null when nothing should be filled.
     */
    private Path getStateFillPath()
    {
        if((status.getGpsState() != DeviceGpsStatus.DeviceGpsState.LOCKED) && (status.getGpsState() != DeviceGpsStatus.DeviceGpsState.SEARCHING))
            return null;

        float currentWidth;

        if(status.getGpsState() == DeviceGpsStatus.DeviceGpsState.SEARCHING)
        {
            int halfWidth = viewWidth / 2;
            // Frames 0 to 2 grow a left-anchored bar with square right corners, frame 3 fills
            // fully, and frames 4 to 6 shrink a right-anchored bar with rounded right corners, so
            // the fill sweeps left to right.
            switch(currentSearchingFrame)
            {
                case 6:
                    return RoundedRect.makeRoundedRectPath(fillWidth - CORNER_RADIUS, fillStartY, fillWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, false, true, false, true);

                case 5:
                    return RoundedRect.makeRoundedRectPath(halfWidth, fillStartY, fillWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, false, true, false, true);

                case 4:
                    return RoundedRect.makeRoundedRectPath(CORNER_RADIUS, fillStartY, fillWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, false, true, false, true);

                case 3:
                    return RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, fillWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, true, true, true);

                case 2:
                    int endWidth = viewWidth - CORNER_RADIUS;
                    return RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, endWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, false, true, false);

                case 1:
                    return RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, halfWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, false, true, false);

                case 0:
                    endWidth = fillStartX + CORNER_RADIUS;
                    return RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, endWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, false, true, false);
            }
            // An out-of-range frame resets to 0 and falls through to the final null, so that draw
            // shows no fill.
            currentSearchingFrame = 0;
        }
        else if(status.getGpsState() == DeviceGpsStatus.DeviceGpsState.LOCKED)
        {
            boolean rightRounded = false;

            // Below 30 percent the end x is fixed at 30 pixels; with 200-wide bounds the bar runs
            // from x 20 to 30, and RoundedRect cuts the radius to 5.
            if(status.getSignalPercentage() < CORNER_RADIUS)
            {
                currentWidth = CORNER_RADIUS;
            }
            else
            {
                // Above 70 percent the right corners are also rounded. The end x is fillWidth
                // times the fraction: with fillWidth 180 and 80 percent it ends at 144, starting
                // from x 20.
                if((100 - status.getSignalPercentage()) < CORNER_RADIUS)
                {
                    currentWidth = fillWidth * ((float)status.getSignalPercentage() / 100);
                    rightRounded = true;
                }
                else
                    currentWidth = fillWidth * ((float)status.getSignalPercentage() / 100);
            }

            return RoundedRect.makeRoundedRectPath(fillStartX, fillStartY, currentWidth, fillHeight, CORNER_RADIUS, CORNER_RADIUS, true, rightRounded, true, rightRounded);
        }
        return null;
    }

    /**
     * Only sets the frame; the new frame shows on the next draw.
     */
    public void setSearchingFrame(int currentSearchingFrame)
    {
        this.currentSearchingFrame = currentSearchingFrame;
    }
}
