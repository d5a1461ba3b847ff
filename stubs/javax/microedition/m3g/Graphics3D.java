/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class Graphics3D {
    public static final int DITHER = 4;

    private static final Graphics3D instance = new Graphics3D();

    private Object target;
    private final int[] viewport = new int[4];

    public static Graphics3D getInstance() {
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        this.target = target;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewport[0] = x;
        viewport[1] = y;
        viewport[2] = width;
        viewport[3] = height;
    }

    /** Draws nothing. */
    public void render(World world) {
    }

    public void releaseTarget() {
        target = null;
    }
}
