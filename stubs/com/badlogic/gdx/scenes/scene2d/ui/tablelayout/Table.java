// Replaces, for this project, the old libGDX 0.9.x scene2d API that libGDX 1.11.0 no longer has.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * A group laying out its widgets in rows, the first row at the top. A cell is as big as its own size, else its
 * row's, else its widget plus padding; a row is as tall as its tallest cell. The widget keeps its size (one with
 * none, a plain group, takes its cell's), placed in its cell by the cell's align and centred vertically. The
 * table takes the size of the widest row by the sum of the rows, unless the caller has set another size, in
 * which case the rows are centred in it.
 */
public class Table extends Group {
	private final List<Cell> rows = new ArrayList<Cell>();
	private final List<Cell> cells = new ArrayList<Cell>();
	private ClickListener listener;
	private float layoutWidth, layoutHeight;

	public Table() {
	}

	public Table(String name) {
		super(name);
	}

	/** Starts a new row; the returned cell holds the defaults of the row's cells. */
	public Cell row() {
		Cell row = new Cell(this, null);
		rows.add(row);
		layout();
		return row;
	}

	public Cell add(Actor actor) {
		if (rows.isEmpty()) rows.add(new Cell(this, null));
		Cell cell = new Cell(this, rows.get(rows.size() - 1));
		cell.actor = actor;
		cells.add(cell);
		addActor(actor);
		layout();
		return cell;
	}

	/** Places the widgets and sizes the table, then lays out the table holding this one. */
	public void layout() {
		float contentWidth = 0, contentHeight = 0;
		for (Cell row : rows) {
			float rowWidth = 0;
			row.rowHeight = 0;
			for (Cell cell : cells) {
				if (cell.row != row) continue;
				rowWidth += cell.prefWidth();
				row.rowHeight = Math.max(row.rowHeight, cell.prefHeight());
			}
			contentWidth = Math.max(contentWidth, rowWidth);
			contentHeight += row.rowHeight;
		}
		if (width == layoutWidth) width = contentWidth;
		if (height == layoutHeight) height = contentHeight;
		layoutWidth = contentWidth;
		layoutHeight = contentHeight;

		float top = (height + contentHeight) / 2;
		for (Cell row : rows) {
			float left = (width - contentWidth) / 2;
			for (Cell cell : cells) {
				if (cell.row != row) continue;
				Actor actor = cell.actor;
				float space = cell.prefWidth() - cell.padRight;
				// A plain group has no size of its own: it takes its cell's.
				if (actor.width == 0 && actor.height == 0) {
					actor.width = space;
					actor.height = row.rowHeight;
				}
				if ((cell.align & Align.left) != 0)
					actor.x = left;
				else if ((cell.align & Align.right) != 0)
					actor.x = left + space - actor.width;
				else
					actor.x = left + (space - actor.width) / 2;
				actor.y = top - row.rowHeight + (row.rowHeight - actor.height) / 2;
				left += cell.prefWidth();
			}
			top -= row.rowHeight;
		}
		layoutParent(this);
	}

	/** Lays out again the nearest table holding the actor, if any. */
	public static void layoutParent(Actor actor) {
		for (Group group = actor.parent; group != null; group = group.parent) {
			if (group instanceof Table) {
				((Table) group).layout();
				return;
			}
		}
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/** Widgets first; the table itself only when it has a click listener and the point is inside it. */
	@Override
	public Actor hit(float x, float y) {
		Actor hit = super.hit(x, y);
		if (hit == null && listener != null && inside(x, y)) return this;
		return hit;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer) {
		return listener != null;
	}

	@Override
	public void touchUp(float x, float y, int pointer) {
		if (listener != null && inside(x, y)) listener.click(this, x, y);
	}

	private boolean inside(float x, float y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	@Override
	public void clear() {
		super.clear();
		rows.clear();
		cells.clear();
		layout();
	}

	/**
	 * Does nothing in this stub, unlike libGDX's table layout, where debug() turns on the lines
	 * that outline the table, its cells and its widgets.
	 */
	public void debug() {
	}

	/**
	 * Draws nothing in this stub, unlike libGDX, where it draws the debug lines of the stage's
	 * tables that have debug turned on.
	 */
	public static void drawDebug(Stage stage) {
	}

	/** A widget's place in a row, or, as returned by row(), the defaults of a row. */
	public static class Cell {
		private final Table table;
		private final Cell row;
		private Actor actor;
		private int width = -1, height = -1, padRight, align = Align.center;
		private float rowHeight;

		Cell(Table table, Cell row) {
			this.table = table;
			this.row = row;
		}

		float prefWidth() {
			if (width >= 0) return width;
			if (row.width >= 0) return row.width;
			return actor.width + padRight;
		}

		float prefHeight() {
			if (height >= 0) return height;
			if (row.height >= 0) return row.height;
			return actor.height;
		}

		public Cell width(int width) {
			this.width = width;
			return changed();
		}

		public Cell height(int height) {
			this.height = height;
			return changed();
		}

		/** Widgets keep their own size here, so expanding changes nothing. */
		public Cell expand(boolean x, boolean y) {
			return this;
		}

		public Cell align(int align) {
			this.align = align;
			return changed();
		}

		public Cell padRight(int padRight) {
			this.padRight = padRight;
			return changed();
		}

		public Cell center() {
			return align(Align.center);
		}

		public Cell left() {
			return align(Align.left);
		}

		private Cell changed() {
			table.layout();
			return this;
		}
	}
}
