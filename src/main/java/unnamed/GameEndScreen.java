package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shown after the last level with the game's total; FIRE goes to the high-score entry when the
 * total makes the table, and to the table otherwise.
 */
public final class GameEndScreen extends Screen {

    private String[] lines = null;

    public GameEndScreen(Game game, GameState context) {
        super(game, context);
    }

    public final void show() {
        // Also the high-score entry's blink, which sets no interval of its own
        game.setFrameInterval(500);
        int points = LevelCompleteScreen.addLevelPoints(context);
        lines = new String[] {
            Strings.get("GAME_END"),
            Strings.get("LEVEL_COMPLETE_POINTS") + " " + points,
            Strings.get("GAME_END_TOTAL") + " " + context.totalScore,
            "",
            Strings.get("SPLASH_PRESS_FIRE"),
            Strings.get("SPLASH_CONTINUE")
        };
        LevelCompleteScreen.loadFont();
    }

    public final void paint(Graphics g) {
        LevelCompleteScreen.paintLines(this, g, lines);
    }

    public final void update() {
    }

    public final void keyPressed(int keyCode) {
        if (Canvas.FIRE == game.getGameAction(keyCode)) {
            if (context.settings.qualifies(context.totalScore)) {
                // The entry screen writes the name over this placeholder
                context.settings.insert(new SaveRecord("new", context.totalScore));
                game.nextScreen = new HighScoreScreen(game, context);
            } else {
                // The game ends here, as it does when the entry screen is left
                context.previousScreen = null;
                context.ready = false;
                context.clearScene();
                game.nextScreen = new SplashScreen(game, context, false);
            }
        }
    }
}
