/*
 * Lets the player pick a three-character name after a high score. keyPressed cycles the selected
 * slot's letter index with up and down, wrapping at both ends of letters, and moves the selection
 * with left and right, clamped to slots 1 to 3. Fire builds the name from the indices, hands it
 * with state.totalScore to Settings.replacePlaceholder and queues a splash screen. update flips
 * blinkOn and counts frames; paint reads both to blank the selected letter on alternate calls and
 * to hide the press-fire lines one frame in four.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Screen {

	/**
	 * Used only for its height, which spaces the letter slots; the text itself is drawn by the
	 * bitmap font.
	 */
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	/**
	 * Forty characters, so every index stays in 0 to 39 and wraps between those ends.
	 */
	public char[] letters = new char[]{'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z','1','2','3','4','5','6','7','8','9','0','?','!',',','.'};

	public int letterIndex1 = 0;
	public int letterIndex2 = 0;
	public int letterIndex3 = 0;

	private BitmapFont fontRenderer = null;
	private int textY = 0;

	/**
	 * Recomputed from the indices on each paint and then possibly blanked for the blink.
	 */
	public char letter1 = letters[0];
	public char letter2 = letters[0];
	public char letter3 = letters[0];
	/**
	 * Slots are numbered 1 to 3, not from 0.
	 */
	public int selectedLetter = 1;
	public boolean blinkOn = false;
	public boolean finished = false;

	public Image background;

	public Image fontImage;

	public GameState state;

	public int frameCount;

	public HighScoreScreen(final Game game, final GameState state) {
		super(game, state);

		// Load game non-critical content
		try
		{
			background  = Image.createImage("/images/backgrounds/background-game.png");
			fontImage   = Image.createImage("/images/fonts/font-8-by-8-red.png");
		}
		catch (final Exception exception)
		{
			background = null;
		}

		this.state = state;

		// Use the red font image for the default font
		fontRenderer = BitmapFont.defaultFont;
		// defaultFont is shared, so this turns it red for every user until another screen, such as
		// AboutScreen, sets its own image.
		fontRenderer.setImage(fontImage);

	}

	/**
	 * Each call flips blinkOn, so the selected letter is drawn on every other call and blanked
	 * otherwise.
	 */
	public void update() {
		if(blinkOn){
			blinkOn = false;
		}
		else {
			blinkOn = true;
		}
		frameCount ++;
	}

	public void paint(final Graphics g) {
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);

		// Centers the background; the same offsets become the translation below, so later
		// coordinates are relative to the background's top-left. A 240-wide screen and 176-wide
		// image give an offset of 32.
		final int bgOffsetX = (game.getWidth() - background.getWidth()) / 2;
		final int bgOffsetY = (game.getHeight() - background.getHeight()) / 2;
		g.drawImage(background, bgOffsetX, bgOffsetY, Graphics.TOP|Graphics.LEFT);

		g.setColor(0x00FFFFFF);
		final int originX = (game.getWidth() - background.getWidth()) / 2;
		final int originY = (game.getHeight() - background.getHeight()) / 2;
		// Undone by the opposite translate at the end of paint; both must stay paired or later
		// drawing is shifted.
		g.translate(originX, originY);

		letter1 = letters[letterIndex1];
		letter2 = letters[letterIndex2];
		letter3 = letters[letterIndex3];

		int fontHeight = font.getHeight();

		g.setColor(255,255,255);
		g.setFont(font);

		int fontSize = fontRenderer.measureHeight("a");
		// Text lines sit at multiples of one glyph height below a third of the background height:
		// rows 0, 2 and 3 for the message, 6 for the letters, 8 and 9 for the press-fire lines.
		textY = background.getHeight() / 3 + fontSize;
				
		// Message text
		int x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ENTER_HIGH_CONGRATS")) / 2;
		fontRenderer.drawText(g, Strings.getString("ENTER_HIGH_CONGRATS"), x, textY);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ENTER_HIGH_YOU_MADE")) / 2;
		fontRenderer.drawText(g, Strings.getString("ENTER_HIGH_YOU_MADE"), x, textY + fontSize * 2);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ENTER_HIGH_HIGHSCORE")) / 2;
		fontRenderer.drawText(g, Strings.getString("ENTER_HIGH_HIGHSCORE"), x, textY + fontSize * 3);
		
		// Once the name is confirmed, no letter is blanked.
		if(!finished){
			if(!blinkOn){
				if(selectedLetter == 1) {
					letter1 = ' ';
				}
				if(selectedLetter == 2) {
					letter2 = ' ';
				}
				if(selectedLetter == 3) {
					letter3 = ' ';
				}
			}
		}

		String text = letter1+ "";
		// Slots are one font height apart with commas between them. With a font height of 12, the
		// offsets from center are -30 for the first letter, -18 for a comma, -6 for the second
		// letter, +6 for a comma and +18 for the third.
		x = background.getWidth() / 2 - (fontHeight / 2 + fontHeight * 2);
		fontRenderer.drawText(g, text, x, textY + fontSize * 6);

		// lower comma
		x = background.getWidth() / 2 - (fontHeight / 2 + fontHeight);
		fontRenderer.drawText(g, ",", x, textY + fontSize * 6);

		text = letter2+ "";
		x = background.getWidth() / 2 - fontHeight / 2;
		fontRenderer.drawText(g, text, x, textY + fontSize * 6);

		// lower comma
		x = background.getWidth() / 2 + fontHeight / 2;
		fontRenderer.drawText(g, ",", x, textY + fontSize * 6);

		text = letter3+ "";
		x = background.getWidth() / 2 + (fontHeight / 2 + fontHeight);
		fontRenderer.drawText(g, text, x, textY + fontSize * 6);

		// update increments frameCount before each paint, so frames 1 to 3 draw the prompt and
		// frame 4 hides it and resets the count to 0.
		if((frameCount == 5) | (frameCount == 4)){
			frameCount = 0;
		}
		else {
			// Press fire text
			x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ENTER_HIGH_PRESS_FIRE")) / 2;
			fontRenderer.drawText(g, Strings.getString("ENTER_HIGH_PRESS_FIRE"), x, textY + fontSize * 8);
			x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ENTER_HIGH_PRESS_FIRE2")) / 2;
			fontRenderer.drawText(g, Strings.getString("ENTER_HIGH_PRESS_FIRE2"), x, textY + fontSize * 9);
		}
		g.translate(-originX, -originY);
	}

	public void show() {}

	/**
	 * Leaving this screen clears the previous screen link, the ready flag and the scene.
	 */
	public void onLeave(final Screen nextScreen) {
		state.previousScreen = null;
		state.ready = false;
		state.clearScene();
	}

	public void keyPressed(final int keyCode) {
		// Down steps the selected index back; at 0 it wraps to 39.
		if(game.getGameAction(keyCode) == Canvas.DOWN) {
			if(selectedLetter == 1) {
				if(letterIndex1 > 0){
					letterIndex1 --;
				}
				else{
					letterIndex1 = letters.length -1;
				}
			}
			if(selectedLetter == 2) {
				if(letterIndex2 > 0){
					letterIndex2 --;
				}
				else{
					letterIndex2 = letters.length -1;
				}
			}
			if(selectedLetter == 3) {
				if(letterIndex3 > 0){
					letterIndex3 --;
				}
				else{
					letterIndex3 = letters.length -1;
				}
			}
		}

		// Up steps the selected index forward; at 39 it wraps to 0.
		if(game.getGameAction(keyCode) == Canvas.UP) {
			if(selectedLetter == 1) {
				if(letterIndex1 < letters.length -1){
					letterIndex1 ++;
				}
				else{
					letterIndex1 = 0;
				}
			}
			if(selectedLetter == 2) {
				if(letterIndex2 < letters.length -1){
					letterIndex2 ++;
				}
				else{
					letterIndex2 = 0;
				}
			}
			if(selectedLetter == 3) {
				if(letterIndex3 < letters.length -1){
					letterIndex3 ++;
				}
				else{
					letterIndex3 = 0;
				}
			}
		}

		// Left and right stop at slots 1 and 3 instead of wrapping.
		if(game.getGameAction(keyCode) == Canvas.LEFT) {
			if(selectedLetter > 1) {
				selectedLetter --;
			}
		}

		if(game.getGameAction(keyCode) == Canvas.RIGHT) {
			if(selectedLetter < 3) {
				selectedLetter ++;
			}
		}

		// The name is built from the indices, not from letter1..3, which paint may have blanked.
		// The score saved is totalScore.
		if(game.getGameAction(keyCode) == Canvas.FIRE) {
			finished = true;
			String str = String.valueOf(letters[letterIndex1]) + String.valueOf(letters[letterIndex2]) + String.valueOf(letters[letterIndex3]);
			SaveRecord record = new SaveRecord(str ,state.totalScore);
			// Only an entry named "new" is overwritten; if no entry has that name, the entries are
			// still sorted and saved, but unchanged.
			state.settings.replacePlaceholder(record);
			game.nextScreen = new SplashScreen(game, state,false);
		}
	}

	public void keyReleased(final int keyCode) {
		if(game.getGameAction(keyCode) == Canvas.UP) {
		}
		if(game.getGameAction(keyCode) == Canvas.DOWN) {
		}
	}
}
