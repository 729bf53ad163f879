/*
 * Builds a flat rectangular lattice of 3D points, stored row by row, which callers project and
 * join with lines.
 */
package com.example.pde.rfvision.view.alignment.VirtualHorizon;

import java.security.InvalidParameterException;

class PointGrid {

    private int _rows = 0, _columns = 0;
    public int getRows ( ) {
        return _rows;
    }
    public int getColumns ( ) {
        return _columns;
    }
    private Vector2D _size;
    public Vector2D getSize ( ) {
        return _size;
    }
    public Vector3D[] points;

    /**
     * Rejects zero or negative counts. Spacing is size divided by count, so x runs from +size.x/2
     * down to one step short of -size.x/2; for example, 50 columns over 80000 give x from 40000 to
     * -38400. The yValue argument is written to z.
     */
    PointGrid (int inputRows, int inputColumns, Vector2D size, double yValue) throws java.security.InvalidParameterException {
        if (inputRows <= 0 || inputColumns <= 0) {
            throw new InvalidParameterException();
        }

        _rows = inputRows;
        _columns = inputColumns;
        _size = size;

        points = new Vector3D[inputRows * inputColumns];

        Vector2D pointSpacing = new Vector2D(size.x / inputColumns, size.y / inputRows);

        for (int i = 0; i < points.length; ++i) {
            points[i] = new Vector3D();
            points[i].x = -(i%inputColumns * pointSpacing.x) + (size.x / 2);
            points[i].y = -(i/inputColumns * pointSpacing.y) + (size.y / 2);
            points[i].z = yValue;
        }

    }

}
