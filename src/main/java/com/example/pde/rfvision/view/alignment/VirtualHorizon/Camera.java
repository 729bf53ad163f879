/*
 * Projects 3D world points onto a 2D screen rect with a pinhole model. A point is shifted by the
 * camera position, rotated by the current orientation, then divided by its depth along y.
 */
package com.example.pde.rfvision.view.alignment.VirtualHorizon;

import android.graphics.Rect;

import com.example.pde.rfvision.measurements.Orientation;

class Camera {

    /**
     * Focal distance in screen pixels, and also the near limit: points no deeper than this project
     * to null.
     */
    private final double _screenDistanceFromCamera;
    private Orientation _currentOrientation;
    private final Vector3D _currentPosition;

    public Orientation getCurrentOrientation ( ) {
        return _currentOrientation;
    }

    /**
     * Zeroes any invalid azimuth, roll or tilt on the passed object itself, then keeps that same
     * object rather than a copy.
     */
    public void setCurrentOrientation (Orientation orientation) {
        if(!orientation.azimuth.isValid()){
            orientation.azimuth.setValueInDegrees(0);
        }
        if(!orientation.roll.isValid()){
            orientation.roll.setValueInDegrees(0);
        }
        if(!orientation.tilt.isValid()){
            orientation.tilt.setValueInDegrees(0);
        }
        _currentOrientation = orientation;
    }

    public Vector3D getCurrentPosition( ) {
        return _currentPosition;
    }

    Camera ( ) {
        _screenDistanceFromCamera = 1800;
        _currentOrientation = new Orientation();
        _currentPosition = new Vector3D(0,0,-4800);
    }

    /**
     * Roll is applied negated. Example with zero orientation and rect centre (540, 960): point
     * (1000, 40000, -4800) becomes (1000, 40000, 0), giving x = 540 + 1000·1800/40000 = 585 and y
     * = 960.
     */
    Vector2D projectPoint (Vector3D point, Rect targetRect) {
        Vector3D testPoint = Vector3D.subtract(point, _currentPosition);
        testPoint.rotateExtrinsically(_currentOrientation.azimuth.getValueInRadians(), _currentOrientation.tilt.getValueInRadians(), -_currentOrientation.roll.getValueInRadians());
        // If the y value is not beyond the screen distance, the point cannot be drawn on the screen
        if (testPoint.y <= _screenDistanceFromCamera) {
            return null;
        }
        return new Vector2D(targetRect.centerX() + (testPoint.x * _screenDistanceFromCamera / testPoint.y), targetRect.centerY() + (testPoint.z * _screenDistanceFromCamera / testPoint.y));
    }

}
