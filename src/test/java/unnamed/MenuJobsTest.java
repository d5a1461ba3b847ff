/*
 * Runs the game inside the emulator and checks each path through the menu: the splash timing, the
 * menu's wrap-around and timeout, the options, high-score, about and help screens, exit, and pause
 * with resume. Each test gets a fresh Emulator from start and closes it in close. The helpers
 * openMenu and choose get from the waiting splash to a chosen menu item. The tests read screen
 * fields either directly or by name through get and getInt.
 */
package unnamed;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

/**
 * The splash, the menu and the screens it opens, run in the emulator.
 */
public class MenuJobsTest {

    private Emulator emulator;

    @Before
    public void start() {
        emulator = new Emulator();
    }

    @After
    public void close() throws Exception {
        emulator.close();
    }

    /**
     * Waits for the splash, then FIRE leaves it for the menu; later assertions read the MenuScreen
     * returned here.
     */
    private MenuScreen openMenu() {
        emulator.await(SplashScreen.class);
        emulator.press(FIRE);
        return emulator.await(MenuScreen.class);
    }

    private int selected(MenuScreen menu) {
        return getInt(menu, "selectedIndex");
    }

    /** Moves the selection to the item and chooses it. */
    private void choose(int item) {
        MenuScreen menu = openMenu();
        // Each DOWN waits until the index differs from its value before the press, so no second
        // press goes in before the menu has moved; from index 0, choose(3) takes three presses.
        while (selected(menu) != item) {
            int from = selected(menu);
            emulator.press(DOWN, () -> selected(menu) != from);
        }
        emulator.press(FIRE);
    }

    @Test
    public void splashShowsTheMenuBackgroundThenTheTableAndThePressFireLinesInTurn() {
        SplashScreen splash = emulator.await(SplashScreen.class);
        assertTrue((Boolean) get(splash, "menuMode"));
        // After 1.5 s the splash still shows the menu background; it then switches to the score
        // table, which turns off and back on.
        sleep(1500);
        assertTrue((Boolean) get(splash, "menuMode"));
        until(() -> !(Boolean) get(splash, "menuMode"));
        assertTrue((Boolean) get(splash, "showingScores"));
        until(() -> !(Boolean) get(splash, "showingScores"));
        until(() -> (Boolean) get(splash, "showingScores"));
    }

    @Test
    public void menuSelectionWrapsAndSurvivesTheSplashTimeout() {
        MenuScreen menu = openMenu();
        // The menu opens on index 0, so UP wraps to index 5, the last item, and DOWN wraps back to
        // 0.
        emulator.press(UP, () -> 5 == selected(menu));
        emulator.press(DOWN, () -> 0 == selected(menu));
        emulator.press(DOWN, () -> 1 == selected(menu));

        // Without input the menu falls back to the splash; FIRE must return the same MenuScreen
        // object with item 1 still selected.
        emulator.await(SplashScreen.class);
        emulator.press(FIRE);
        assertSame(menu, emulator.await(MenuScreen.class));
        assertEquals(1, selected(menu));
    }

    @Test
    public void optionsStepTheDifficultyWithinItsBoundsAndSaveIt() {
        choose(1);
        OptionsScreen options = emulator.await(OptionsScreen.class);
        assertEquals(1, options.difficulty);
        // LEFT at difficulty 1 is ignored, since the next RIGHT is awaited at 2; the RIGHT at 3 is
        // ignored too, which is checked once DOWN has reached row 1.
        emulator.press(LEFT);
        emulator.press(RIGHT, () -> 2 == options.difficulty);
        emulator.press(RIGHT, () -> 3 == options.difficulty);
        emulator.press(RIGHT);
        emulator.press(DOWN, () -> 1 == options.row);
        assertEquals(3, options.difficulty);
        emulator.press(FIRE);
        emulator.await(MenuScreen.class);

        // The choice must reach both the shared settings and the record store, where a new
        // Settings reads it back.
        assertEquals(3, emulator.context().settings.difficulty);
        assertEquals("read again from the record store", 3, new Settings().difficulty);
    }

    @Test
    public void highScoresShowTheTableFromTheRecordStore() {
        // Replacing the context's settings with a freshly read one makes the high-score screen
        // show what the store holds.
        emulator.context().settings.insert(new SaveRecord("abc", 700));
        emulator.context().settings = new Settings();
        choose(2);
        SplashScreen table = emulator.await(SplashScreen.class);
        assertFalse((Boolean) get(table, "menuMode"));
        Settings settings = table.context.settings;
        assertEquals("hop", settings.getEntry(0).playerName);
        assertEquals("abc", settings.getEntry(1).playerName);
        assertEquals(700, settings.getEntry(1).score);
        // 700 ranks second among the defaults 1000, 500, 432, 353 and 300, so 300 drops out and
        // 353 becomes the fifth score.
        assertEquals(353, settings.getEntry(4).score);
    }

    @Test
    public void aboutBlinksItsPromptAndFireReturnsToTheMenu() {
        choose(3);
        AboutScreen about = emulator.await(AboutScreen.class);
        boolean prompt = about.showPrompt;
        // The prompt flag must flip at least once without any key press.
        until(() -> prompt != about.showPrompt);
        emulator.press(FIRE);
        emulator.await(MenuScreen.class);
    }

    @Test
    public void helpScrollsWithinItsTextAndFireReturnsToTheMenu() {
        choose(4);
        HelpScreen help = emulator.await(HelpScreen.class);
        // The test takes the highest scroll offset as the line count less 11 and asserts it is
        // above 2.
        int last = ((Vector) get(help, "lines")).size() - 11;
        assertTrue("long enough to scroll", 2 < last);
        // UP at offset 0 must not move; each DOWN then awaits offset 1, 2 and on up to last.
        emulator.press(UP);
        for (int i = 1; i <= last; i++) {
            int offset = i;
            emulator.press(DOWN, () -> offset == getInt(help, "scrollOffset"));
        }
        // DOWN at last must be ignored, since the next UP is awaited at last - 1.
        emulator.press(DOWN);
        emulator.press(UP, () -> last - 1 == getInt(help, "scrollOffset"));
        emulator.press(FIRE);
        emulator.await(MenuScreen.class);
    }

    @Test
    public void exitEndsTheMidlet() {
        choose(5);
        // Exit ends the game MIDlet, so the emulator's current MIDlet changes.
        until(() -> emulator.midlet != MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void pauseKeepsTheScreenAndResumeGoesOnWithIt() throws Exception {
        MenuScreen menu = openMenu();
        // While paused for 6 s the menu stays current; after startApp it is still current, and the
        // splash then comes back.
        emulator.access().pauseApp();
        sleep(6000);
        assertSame("no update while paused", menu, emulator.game.current);
        emulator.access().startApp();
        assertSame(menu, emulator.game.current);
        emulator.await(SplashScreen.class);
    }
}
