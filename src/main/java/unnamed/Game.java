package unnamed;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas that runs the game. Its thread switches to nextScreen when one is set, otherwise
 * updates the current screen once a frame interval, and paints it. Key events go to the current
 * screen.
 */
public final class Game extends GameCanvas implements Runnable {

    /**
     * The screen to show next; the thread takes it at once
     */
    public volatile Screen nextScreen = null;

    /**
     * The screen shown, set only once it has been shown
     */
    volatile Screen current = null;

    private final MIDlet midlet;

    private long frameInterval = 0;

    private volatile Thread thread = null;

    public Game(MIDlet midlet, long frameInterval) {
        super(false);
        this.midlet = midlet;
        this.frameInterval = frameInterval;
    }

    public void setFrameInterval(long frameInterval) {
        this.frameInterval = frameInterval;
    }

    public synchronized void start() {
        if (null == thread) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Goes on with the screen shown before the pause.
     */
    public void resume() {
        start();
    }

    public void pause() {
        stop();
        if (null != current) {
            current.hide();
        }
    }

    public synchronized void stop() {
        thread = null;
        notifyAll();
    }

    /**
     * Ends the MIDlet.
     */
    public void quit() {
        stop();
        midlet.notifyDestroyed();
    }

    public void run() {
        final Thread me = Thread.currentThread();
        long updateTime = 0;
        while (me == thread) {
            Screen next = nextScreen;
            long now = System.currentTimeMillis();
            if (null != next) {
                nextScreen = null;
                // No key reaches a screen between the old screen's leave and the new one's show
                Screen previous = current;
                current = null;
                if (null != previous) {
                    previous.onLeave(next);
                }
                next.show();
                current = next;
                updateTime = now + frameInterval;
            } else if (null != current && updateTime <= now) {
                current.update();
                updateTime = now + frameInterval;
            }
            paintScreen();
            synchronized (this) {
                long delay = updateTime - System.currentTimeMillis();
                if (me == thread && null == nextScreen && 0 < delay) {
                    try {
                        wait(delay);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Paints the current screen into the canvas' buffer and shows it. Only the game's thread
     * paints, so no screen is painted while it updates.
     */
    void paintScreen() {
        Screen screen = current;
        if (null != screen) {
            screen.paint(getGraphics());
            flushGraphics();
        }
    }

    protected void keyPressed(int keyCode) {
        Screen screen = current;
        if (null != screen) {
            screen.keyPressed(keyCode);
        }
        keyHandled();
    }

    protected void keyReleased(int keyCode) {
        Screen screen = current;
        if (null != screen) {
            screen.keyReleased(keyCode);
        }
        keyHandled();
    }

    /**
     * Wakes the thread, which paints what the key changed and takes a new screen at once.
     */
    private synchronized void keyHandled() {
        notifyAll();
    }
}
