/*
 * Renders the 3D world once into an off-screen image of two tiles stacked vertically and wraps it
 * in an M3G Background, then shows one tile at a time through a crop. The one shared instance
 * comes from getInstance(). render() builds the image only when none exists, which is on first use
 * or after reset(); every call resets the frame indices. applyCrop() and the move methods use
 * background, so render() must have built it first.
 */
package unnamed;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.World;

/**
 * Renders background on draw call using render-to-texture
 */
public final class BackgroundRenderer {

    private static final BackgroundRenderer instance = new BackgroundRenderer();
    
    private Image2D image;
    
    public Background background;
    
    private byte frameX = 0, frameY = 0;    
    
    private int tileWidth = 0, tileHeight = 0;
    
    // Private to avoid external instance creation
    private BackgroundRenderer() {
        image = null;
        background = null;
    }
    
    public static final BackgroundRenderer getInstance(int tileWidth, int tileHeight) {
        // Tile size is taken only while no image exists. Once rendered, later sizes are ignored
        // until reset() clears the image.
        if (null == instance.image) {
            instance.tileWidth = tileWidth;
            instance.tileHeight = tileHeight;
        }
        return instance;
    }
    
    public final void reset() {
        image = null;
        background = null;
    }

    public final void render(Graphics3D g3D, World world, Camera camera, ChaseCamera chaseCamera) {
        if (null == image) {
            
            boolean didRender = false;
            
            // One column by two rows of tiles: 128x96 tiles give a 128x192 image.
            image = new Image2D(Image2D.RGB, 1 * tileWidth, 2 * tileHeight);

            try {
                // didRender is set only after bindTarget returns, so the finally block releases
                // the target only when it was actually bound.
                g3D.bindTarget(image, true, Graphics3D.DITHER);
                didRender = true;
                
                // Copies of position, rotation and offset. They are written back after drawing so
                // the chase camera ends in its starting state.
                Vector3 chaseCameraOrigin = new Vector3(chaseCamera);
                Vector3 chaseCameraRotation = new Vector3(chaseCamera.rotation);
                Vector3 chaseCameraOffset = new Vector3(chaseCamera.offset);
                
                chaseCamera.x = 0;
                chaseCamera.z = 0;
                chaseCamera.rotation.y = 0;
                chaseCamera.setDistance(5);
                chaseCamera.applyTo(camera);

                // For each row of tiles ...
                for (int y = 0; y < 2; ++y) {
                    // ... and each column
                    for (int x = 0; x < 1; ++x) {
                        // Draw to a different tile each time
                        g3D.setViewport(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
                        // Each inner loop runs for one column only, so each row renders exactly
                        // one tile into its own viewport.
                        g3D.render(world);

                        // Update chase camera and apply it to the main camera
                        chaseCamera.follow();
                        chaseCamera.applyTo(camera);
                    }
                    
                    // Reset camera for second row of images
                    chaseCamera.copyFrom(chaseCameraOrigin);
                    chaseCamera.applyTo(camera);
                    // After each row the original position is restored and the view is turned 45
                    // about y, so the second tile is seen from the starting place, rotated.
                    chaseCamera.setRotation(0, 45, 0);
                    chaseCamera.applyTo(camera);
                }    
                
                // Reset the cameras
                chaseCamera.copyFrom(chaseCameraOrigin);
                chaseCamera.rotation.copyFrom(chaseCameraRotation);
                chaseCamera.offset.copyFrom(chaseCameraOffset);
                chaseCamera.applyTo(camera);
                
                background = new Background();
                background.setImage(image);
                // BORDER on both axes shows the image once instead of repeating it.
                background.setImageMode(Background.BORDER, Background.BORDER);
                background.setColorClearEnable(true);
                
            } finally {
                if (didRender) {
                    g3D.releaseTarget();
                }
            }            
        }
        
        // Only the indices go back to 0. The Background's crop changes on the next applyCrop() or
        // move.
        resetFrame();
    }
    
    public final void applyCrop() {
        // Picks tile (frameX, frameY) out of the image; frameY 1 with tileHeight 96 starts the
        // crop at y 96.
        background.setCrop(frameX * tileWidth, frameY * tileHeight, tileWidth, tileHeight);
    }
    
    public final void moveUp() {
        // frameY wraps within 0..1: up from 0 gives 1, and down from 1 gives 0.
        frameY = --frameY < 0 ? (byte)1 : frameY;
        applyCrop();
    }

    public final void moveDown() {
        frameY = ++frameY > 1 ? (byte)0 : frameY;
        applyCrop();
    }

    public final void moveRight() {
        // There is a single column, so both moveRight and moveLeft leave frameX at 0.
        frameX = ++frameX > 0 ? (byte)0 : frameX;
        applyCrop();
    }

    public final void moveLeft() {
        frameX = --frameX < 0 ? (byte)0 : frameX;
        applyCrop();
    }
    
    public final void resetFrame() {
        frameX = frameY = 0;
    }    
}
