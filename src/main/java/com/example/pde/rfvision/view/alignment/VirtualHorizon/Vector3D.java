/*
 * Mutable 3D vector. Each single-axis rotation copies two components into a Vector2D, turns them
 * with its rotate and writes them back. The two combined rotations apply those steps in opposite
 * orders. Static add and subtract return new vectors and leave their inputs untouched.
 */
package com.example.pde.rfvision.view.alignment.VirtualHorizon;

public class Vector3D {
    public double x, y, z;

    public Vector3D ( ) {
        x = 0;
        y = 0;
        z = 0;
    }

    public Vector3D (double inputX, double inputY, double inputZ) {
        x = inputX;
        y = inputY;
        z = inputZ;
    }

    /**
     * Turns the (y, z) pair and keeps x, so the sign sense follows Vector2D.rotate with y as its
     * first component.
     */
    public void rotateAboutX (double angle) {
        Vector2D rotationHelper = new Vector2D(y,z);

        rotationHelper.rotate(angle);

        y = rotationHelper.x;
        z = rotationHelper.y;
    }

    /**
     * Pairs (x, z) in that order, so a positive angle moves x toward z as Vector2D.rotate defines.
     */
    public void rotateAboutY (double angle) {
        Vector2D rotationHelper = new Vector2D(x,z);

        rotationHelper.rotate(angle);

        x = rotationHelper.x;
        z = rotationHelper.y;
    }


    public void rotateAboutZ (double angle) {
        Vector2D rotationHelper = new Vector2D(x,y);

        rotationHelper.rotate(angle);

        x = rotationHelper.x;
        y = rotationHelper.y;
    }



    // Rotates about Z, then X, then Y
    void rotateExtrinsically (double azimuthAngle, double tiltAngle, double rollAngle) {
        // These rotations do not commute, so changing the order changes the result whenever more
        // than one angle is non-zero.
        this.rotateAboutZ(azimuthAngle);
        this.rotateAboutX(tiltAngle);
        this.rotateAboutY(rollAngle);
    }

    // Rotates about Y, then X, then Z
    void rotateIntrinsically (double azimuthAngle, double tiltAngle, double rollAngle) {
        // Reverse order of rotateExtrinsically: with zero roll, it tilts about X before turning
        // about Z by azimuth.
        this.rotateAboutY(rollAngle);
        this.rotateAboutX(tiltAngle);
        this.rotateAboutZ(azimuthAngle);
    }

    static Vector3D add (Vector3D vector1, Vector3D vector2) {
        return new Vector3D(vector1.x + vector2.x, vector1.y + vector2.y, vector1.z + vector2.z);
    }
    static Vector3D subtract (Vector3D vector1, Vector3D vector2) {
        return new Vector3D(vector1.x - vector2.x, vector1.y - vector2.y, vector1.z - vector2.z);
    }

}
