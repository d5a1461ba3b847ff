/*
 * MIDlet entry point that builds the game canvas with a splash screen queued as its first screen,
 * then on each start shows the canvas, loads strings and two sounds, and starts or resumes the
 * game.
 */
package escape.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameState;
import unnamed.SoundManager;
import unnamed.SplashScreen;
import unnamed.Strings;

public class EscapeMIDlet extends MIDlet
{
	private Game canvas = null;
	private boolean paused = false;
	
	public EscapeMIDlet() 
	{
		canvas = new Game(this, 30L);
		canvas.nextScreen = new SplashScreen(
									canvas, 
									new GameState(), 
									true);
		paused = false;
	}
	
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(this.canvas);
		Strings.load();
		SoundManager.getInstance().loadSounds(
				new String[] 
				              {
									"/audio/switchflipped.mp3",
									"/audio/elevatordoorsopen.mp3"
				              });
		
		// The paused flag set by pauseApp picks resume over start, so start runs only when no
		// pause came before.
		if (paused)
			this.canvas.resume();
		else
			this.canvas.start();
		
		paused = false;
	}
	
	public void pauseApp()
	{
		paused = true;
		canvas.pause();
	}
	
	public void destroyApp(boolean unconditional)
	{
		canvas.stop();		
	}
}
