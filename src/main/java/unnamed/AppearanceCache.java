package unnamed;

import javax.microedition.m3g.Appearance;

/**
 * One appearance per surface kind, made on first use and kept until reset
 */
public final class AppearanceCache {

    private static final AppearanceCache instance = new AppearanceCache();

    private final Appearance[] appearances = new Appearance[256];

    private AppearanceCache() {
    }

    public static AppearanceCache getInstance() {
        return instance;
    }

    public Appearance get(byte kind) {
        if (null == appearances[kind & 0xFF]) {
            appearances[kind & 0xFF] = new Appearance();
        }
        return appearances[kind & 0xFF];
    }

    /**
     * Drops every appearance, so the next level makes its own.
     */
    public void reset() {
        for (int i = 0; i < appearances.length; i++) {
            appearances[i] = null;
        }
    }
}
