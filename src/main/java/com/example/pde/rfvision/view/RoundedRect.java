/*
 * Builds a closed Path for the box between (startX, startY) and (endX, endY), rounding each corner
 * on its own with a quadratic curve or leaving it square. The path starts on the right edge just
 * below the top-right corner. It runs up and left along the top, down the left edge, right along
 * the bottom, then back up the right edge, using only relative moves.
 */
package com.example.pde.rfvision.view;

import android.graphics.Path;

class RoundedRect
{
    static Path makeRoundedRectPath(float startX, float startY, float endX, float endY, float radiusX, float radiusY, boolean topLeftRounded, boolean topRightRounded, boolean bottomLeftRounded, boolean bottomRightRounded)
    {
        Path roundedRectPath = new Path();

        // Negative radii become 0, and radii are capped at half the width or height so opposite
        // corners cannot overlap; a 10-wide box with radius 30 gets radius 5.
        if(radiusX < 0)
            radiusX = 0;
        if(radiusY < 0)
            radiusY = 0;
        float width = endX - startX;
        float height = endY - startY;
        if(radiusX > width / 2)
            radiusX = width / 2;
        if(radiusY > height / 2)
            radiusY = height / 2;
        // Lengths of the straight runs between corners.
        float widthMinusCorners = width - (2 * radiusX);
        float heightMinusCorners = height - (2 * radiusY);

        roundedRectPath.moveTo(endX, startY + radiusY);

        // A square corner is drawn as two lines through the corner point, ending where the curve
        // would, so the following relative moves stay aligned.
        if(topRightRounded)
            roundedRectPath.rQuadTo(0, - radiusY, -radiusX, -radiusY);
        else
        {
            roundedRectPath.rLineTo(0, - radiusY);
            roundedRectPath.rLineTo(- radiusX, 0);
        }
        roundedRectPath.rLineTo(- widthMinusCorners, 0);
        if(topLeftRounded)
            roundedRectPath.rQuadTo(-radiusX, 0, - radiusX, radiusY);
        else
        {
            roundedRectPath.rLineTo(- radiusX, 0);
            roundedRectPath.rLineTo(0, radiusY);
        }
        roundedRectPath.rLineTo(0, heightMinusCorners);
        if(bottomLeftRounded)
            roundedRectPath.rQuadTo(0, radiusY, radiusX, radiusY);
        else
        {
            roundedRectPath.rLineTo(0, radiusY);
            roundedRectPath.rLineTo(radiusX, 0);
        }
        roundedRectPath.rLineTo(widthMinusCorners, 0);
        if(bottomRightRounded)
            roundedRectPath.rQuadTo(radiusX, 0, radiusX, - radiusY);
        else
        {
            roundedRectPath.rLineTo(radiusX, 0);
            roundedRectPath.rLineTo(0, - radiusY);
        }
        // After this run the pen is back at the start point, and close joins the outline.
        roundedRectPath.rLineTo(0, -heightMinusCorners);
        roundedRectPath.close();

        return roundedRectPath;
    }
}
