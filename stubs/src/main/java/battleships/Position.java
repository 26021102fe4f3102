package battleships;

/**
 * Plain stand-in for the tournament host's framework, not the real one: a cell of the 10 by 10
 * board, x and y 0 to 9.
 */
public class Position {
	public final int x;
	public final int y;

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
