/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class Background {
    public static final int BORDER = 32;

    private Image2D image;
    private int modeX = BORDER, modeY = BORDER;
    private boolean colorClear = true;
    private final int[] crop = new int[4];

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setImageMode(int modeX, int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }

    public void setColorClearEnable(boolean enable) {
        colorClear = enable;
    }

    public void setCrop(int x, int y, int width, int height) {
        crop[0] = x;
        crop[1] = y;
        crop[2] = width;
        crop[3] = height;
    }
}
