/*
 * Shows the wrapped about text over a centred background, scrolled with UP and DOWN, with a
 * blinking FIRE hint after the text; FIRE goes to the menu. The constructor wraps the text once,
 * show loads the images and sets a half-second interval, and each update flips the hint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen extends Screen {

    private Vector lines = null;
    
    private Image background;
    
    private int scrollOffset = 0;
    
    private boolean hintVisible = true;
            
    public HelpScreen(Game game, GameState state) {
        super(game, state);
        
        lines = BitmapFont.defaultFont.wrapText(Strings.get("ABOUT_TEXT"), 140);
    }

    public final void update() {
        // Called every 500 ms from show's interval, so the hint blinks.
        hintVisible = !hintVisible;
    }
    
    public final void show() {
        super.game.setFrameInterval(500L);

        try {
            background = Image.createImage("/images/backgrounds/background-game.png");
            BitmapFont.defaultFont.setImage(null);
            BitmapFont.defaultFont.setImage(Image.createImage("/images/fonts/font-8-by-8-blue.png"));
        } catch (Exception ex) {
        }
        
        game.repaint();
    }
    
    public final void paint(Graphics g3d) {

        g3d.setColor(0xffffff);
        g3d.fillRect(0, 0, super.game.getWidth(), super.game.getHeight());
        g3d.drawImage(background, (super.game.getWidth() - background.getWidth()) / 2,
            (super.game.getHeight() - background.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        
        g3d.setColor(0xffffff);
        
        int h = BitmapFont.defaultFont.charHeight;
        int line = 0;
        // Text positions are relative to the background's top-left corner; the translate back at
        // the end keeps later painting unaffected.
        final int x0 = (super.game.getWidth() - background.getWidth()) / 2;
        final int y0 = (super.game.getHeight() - background.getHeight()) / 2;
        g3d.translate(x0, y0);
        
        // Draws at most 14 rows from scrollOffset, h + 1 pixels apart; with 8-pixel glyphs, row n
        // sits at y = 60 + 9n.
        for (line = 0; line < 14 && scrollOffset + line < lines.size(); ++line) {
            BitmapFont.defaultFont.drawText(g3d, (String)lines.elementAt(scrollOffset + line), 50, 60 + (h + 1) * line);
        }                
        
        // Leaves one blank row after the text. For example, 10 text lines fill rows 0 to 9, the
        // hint goes on row 11 and the continue line on row 12.
        if (++line < 14) {
            if (hintVisible) {
                BitmapFont.defaultFont.drawText(g3d, Strings.get("SPLASH_PRESS_FIRE"), 50, 60 + (h + 1) * line);
                if (++line < 14) {
                    BitmapFont.defaultFont.drawText(g3d, Strings.get("HELP_CONTINUE"), 50, 60 + (h + 1) * line);
                }
            }
        }
        g3d.translate(-x0, -y0);
    }
    
    public final void keyPressed(int key) {
        if (super.game.getGameAction(key) == Canvas.DOWN) {
            ++scrollOffset;
            // Caps the offset at size minus 11. With 20 lines the cap is 9, so 11 text rows still
            // leave room for the blank row and both hint rows.
            if (scrollOffset > lines.size() - 14 + 3) --scrollOffset;
        } else if (super.game.getGameAction(key) == Canvas.UP) {
            --scrollOffset;
            if (scrollOffset < 0) ++scrollOffset;
        } else if (super.game.getGameAction(key) == Canvas.FIRE) {
            super.game.nextScreen = new MenuScreen(super.game, super.context);
        }
        super.game.repaint();
    }    
}
