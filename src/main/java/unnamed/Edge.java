package unnamed;

import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/** A vertical two triangle quad spanning two corners */
public final class Edge {
	public Vector3 start = null;
	public Vector3 end = null;
	public byte type = 0;

	public Mesh mesh;

	private Level context = null;

	/** Vertex color data for the quad */
	private static final byte[] vertexColors = new byte[12];

	/**
	 * Base constructor
	 * @param	level	level the edge belongs to
	 */
	public Edge(final Level level) {
		this.mesh = null;
		this.context = level;
		
		start = new Vector3();
		end = new Vector3();
	}

	/** Initializes the mesh, vertices, etc */
	public final void build() {
		// Generate vertex data for the quad
		final float startX1 = context.getOriginX() * context.toCellMinX(start.x);
		final float startZ1 = context.getOriginZ() * context.toCellMinY(start.z);
		final float endX1 = context.getOriginX() * context.toCellMinX(end.x);
		final float endZ1 = context.getOriginZ() * context.toCellMinY(end.z);

		// Corner x and z become cell minimums scaled by the level origin and are truncated to
		// short. Top vertices sit at getOriginY and bottom vertices at 0, so the wall rises from
		// the floor.
		final short[] vertex1 = {  
			(short)(startX1), (short)(context.getOriginY()), (short)(startZ1),         //  0 - top left
			(short)(startX1), (short)(0), (short)(startZ1),                        //  1 - bottom left
			(short)(endX1), (short)(context.getOriginY()), (short)(endZ1),               //  2 - top right
			(short)(endX1), (short)(0), (short)(endZ1)                      //  3 - bottom right
		};

		// Four vertices with three components each, stored as 2-byte shorts.
		final VertexArray vertexArray = new VertexArray((vertex1.length / 3), 3, 2);
		vertexArray.set(0, (vertex1.length / 3), vertex1);

		// Generate triangle strip indices
		final int[] stripLengths = {4};

		// One strip of four implicit indices 0..3 gives the two triangles (0,1,2) and (1,2,3).
		final TriangleStripArray indicesR = new TriangleStripArray(0, stripLengths);

		// Generate texture coordinates
		final short length = (short)start.distanceTo(end);
		// U runs from the truncated corner distance at the start corner to 0 at the end corner; a
		// distance of 3.7 gives u = 3.
		final short[] texture = {
			(short)length, (short)0,
			(short)length, (short)1,
			(short)0, (short)0,
			(short)0, (short)1
		};

		final VertexArray textureCoordinateArray = new VertexArray((texture.length / 2), 2, 2);
		textureCoordinateArray.set(0, (texture.length / 2), texture);

		// Generate vertex color data
		Palette.loadPalette(vertexColors, context.getSeed() % Palette.paletteSize());

		// The static vertexColors array (4 vertices x 3 bytes) is shared by every Edge and
		// refilled on each build. The level's seed modulo the palette size keeps the palette index
		// below the palette size for non-negative seeds.
		final VertexArray vertexColorArray = new VertexArray((vertexColors.length / 3), 3, 1);
		vertexColorArray.set(0, (vertexColors.length / 3), vertexColors);

		final VertexBuffer vertexBuffer = new VertexBuffer();
		vertexBuffer.setPositions(vertexArray, 1.0f, null);
		vertexBuffer.setColors(vertexColorArray);
		vertexBuffer.setTexCoords(0, textureCoordinateArray, 1.0f, null);

		// Create the quad mesh
		mesh = new Mesh(vertexBuffer, indicesR, null);
		mesh.scale(1.0f, 1.0f, 1.0f);
	}
}
