package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Screen {

    private String[] menuItems = null;
    private byte selectedIndex = 0;
    private long lastInputTime = 0;
    private BitmapFont font = null;
    private Image selectedFontImage = null;
    private Image normalFontImage = null;
    private Image background = null;
    private int offsetX = 0;
    private int offsetY = 0;
    private int backgroundWidth = 0;
    private int backgroundHeight = 0;

    public MenuScreen(Game game, GameState context) {
        super(game, context);
    }

    public final void update() {
        // Return to the splash screen after a while without input
        if (5000 < System.currentTimeMillis() - lastInputTime) {
            // A splash screen cached in previousScreen is reused; otherwise a new one is made in
            // non-menu mode.
            if (SplashScreen.class.isInstance(context.previousScreen)) {
                super.game.nextScreen = context.previousScreen;
            } else {
                super.game.nextScreen = new SplashScreen(super.game, context, false);
            }
            // Storing this menu in previousScreen lets the splash screen come back to this same
            // instance, keeping its selection.
            context.previousScreen = this;
        }
    }

    public final void paint(Graphics g) {
        // Get font line spacing
        int lineSpacing = font.charHeight + 1;
        int selectedY = 0;

        // Render backdrop
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Text is placed in background coordinates; the translation is undone before the
        // background is drawn at its absolute offset.
        g.translate(offsetX, offsetY);

        // Render menu text
        if (null != menuItems) {
            // Centres the block of lines in the background; e.g. height 160, spacing 9, 6 items
            // gives (160 - 54) >> 1 = 53.
            int startY = (backgroundHeight - (lineSpacing * menuItems.length)) >> 1;

            // Render menu options
            for (int i = 0, len = menuItems.length; i < len; i++) {
                // Set menu option font color
                font.setImage(
                        (selectedIndex == i)
                        ? selectedFontImage
                        : normalFontImage);

                font.drawText(g, menuItems[i],
                        (backgroundWidth - font.measureWidth(menuItems[i]) + 1) >> 1,
                        (startY + (i * lineSpacing)));
            }
        }

        g.translate(-offsetX, -offsetY);
        g.drawImage(background, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
    }

    public final void show() {
        // Remember when the screen was shown
        lastInputTime = System.currentTimeMillis();

        // Set background frame interval
        super.game.setFrameInterval(30);

        // Load background bitmap
        try {
            background = Image.createImage("/images/backgrounds/background-game.png");
            backgroundWidth = background.getWidth();
            backgroundHeight = background.getHeight();
            // Centres the background; +1 rounds odd gaps up, e.g. screen 176, image 160 gives 17
            // >> 1 = 8. A larger image gives a negative offset.
            offsetX = (screenWidth - backgroundWidth + 1) >> 1;
            offsetY = (screenHeight - backgroundHeight + 1) >> 1;
            selectedFontImage = Image.createImage("/images/fonts/font-8-by-8-red.png");
            normalFontImage = Image.createImage("/images/fonts/font-8-by-8-blue.png");
        } catch (Exception e) {
        }

        // Get the default font
        font = BitmapFont.defaultFont;

        // Set initial font image
        font.setImage(normalFontImage);


        // Allocate menu options
        if (null == menuItems) {
            // Built once per instance; the order must match FIRE cases 0 to 5 and the wrap limit
            // of 6.
            menuItems = new String[]{
                        Strings.get("MENU_NEW_GAME"),
                        Strings.get("MENU_OPTIONS"),
                        Strings.get("MENU_HIGHSCORE"),
                        Strings.get("MENU_ABOUT"),
                        Strings.get("MENU_HELP"),
                        Strings.get("MENU_EXIT")
                    };
        }

        // Reset the total score
        context.totalScore = 0;
    }

    public final void onLeave(Screen to) {
    }

    public final void keyPressed(int keyCode) {
        // Remember when the last input event occurred
        lastInputTime = System.currentTimeMillis();

        // Test game actions
        switch (super.game.getGameAction(keyCode)) {
            // UP can take the index to -1 and DOWN to 6; the check after the switch wraps these to
            // 5 and 0.
            case Canvas.UP:

                // Select previous option
                selectedIndex--;
                break;

            case Canvas.DOWN:

                // Select next option
                selectedIndex++;
                break;

            case Canvas.FIRE:

                // Determine which option is selected
                Screen next = null;
                switch (selectedIndex) {
                    case 0:

                        // New game
                        next = new LevelLoadingScreen(super.game, context);
                        break;

                    case 1:

                        // Options screen
                        next = new OptionsScreen(super.game, context);
                        break;

                    case 2:

                        // High scores (splash) screen
                        next = new SplashScreen(super.game, context, false);
                        break;

                    case 3:

                        // About screen
                        next = new AboutScreen(super.game, context);
                        break;

                    case 4:

                        // Help screen
                        next = new HelpScreen(super.game, context);
                        break;

                    // Exit sets no next screen, so the screen is not switched here.
                    case 5:

                        // Exit game
                        super.game.quit();
                        break;

                    default:
                        next = null;
                        break;
                }

                // Go to next page
                if (null != next) {
                    // Clearing previousScreen stops the next screen from reusing a cached menu or
                    // splash screen.
                    context.previousScreen = null;
                    super.game.nextScreen = next;
                }
                break;
        }

        // Check bounding indices
        if (selectedIndex < 0) {
            // Wrap to bottom of menu
            selectedIndex = 5;
        } else {
            // Wrap to top of menu
            selectedIndex = (byte) (selectedIndex % 6);
        }
    }
}
