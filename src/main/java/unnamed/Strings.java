package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The game's texts, read from the /strings.txt resource: one KEY=text a line.
 */
public final class Strings {

    private static Hashtable texts = null;

    private Strings() {
    }

    /**
     * Reads the texts again. A lookup before the first load loads them itself.
     */
    public static void load() {
        Hashtable table = new Hashtable();
        try {
            InputStream stream = Strings.class.getResourceAsStream("/strings.txt");
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                if (-1 == c || '\n' == c) {
                    int split = line.toString().indexOf('=');
                    if (0 < split) {
                        table.put(line.toString().substring(0, split).trim(), line.toString().substring(split + 1));
                    }
                    line.setLength(0);
                } else if ('\r' != c) {
                    line.append((char) c);
                }
            } while (-1 != c);
            reader.close();
        } catch (IOException e) {
        }
        texts = table;
    }

    /**
     * A key with no text gives the key itself.
     */
    public static String get(String key) {
        if (null == texts) {
            load();
        }
        String text = (String) texts.get(key);
        return (null == text) ? key : text;
    }

    public static String lookup(String key) {
        return get(key);
    }

    public static String getString(String key) {
        return get(key);
    }
}
