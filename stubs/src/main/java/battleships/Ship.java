package battleships;

/**
 * Plain stand-in for the tournament host's framework, not the real one: a ship of a fleet, sunk
 * once all its cells are hit.
 */
public class Ship {
	private final int size;
	int hits;

	Ship(int size) {
		this.size = size;
	}

	public int size() {
		return size;
	}

	boolean isSunk() {
		return hits == size;
	}
}
