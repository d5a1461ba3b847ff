/*
 * Checks the game's rule classes one at a time, with no emulator running. The tests cover map
 * generation and bounds, level edges and the elevator, the palette, font metrics, the seeded
 * random source, seeds, box overlap, camera rotation and level scoring. RandomSource is static, so
 * the tests that depend on it seed it first to get repeatable results.
 */
package unnamed;

import java.util.Vector;

import org.junit.Test;

import static org.junit.Assert.*;
import static unnamed.Emulator.get;

/**
 * The rules that the jobs rest on, each part on its own.
 */
public class RulesTest {

    @Test
    public void theMapHasItsStartRoomAndItemsClearedAroundOnWallPoints() {
        MapGenerator map = new MapGenerator(16, 12);
        map.generate(null, 1234, 2, 6, 3);
        // With seed 1234 the start room sits at (7, 5) as cell 7, with 8 below it and 6 above it
        // and on both sides.
        assertEquals(7, map.startX);
        assertEquals(5, map.startY);
        assertEquals(7, map.getCell(7, 5));
        assertEquals(8, map.getCell(7, 6));
        assertEquals(6, map.getCell(7, 4));
        assertEquals(6, map.getCell(6, 5));
        assertEquals(6, map.getCell(8, 5));

        int items = 0;
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 16; x++) {
                if (10 == map.getCell(x, y)) {
                    items++;
                    // Each item, cell 10, lies on an even point, and every neighbour in its 3×3
                    // block is 0.
                    assertTrue(0 == x % 2 && 0 == y % 2);
                    for (int i = 0; i < 9; i++) {
                        // i runs over the 3×3 block: i % 3 and i / 3 give the column and row steps
                        // from (x - 1, y - 1), so i = 0 is (x - 1, y - 1), i = 8 is (x + 1, y +
                        // 1), and i = 4, the item itself, is skipped.
                        assertTrue(4 == i || 0 == map.getCell(x - 1 + i % 3, y - 1 + i / 3));
                    }
                }
            }
        }
        assertEquals(3, items);
    }

    @Test
    public void scatterReplacesOnlyWallAndRoomCellsOnEvenPoints() {
        MapGenerator map = new MapGenerator(6, 4);
        byte[] kinds = {0, 1, 2, 6};
        for (int x = 0; x < 6; x++) {
            // Column x gets kind kinds[x % 4], so columns 0 to 5 hold 0, 1, 2, 6, 0 and 1.
            map.fillRect(x, 0, 1, 4, kinds[x % 4]);
        }
        // Seeding fixes which cells the scatter picks.
        RandomSource.seed(1);
        map.scatterTiles((byte) 12, 2.0f);
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 6; x++) {
                boolean replaced = 0 == y % 2 && 0 == x % 2 && (1 == kinds[x % 4] || 6 == kinds[x % 4]);
                assertEquals(replaced ? 12 : kinds[x % 4], map.getCell(x, y));
            }
        }
    }

    @Test
    public void writesOutsideTheGridAreDropped() {
        MapGenerator map = new MapGenerator(4, 3);
        // The rectangle runs one cell past every edge of the 4×3 grid; only the cells inside are
        // written, all to 5.
        map.fillRect(-1, -1, 6, 5, (byte) 5);
        map.setCell(4, 0, (byte) 7);
        map.setCell(0, 3, (byte) 7);
        assertEquals(5, map.getCell(3, 2));
        // The write at (4, 0) was dropped, and reads outside the grid give 0.
        assertEquals(0, map.getCell(4, 0));
        assertEquals(0, map.getCell(0, -1));
    }

    /** Cells: a switch at (1, 1), a 6/7 pair at row 3, a 1/2 pair at row 5 and a door at (5, 5). */
    private Level buildLevel() {
        MapGenerator map = new MapGenerator(7, 7);
        map.setCell(1, 1, (byte) 10);
        map.setCell(3, 3, (byte) 6);
        map.setCell(4, 3, (byte) 7);
        map.setCell(1, 5, (byte) 1);
        map.setCell(2, 5, (byte) 2);
        map.setCell(5, 5, (byte) 8);
        Level level = new Level(map, new Vector3(10, 10, 10));
        level.build(null);
        return level;
    }

    @Test
    public void theLevelTurnsCellPairsIntoTypedWallsAndLinksSwitchWallsToTheirCorner() {
        Level level = buildLevel();
        // An 11-slot count is indexed by edge type, so a type above 10 would throw.
        int[] types = new int[11];
        Vector doors = new Vector();
        for (ArrayIterator edges = level.getEdgeIterator(); edges.hasNext();) {
            Edge edge = (Edge) edges.next();
            types[edge.type]++;
            if (8 == edge.type) {
                doors.addElement(edge);
            }
        }
        // The door and the switch cell each give four edges, of types 8 and 10; the other counts
        // are four of type 1, three of type 2, three of type 6 and four of type 7.
        assertArrayEquals(new int[] {0, 4, 3, 0, 0, 0, 3, 4, 4, 0, 4}, types);

        // The one switch makes one corner, and the elevator needs exactly that many.
        assertEquals(1, level.getCornerCount());
        assertEquals(1, level.elevator.targetCount);
        Corner corner = (Corner) level.getCornerIterator().next();
        Vector linked = (Vector) get(corner, "quads");
        // The corner holds the switch's four type-10 edges.
        assertEquals(4, linked.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(10, ((Edge) linked.elementAt(i)).type);
        }
        // Vector equality follows order, so the elevator's quads must be the door edges in the
        // order the edge iterator gives them.
        assertEquals(doors, get(level.elevator, "quads"));
    }

    @Test
    public void eachPaletteIsItsOwnPairOfColours() {
        byte[] colours = new byte[12];
        // The expected pattern repeats every six bytes, so bytes 6 to 11 must equal bytes 0 to 5.
        Palette.loadPalette(colours, 8);
        byte[] pair = {(byte) 0xc7, (byte) 0xdd, (byte) 0xf3, 0x7f, (byte) 0xa8, (byte) 0xd1};
        for (int i = 0; i < 12; i++) {
            assertEquals(pair[i % 6], colours[i]);
        }
    }

    @Test
    public void theElevatorOpensOnlyAtTheExactCount() {
        Level level = buildLevel();
        Elevator elevator = level.elevator;
        // Opening takes exactly two lit corners: one lit leaves the elevator shut, two open it, a
        // third shuts it, and dropping back to two opens it again.
        elevator.targetCount = 2;
        Corner[] corners = new Corner[3];
        for (int i = 0; i < 3; i++) {
            corners[i] = new Corner(elevator, level, i, 5, 0);
        }
        corners[0].setLit(true);
        assertFalse(elevator.isOpen());
        corners[1].setLit(true);
        assertTrue(elevator.isOpen());
        corners[2].setLit(true);
        assertFalse(elevator.isOpen());
        corners[2].setLit(false);
        assertTrue(elevator.isOpen());
    }

    @Test
    public void fontMeasuresAndWrapsByGlyphWidth() {
        BitmapFont font = new BitmapFont();
        // Default glyphs are 8 pixels wide and high, so "abc" measures 3 × 8 = 24.
        assertEquals(24, font.measureWidth("abc"));
        assertEquals(8, font.measureHeight("a"));
        // 56 pixels hold seven glyphs: "aaa bb" is six, and adding " cccc" would make eleven;
        // "abcdefghij" is ten glyphs but stays whole on its own line.
        Vector lines = font.wrapText("aaa bb cccc d abcdefghij e", 56);
        assertEquals("aaa bb", lines.elementAt(0));
        assertEquals("cccc d", lines.elementAt(1));
        assertEquals("abcdefghij", lines.elementAt(2));
        assertEquals("e", lines.elementAt(3));
        assertEquals(4, lines.size());

        font.charset = "0123456789:";
        font.setMetrics(10, 20, 1, 1);
        // With these metrics each of the five glyphs of "00:00" takes 11 pixels, 55 in all, and
        // the height becomes 20.
        assertEquals(55, font.measureWidth("00:00"));
        assertEquals(20, font.measureHeight("a"));
    }

    @Test
    public void theSameSeedGivesTheSameSequence() {
        double[] first = new double[300];
        RandomSource.seed(42);
        for (int i = 0; i < first.length; i++) {
            first[i] = RandomSource.nextFloat();
        }
        RandomSource.seed(42);
        for (int i = 0; i < first.length; i++) {
            // The delta of 0 demands exactly the same values.
            assertEquals(first[i], RandomSource.nextFloat(), 0);
        }
        RandomSource.seed(43);
        assertNotEquals(first[0], RandomSource.nextFloat(), 0);
    }

    @Test
    public void seedsOutOfRangeAreZero() {
        GameState state = new GameState();
        state.seedRandom(6, 7);
        RandomSource.seed(7);
        // getSeed(0) is the first float drawn after seeding with 7, scaled by 2^31; indices -1 and
        // 6 lie outside and give 0.
        assertEquals((int) (RandomSource.nextFloat() * 2.147483648E9), state.getSeed(0));
        assertEquals(0, state.getSeed(-1));
        assertEquals(0, state.getSeed(6));
    }

    @Test
    public void boxesThatOnlyTouchDoNotIntersect() {
        BoundingBox box = new BoundingBox(0, 0, 0, 2, 2, 2);
        // The second box starts at x = 2, where the first ends, so touching faces do not count; at
        // 1.9 the boxes overlap by 0.1, and the last box overlaps on x but lies past the first on
        // z.
        assertFalse(box.intersects(new BoundingBox(2, 0, 0, 2, 2, 2)));
        assertTrue(box.intersects(new BoundingBox(1.9f, 0, 0, 2, 2, 2)));
        assertFalse(box.intersects(new BoundingBox(1, 0, 3, 2, 2, 2)));
    }

    @Test
    public void rotationsAddUpAndSetTheOrbit() {
        ChaseCamera camera = new ChaseCamera(0, 0, 0, 5, 5, 5);
        camera.setRotation(0, 45, 0);
        camera.setRotation(0, 45, 0);
        // Rotations add up, 45 + 45 = 90 about y, and the orbit offset then has x 5 and z 0.
        assertEquals(90, camera.rotation.y, 0);
        assertEquals(5, camera.offset.x, 0.001f);
        assertEquals(0, camera.offset.z, 0.001f);
    }

    @Test
    public void aLevelGivesAHundredPlusTheSecondsLeftOfTheBonusTime() {
        GameState state = new GameState();
        state.renderer = new Renderer();
        state.renderer.start();
        state.renderer.update();
        state.bonusSeconds = 50;
        // A level scores 100 plus the bonus seconds left, so 100 + 50 = 150; a negative bonus
        // counts as 0, giving 100, and the total gathers both awards, 150 + 100 = 250.
        assertEquals(150, LevelCompleteScreen.addLevelPoints(state));
        state.bonusSeconds = -5;
        assertEquals(100, LevelCompleteScreen.addLevelPoints(state));
        assertEquals(250, state.totalScore);
    }
}
