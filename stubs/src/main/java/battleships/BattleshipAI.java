package battleships;

/**
 * Plain stand-in for the tournament host's framework, not the real one: what the host calls on an
 * AI during a match.
 */
public interface BattleshipAI {
	String getName();

	void newMatch(int numberOfRounds);

	void placeShips(Fleet fleet, Board board);

	void incoming(Position pos);

	Position getFireCoordinates(Fleet enemyShips);

	void hitFeedBack(boolean hit, Fleet enemyShips);
}
