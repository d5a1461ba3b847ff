package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas that runs the game. Its thread switches to nextScreen when one is set, otherwise
 * updates the current screen, then paints it and waits one frame interval. Key events go to the
 * current screen.
 */
public final class GameScreen2 extends GameCanvas implements Runnable {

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

    private Thread thread = null;

    public GameScreen2(MIDlet midlet, long frameInterval) {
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
        while (me == thread) {
            Screen next = nextScreen;
            if (null != next) {
                nextScreen = null;
                // Nothing is painted or handed keys between the old screen's leave and the new show
                Screen previous = current;
                current = null;
                if (null != previous) {
                    previous.onLeave(next);
                }
                next.show();
                current = next;
            } else if (null != current) {
                current.update();
            }
            repaint();
            serviceRepaints();
            synchronized (this) {
                if (me == thread && null == nextScreen) {
                    try {
                        wait(frameInterval);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    public void paint(Graphics g) {
        Screen screen = current;
        if (null != screen) {
            screen.paint(g);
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
     * A screen change that a key asks for wakes the thread at once.
     */
    private synchronized void keyHandled() {
        if (null != nextScreen) {
            notifyAll();
        }
        repaint();
    }
}
