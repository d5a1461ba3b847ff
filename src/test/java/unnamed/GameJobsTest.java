/*
 * Plays a whole game in the emulator. Each test starts a fresh MIDlet, goes from the splash
 * through the menu to the first level's game screen, and then acts on it by pressing keys, moving
 * the cursor directly or setting GameState fields. Every check waits on the game's own thread
 * through until, which fails the test after 15 seconds. Private fields of the screen and the level
 * are read by reflection, and close destroys the MIDlet after each test.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;
import static unnamed.Emulator.*;

/**
 * A game from the menu's New game, played in the emulator.
 */
public class GameJobsTest {

    private Emulator emulator;
    private GameScreen screen;
    private GameState context;
    private ChaseCamera cursor;

    @Before
    public void newGame() {
        emulator = new Emulator();
        emulator.await(SplashScreen.class);
        // FIRE on the splash opens the menu, and FIRE on the menu starts the game whose first
        // level level() then waits for.
        emulator.press(FIRE);
        emulator.await(MenuScreen.class);
        emulator.press(FIRE);
        level();
    }

    @After
    public void close() throws Exception {
        emulator.close();
    }

    /**
     * Each level brings a new GameScreen with its own cursor, so all three fields must be read
     * again after every level switch.
     */
    private void level() {
        screen = emulator.await(GameScreen.class);
        context = screen.context;
        cursor = (ChaseCamera) get(screen, "cursor");
    }

    /** The level's switches, read past its one iterator, which the game's thread goes over. */
    private Corner[] corners() {
        Object[] corners = (Object[]) get(context.scene, "corners");
        // The copy turns the Object array into a Corner array so that for-each can use it; it
        // throws if an element is not a Corner.
        return java.util.Arrays.copyOf(corners, corners.length, Corner[].class);
    }

    /** Puts the cursor a cell away from the switch, and out of reach of the others, and waits for it to flip. */
    private void flip(Corner corner) {
        Vector3 place = new Vector3();
        // Java's % keeps the sign, so sides 0 to 3 give offsets (-10,0), (0,-10), (10,0) and
        // (0,10), one cell away on each side. A place is kept once every other switch is more than
        // 15 units from it; if none is, side 3's place is used.
        for (int side = 0; side < 4; side++) {
            place.set(corner.x + (side - 1) % 2 * 10, cursor.y, corner.z + (side - 2) % 2 * 10);
            boolean alone = true;
            for (Corner other : corners()) {
                alone &= other == corner || other.distanceTo(place) > 15;
            }
            if (alone) {
                break;
            }
        }
        // Setting the position directly bypasses the movement keys, and the cursor keeps its own
        // height.
        cursor.copyFrom(place);
        until(() -> corner.lit);
    }

    /** Walks back from the start into the elevator, which the stand-in's missing walls allow. */
    private void finishLevel() {
        // The z is copied into a local because the lambda needs an effectively final value. Each
        // DOWN waits for a step or a screen change, and the loop ends when the screen is gone.
        while (emulator.game.current == screen) {
            float z = cursor.z;
            emulator.press(DOWN, () -> z != cursor.z || emulator.game.current != screen);
        }
    }

    @Test
    public void newGameBuildsAndStartsTheFirstLevel() {
        assertTrue(context.ready);
        assertEquals(5, context.levelsLeft);
        assertEquals(0, context.totalScore);
        // This is 60 * (4 - difficulty) with a difficulty of 1, the same value that gives two
        // switches below.
        assertEquals(180, context.bonusSeconds);
        assertEquals(16, context.map.width);
        assertEquals(12, context.map.height);
        assertEquals("one switch more than the difficulty", 2, corners().length);
        assertEquals(2, context.scene.elevator.getSwitchesLeft());
        until(() -> 1 <= context.renderer.getSeconds());
    }

    @Test
    public void leftAndRightTurnAndUpAndDownStep() {
        emulator.press(LEFT, () -> 45 == cursor.rotation.y);
        emulator.press(RIGHT, () -> 0 == cursor.rotation.y);
        float x = cursor.x, z = cursor.z;
        emulator.press(UP, () -> z != cursor.z);
        assertEquals(z - 5, cursor.z, 0.001f);
        assertEquals(x, cursor.x, 0.001f);
        emulator.press(DOWN, () -> z - 5 != cursor.z);
        assertEquals(z, cursor.z, 0.001f);
    }

    @Test
    public void comingNearASwitchFlipsItOnce() {
        Corner corner = corners()[0];
        flip(corner);
        // A position maps to a cell as x / 10 + 8 and 6 - z / 10; a switch at x -30, z 20 lies in
        // cell (5, 4).
        assertEquals(9, context.map.getCell((int) (corner.x / 10 + 8), (int) (6 - corner.z / 10)));
        assertEquals(1, context.scene.elevator.getSwitchesLeft());
        // The cursor stays near the switch past the flip, so a count still at 1 shows no second
        // toggle.
        until(() -> 0 < getInt(screen, "switchTicks"));
        sleep(200);
        assertEquals(1, context.scene.elevator.getSwitchesLeft());
        assertFalse(context.scene.elevator.isOpen());
    }

    @Test
    public void flippingEverySwitchOpensTheElevatorOnce() {
        Elevator elevator = context.scene.elevator;
        int doorX = context.map.startX, doorY = context.map.startY + 1;
        assertEquals(8, context.map.getCell(doorX, doorY));
        for (Corner corner : corners()) {
            flip(corner);
        }
        until(() -> elevator.activated);
        assertEquals(0, context.map.getCell(doorX, doorY));
        until(() -> 0 < getInt(screen, "elevatorTicks"));

        Vector walls = (Vector) get((Group) get(screen, "wallGroup"), "children");
        int doors = 0;
        for (ArrayIterator edges = context.scene.getEdgeIterator(); edges.hasNext();) {
            Edge edge = (Edge) edges.next();
            // Only the door edges, of type 8, must be gone from the wall group; every other edge
            // stays.
            assertEquals(8 != edge.type, walls.contains(edge.mesh));
            doors += (8 == edge.type) ? 1 : 0;
        }
        assertTrue(0 < doors);
    }

    @Test
    public void fireShowsTheMapWhileTheTimerGoesOnAndNoKeyMoves() {
        // While the map is shown the timer must keep counting and UP must leave z unchanged.
        emulator.press(FIRE, () -> (Boolean) get(screen, "paused"));
        long seconds = context.renderer.getSeconds();
        float z = cursor.z;
        emulator.press(UP);
        until(() -> seconds < context.renderer.getSeconds());
        assertEquals(z, cursor.z, 0);
        emulator.press(FIRE, () -> !(Boolean) get(screen, "paused"));
    }

    @Test
    public void quitReturnsToTheMenuAndDropsTheLevel() {
        emulator.display().commandAction(MenuCommands.quitCommand, emulator.game);
        emulator.await(MenuScreen.class);
        assertFalse(context.ready);
        assertNull(context.scene);
        assertNull(context.map);
    }

    @Test
    public void theBonusMissedTextShowsOncePastTheBonusTime() {
        // With no bonus time, bonusTicks must climb to 60 and stay there.
        context.bonusSeconds = 0;
        assertEquals(0, getInt(screen, "bonusTicks"));
        until(() -> 60 == getInt(screen, "bonusTicks"));
        sleep(300);
        assertEquals(60, getInt(screen, "bonusTicks"));
    }

    @Test
    public void reachingTheElevatorCompletesTheLevelAndFireLoadsTheNext() {
        MapGenerator first = context.map;
        finishLevel();
        emulator.await(LevelCompleteScreen.class);
        assertEquals(4, context.levelsLeft);
        // The level's points are 100 + 180 minus the seconds taken, so 270 to 280 means the level
        // took at most 10 seconds.
        assertTrue(context.totalScore + " points", 270 <= context.totalScore && context.totalScore <= 280);
        int points = context.totalScore;
        emulator.press(FIRE);
        level();
        assertNotSame(first, context.map);
        assertTrue(context.ready);
        assertEquals(4, context.levelsLeft);
        assertEquals(points, context.totalScore);
    }

    @Test
    public void sixLevelsEndTheGameAndAHighTotalEntersTheTable() {
        // levelsLeft counts down from 5, so after five levels the sixth ends the game, giving 1620
        // to 1680 points.
        for (int level = 0; level < 5; level++) {
            finishLevel();
            emulator.await(LevelCompleteScreen.class);
            emulator.press(FIRE);
            level();
        }
        finishLevel();
        emulator.await(GameEndScreen.class);
        int total = context.totalScore;
        assertTrue(total + " points", 6 * 270 <= total && total <= 6 * 280);

        emulator.press(FIRE);
        HighScoreScreen entry = emulator.await(HighScoreScreen.class);
        // Each UP advances the first letter by one; RIGHT selects the next letter, and DOWN wraps
        // the second letter to the last one.
        for (int i = 1; i <= 20; i++) {
            int index = i;
            emulator.press(UP, () -> index == entry.letterIndex1);
        }
        emulator.press(RIGHT, () -> 2 == entry.selectedLetter);
        emulator.press(DOWN, () -> entry.letters.length - 1 == entry.letterIndex2);
        emulator.press(RIGHT, () -> 3 == entry.selectedLetter);
        emulator.press(FIRE);
        emulator.await(SplashScreen.class);

        // A new Settings is checked too, to show that the entry was stored as well as held in
        // memory.
        for (Settings settings : new Settings[] {context.settings, new Settings()}) {
            assertEquals("u.a", settings.getEntry(0).playerName);
            assertEquals(total, settings.getEntry(0).score);
            assertEquals(1000, settings.getEntry(1).score);
            assertEquals("the lowest is gone", 353, settings.getEntry(4).score);
        }
        assertFalse(context.ready);

        // With ready cleared, the next game starts again from 5 levels and 0 points.
        emulator.press(FIRE);
        emulator.await(MenuScreen.class);
        emulator.press(FIRE);
        level();
        assertEquals(5, context.levelsLeft);
        assertEquals(0, context.totalScore);
    }

    @Test
    public void aTotalAtMostTheLowestLeavesTheTable() {
        // Making this the last level, with a bonus of 100, caps the total at 200, at most the
        // table's lowest score of 300.
        context.levelsLeft = 0;
        context.bonusSeconds = 100;
        finishLevel();
        emulator.await(GameEndScreen.class);
        assertTrue(context.totalScore <= 200);
        emulator.press(FIRE);
        SplashScreen table = emulator.await(SplashScreen.class);
        assertFalse((Boolean) get(table, "menuMode"));
        assertFalse(context.ready);
        Settings settings = new Settings();
        assertEquals(1000, settings.getEntry(0).score);
        assertEquals(300, settings.getEntry(4).score);
    }
}
