/*
 * Plays one whole round between two independent AIs through the stub Match. A recording wrapper
 * asserts that every shot is on the grid and never repeated, and remembers the fleet each AI fired
 * on, so the test can check that the winner sank all of it.
 */
package r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import battleships.BattleshipAI;
import battleships.Board;
import battleships.Fleet;
import battleships.Match;
import battleships.Position;

import java.util.HashSet;

import org.junit.Test;

public class MatchTest {
	/** Passes the host's calls on to an AI, keeping the cells it fired at and the fleet it fired on. */
	static class Recorder implements BattleshipAI {
		final BattleshipAI ai;
		/**
		 * A shot is keyed as x * 10 + y, which is unique for x and y from 0 to 9.
		 */
		final HashSet<Integer> shots = new HashSet<Integer>();
		Fleet target;

		Recorder(BattleshipAI ai) {
			this.ai = ai;
		}

		public String getName() {
			return ai.getName();
		}

		public void newMatch(int numberOfRounds) {
			ai.newMatch(numberOfRounds);
		}

		public void placeShips(Fleet fleet, Board board) {
			ai.placeShips(fleet, board);
		}

		public void incoming(Position pos) {
			ai.incoming(pos);
		}

		public Position getFireCoordinates(Fleet enemyShips) {
			Position p = ai.getFireCoordinates(enemyShips);
			assertTrue("off the grid: " + p.x + " " + p.y, p.x >= 0 && p.x < 10 && p.y >= 0 && p.y < 10);
			// HashSet.add returns false for a key already present, so a repeated cell fails the
			// test.
			assertTrue("fired twice at " + p.x + " " + p.y, shots.add(p.x * 10 + p.y));
			return p;
		}

		public void hitFeedBack(boolean hit, Fleet enemyShips) {
			// The host passes the opponent's fleet here, so after the round this is the fleet this
			// AI attacked.
			target = enemyShips;
			ai.hitFeedBack(hit, enemyShips);
		}
	}

	/**
	 * playRound loops until a fleet is sunk, so an AI that never finishes would hang without the
	 * timeout.
	 */
	@Test(timeout = 60000)
	public void twoFreshAIsPlayARoundUntilOneFleetIsSunk() {
		Recorder first = new Recorder(R5.getAI());
		Recorder second = new Recorder(R5.getAI());
		// Each getAI call must give a separate instance, or both players would share one state.
		assertNotSame(first.ai, second.ai);
		first.newMatch(1);
		second.newMatch(1);
		Recorder[] players = {first, second};
		int winner = new Match(first, second).playRound(0);
		// The winner's target fleet is the loser's fleet, which must be empty, while the winner's
		// own fleet must still have a ship.
		assertEquals(0, players[winner].target.getNumberOfShips());
		assertTrue(players[1 - winner].target.getNumberOfShips() > 0);
	}
}
