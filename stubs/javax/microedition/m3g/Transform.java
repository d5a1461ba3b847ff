/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class Transform {
    private final float[] matrix = new float[16];

    public Transform() {
        setIdentity();
    }

    public void set(Transform transform) {
        System.arraycopy(transform.matrix, 0, matrix, 0, 16);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++)
            matrix[i] = (i % 5 == 0) ? 1.0f : 0.0f;
    }

    /** Multiplies this matrix from the right by a rotation of angle degrees about (ax, ay, az). */
    public void postRotate(float angle, float ax, float ay, float az) {
        final double length = Math.sqrt(ax * ax + ay * ay + az * az);
        if (length == 0)
            return;
        final double x = ax / length, y = ay / length, z = az / length;
        final double c = Math.cos(Math.toRadians(angle)), s = Math.sin(Math.toRadians(angle)), t = 1 - c;
        final double[] r = {
            t * x * x + c, t * x * y - s * z, t * x * z + s * y,
            t * x * y + s * z, t * y * y + c, t * y * z - s * x,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c};
        final float[] m = new float[16];
        System.arraycopy(matrix, 0, m, 0, 16);
        for (int row = 0; row < 4; row++)
            for (int col = 0; col < 3; col++)
                matrix[row * 4 + col] = (float)(m[row * 4] * r[col] + m[row * 4 + 1] * r[3 + col] + m[row * 4 + 2] * r[6 + col]);
    }
}
