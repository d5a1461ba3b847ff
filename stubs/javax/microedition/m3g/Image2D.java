/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class Image2D {
    public static final int RGB = 99;

    private final int format, width, height;

    public Image2D(int format, int width, int height) {
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
