/*
 * Draws a centred about screen with a blinking prompt and moves to the menu when fire is pressed.
 * show() must run before paint(): it loads the background and font images, puts the font image on
 * the shared default font, and works out the line spacing and background offsets from them. Each
 * update() flips showPrompt, so the prompt lines appear on every other update. paint() shifts the
 * origin to the centred background, draws the text lines relative to it, then shifts back.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen extends Screen {

	public Image background;

	// 8-by-8 blue bitmap font
	private BitmapFont fontRenderer = null;
	private Image fontImage = null;
	
	private int textTop = 0;
	public int originX = 0;
	public int originY = 0;

	public int lineSpacing = 0;
	public int bgOffsetY = 0;
	public int bgOffsetX = 0;

	/**
	 * Flipped on each update(); when false, paint() skips the continue and press-fire lines.
	 */
	public boolean showPrompt = true;
	
	public AboutScreen(final Game game, final GameState context) {
		super(game, context);
	}

	public void update() {
		showPrompt = !showPrompt;
	}
	
	public void paint(final Graphics g) {
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(background, bgOffsetX, bgOffsetY, Graphics.TOP|Graphics.LEFT);

		textTop = game.getHeight() / 3;
		originX = (game.getWidth() - background.getWidth()) / 2;
		originY = (game.getHeight() - background.getHeight()) / 2;
		// From here until the matching negative translate, coordinates are relative to the centred
		// background's top-left. The undo at the end stops later painting from being shifted.
		g.translate(originX, originY);

		// Message text
		int x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_VENDOR")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_VENDOR"), x, textTop - lineSpacing * 2);
		// Each x centres its string on the background. A 240-wide background and a 96-wide string
		// give 120 - 48 = 72.
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_VERSION")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_VERSION"), x, textTop + lineSpacing);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_COPYRIGHT")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_COPYRIGHT"), x, textTop + lineSpacing * 3);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_COPYRIGHT2")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_COPYRIGHT2"), x, textTop + lineSpacing * 4);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_DEV_BY")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_DEV_BY"), x, textTop + lineSpacing * 6);
		x = background.getWidth() / 2 - fontRenderer.measureWidth(Strings.getString("ABOUT_DEV_BY2")) / 2;
		fontRenderer.drawText(g, Strings.getString("ABOUT_DEV_BY2"), x, textTop + lineSpacing * 7);	
		
		if(showPrompt){
			// Continue text
			String text = Strings.getString("SPLASH_CONTINUE");
			x = background.getWidth() / 2 - fontRenderer.measureWidth(text) / 2;
			// The prompt rows are measured up from the background's bottom, so press-fire (10
			// spacings up) sits above continue (9 spacings up).
			fontRenderer.drawText(g, text, x, background.getHeight() - lineSpacing * 9);

			// Press fire text
			text = Strings.getString("SPLASH_PRESS_FIRE");
			x = background.getWidth() / 2 - fontRenderer.measureWidth(text) / 2;
			fontRenderer.drawText(g, text, x, background.getHeight() - lineSpacing * 10);
		}

		g.translate(-originX, -originY);
	}

	public void show() {
		game.setFrameInterval(500);
		// Load the background and font images
		try
		{
			background  = Image.createImage("/images/backgrounds/background-game.png");
			fontImage   = Image.createImage("/images/fonts/font-8-by-8-blue.png");
		}
		catch (final Exception exception)
		{
		}

		// defaultFont is one shared object, so this image replaces the one seen by every other
		// user of that font.
		fontRenderer = BitmapFont.defaultFont;
		fontRenderer.setImage(fontImage);

		// The height of one glyph plus one pixel of gap; "a" serves only as a sample to measure.
		lineSpacing = fontRenderer.measureHeight("a") + 1;
		bgOffsetX = (game.getWidth() - background.getWidth()) / 2;
		bgOffsetY = (game.getHeight() - background.getHeight()) / 2;
	}

	public void keyPressed(final int keyCode) {
		// Only the fire game action leaves. Setting nextScreen hands the switch to the game rather
		// than making it here.
		if(game.getGameAction(keyCode) == Canvas.FIRE) {
			game.nextScreen = new MenuScreen(game, context);
		}
	}

	public void keyReleased(final int keyCode) {
	}
}
