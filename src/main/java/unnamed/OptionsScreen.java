/*
 * Shows the difficulty options: a title, three difficulty labels on one row and an OK label below
 * them, all drawn over a centred background. show() loads the images, copies the stored difficulty
 * and sets a 500 ms frame interval, so each update() flips blinkOn twice a second and paint() uses
 * that flag to blink text. keyPressed() moves between the two rows and steps the difficulty. FIRE
 * on the OK row writes the difficulty back to the settings and opens a new menu screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends Screen{
    private BitmapFont font = null;
    private Image redFont = null;
    private Image blueFont = null;
    /**
     * Selected row: 0 is the difficulty row and 1 is the OK row; keyPressed keeps it within 0..1.
     */
    public int row;

    /**
     * Working copy of the difficulty (1, 2 or 3, drawn as easy, medium and hard); it reaches the
     * settings only when OK is confirmed.
     */
    public int difficulty;

    public Image background;

    public OptionsScreen(Game game, GameState context) {
        super(game, context);
    }

    public boolean blinkOn = true;

    /**
     * Runs once per frame interval, so with the 500 ms interval set in show() the text is shown
     * for half a second and hidden for half a second.
     */
    public final void update() {
        //Makes text blink with in the option screen
        if (blinkOn != true){
            blinkOn = true;
        }else{
            blinkOn = false;
        }
    }

    public final void paint(Graphics g) {
        //Positions for the background
        int offsetX = (super.game.getWidth() - background.getWidth()) /2;
        int offsetY = (super.game.getHeight() - background.getHeight()) /2;

        // Get font line spacing
        int lineSpacing = font.measureHeight("a");
        // Half a line, used to raise the option rows by half a line each.
        int lineSpacingh = lineSpacing/2;
        //Positions for writing inside the background
        offsetX = (super.game.getWidth() - background.getWidth()) /2;
        offsetY = (super.game.getHeight() - background.getHeight()) /2;


        // Render backdrop
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(background, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
        // From here on, text coordinates are relative to the background's top-left corner.
        g.translate(offsetX, offsetY);

        //Render all Text

        font.setImage(blueFont);
        //Title text
        int fontX = (background.getWidth() /2 ) - (font.measureWidth(Strings.get("OPTIONS")) /2);
        // The title sits three lines above the centre; with lineSpacing 8 the options row lands at
        // centre + 4 and OK at centre + 28.
        int fontY = background.getHeight()/2 - lineSpacing* 3;
        font.drawText(g, Strings.get("OPTIONS"), fontX, fontY);


        //If row 0 is selected, blink the difficulty options
        if(row == 0 && blinkOn || row != 0 || difficulty == 2){
            if(difficulty == 2){
                font.setImage(redFont);
            }
            fontX = (background.getWidth() /2 ) - (font.measureWidth(Strings.get("MEDIUM_SETTING")) /2);
            font.drawText(g, Strings.get("MEDIUM_SETTING"), fontX, fontY + lineSpacing*4 - lineSpacingh);
            font.setImage(blueFont);
        }
        if(row == 0 && blinkOn || row != 0 || difficulty == 1){
            if(difficulty == 1){
                font.setImage(redFont);
            }
            // Easy is placed left of the centred medium label; for a 176-wide background with
            // medium 48 and easy 32 wide, x = 88 - 48 - 16 = 24.
            fontX = (background.getWidth() /2 ) - font.measureWidth(Strings.get("MEDIUM_SETTING")) - (font.measureWidth(Strings.get("EASY_SETTING")) /2);
            font.drawText(g, Strings.get("EASY_SETTING"), fontX, fontY + lineSpacing*4 - lineSpacingh);
            font.setImage(blueFont);
        }
        if(row == 0 && blinkOn || row != 0 || difficulty == 3){
            if(difficulty == 3){
                font.setImage(redFont);
            }
            fontX = (background.getWidth() /2 ) + (font.measureWidth(Strings.get("MEDIUM_SETTING")) /2) + (font.measureWidth(Strings.get("HARD_SETTING")) /4) ;
            font.drawText(g, Strings.get("HARD_SETTING"), fontX, fontY + lineSpacing*4 - lineSpacingh);
            font.setImage(blueFont);
        }

        fontX = (background.getWidth() /2 ) - (font.measureWidth(Strings.get("OPTION_OK")) /2);
        // OK blinks and turns red only while row 1 is selected.
        if(row == 1 && blinkOn || row != 1){
            if(row == 1){
                font.setImage(redFont);
            }
            font.drawText(g, Strings.get("OPTION_OK"), fontX, fontY + lineSpacing*7 - lineSpacingh);
            font.setImage(blueFont);
        }
        
        
        // Undoes the earlier translate so later drawing on the same Graphics is not shifted.
        g.translate(-offsetX, -offsetY);
    }

    /**
     * Must run before paint(), which needs the background, font and images loaded here.
     */
    public final void show() {
        // Set update period
        super.game.setFrameInterval(500);

        //Set difficulty to current difficulty
        difficulty = context.settings.difficulty;

        try
        {
            background = Image.createImage("/images/backgrounds/background-game.png");
            redFont = Image.createImage("/images/fonts/font-8-by-8-red.png");
            blueFont = Image.createImage("/images/fonts/font-8-by-8-blue.png");
        }
        //catch if it cant be found
        catch(Exception e)
        {
            background = null;
        }
        // Load in default font
        font = BitmapFont.defaultFont;
        
    }
    public final void keyPressed(int keyCode) {
        if(super.game.getGameAction(keyCode) == Canvas.DOWN && 1 > row){
            row++;
        }
        if(super.game.getGameAction(keyCode) == Canvas.UP && 1 <= row){
            row--;
        }
        // LEFT and RIGHT act only on row 0 and step one level at a time, stopping at 1 and 3.
        if(super.game.getGameAction(keyCode) == Canvas.LEFT && 0 == row){
            if(difficulty == 3){
                difficulty = 2;
            }else if(difficulty == 2){
                difficulty = 1;
            }
        }
        if(super.game.getGameAction(keyCode) == Canvas.RIGHT && 0 == row){
            if(difficulty == 1){
                difficulty = 2;
            }else if(difficulty == 2){
                difficulty = 3;
            }
        }

        // Confirming stores the difficulty and returns to a fresh menu screen.
        if(super.game.getGameAction(keyCode) == Canvas.FIRE && row == 1){
            context.settings.setDifficulty(difficulty);
            super.game.nextScreen = new MenuScreen(super.game, context);

        }

    }
}
