package unnamed;

/**
 * A point or direction in 3D space
 */
public class Vector3 {

    /**
     * Coordinates
     */
    public float x = 0, y = 0, z = 0;

    /**
     * Constructor, at the origin
     */
    public Vector3() {
    }

    /**
     * Constructor
     *
     * @param x
     * @param y
     * @param z
     */
    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    /**
     * Copy constructor
     *
     * @param other
     */
    public Vector3(Vector3 other) {
        copyFrom(other);
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyFrom(Vector3 other) {
        set(other.x, other.y, other.z);
    }

    public final void add(Vector3 other) {
        add(other.x, other.y, other.z);
    }

    public final void add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
    }

    public final void negate() {
        set(-x, -y, -z);
    }

    /**
     * Straight-line distance between the two points
     */
    public final float distanceTo(Vector3 other) {
        float dx = other.x - x;
        float dy = other.y - y;
        float dz = other.z - z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
