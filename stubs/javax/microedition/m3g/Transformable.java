/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public abstract class Transformable {
    final Transform transform = new Transform();
    final float[] translation = new float[3];
    final float[] scale = {1.0f, 1.0f, 1.0f};
    final float[] orientation = {0.0f, 0.0f, 0.0f, 1.0f};

    public void setTransform(Transform transform) {
        this.transform.set(transform);
    }

    public void setTranslation(float tx, float ty, float tz) {
        translation[0] = tx;
        translation[1] = ty;
        translation[2] = tz;
    }

    public void scale(float sx, float sy, float sz) {
        scale[0] *= sx;
        scale[1] *= sy;
        scale[2] *= sz;
    }

    /** Keeps the last rotation as angle and axis. */
    public void preRotate(float angle, float ax, float ay, float az) {
        orientation[0] += angle;
        orientation[1] = ax;
        orientation[2] = ay;
        orientation[3] = az;
    }
}
