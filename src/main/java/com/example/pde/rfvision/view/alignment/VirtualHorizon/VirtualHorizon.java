/*
 * Drawable that renders an orientation-driven 3D view: a ground lattice, a horizon line with a
 * fading sky band, compass ticks every 10 degrees, a yellow reticle for where the camera points
 * and a red bullseye for a target direction. setOrientation stores the phone orientation in a
 * Camera, which projects every world point. draw then paints the layers in a fixed order so that
 * later ones sit on top. The horizon, target and reticle points lie 40000 units out, and the grid
 * lies at z 0, with the camera at z -4800.
 */
package com.example.pde.rfvision.view.alignment.VirtualHorizon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.example.pde.rfvision.measurements.Orientation;

public class VirtualHorizon extends Drawable {
    /**
     * Radius of the horizon circle and of the target and reticle points, and the scale for grid
     * fading.
     */
    private double _indicatorDistance;
    private Camera _camera;
    private Orientation _targetOrientation;
    private PointGrid _grid;
    /**
     * Minimum combined azimuth and tilt offset, in degrees, before the direction arrow appears.
     */
    private double directionIndicatorVisibleThreshold;
    private boolean _showBullseye;
    public VirtualHorizon(){
        _indicatorDistance = 40000;
        _camera = new Camera();
        _targetOrientation = new Orientation();
        // 50×50 points over 80000×80000 at z 0, which is 4800 units from the camera along z, so
        // the lattice projects below the screen centre.
        _grid = new PointGrid(50, 50, new Vector2D(80000, 80000), 0);
        directionIndicatorVisibleThreshold = 11;
        _showBullseye = true;
    }
    public void setTargetVisible(boolean visible){
        _showBullseye = visible;
    }
    /**
     * Keeps target by reference. With tilt inversion enabled, it negates the tilt of both passed
     * objects in place, so calling again with the same objects flips them back.
     */
    public void setOrientation(Orientation target, Orientation phoneO){
        _targetOrientation = target;

        if(phoneO.tilt.isTiltInversionEnabled()){
            _targetOrientation.tilt.setValueInDegrees(_targetOrientation.tilt.getValueInDegrees() * -1);
            phoneO.tilt.setValueInDegrees(phoneO.tilt.getValueInDegrees() * -1);
        }

        _camera.setCurrentOrientation(phoneO);
    }
    /**
     * Integer division on the shorter side: a 1080×1920 clip gives 1080/22 = 49 pixels.
     */
    private float getReticleOuterRadius(Canvas canvas){
        return Math.min(canvas.getClipBounds().width(), canvas.getClipBounds().height()) / 22;
    }

    /**
     * Point on a circle of radius _indicatorDistance at height z, turned about Z by theta. The
     * result is null when the point is no deeper than the camera's near limit.
     */
    private Vector2D projectHorizonPoint(double z, double theta, Rect targetRect){
        Vector3D A = new Vector3D(0, _indicatorDistance, z);
        A.rotateExtrinsically(theta, 0, 0);
        return _camera.projectPoint(A, targetRect);
    }

    /**
     * Starts at camera height, then applies the target tilt and azimuth. Nothing is drawn if the
     * point projects to null.
     */
    private void drawBullseye(Canvas canvas){
        Vector3D target = new Vector3D(0, _indicatorDistance, _camera.getCurrentPosition().z);
        target.rotateIntrinsically( _targetOrientation.azimuth.getValueInRadians(),  _targetOrientation.tilt.getValueInRadians(), 0);
        Vector2D coord = _camera.projectPoint(target, canvas.getClipBounds());
        if(coord == null)
            return;

        Paint bullseyePaint = new Paint();
        bullseyePaint.setStrokeWidth(4.0f);
        bullseyePaint.setStyle(Paint.Style.STROKE);
        bullseyePaint.setColor(Color.RED);
        bullseyePaint.setShadowLayer(15.0f, 0, 0, Color.BLACK);

        // Three ticks sit at roll, roll−90° and roll−180°. With an outer radius of 49 they run
        // from 61.25 to about 91.9 pixels from the centre.
        int numTicks = 3;
        double interval = Math.PI / 2;
        double innerLength = getReticleOuterRadius(canvas) * 1.25;
        double outerLength = innerLength * 1.5;

        for(int i = 0; i < numTicks; ++i){
            double angle = (_targetOrientation.roll.getValueInRadians()) - (interval * i);

            float startX = (float) (coord.x + innerLength * Math.cos(angle));
            float startY = (float) (coord.y + innerLength * Math.sin(angle));
            float stopX = (float) (coord.x + outerLength * Math.cos(angle));
            float stopY = (float) (coord.y + outerLength * Math.sin(angle));

            canvas.drawLine(startX, startY, stopX, stopY, bullseyePaint);
        }

        // A ring at the tick start radius, then a filled dot a quarter of that radius.
        canvas.drawCircle((float) coord.x, (float) coord.y, (float) innerLength, bullseyePaint);

        bullseyePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle((float)coord.x, (float)coord.y, (float)(innerLength * 0.25), bullseyePaint);
    }

    /**
     * Same construction as drawBullseye but from the camera's own azimuth and tilt, so the reticle
     * marks where the phone points.
     */
    private void drawReticle(Canvas canvas){
        Vector3D target = new Vector3D(0, _indicatorDistance, _camera.getCurrentPosition().z);
        target.rotateIntrinsically( _camera.getCurrentOrientation().azimuth.getValueInRadians(),  _camera.getCurrentOrientation().tilt.getValueInRadians(), 0);
        Vector2D coord = _camera.projectPoint(target, canvas.getClipBounds());
        if(coord == null)
            return;

        float outerRadius, innerRadius;

        // Four spokes at 180°, 270°, 0° and 90° span from half the radius out to the ring.
        outerRadius = getReticleOuterRadius(canvas);
        innerRadius = outerRadius / 2;

        Paint circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4.0f);
        circlePaint.setColor(Color.YELLOW);
        circlePaint.setAntiAlias(true);
        circlePaint.setShadowLayer(15.0f, 0, 0, Color.BLACK);

        canvas.drawCircle((float) coord.x, (float) coord.y, outerRadius, circlePaint);
        //Draw middle spokes
        int numSpokes = 4;
        double interval = (2 * Math.PI) / numSpokes;

        for(int i = 0; i < numSpokes; ++i){
            double angle = i * interval + Math.PI;

            float startX = (float)coord.x + ((float) Math.cos(angle) * innerRadius);
            float startY = (float)coord.y + ((float) Math.sin(angle) * innerRadius);
            float stopX = (float)coord.x + ((float) Math.cos(angle) * outerRadius);
            float stopY = (float)coord.y + ((float) Math.sin(angle) * outerRadius);

            canvas.drawLine(startX, startY, stopX, stopY, circlePaint);
        }

        if(!_showBullseye)
            return;

        // The arrow angle is atan2 of the two offsets minus camera roll, so it stays aligned on a
        // rolled screen. Offsets of 6 and 8 give a magnitude of 10, below the 11-degree threshold,
        // so no arrow is drawn.
        double azimuthDiff = _targetOrientation.azimuth.shortestDistanceToTargetInDegrees(_camera.getCurrentOrientation().azimuth);
        double tiltDiff = _targetOrientation.tilt.shortestDistanceToTargetInDegrees(_camera.getCurrentOrientation().tilt);

        double indicatorAngle = Math.atan2(tiltDiff, azimuthDiff) - _camera.getCurrentOrientation().roll.getValueInRadians();

        if(Math.sqrt(Math.pow(azimuthDiff, 2) + Math.pow(tiltDiff, 2)) < directionIndicatorVisibleThreshold){
            return;
        }

        Paint fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);

        // The arrow base sits at 1.25 times the reticle radius and its tip at 1.5 times that. With
        // radius 49: base 61.25, half width about 15.3, tip about 91.9.
        outerRadius = getReticleOuterRadius(canvas);
        outerRadius *= 1.25;

        // Draw the indicator arrow
        float arrowWidth = (float) outerRadius * 0.25f;

        Path path = new Path();
        Vector2D arrowTip = new Vector2D(outerRadius * 1.5, 0);
        arrowTip.rotate(indicatorAngle);
        arrowTip.add(coord);
        Vector2D arrowEdgeA = new Vector2D(outerRadius, arrowWidth);
        arrowEdgeA.rotate(indicatorAngle);
        arrowEdgeA.add(coord);
        Vector2D arrowEdgeB = new Vector2D(outerRadius, -arrowWidth);
        arrowEdgeB.rotate(indicatorAngle);
        arrowEdgeB.add(coord);

        path.moveTo((float)arrowTip.x, (float)arrowTip.y);
        path.lineTo((float)arrowEdgeA.x, (float)arrowEdgeA.y);
        path.lineTo((float)arrowEdgeB.x, (float)arrowEdgeB.y);
        path.close();
        canvas.drawPath(path, fillPaint);

        // The same path is drawn again as a black outline over the red fill.
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(Color.BLACK);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Layers are drawn as horizon, grid, compass, reticle, then bullseye, each over the earlier
     * ones. The Paint p carries its stroke width, alpha and shadow from one layer into the next.
     */
    @Override
    public void draw(Canvas canvas) {
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStrokeWidth(0.75f);
        p.setAntiAlias(true);

        Vector2D horizonCenter = projectHorizonPoint(0, _camera.getCurrentOrientation().azimuth.getValueInRadians(), canvas.getClipBounds());
        //Draw horizon line
        Vector2D horizonAxis = new Vector2D(canvas.getClipBounds().width() + canvas.getClipBounds().height(), 0);
        // The half-length is width plus height, which is at least the canvas diagonal, so the
        // rotated horizon line spans the clip at any roll.
        horizonAxis.rotate(-_camera.getCurrentOrientation().roll.getValueInRadians());
        if(horizonCenter != null) {
            //Draw sky
            //Get a point in the sky with an appropriate altitude, z, and project to screen
            Vector2D coord = projectHorizonPoint(-15000, _camera.getCurrentOrientation().azimuth.getValueInRadians(), canvas.getClipBounds());
            //Make sure our sky point is on screen (visible)
            if (coord != null) {
                double deltaY = coord.y - horizonCenter.y;

                Paint pp = new Paint();
                // Gradient from the sky point at z -15000 to the horizon centre: transparent,
                // half-white just before the horizon, then transparent. CLAMP keeps the areas
                // beyond both ends transparent.
                int[] colors = {Color.TRANSPARENT, Color.argb(128, 255, 255, 255), Color.TRANSPARENT};
                float[] gradStops = {0.0f, 0.99f, 1.0f};

                pp.setShader(new LinearGradient((float)coord.x, (float)coord.y, (float)horizonCenter.x, (float)horizonCenter.y, colors, gradStops, Shader.TileMode.CLAMP));
                canvas.drawRect(canvas.getClipBounds().left, canvas.getClipBounds().top, canvas.getClipBounds().right, canvas.getClipBounds().bottom, pp);
            }
            // This 4-pixel width stays on p, so grid lines are 4 pixels wide when the horizon is
            // visible and 0.75 otherwise.
            p.setStrokeWidth(4.0f);
            p.setAlpha(255);
            canvas.drawLine((float)(horizonCenter.x + horizonAxis.x) , (float)(horizonCenter.y + horizonAxis.y), (float)(horizonCenter.x + -horizonAxis.x) , (float)(horizonCenter.y + -horizonAxis.y), p);
        }

        //Draw the grid of points
        Vector2D leftCoord;
        double horizonDistanceFromCamera, alpha;
        for (int i = 0; i < _grid.points.length; ++i){
            Vector3D point = _grid.points[i];
            Vector2D coord = _camera.projectPoint(point, canvas.getClipBounds());

            if(coord == null)
                continue;

            // Alpha fades with squared distance. A point 20000 units away gives 1 − 0.25 = 0.75,
            // or alpha 191; at 40000 or beyond, alpha is 0.
            Vector3D d = Vector3D.subtract(point, _camera.getCurrentPosition());
            horizonDistanceFromCamera = Math.pow(d.x, 2) + Math.pow(d.y, 2) + Math.pow(d.z, 2);
            alpha = 1 - Math.min(horizonDistanceFromCamera / Math.pow(_indicatorDistance, 2), 1);

            p.setAlpha((int) (alpha * 255));

            // Each point links to its left neighbour unless it is in the first column, and to the
            // point above unless it is in the first row, so every lattice edge is drawn once.
            if(i % _grid.getColumns() != 0){
                leftCoord = _camera.projectPoint(_grid.points[i - 1], canvas.getClipBounds());
                if(leftCoord != null) {
                    canvas.drawLine((float) coord.x, (float) coord.y, (float) leftCoord.x, (float) leftCoord.y, p);
                }
            }

            if(i - _grid.getColumns() >= 0) {
                Vector2D aboveCoord = _camera.projectPoint(_grid.points[i - _grid.getColumns()], canvas.getClipBounds());
                if(aboveCoord != null) {
                    canvas.drawLine((float) coord.x, (float) coord.y, (float) aboveCoord.x, (float) aboveCoord.y, p);
                }
            }
        }

        p.setStrokeWidth(4.0f);
        p.setAlpha(255);

        //Draw indicator lines and labels (360 degree compass rose)
        float lineLength;
        int numLines = 36;
        double lineInterval = (2 * Math.PI) / numLines;
        for(int i = 0; i < numLines; ++i){
            double theta = lineInterval * i;
            // Negative z is up on screen, so ticks rise from the horizon. Every third tick, that
            // is every 30°, is longer and labelled; for example, i = 3 gives π/6, which rounds to
            // 30.
            lineLength = -800;
            String outputText = null;


            if(i % 3 == 0){
                double angle = Math.round((theta * 180) / Math.PI);
                outputText = Integer.toString((int) angle);
                lineLength = -1200;
            }

            Vector2D nearCoord = projectHorizonPoint(0, theta, canvas.getClipBounds());
            if(nearCoord == null)
                continue;

            // A tick is skipped if either end projects to null, so no half-clipped ticks are
            // drawn.
            Vector2D farCoord = projectHorizonPoint(lineLength, theta, canvas.getClipBounds());
            if(farCoord == null)
                continue;

            canvas.drawLine((float)nearCoord.x, (float)nearCoord.y, (float)farCoord.x, (float)farCoord.y, p);
            if(outputText != null){
                p.setTextAlign(Paint.Align.CENTER);
                p.setTextSize(70.0f);
                // The shadow stays set on p for the remaining compass lines.
                p.setShadowLayer(2.0f, 2.0f, 2.0f, Color.BLACK);
                canvas.drawText(outputText, (float)farCoord.x, (float)farCoord.y - 35, p);
            }

        }

        // The bullseye comes last so it draws over the reticle.
        drawReticle(canvas);
        if(_showBullseye)
            drawBullseye(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
