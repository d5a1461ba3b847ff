package unnamed;

public final class Palette
{		
	private final static int[] COLORS = {
        0xf3f3f3, 
        0xcecece, 
        0xd1c7f3, 
        0x927fd1, 
        0xca7fd1, 
        
        0xefc7f3, 
        0xd17fa0, 
        0xf3c7d9, 
        0xf3f1c7, 
        0xd1ce7f,
        
        0xd9f3c7, 
        0xa0d17f, 
        0xc7f3d1, 
        0x7fd192, 
        0xc7f3ed,
        
        0x7fd1c6, 
        0xc7ddf3, 
        0x7fa8d1,
    };
	
	private Palette() {}
	
	/**
	 * Half the table length: 18 entries give 9 palettes.
	 */
	public final static int paletteSize()
	{
		return COLORS.length >> 1;
	}
	
	// Fills a 12-byte palette
	public final static void loadPalette(byte[] dst, int idx)
	{
		// Palette idx uses entries 2 * idx and 2 * idx + 1, each as R, G, B bytes, written twice:
		// bytes 0-5 and again 6-11. A wrong-length dst or an out-of-range idx leaves dst untouched.
		if (dst == null || dst.length != 12)
			return;
		if (idx < 0 || idx >= paletteSize()) // check whether in bounds
			return;
		
		// base color one
		dst[0] = dst[6] = (byte)(COLORS[2 * idx] >> 16);
		dst[1] = dst[7] = (byte)(COLORS[2 * idx] >> 8);
		dst[2] = dst[8] = (byte)COLORS[2 * idx];
		
		// base color two
		dst[3] = dst[9] = (byte)(COLORS[2 * idx + 1] >> 16);
		dst[4] = dst[10] = (byte)(COLORS[2 * idx + 1] >> 8);
		dst[5] = dst[11] = (byte)COLORS[2 * idx + 1];		
	}
	
}
