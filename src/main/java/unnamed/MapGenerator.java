/*
 * Builds a byte tile grid for a level from a seed. generate() seeds RandomSource, then in turn
 * clears the grid and walls its border, carves straight tile-1 corridors from even positions,
 * places a tile-6 start room at the centre, puts tile-10 items on corridor cells, scatters tile 11
 * along the edges, and finally turns some even corridor or room cells into tiles 12 to 16. Every
 * random draw comes from RandomSource after seeding, in that step order. All writes go through
 * setCell, which ignores coordinates outside the grid.
 */
package unnamed;

/**
 * Generates random maps.
 */
public final class MapGenerator {
            
    private byte[][] grid = null;
    
    public int width = 0, height = 0;
    
    private int minPathLength = 0, maxPathLength = 0, itemCount = 0;   
    
    public int startX = 0, startY = 0;
    
    private static final byte[] DIR_X = {0, -1, 1, 0}, DIR_Y = {-1, 0, 0, 1};
    
    public int seed = 0;
    
    public MapGenerator(int width, int height) {
        this.width = width;
        this.height = height;
        // Indexed [y][x], row first.
        grid = new byte[height][width];
    }

    public final void setCell(int x, int y, byte value) {
        if (0 <= x && x < width && 0 <= y && y < this.height) {
            grid[y][x] = value;
        }
    }
    
    public final byte getCell(int x, int y) {
        if (0 <= x && x < width && 0 <= y && y < height) {
            return grid[y][x];
        } else {
            // Reads outside the grid give 0, the empty tile, so callers can probe past edges
            // without bounds checks.
            return 0;
        }
    }
    
    public final void generate(LevelLoadingScreen listener, int seed, int minPathLength, int maxPathLength, int itemCount) {

        this.seed = seed;
        this.minPathLength = minPathLength;
        this.maxPathLength = maxPathLength;
        this.itemCount = itemCount;
        
        // An optional listener is told of progress at 0, 0.2, 0.4, 0.6, 0.8 and 1.0.
        if (listener != null) listener.onProgress(this, 0);

        // Seeded from the level's seed before any step below draws a number.
        RandomSource.seed(this.seed);
        
        if (listener != null) listener.onProgress(this, 0.2f);
        
        carvePaths();
        
        if (listener != null) listener.onProgress(this, 0.4f);
        
        placeStartRoom();
        
        if (listener != null) listener.onProgress(this, 0.6f);
        
        placeItems();
        
        if (listener != null) listener.onProgress(this, 0.8f);
        
        addEdgeTiles();
        
        // scatterTiles only replaces cells still 1 or 6, so a cell taken by an earlier call is
        // skipped by later ones and gets at most one of tiles 12 to 16.
        scatterTiles((byte) 12, 0.12f);        
        scatterTiles((byte) 13, 0.12f);        
        scatterTiles((byte) 14, 0.12f);
        scatterTiles((byte) 15, 0.12f);
        scatterTiles((byte) 16, 0.05f);
        
        if (listener != null) listener.onProgress(this, 1.0f);        
    }
    
    /**
     * Carve random straight paths from every even grid position
     */
    private void carvePaths() {
        
        // Clears everything, then draws wall tile 2 around the whole edge with no doors.
        fillRect(0, 0, width, this.height, (byte) 0);
        drawRoom(0, 0, width, this.height, false, 0);
        
        byte dir, len, maxLen; int x, y;
        
        // Corridor starts are the even coordinates from 2 to size-3, never the border; width 11
        // gives i = 2, 4, 6, 8.
        for (int j = 2; j <= this.height - 3; j += 2) {
            for(int i = 2; i <= width - 3; i += 2) {
                // dir 0..3 indexes DIR_X/DIR_Y as steps (0,-1), (-1,0), (1,0), (0,1).
                dir = (byte)(0 + (RandomSource.nextFloat() * 4));
                x = i; y = j; 
                // The length lies between minPathLength and maxPathLength, e.g. 2 + 0.5 * (6 - 2) = 4.
                // A path ends early at any non-zero cell, so paths never cross.
                for (len = 0, maxLen = (byte) (minPathLength + (RandomSource.nextFloat() * (maxPathLength - minPathLength)));
                        len < maxLen && !(0 != getCell(x, y)); ++len) {
                    setCell(x, y, (byte) 1);
                    x += DIR_X[dir]; y += DIR_Y[dir];
                }
            }            
        }
    }
    
    public final void placeStartRoom() {
        
        final int x = width / 2, y = height / 2;
        // ex makes the 3x3 room's corner even. Width 21 gives x 10, room 8..10, start 9; width 23
        // gives x 11, room 10..12, start 11.
        final int ex = (x % 2) == 0 ? -2 : -1;
        final int ey = (y % 2) == 0 ? -2 : -1;
        
        // A 5x5 clear ring around the 3x3 room cuts off corridors touching it.
        fillRect(x + ex - 1, y + ey - 1, 5, 5, (byte) 0);
        fillRect(x + ex, y + ey, 3, 3, (byte) 6);
        setCell(x + ex + 1, y + ey + 1, (byte) 7); 
        // Tile 8 goes directly below the start cell (tile 7).
        setCell(x + ex + 1, y + ey + 2, (byte) 8);
        
        startX = x + ex + 1;
        startY = y + ey + 1;
    }

    public final void placeItems() {
        int x = 0, y = 0, ix = 0, iy = 0;
        for (int i = 0; i < this.itemCount; ++i) {
            do {
                // Picks in 2..size-3 and rounds down to even. Width 20 gives 2..17, then 2..16
                // after rounding.
                x = 2 + (int)((width - 4) * RandomSource.nextFloat());
                y = 2 + (int)((this.height - 4) * RandomSource.nextFloat());
                // Align to 2 x 2 tile pattern grid
                x = (x >> 1) << 1;
                y = (y >> 1) << 1;
            } while (1 != getCell(x, y));
            // Clear a place to put the item
            drawRoom(x, y, 1, 1, true, 0);
            // Place item
            setCell(x, y, (byte) 10);
        } 
    }
    
    public final void scatterTiles(byte tile, float density) {
        int x = 0, y = 0, cell = 0;
        for (y = 0; y <= this.height; y += 2) {
            for (x = 0; x <= width; x += 2) {
                // Only corridor (1) and start-room (6) cells are candidates. The <= bounds reach
                // one past the edge, where getCell returns 0.
                if ((cell = getCell(x, y)) == 1 || cell == 6) {
                    if (RandomSource.nextFloat() < density) {
                        x = (x >> 1) << 1;
                        y = (y >> 1) << 1;
                        setCell(x, y, tile);
                    }
                }
            }
        }
    }
    
    public final void addEdgeTiles() {
        for (int x = 0; x < width; ++x) {
            // Each edge cell independently has a 25% chance; corner cells get two chances. Hits
            // overwrite the border wall with tile 11.
            if (RandomSource.nextFloat() <= 0.25) {
                setCell(x, 0, (byte) 11);
            }
            if (RandomSource.nextFloat() <= 0.25) {
                setCell(x, this.height - 1, (byte) 11);
            }            
        }
        for (int y = 0; y < this.height; ++y) {
            if (RandomSource.nextFloat() <= 0.25) {
                setCell(0, y, (byte) 11);
            }
            if (RandomSource.nextFloat() <= 0.25) {
                setCell(width - 1, y, (byte) 11);
            }            
        }
    }
    
    public final void fillRect(int x, int y, int w, int h, byte value) {
        for(int j = y; j < y + h; ++j) {
            for(int i = x; i < x + w; ++i) {
                setCell(i, j, value);
            }
        }
    }
    
    public final void drawRoom(int x, int y, int w, int h, boolean clear, int doors) {
        drawWalledRoom(x, y, w, h, clear, doors, (byte) 2, (byte) 3);
    }
    
    public final void drawWalledRoom(int x, int y, int w, int h, boolean clear, int doors, 
            byte wallTile, byte doorTile) {
        
        if (clear) {
            // Clearing zeros a 3-wide band centred on each wall line before the walls are drawn.
            fillRect(x - 1, y - 1, 3, h + 2, (byte) 0);
            fillRect(x + w - 2, y - 1, 3, h + 2, (byte) 0);
            fillRect(x - 1, y - 1, w + 2, 3, (byte) 0);
            fillRect(x - 1, y + h - 2, w + 2, 3, (byte) 0);
        }
         
        for (int i = x; i < x + w; ++i) {
            setCell(i, y, wallTile);
            setCell(i, y + h - 1, wallTile);
        }
        
        for (int j = y; j < y + h; ++j) {
            setCell(x, j, wallTile);
            setCell(x + w - 1, j, wallTile);
        }        
        
        byte dir;
        for (int d = 0; d < doors; ++d) {
            dir = (byte)(0 + (RandomSource.nextFloat() * 4));
            // Door side: 0 is the top, 3 the bottom, 1 the left, 2 the right. The offset skips the
            // corners, so w = 5 gives x+1..x+3.
            if (0 == dir || 3 == dir) {
                setCell(x + 1 + (int)(RandomSource.nextFloat() * (w - 2)), 0 == dir ? y : y + h - 1, doorTile);
            } else {
                setCell(1 == dir ? x : x + w - 1, y + 1 + (int)(RandomSource.nextFloat() * (h - 2)), doorTile);
            }            
        }
    }    
}
