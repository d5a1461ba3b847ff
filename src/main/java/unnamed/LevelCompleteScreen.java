package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shown between levels: the level's time, whether the bonus was made and the points; FIRE loads
 * the next level.
 */
public final class LevelCompleteScreen extends Screen {

    private String[] lines = null;

    public LevelCompleteScreen(Game game, GameState context) {
        super(game, context);
    }

    /**
     * A level's points: 100, plus the whole seconds left under the bonus time when the level took
     * no longer. They are added to the game's points.
     */
    static int addLevelPoints(GameState context) {
        int secondsLeft = context.bonusSeconds - (int) (context.renderer.getMinutes() * 60 + context.renderer.getSeconds());
        int points = 100 + Math.max(secondsLeft, 0);
        context.totalScore += points;
        return points;
    }

    public final void show() {
        long seconds = context.renderer.getSeconds();
        String time = context.renderer.getMinutes() + ((seconds < 10) ? ":0" : ":") + seconds;
        int points = addLevelPoints(context);
        lines = new String[] {
            Strings.get("LEVEL_COMPLETE"),
            Strings.get("LEVEL_COMPLETE_TIME") + " " + time,
            Strings.get((100 < points) ? "LEVEL_COMPLETE_BONUS" : "LEVEL_COMPLETE_NO_BONUS"),
            Strings.get("LEVEL_COMPLETE_POINTS") + " " + points,
            "",
            Strings.get("SPLASH_PRESS_FIRE"),
            Strings.get("SPLASH_CONTINUE")
        };
        loadFont();
    }

    static void loadFont() {
        try {
            BitmapFont.defaultFont.setImage(Image.createImage("/images/fonts/font-8-by-8-blue.png"));
        } catch (Exception e) {
        }
    }

    /**
     * Draws the lines centred on the screen, one glyph height apart.
     */
    static void paintLines(Screen screen, Graphics g, String[] lines) {
        screen.fillBackground(g, 0xFFFFFF);
        BitmapFont font = BitmapFont.defaultFont;
        int y = (screen.screenHeight - lines.length * font.charHeight * 2) >> 1;
        for (int i = 0; i < lines.length; i++, y += font.charHeight * 2) {
            font.drawText(g, lines[i], (screen.screenWidth - font.measureWidth(lines[i])) >> 1, y);
        }
    }

    public final void paint(Graphics g) {
        paintLines(this, g, lines);
    }

    public final void update() {
    }

    public final void keyPressed(int keyCode) {
        if (Canvas.FIRE == game.getGameAction(keyCode)) {
            game.nextScreen = new LevelLoadingScreen(game, context);
        }
    }
}
