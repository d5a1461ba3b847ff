/*
 * Stand-in for the Mobile 3D Graphics API (JSR-184), which no registry serves: only the members
 * that the game calls. It keeps what is set on it and draws nothing.
 */
package javax.microedition.m3g;


public class TriangleStripArray extends IndexBuffer {
    private final int[] stripLengths;

    public TriangleStripArray(int[] indices, int[] stripLengths) {
        this.indices = indices;
        this.stripLengths = stripLengths;
    }

    /** Implicit indices: firstIndex, firstIndex + 1, ... as many as the strips take. */
    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        int count = 0;
        for (int i = 0; i < stripLengths.length; i++)
            count += stripLengths[i];
        indices = new int[count];
        for (int i = 0; i < count; i++)
            indices[i] = firstIndex + i;
        this.stripLengths = stripLengths;
    }
}
