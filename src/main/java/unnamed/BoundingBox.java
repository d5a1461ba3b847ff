package unnamed;

/**
 * Used to represent a bounding box in 3D space
 */
public class BoundingBox extends Vector3 {

    /**
     * Width, height and depth of the bounding box
     */
    private Vector3 size = new Vector3();
    /**
     * Half the height, width and depth of the bounding box
     */
    private Vector3 halfSize = new Vector3();

    /**
     * Constructor
     */
    public BoundingBox() {
        super();
    }

    /**
     * Constructor
     *
     * @param x
     * @param y
     * @param z
     * @param width
     * @param height
     * @param depth
     */
    public BoundingBox(float x, float y, float z, float width, float height, float depth) {
        // Base class constructor
        super(x, y, z);

        // Set width, height and depth
        setWidth(width);
        setHeight(height);
        setDepth(depth);
    }

    /**
     * Used to determine if this bounding box intersects with another
     */
    public final boolean intersects(BoundingBox other) {
        // Find the most extreme points on intersecting faces
        float xa = Math.max(x - halfSize.x, other.x - other.halfSize.x);
        // Each axis works like x: the overlap begins at the larger of the two minimum faces, since
        // boxes are centred on x, y, z.
        float ya = Math.max(y - halfSize.y, other.y - other.halfSize.y);
        float za = Math.max(z - halfSize.z, other.z - other.halfSize.z);

        // The overlap ends at the smaller maximum face. Strict < means boxes that only touch, e.g.
        // centres 0 and 2 with width 2 (xa = xb = 1), do not intersect.
        float xb = Math.min(x + halfSize.x, other.x + other.halfSize.x);
        float yb = Math.min(y + halfSize.y, other.y + other.halfSize.y);
        float zb = Math.min(z + halfSize.z, other.z + other.halfSize.z);

        // Check for intersection
        return (xa < xb) && (ya < yb) && (za < zb);
    }

    /**
     * Returns width of the bounding box
     *
     * @return the width
     */
    public final float getWidth() {
        return size.x;
    }

    /**
     * Returns height of the bounding box
     *
     * @return the height
     */
    public final float getHeight() {
        return size.y;
    }

    /**
     * Returns depth of the bounding box
     *
     * @return the depth
     */
    public final float getDepth() {
        return size.z;
    }

    /**
     * Sets the width of the bounding box
     *
     * @param width the width to set
     */
    public final void setWidth(float width) {
        size.x = width;
        // halfSize is kept in step with size so intersects need not divide; each setter must
        // update both, e.g. width 3 gives half 1.5.
        halfSize.x = width / 2;
    }

    /**
     * Sets the height of the bounding box
     *
     * @param height the height to set
     */
    public final void setHeight(float height) {
        size.y = height;
        halfSize.y = height / 2;
    }

    /**
     * Sets the depth of the bounding box
     *
     * @param depth the depth to set
     */
    public final void setDepth(float depth) {
        size.z = depth;
        halfSize.z = depth / 2;
    }
}
