/*
 * Holds a trial ship of a given size, start cell and orientation, and answers which grid cells it
 * covers. Horizontal ships run along x and vertical ones along y. isAt, conflictsWith and
 * getAllLocations read the start cell, so place must be called first.
 */
package r5;

import battleships.Position;

import java.util.ArrayList;

public class Shipt {
	int size;
	boolean isPlaced;
	Position location;
	boolean vertical;

	public Shipt(int size) {
		this.size = size;
	}

	/**
	 * False until place() has been called. The last cell, start plus size minus 1, may be at most 9
	 * on the ship's axis, e.g. a size 5 ship may start at 0..5.
	 */
	public boolean isValid() {
		if (!isPlaced) return false;
		if (location.x < 0 || location.y < 0) return false;

		if (!vertical) {
			if (location.y > 9 || location.x + size - 1 > 9) return false;
		} else {
			if (location.x > 9 || location.y + size - 1 > 9) return false;
		}

		return true;
	}

	public void place(Position location, boolean vertical) {
		this.location = location;
		this.vertical = vertical;

		this.isPlaced = true;
	}

	public boolean isAt(Position location) {
		// A cell is covered when it shares the fixed coordinate and start <= coordinate < start +
		// size; for example, a horizontal ship at x=3 of size 3 covers x 3 to 5.
		if (!vertical) return this.location.y == location.y && this.location.x <= location.x && this.location.x + size > location.x;
		return this.location.x == location.x && this.location.y <= location.y && this.location.y + size > location.y;
	}

	/**
	 * Only shared cells count; ships that merely touch do not conflict.
	 */
	public boolean conflictsWith(Shipt s) {
		for (Position p:s.getAllLocations()) {
			if (this.isAt(p)) return true;
		}
		return false;
	}
	
	public String getLocs(){
		String s ="";
		for(Position p: getAllLocations() ){
			s += "A point: " + p.x + " " + p.y + "\n";
		}
		return s;
	}

	public ArrayList<Position> getAllLocations() {
		ArrayList<Position> array = new ArrayList<Position>();
		array.add(location);
		for (int i = 1; i < size; i++) {
			if (vertical) {
				array.add(new Position(location.x, location.y + i));
			} else {
				array.add(new Position(location.x + i, location.y));
			}
		}
		return array;
	}
}
