package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the real MIDlet in the emulator with no window and a record store in memory, and presses
 * its keys as the device does.
 */
final class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    final MIDlet midlet;
    final Game game;

    /** The MIDlet of the last test, which a new one must not be taken for */
    private static MIDlet last = null;

    Emulator() {
        Headless.main(new String[] {"--appclassloader", "system", "escape.ui.EscapeMIDlet"});
        until(() -> last != MIDletBridge.getCurrentMIDlet()
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof Game);
        midlet = last = MIDletBridge.getCurrentMIDlet();
        game = (Game) Display.getDisplay(midlet).getCurrent();
        until(() -> null != game.current);
    }

    MIDletAccess access() {
        return MIDletBridge.getMIDletAccess(midlet);
    }

    DisplayAccess display() {
        return access().getDisplayAccess();
    }

    void press(int key) {
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
    }

    /** Destroys the MIDlet, unless it has ended itself. */
    void close() throws Exception {
        if (null != MIDletBridge.getMIDletContext(midlet)) {
            access().destroyApp(true);
        }
    }

    /** Waits for a screen of the type and returns it. */
    <T extends Screen> T await(Class<T> type) {
        until(() -> type.isInstance(game.current));
        return type.cast(game.current);
    }

    GameState context() {
        return game.current.context;
    }

    /** Presses the key and waits for the condition. */
    void press(int key, BooleanSupplier then) {
        press(key);
        until(then);
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads a field that the screens keep private. */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object owner, String name) {
        return ((Number) get(owner, name)).intValue();
    }
}
