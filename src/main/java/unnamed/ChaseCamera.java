package unnamed;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

/**
 * The chase camera
 */
public final class ChaseCamera extends BoundingBox {

    /**
     * Rotation of the chase camera
     */
    public Vector3 rotation = new Vector3();
    
    /**
     * Offset from the position of the target being followed
     */
    public Vector3 offset = new Vector3();
    
    /**
     * Temporary matrix reused when building the camera transform
     */
    private Transform transform = null;

    /**
     * Constructor
     */
    public ChaseCamera() {
        // Leaves size at zero, so this camera's box never intersects anything until a size is set.
        super();

        // Allocate a transform matrix with identity
        this.transform = new Transform();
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
    public ChaseCamera(float x, float y, float z, float width, float height, float depth) {
        super(x, y, z, width, height, depth);

        // Allocate a transform matrix with identity
        this.transform = new Transform();
    }

    /**
     * Moves the camera position by its offset from the target being followed.
     */
    public final void follow() {
        // Add the offset to the camera position
        add(offset);
    }

    /**
     * Set the rotation of the chase camera (in degrees)
     *
     * @param x rotation around x axis
     * @param y rotation around y axis
     * @param z rotation around z axis
     */
    public final void setRotation(float x, float y, float z) {
        // Angles are added to the stored rotation, so repeated calls accumulate rather than
        // replace.
        rotation.add(x, y, z);
        // Recomputes the orbit offset from the new y rotation at a fixed distance of 5, replacing
        // any distance set earlier.
        setDistance(5f);
    }

    /**
     * Set the orbiting angle of the camera around the y axis and its distance from
     * the target object being followed.
     *
     * @param angle
     * @param distance
     */
    public final void setOrbit(float angle, float distance) {
        // Set orbitting angle and distance
        offset.x = distance * (float) Math.sin(Math.toRadians(angle));
        // Angle 0 places the camera at +z and 90 at +x; e.g. distance 5, angle 90 gives x 5, z
        // near 0. The y offset is left unchanged.
        offset.z = distance * (float) Math.cos(Math.toRadians(angle));
    }

    /**
     * Set the distance the chase camera is from the target being followed
     *
     * @param distance
     */
    public final void setDistance(float distance) {
        // Set the distance from the target
        setOrbit(rotation.y, distance);
    }

    /**
     * Tells whether the target lies within range of the camera
     */
    public final boolean canHit(Vector3 target, float range) {
        return distanceTo(target) <= range;
    }

    /**
     * Sets the translation and transform of the camera for rendering
     */
    public final void applyTo(Camera camera) {
        // Set camera transform
        camera.setTransform(buildTransform());

        // Set camera translation
        camera.setTranslation(x, y, z);
    }

    /**
     * Sets up the transform according to the rotation of the chase camera
     */
    public final Transform buildTransform() {
        // The transform is reused, so it must be reset first; rotations apply x, then y, then z,
        // and reordering them changes the result.
        transform.setIdentity();
        transform.postRotate(rotation.x, 1, 0, 0);
        transform.postRotate(rotation.y, 0, 1, 0);
        transform.postRotate(rotation.z, 0, 0, 1);
        return transform;
    }
}
