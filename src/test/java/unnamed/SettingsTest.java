/*
 * Checks the high-score table and the difficulty kept by Settings: qualifying, sorted insertion,
 * filling a placeholder, reading back from the record store, and falling back to the defaults.
 * Each test starts an emulator before reading Settings. The defaults are the scores 1000, 500,
 * 432, 353 and 300, with difficulty 1.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The high-score table and the difficulty, kept in the emulator's record store.
 */
public class SettingsTest {

    private Emulator emulator;
    private Settings settings;

    @Before
    public void start() {
        emulator = new Emulator();
        settings = new Settings();
    }

    @After
    public void close() throws Exception {
        emulator.close();
    }

    private int[] scores(Settings settings) {
        int[] scores = new int[5];
        for (int i = 0; i < 5; i++) {
            scores[i] = settings.getEntry(i).score;
        }
        return scores;
    }

    @Test
    public void aTieWithTheLowestDoesNotQualify() {
        // A score must beat the lowest, 300, outright: 300 fails and 301 qualifies.
        assertFalse(settings.qualifies(300));
        assertTrue(settings.qualifies(301));
    }

    @Test
    public void insertReplacesTheLowestAndKeepsTheOrder() {
        // 450 goes in third and pushes out 300; 200 is below the new lowest, 353, and changes
        // nothing.
        settings.insert(new SaveRecord("abc", 450));
        assertArrayEquals(new int[] {1000, 500, 450, 432, 353}, scores(settings));
        settings.insert(new SaveRecord("abd", 200));
        assertArrayEquals(new int[] {1000, 500, 450, 432, 353}, scores(settings));
    }

    @Test
    public void theEntryIsWrittenOverThePlaceholderInPlace() {
        // The 800 entry lands at index 1; replacePlaceholder then puts "abc" in that slot without
        // moving any score.
        settings.insert(new SaveRecord("new", 800));
        settings.replacePlaceholder(new SaveRecord("abc", 800));
        assertEquals("abc", settings.getEntry(1).playerName);
        assertArrayEquals(new int[] {1000, 800, 500, 432, 353}, scores(settings));
    }

    @Test
    public void savedEntriesAndDifficultyAreReadBack() {
        settings.insert(new SaveRecord("abc", 450));
        settings.setDifficulty(2);
        // A new Settings reads the record store, so what it shows must have been written by insert
        // and setDifficulty.
        Settings read = new Settings();
        assertEquals(2, read.difficulty);
        assertEquals("abc", read.getEntry(2).playerName);
        assertArrayEquals(scores(settings), scores(read));
    }

    @Test
    public void aShortRecordLeavesTheDefaults() throws Exception {
        RecordStore store = RecordStore.openRecordStore("ESCAPE", true);
        // A five-byte record is stored under "ESCAPE" before Settings reads the store; it is too
        // short to hold a table, so the difficulty and scores keep their defaults.
        store.addRecord(new byte[] {0, 0, 0, 3, 0}, 0, 5);
        store.closeRecordStore();
        Settings read = new Settings();
        assertEquals(1, read.difficulty);
        assertArrayEquals(new int[] {1000, 500, 432, 353, 300}, scores(read));
        assertEquals("hop", read.getEntry(0).playerName);
    }
}
