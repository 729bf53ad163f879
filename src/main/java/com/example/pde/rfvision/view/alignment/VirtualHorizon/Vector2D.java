/*
 * Mutable 2D vector used for screen coordinates and as a helper for rotating pairs of 3D
 * components.
 */
package com.example.pde.rfvision.view.alignment.VirtualHorizon;

public class Vector2D {

    public double x, y;
    public Vector2D() {
        x = 0;
        y = 0;
    }
    public Vector2D(double _x, double _y) {
        x = _x;
        y = _y;
    }

    /**
     * Computes x' = x cos a + y sin a and y' = y cos a − x sin a, so (1, 0) turned by π/2 becomes
     * (0, −1).
     */
    void rotate ( double angle) {
        double oldX = x, oldY = y;
        x = oldX * java.lang.Math.cos(angle) + y * java.lang.Math.sin(angle);
        y = oldY * java.lang.Math.cos(angle) - oldX * java.lang.Math.sin(angle);
    }
    /**
     * A null argument leaves the vector unchanged, here and in subtract.
     */
    void add (Vector2D inputVector) {
        if (inputVector == null) {
            return;
        }
        x = x + inputVector.x;
        y = y + inputVector.y;
    }
    void subtract (Vector2D inputVector) {
        if (inputVector == null) {
            return;
        }
        x = x - inputVector.x;
        y = y - inputVector.y;
    }

}
