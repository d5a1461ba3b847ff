package unnamed;

import java.util.Vector;

/**
 * Turns a cell grid into wall edges, corner columns and wall meshes. origin serves as the world
 * size of one cell on each axis.
 */
public final class Level 
{
	public MapGenerator grid = null;
	private Vector3 origin = null; // coordinate origin
	private Vector edges = null;
	private Object[] edgeArray = null;
	private Object[] corners = null;
	private ArrayIterator edgeList = null;
	private ArrayIterator cornerList = null;
	public Elevator elevator = null;
	private Plane floorPlane = null;
	private Plane ceilingPlane = null;


	public Level(MapGenerator g, Vector3 o)
	{
		grid = g;
		origin = new Vector3(o);
	}

	public final int getSeed()
	{
		return grid.seed;
	}

	public final float getOriginX() { return origin.x; }
	public final float getOriginY() { return origin.y; }
	public final float getOriginZ() { return origin.z; }

	/**
	 * Example: 10 cells with origin.x 2 give a width of 20.
	 */
	public final float getWorldWidth() { return grid.width * origin.x; }
	public final float getWorldDepth() { return grid.height * origin.z; }

	/**
	 * The order matters. The elevator is configured before corners are made from it. Corners exist
	 * before edges, so type-10 edges can link to them. Linking compares cell coordinates, so
	 * layoutCorners converts corners to world units only afterwards. Progress goes from 0 to 1 in
	 * fifths.
	 */
	public final void build(LevelLoadingScreen cb)
	{
		if (cb != null)
			cb.onProgress(this, 0.0f);
		
		if (elevator == null)
			elevator = new Elevator(this);
		else
			elevator.reset();
		
		if (edges == null)
			edges = new Vector();

		configureMesh();

		// prepare for the collection of cells
		edges.removeAllElements();
		// One vector serves as scratch space, first for corners and then for edges, and is emptied
		// between uses.
		collectCorners(edges);
		edges.removeAllElements();

		if (cb != null)
			cb.onProgress(this, 0.2f);

		// build edges vertically
		buildVerticalEdges(edges);

		if (cb != null)
			cb.onProgress(this, 0.4f);

		// build edges horizontally
		buildHorizontalEdges(edges);
		
		// copy the edges to our array
		edgeArray = new Object[edges.size()];
		edgeList = new ArrayIterator(edgeArray);
		edges.copyInto(edgeArray);
		// Dropping the vector makes a later build allocate a new one.
		edges = null;

		if (cb != null)
			cb.onProgress(this, 0.6f);

		// position the columns in their place
		layoutCorners();

		if (cb != null)
			cb.onProgress(this, 0.8f);

		addWallMeshes();

		if (cb != null)
			cb.onProgress(this, 1.0f);
	}

	/**
	 * Centres the grid on zero: with width 10, x 3 gives -2.
	 */
	public final float toCellMinX(float x)
	{
		return x - grid.width / 2.0f;
	}
	
	/**
	 * Flips and centres y: with height 8, y 1 gives 3. toCellMaxY yields the same value.
	 */
	public final float toCellMinY(float y)
	{
		return grid.height - y - grid.height / 2.0f;
	}

	public final float toCellMaxX(float x)
	{
		return x + grid.width / 2.0f;
	}

	public final float toCellMaxY(float y)
	{
		return (grid.height - grid.height / 2.0f) - y;
	}

	/**
	 * Compares each cell with its right-hand neighbour. A differing pair starts an edge on
	 * boundary x + 1, and the run extends down the column while the pair stays the same. A
	 * different pair closes it at that row and starts another; an equal pair just closes it.
	 */
	private void buildVerticalEdges(Vector edges)
	{
		Edge edge = null;
		// cell under consideration
		byte a = 0, b = 0;
		byte firstStartType = 0, firstEndType = 0;
		final int w = grid.width;
		final int h = grid.height;
		boolean connection = false;
		boolean paired = false;

		// scan columns
		for (int x = 0; x < w - 1; ++x)
		{
			connection = false;
			// scan rows
			int y;
			for (y = 0; y < h; ++y)
			{
				a = grid.getCell(x, y);
				b = grid.getCell(x + 1, y);
				if (a != b)
				{
					if (!connection)
					{
						// possibly start a new tile layout
						edge = addEdge(x + 1, y, a, b, edges);
						connection = true;
						// mark the start type
						firstStartType = a;
						firstEndType = b;
					}
					else
					{
						if (!(a == firstStartType && b == firstEndType))
						{
							// mark the next edge point
							edge.end.x = x + 1;
							// mark edge point
							edge.end.z = y;
							// On alternate columns, starting with column 0, start and end z swap,
							// so neighbouring runs point opposite ways.
							if (!paired) // reverse the edge direction on alternate lines
							{
								edge.end.z = edge.start.z;
								edge.start.z = y;
							}
							// end a previous tile layout and possibly start a new one
							if (a != b)
							{
								edge = addEdge(x + 1, y, a, b, edges);
								connection = true;
								// mark the start type
								firstStartType = a;
								firstEndType = b;
							}
							else
								connection = false;
						}
					}
				}
				else
				{
					// end a previous tile layout
					if (connection)
					{
						// mark the next edge point
						edge.end.x = x + 1;
						// mark edge point
						edge.end.z = y;
						if (!paired) // reverse the edge direction on alternate lines
						{
							edge.end.z = edge.start.z;
							edge.start.z = y;
						}
						connection = false;
					}
				}
			}

			// A run still open at the bottom of the column ends at y == h.
			if (connection)
			{
				// mark the next edge point
				if (edge != null)
				{
					edge.end.x = x + 1;
					// mark edge point
					edge.end.z = y;
					if (!paired) // reverse the edge direction on alternate lines
					{
						edge.end.z = edge.start.z;
						edge.start.z = y;
					}
				}
			}
			
			paired = !paired;
		}
	}

	/**
	 * Same scan, but comparing each cell with the one below. Here row 0 keeps its direction and x
	 * is swapped instead.
	 */
	private void buildHorizontalEdges(Vector edges)
	{
		Edge edge = null;
		// cell under consideration
		byte a = 0, b = 0;
		byte firstStartType = 0, firstEndType = 0;
		final int w = grid.width;
		final int h = grid.height;
		boolean connection = false;
		boolean paired = true;

		// scan rows
		for (int y = 0; y < h - 1; ++y)
		{
			connection = false;
			// scan columns
			int x;
			for (x = 0; x < w; ++x)
			{
				a = grid.getCell(x, y);
				b = grid.getCell(x, y + 1);
				if (a != b)
				{
					if (!connection)
					{
						// possibly start a new tile layout
						edge = addEdge(x, y + 1, a, b, edges);
						connection = true;
						// mark the start type
						firstStartType = a;
						firstEndType = b;
					}
					else
					{
						if (!(a == firstStartType && b == firstEndType))
						{
							// mark the next edge point
							edge.end.x = x;
							// mark edge point
							edge.end.z = y + 1;
							if (!paired) // reverse the edge direction on alternate lines
							{
								edge.end.x = edge.start.x;
								edge.start.x = x;
							}
							// end a previous tile layout and possibly start a new one
							if (a != b)
							{
								edge = addEdge(x, y + 1, a, b, edges);
								connection = true;
								// mark the start type
								firstStartType = a;
								firstEndType = b;
							}
							else
								connection = false;
						}
					}
				}
				else
				{
					// end a previous tile layout
					if (connection)
					{
						// mark the next edge point
						edge.end.x = x;
						// mark edge point
						edge.end.z = y + 1;
						if (!paired) // reverse the edge direction on alternate lines
						{
							edge.end.x = edge.start.x;
							edge.start.x = x;
						}
						
						connection = false;
					}
				}
			}

			if (connection)
			{
				// mark the next edge point
				if (edge != null)
				{
					edge.end.x = x;
					// mark edge point
					edge.end.z = y + 1;
					if (!paired) // reverse the edge direction on alternate lines
					{
						edge.end.x = edge.start.x;
						edge.start.x = x;
					}
				}
			}
			
			paired = !paired;
		}
	}

	/**
	 * If both sides are nonzero the type is 1, otherwise it is the nonzero side's type. A 6/7 pair
	 * always gives 7. Cells 0 and 8 give a type-8 wall.
	 */
	private Edge addEdge(int x, int y, byte type1, byte type2, Vector edges)
	{
		// edge insertion into a list
		Edge edge = new Edge(this);
		edge.start.x = x;
		edge.start.z = y;

		if (type1 != 0 && type2 != 0)
			edge.type = 1;
		else if (type1 == 0)
			edge.type = type2;
		else if (type2 == 0)
			edge.type = type1;

		if ((type1 == 6 && type2 == 7)
		 || (type2 == 6 && type1 == 7))
			edge.type = 7;

		edges.addElement(edge);

		if (10 == edge.type)
			// link the edge to an adjacent corner
			linkEdge(x, y, edge);

		return edge;
	}

	/**
	 * Tries (x, y), (x - 1, y), (x, y - 1) and (x, y + 1) for each corner. The first touching
	 * corner gets the edge; with no match the edge stays unlinked.
	 */
	private void linkEdge(int x, int y, Edge edge)
	{
		// attach the edge to the first corner at or next to (x, y)
		Corner corner = null;
		Vector3 temp = new Vector3();
		ArrayIterator iterator = cornerList.reset();

		while (iterator.hasNext())
		{
			corner = (Corner)iterator.next();

			temp.copyFrom(corner);
			temp.x = x;
			temp.z = y;
			if (corner.touches(temp))
			{
				corner.attach(edge);
				return;
			}

			temp.x = x - 1;
			temp.z = y;
			if (corner.touches(temp))
			{
				corner.attach(edge);
				return;
			}

			temp.x = x;
			temp.z = y - 1;
			if (corner.touches(temp))
			{
				corner.attach(edge);
				return;
			}

			temp.x = x;
			temp.z = y + 1;
			if (corner.touches(temp))
			{
				corner.attach(edge);
				return;
			}
		}
	}

	private void configureMesh()
	{
		// Places the elevator at the start cell's minimum corner in world units, halfway up the cell
		// height.
		elevator.set(getOriginX() * toCellMinX(grid.startX), 
						 getOriginY() * 0.5f, // half of the cell height
						 getOriginZ() * toCellMinY(grid.startY));
		elevator.setCell(grid.startX, grid.startY + 1);
		// scale each face down to 90%
		elevator.setWidth(getOriginX() * 0.9f);
		elevator.setHeight(getOriginY() * 0.9f);
		elevator.setDepth(getOriginZ() * 0.9f);
	}

	/**
	 * Every cell of value 10 becomes a corner at half cell height, still in cell coordinates. The
	 * vector is left empty for reuse.
	 */
	private void collectCorners(Vector corners)
	{
		final int h = grid.height;
		final int w = grid.width;

		for (int y = 0; y < h; ++y)
		{
			for (int x = 0; x < w; ++x)
			{
				if (10 == grid.getCell(x, y))
				{
					// compute and initialise the center coordinates for each column
					corners.addElement(new Corner(elevator, this, x, getOriginY() * 0.5f, y));
				}
			}
		}

		this.corners = new Object[corners.size()];
		cornerList = new ArrayIterator(this.corners);
		corners.copyInto(this.corners);
		corners.removeAllElements();
		elevator.targetCount = this.corners.length;
	}

	private void layoutCorners()
	{
		Corner corner = null;
		ArrayIterator iterator = cornerList.reset();

		while (iterator.hasNext())
		{
			corner = (Corner)iterator.next();
			// The 0.5 moves to the cell centre: with width 10 and origin.x 2, cell 3 gives (3.5 -
			// 5) * 2 = -3.
			corner.x = getOriginX() * toCellMinX(corner.x + 0.5f);
			corner.z = getOriginZ() * toCellMinY(corner.z + 0.5f);
		}
	}

	private void buildFloor()
	{
		floorPlane = new Plane(this);
		floorPlane.corner1.set(0.0f, getOriginY(), 0.0f);
		floorPlane.corner2.set(grid.width * 2.0f, 0.0f, grid.height * 2.0f);
		floorPlane.uvScale = computeScale(2.0f);
		floorPlane.variant = 5;
		floorPlane.build();
	}

	private void buildCeiling()
	{
		ceilingPlane = new Plane(this);
		ceilingPlane.corner1.set(0.0f, 0.0f, 0.0f);
		ceilingPlane.corner2.set(grid.width * 2.0f, 0.0f, grid.height * 2.0f);
		ceilingPlane.uvScale = computeScale(2.0f);
		ceilingPlane.variant = 4;
		ceilingPlane.build();
	}

	/**
	 * Example: an 11 x 8 grid gives max(22, 16) = 22, so 22 / 44 * 100 = 50.
	 */
	private float computeScale(float mul)
	{
		float max = mul * (float)grid.width;
		float h = mul * (float)grid.height;
		if (max <= h) max = h;
		// larger scaled dimension as a percentage of 44 units
		return (max / 44.0f) * 100.0f;
	}

	private void addWallMeshes()
	{
		Edge edge = null;
		ArrayIterator iterator = edgeList.reset();

		while (iterator.hasNext())
		{
			edge = (Edge)iterator.next();
			if (8 == edge.type)
				elevator.addQuad(edge);
		}
	}
	
	/**
	 * Every call returns the same iterator reset to the start, so two loops over it cannot run
	 * nested. Valid only after build.
	 */
	public final ArrayIterator getEdgeIterator()
	{
		return edgeList.reset();
	}

	public final ArrayIterator getCornerIterator()
	{
		return cornerList.reset();
	}

	/**
	 * Counts the corners collected by build.
	 */
	public final int getCornerCount()
	{
		return corners.length;
	}

	/**
	 * Built on first request, and clearFloor makes the next call rebuild it. The floor sits at
	 * origin.y, the ceiling at 0.
	 */
	public final Plane getFloor()
	{
		if (floorPlane == null)
			buildFloor();
		return floorPlane;
	}

	public final Plane getCeiling()
	{
		if (ceilingPlane == null)
			buildCeiling();
		return ceilingPlane;
	}
	
	public final void clearCeiling()
	{
		if (ceilingPlane != null)
			ceilingPlane = null;
	}
	
	public final void clearFloor()
	{
		if (floorPlane != null)
			floorPlane = null;
	}
}
