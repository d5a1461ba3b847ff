package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Builds the next level, showing the progress of the map and of the level as they are made, then
 * goes to the game screen. Shown with no game going on, it starts a new one.
 */
public final class LevelLoadingScreen extends Screen {

    private float mapProgress = 0;
    private float levelProgress = 0;

    public LevelLoadingScreen(Game game, GameState context) {
        super(game, context);
    }

    public final void show() {
        if (!context.ready) {
            // Six levels, counted down from 5 to 0, each with its own seed
            context.levelsLeft = 5;
            context.totalScore = 0;
            context.seedRandom(6, RandomSource.currentMillis());
        }
    }

    public final void update() {
        int difficulty = context.settings.difficulty;

        MapGenerator map = new MapGenerator(16, 12);
        map.generate(this, context.getSeed(context.levelsLeft), 2, 6, difficulty + 1);

        // A cell is ten units on each side
        Level level = new Level(map, new Vector3(10, 10, 10));
        level.build(this);

        context.map = map;
        context.scene = level;
        context.bonusSeconds = 60 * (4 - difficulty);
        context.renderer = new Renderer();
        context.ready = true;
        game.nextScreen = new GameScreen(game, context);
    }

    /**
     * Called by the map generator and the level as they build; paints at once.
     */
    public final void onProgress(Object source, float progress) {
        if (source instanceof MapGenerator) {
            mapProgress = progress;
        } else {
            levelProgress = progress;
        }
        game.paintScreen();
    }

    public final void paint(Graphics g) {
        fillBackground(g, 0xFFFFFF);
        BitmapFont font = BitmapFont.defaultFont;
        String text = Strings.get("LOADING");
        int y = (screenHeight >> 1) - font.charHeight * 2;
        font.drawText(g, text, (screenWidth - font.measureWidth(text)) >> 1, y);
        paintBar(g, mapProgress, y + font.charHeight * 2);
        paintBar(g, levelProgress, y + font.charHeight * 3);
    }

    private void paintBar(Graphics g, float progress, int y) {
        int width = screenWidth * 3 / 4;
        int x = (screenWidth - width) >> 1;
        g.setColor(0x000088);
        g.drawRect(x, y, width, 4);
        g.fillRect(x, y, (int) (width * progress), 4);
    }
}
