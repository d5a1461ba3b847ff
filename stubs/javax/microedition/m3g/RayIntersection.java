/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class RayIntersection {
    private Node intersected;
    private float distance;
    private final float[] ray = {0, 0, 0, 0, 0, -1};

    public Node getIntersected() {
        return intersected;
    }

    public void getRay(float[] ray) {
        System.arraycopy(this.ray, 0, ray, 0, 6);
    }

    public float getDistance() {
        return distance;
    }
}
