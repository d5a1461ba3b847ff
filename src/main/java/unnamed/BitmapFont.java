package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawn from a one-row strip image of fixed-size glyphs, laid out in charset order
 */
public final class BitmapFont {

    /**
     * 8 x 8 glyphs over the printable ASCII characters
     */
    public static final BitmapFont defaultFont = new BitmapFont();

    /**
     * The characters of the strip, in order; others are skipped
     */
    public String charset = null;

    public int charWidth = 8;

    public int charHeight = 8;

    /**
     * Pixels between two glyphs and between two lines
     */
    private int charSpacing = 0;

    private int lineSpacing = 0;

    private Image image = null;

    public BitmapFont() {
        StringBuffer printable = new StringBuffer();
        for (char c = ' '; c <= '~'; c++) {
            printable.append(c);
        }
        charset = printable.toString();
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setMetrics(int charWidth, int charHeight, int charSpacing, int lineSpacing) {
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        this.charSpacing = charSpacing;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Draws each glyph through a clip of one glyph's size, with the strip shifted left to it.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        if (null == image) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < text.length(); i++, x += charWidth + charSpacing) {
            int glyph = charset.indexOf(text.charAt(i));
            if (0 <= glyph) {
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.clipRect(x, y, charWidth, charHeight);
                g.drawImage(image, x - glyph * charWidth, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public int measureWidth(String text) {
        return text.length() * (charWidth + charSpacing);
    }

    /**
     * Lines are separated by '\n'.
     */
    public int measureHeight(String text) {
        int lines = 1;
        for (int i = text.indexOf('\n'); 0 <= i; i = text.indexOf('\n', i + 1)) {
            lines++;
        }
        return lines * charHeight + (lines - 1) * lineSpacing;
    }

    /**
     * Splits the text at spaces into lines no wider than width; a longer word keeps a line of its
     * own.
     */
    public Vector wrapText(String text, int width) {
        Vector lines = new Vector();
        String line = null;
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            if (null == line) {
                line = word;
            } else if (measureWidth(line + " " + word) <= width) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
            start = end + 1;
        }
        if (null != line) {
            lines.addElement(line);
        }
        return lines;
    }
}
