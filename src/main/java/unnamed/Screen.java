package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for a generic display screen
 */
public abstract class Screen {

    /**
     * Reference to parent game screen
     */
    public Game game = null;
    /**
     * Reference to game context
     */
    public GameState context = null;
    /**
     * Screen width
     */
    public int screenWidth = 0;
    /**
     * Screen height
     */
    public int screenHeight = 0;

    /**
     * Constructor
     *
     * @param game The parent game screen
     * @param context The game context
     */
    public Screen(Game game, GameState context) {
        // Set parent game screen
        this.game = game;

        // Set game state context
        this.context = context;

        // Get screen width
        screenWidth = game.getWidth();

        // Get screen height
        screenHeight = game.getHeight();
    }

    /**
     * Unused default constructor
     */
    private Screen() {
    }

    /**
     * Used to fill the screen contents with a solid color
     *
     * @param g Graphics object to clear
     * @param color Color to clear with
     */
    public final void fillBackground(Graphics g, int color) {
        // Preserve current drawing color
        int oldColor = g.getColor();

        // Set new draw color
        g.setColor(color);

        // Draw filled rectangle
        g.fillRect(0, 0, game.getWidth(), game.getHeight());

        // Restore draw color
        g.setColor(oldColor);
    }

    /**
     * Called when a key is pressed
     *
     * @param keyCode
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Called when a key is released
     *
     * @param keyCode
     */
    public void keyReleased(int keyCode) {
    }

    /**
     * Used to draw the screen
     *
     * @param g
     */
    public abstract void paint(Graphics g);

    /**
     * Called when the screen is shown, useful for setting up parameters
     */
    public void show() {
    }

    /**
     * Called when the screen is left
     */
    public void onLeave(Screen to) {
    }

    /**
     * Called when the screen is hidden
     */
    public void hide() {
    }

    /**
     * Used to update the logic
     */
    public abstract void update();
}
