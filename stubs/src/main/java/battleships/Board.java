package battleships;

/**
 * Plain stand-in for the tournament host's framework, not the real one: a 10 by 10 board that
 * takes a fleet's ships and answers shots with hit or miss.
 */
public class Board {
	private final Ship[][] cells = new Ship[10][10];
	private final boolean[][] shot = new boolean[10][10];

	/**
	 * A vertical ship runs along y from pos, else along x. Throws if it leaves the grid or lies
	 * over another ship.
	 */
	public void placeShip(Position pos, Ship ship, boolean vertical) {
		for (int i = 0; i < ship.size(); i++) {
			int x = vertical ? pos.x : pos.x + i;
			int y = vertical ? pos.y + i : pos.y;
			if (!onGrid(x, y) || cells[x][y] != null) {
				throw new IllegalArgumentException("Ship of size " + ship.size() + " does not fit at " + pos.x + " " + pos.y + (vertical ? " vertically" : " horizontally"));
			}
		}
		for (int i = 0; i < ship.size(); i++) {
			cells[vertical ? pos.x : pos.x + i][vertical ? pos.y + i : pos.y] = ship;
		}
	}

	/**
	 * True if a ship lies at pos. A cell counts once toward sinking its ship. Throws for a shot
	 * off the grid.
	 */
	public boolean fire(Position pos) {
		if (!onGrid(pos.x, pos.y)) throw new IllegalArgumentException("Shot off the grid: " + pos.x + " " + pos.y);
		Ship ship = cells[pos.x][pos.y];
		if (ship != null && !shot[pos.x][pos.y]) ship.hits++;
		shot[pos.x][pos.y] = true;
		return ship != null;
	}

	private static boolean onGrid(int x, int y) {
		return x >= 0 && x < 10 && y >= 0 && y < 10;
	}
}
