/*
 * Counts lit corners toward a target: each Corner.setLit calls onTileToggled, which adds or
 * subtracts one by the corner's new lit state, and isOpen compares that count with targetCount.
 * Edges added with addQuad are removed from a scene group by activate. setCell stores a grid cell
 * that setState later writes into the level grid, so setCell must run before setState.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Group;

public final class Elevator extends BoundingBox {
	public int targetCount;
	public boolean activated;

	private int litCount;

	private Vector quads;

	private Level context;

	private int cellX;

	private int cellY;

	public Elevator(final Level level) {
		quads = new Vector();
		this.context = level;

		reset();
	}

	public final void reset() {
		activated = false;
		litCount = 0;
		// Only the flag, count and edge list are cleared; targetCount and the stored cell keep
		// their values.
		quads.removeAllElements();
	}

	public final boolean isOpen() {
		return (litCount == targetCount) ? true : false;
	}

	public final int getSwitchesLeft() {
		return targetCount - litCount;
	}
	
	public final void onTileToggled(final Corner corner) {
		if (corner.lit){
			litCount++;
		}else{
			litCount--;
		}
	}

	public final void addQuad(final Edge edge) {
		quads.addElement(edge);
		activated = false;
	}

	public final void activate(final Group group) {
		final int size = quads.size();
		for (int i = 0; i < size; i++) {
			group.removeChild(((Edge)quads.elementAt(i)).mesh);
		}

		activated = true;
	}

	public final void setState(final byte kind) {
		context.grid.setCell(cellX, cellY, kind);
	}

	/**
	 * Truncated toward zero to give grid cells for setState.
	 */
	public final void setCell(final float x, final float z) {
		this.cellX = (int)x;
		this.cellY = (int)z;
	}
}
