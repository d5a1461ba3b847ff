package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Alternates between the high-score table and the press-fire text on each update; with menuMode it
 * shows the menu background for one update first.
 */
public final class SplashScreen extends Screen {

    /**
     * Background image
     */
    private Image backgroundImage = null;
    /**
     * true if the high scores are being displayed
     */
    private boolean showingScores = true;
    /**
     * true while the menu background is displayed
     */
    private boolean menuMode = false;

    /**
     * menuMode only selects the first background and update period; the first update clears it.
     */
    public SplashScreen(Game game, GameState context, boolean menuMode) {
        super(game, context);

        this.menuMode = menuMode;
    }

    public final void paint(Graphics g) {
        // Get the default font
        BitmapFont font = BitmapFont.defaultFont;

        // Get font line height
        int lineHeight = font.charHeight;

        // Get center of screen
        int backgroundWidth = backgroundImage.getWidth();
        int backgroundHeight = backgroundImage.getHeight();
        // Centres the background as the menu does; +1 rounds odd gaps up.
        int offsetX = (screenWidth - backgroundWidth + 1) >> 1;
        int offsetY = (screenHeight - backgroundHeight + 1) >> 1;

        // Render backdrop
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);


        // Check if splash screen or the menu
        if (menuMode) {
            g.drawImage(backgroundImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
        } else {
            // Set up text viewport region
            int offset = 0;
            g.translate(offsetX, offsetY);

            // Check if high scores or instructions are shown
            if (showingScores) {
                // Draw the high scores
                String text = Strings.get("SPLASH_TITLE");
                // Text rows are measured from 60 below the background top, in units of the line
                // height.
                font.drawText(g, text, (backgroundWidth - font.measureWidth(text) + 1) >> 1, 60 + (lineHeight * 2));

                // Print the high score records
                int dy = 60 + (lineHeight * 4);
                // Five records, indexes 0 to 4, share one x centred on an 11-character sample so
                // the columns line up.
                int count = 0;
                int len = 5;
                SaveRecord record;
                while (count < len) {
                    // Load save record
                    record = context.settings.getEntry(count);

                    // Compose line string
                    StringBuffer composer = new StringBuffer();
                    composer.append(count + 1);
                    composer.append('.');
                    composer.append(record.playerName);

                    // Add padding to separate names and scores
                    int namePad = 8 - composer.length();
                    for (int i = 0; i < namePad; i++) {
                        // Add another padding character
                        composer.append('.');
                    }

                    // Add the players score
                    composer.append(record.score);

                    // Render text to the screen
                    font.drawText(g, composer.toString(),
                            (backgroundWidth - font.measureWidth("xxxXXXXXXXX")) >> 1, dy);

                    // Move to the next line, update count and length
                    dy += lineHeight + 1;
                    count++;
                }
            } else {
                // Render instructions
                String text = Strings.get("SPLASH_PRESS_FIRE");
                font.drawText(g, text,
                        (backgroundWidth - font.measureWidth(text) + 1) >> 1, 60 + (lineHeight * 6));
                text = Strings.get("SPLASH_CONTINUE");
                font.drawText(g, text,
                        (backgroundWidth - font.measureWidth(text) + 1) >> 1, 60 + (lineHeight * 7) + 1);
            }

            // Reset the game canvas offset
            g.translate(-offsetX, -offsetY);
        }
    }

    public final void update() {
        if (menuMode) {
            // Update frame interval
            super.game.setFrameInterval(2000);
            // Leave menu mode
            menuMode = false;
            // Load background image
            try {
                // Clearing the reference first means the old and new images need not both be held
                // while loading.
                backgroundImage = null;
                backgroundImage = Image.createImage("/images/backgrounds/background-game.png");
            } catch (Exception e) {
            }
        } else {
            // Toggle flag
            showingScores = !showingScores;
        }
    }

    public final void show() {
        // Reset update period
        super.game.setFrameInterval(menuMode ? 3000 : 2000);

        // Load resources
        try {
            // Load font images
            BitmapFont.defaultFont.setImage(Image.createImage("/images/fonts/font-8-by-8-blue.png"));

            // Load background image
            backgroundImage = Image.createImage(menuMode ? "/images/backgrounds/background-menu.png"
                    : "/images/backgrounds/background-game.png");

        } catch (Exception e) {
        }

        // Re-render screen
        super.game.repaint();
    }

    public final void keyPressed(int keyCode) {
        boolean gotoMenu = false;

        // Test for game direction actions
        if (Canvas.FIRE == super.game.getGameAction(keyCode)) {
            gotoMenu = true;
        }

        // Check if exiting splash screen
        if (gotoMenu) {
            // Go to menu screen
            if (MenuScreen.class.isInstance(context.previousScreen)) {
                // A menu cached in previousScreen is reused; storing this splash in previousScreen
                // lets the menu return to it after its timeout.
                super.game.nextScreen = context.previousScreen;
            } else {
                super.game.nextScreen = new MenuScreen(super.game, context);
            }

            // Set previous screen reference
            context.previousScreen = this;
        }
    }
}
