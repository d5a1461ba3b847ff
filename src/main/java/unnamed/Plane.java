/*
 * Builds a flat, textured horizontal quad at height corner1.y that spans the x and z of the two
 * corners. It scales them through the level just as Edge does. The same four vertices are indexed
 * by two strips in opposite winding, so the rectangle has a face on each side. Fields must be set
 * before build, which replaces mesh.
 */
package unnamed;

import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class Plane {
	public Vector3 corner1 = null;
	public Vector3 corner2 = null;
	public byte variant = 0;
	public float uvScale = 0;

	public Mesh mesh;

	private Level context = null;

	public Plane(final Level level) {
		this.mesh = null;
		this.context = level;
		
		corner1 = new Vector3();
		corner2 = new Vector3();
	}

	public final void build() {

		// Generate vertex data for the horizontal quad
		final float startX1 = context.getOriginX() * context.toCellMinX(corner1.x);
		final float startZ1 = context.getOriginZ() * context.toCellMinY(corner1.z);
		final float endX1 = context.getOriginX() * context.toCellMinX(corner2.x);
		final float endZ1 = context.getOriginZ() * context.toCellMinY(corner2.z);
		// Only corner1 gives the height; corner2.y is ignored.
		final float heightY = corner1.y;
		
		// Casting to short drops any fractional part of the scaled coordinates.
		final short[] vertex1 = {  
				(short)(endX1), (short)(heightY), (short)(startZ1),
				(short)(endX1), (short)(heightY), (short)(endZ1),
				(short)(startX1), (short)(heightY), (short)(startZ1),
				(short)(startX1), (short)(heightY), (short)(endZ1)
		};

		final VertexArray vertexArray = new VertexArray((vertex1.length / 3), 3, 2);
		vertexArray.set(0, (vertex1.length / 3), vertex1);

		// Generate triangle strip indices
		final int[] indexBuffer = {2,3,0,1,0,1,2,3};

		// Strip 2,3,0,1 forms triangles (2,3,0) and (3,0,1); strip 0,1,2,3 forms (0,1,2) and
		// (1,2,3). With vertex 0 at (1,0) and 2 at (0,0), these windings turn in opposite
		// directions.
		final int[] stripLengths = {4,4};

		final TriangleStripArray indicesR = new TriangleStripArray(indexBuffer,stripLengths);

		// Generate texture coordinates
		final short[] texture = {
				(short)1, (short)0,
				(short)1, (short)1,
				(short)0, (short)0,
				(short)0, (short)1
		};

		final VertexArray textureCoordinateArray = new VertexArray((texture.length / 2), 2, 2);
		textureCoordinateArray.set(0, (texture.length / 2), texture);

		final VertexBuffer vertexBuffer = new VertexBuffer();
		vertexBuffer.setPositions(vertexArray, 1.0f, null);
		// The 0 to 1 coordinates are multiplied by uvScale, so it must be set before build; with
		// the default 0, every coordinate collapses to 0.
		vertexBuffer.setTexCoords(0, textureCoordinateArray, uvScale, null);

		// Create the quad mesh
		mesh = new Mesh(vertexBuffer, indicesR, null);
	}
}
