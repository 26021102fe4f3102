package battleships;

import java.util.ArrayList;

/**
 * Plain stand-in for the tournament host's framework, not the real one: a standard fleet of ships
 * of sizes 2, 3, 3, 4 and 5. Only the ships still afloat are counted and indexed, in that order.
 */
public class Fleet {
	private final ArrayList<Ship> ships = new ArrayList<Ship>();

	public Fleet() {
		for (int size : new int[] {2, 3, 3, 4, 5}) {
			ships.add(new Ship(size));
		}
	}

	public int getNumberOfShips() {
		return afloat().size();
	}

	public Ship getShip(int index) {
		return afloat().get(index);
	}

	private ArrayList<Ship> afloat() {
		ArrayList<Ship> afloat = new ArrayList<Ship>();
		for (Ship s : ships) {
			if (!s.isSunk()) afloat.add(s);
		}
		return afloat;
	}
}
