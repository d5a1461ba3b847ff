package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.m3g.Appearance;

/**
 * A grid corner that can be lit; toggling it updates the elevator's lit count, and its column and
 * row address the level grid.
 */
public final class Corner extends Vector3 {
	public boolean lit;

	private Elevator elevator;

	private Level context;

	private int column;
	private int row;

	private Vector quads;

	public Corner(final Elevator elevator, final Level context, final float x, final float y, final float z) {
		super();
		this.elevator = elevator;
		this.context = context;
		this.quads = new Vector();

		lit = false;
		// Column and row truncate x and z toward zero, so 2.9 becomes cell 2.
		column = (int)x;
		row = (int)z;

		this.set(x, y, z);
	}

	public final void attach(final Edge quad) {
		quads.addElement(quad);
	}

	public final void setLit(final boolean lit) {
		// The field is set before the elevator is notified because onTileToggled reads it to choose
		// the direction of the count.
		this.lit = lit;
		elevator.onTileToggled(this);
	}

	public final void setAppearance(final Appearance appearance) {
		Enumeration enumeration = null;

		// Only submesh 0 of each quad registered through addQuad changes.
		for (enumeration = quads.elements(); enumeration.hasMoreElements();) {
			((Edge)enumeration.nextElement()).mesh.setAppearance(0, appearance);
		}
	}

	/**
	 * True when the point lies in this corner's grid cell.
	 */
	public final boolean touches(final Vector3 point) {
		return column == (int)point.x && row == (int)point.z;
	}

	public final void paint(final byte value) {
		context.grid.setCell(column, row, value);
	}
}
