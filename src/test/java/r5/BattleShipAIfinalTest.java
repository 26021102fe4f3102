/*
 * Exercises an AI from R5.getAI() and a BattleShipAIfinal against the stub board and fleet: how it
 * places ships, where it aims after a hit, how it keeps hunting after a sink, and which sunk size
 * it reports. The helpers place a fleet on a recording board, build an enemy board with known ship
 * cells, and drive fire and feedback cycles. The AI keeps state across calls, so the order of
 * calls matters: shots it gets through incoming before a later placeShips change where that
 * placement goes.
 */
package r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import battleships.Board;
import battleships.BattleshipAI;
import battleships.Fleet;
import battleships.Position;
import battleships.Ship;

import java.util.ArrayList;

import org.junit.Test;

public class BattleShipAIfinalTest {
	/** A host's board that also keeps, for each placed ship, the cells it covers. */
	static class RecordingBoard extends Board {
		/**
		 * Ship sizes in the order placeShips received them.
		 */
		final ArrayList<Integer> sizes = new ArrayList<Integer>();
		/**
		 * For each cell, the 1-based index into sizes of the ship covering it, or 0 when empty.
		 */
		final int[][] owner = new int[10][10];

		@Override
		public void placeShip(Position pos, Ship ship, boolean vertical) {
			// The board places the ship first, so a placement that does not fit throws before
			// anything is recorded.
			super.placeShip(pos, ship, vertical);
			sizes.add(ship.size());
			for (int i = 0; i < ship.size(); i++) {
				// A vertical size-3 ship at (3, 5) fills (3, 5), (3, 6) and (3, 7).
				owner[vertical ? pos.x : pos.x + i][vertical ? pos.y + i : pos.y] = sizes.size();
			}
		}
	}

	private static RecordingBoard place(BattleshipAI ai) {
		RecordingBoard board = new RecordingBoard();
		ai.placeShips(new Fleet(), board);
		return board;
	}

	/** An enemy board with ship i of the fleet horizontal at (0, 2i). */
	private static Board enemyBoard(Fleet fleet) {
		Board board = new Board();
		for (int i = 0; i < 5; i++) {
			// The sizes 2, 3, 3, 4 and 5 land on rows 0, 2, 4, 6 and 8, each starting at x = 0.
			board.placeShip(new Position(0, 2 * i), fleet.getShip(i), false);
		}
		return board;
	}

	/** The AI fires once and is told it hit. */
	private static Position hit(BattleshipAI ai, Fleet enemy) {
		// No board is fired at, so the enemy fleet keeps all its ships and the AI sees a hit with
		// no sink.
		Position p = ai.getFireCoordinates(enemy);
		ai.hitFeedBack(true, enemy);
		return p;
	}

	/** Sinks the enemy ship of the given size lying on row y, one shot of the AI a cell. */
	private static void sink(BattleShipAIfinal ai, Fleet enemy, Board board, int size, int y) {
		for (int x = 0; x < size; x++) {
			ai.getFireCoordinates(enemy);
			// The cell fired at is the ship's own cell, not the one the AI chose. For size 2 on
			// row 0 that is (0, 0) then (1, 0), and the last shot drops the ship from the fleet
			// before the AI's feedback.
			board.fire(new Position(x, y));
			ai.hitFeedBack(true, enemy);
		}
	}

	private static boolean nextTo(Position p, ArrayList<Position> cells) {
		for (Position c : cells) {
			// A Manhattan distance of 1 means the cells share an edge. Diagonal cells do not
			// count.
			if (Math.abs(p.x - c.x) + Math.abs(p.y - c.y) == 1) return true;
		}
		return false;
	}

	@Test
	public void placesTheFleetApartAndOffAColumnTheOpponentFiredAt() {
		BattleshipAI ai = R5.getAI();
		RecordingBoard first = place(ai);
		assertEquals("[2, 3, 3, 4, 5]", first.sizes.toString());
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				int o = first.owner[x][y];
				// Only the right and lower neighbours are checked, which still covers every shared
				// edge once. Diagonal contact passes.
				assertTrue("ships share an edge at " + x + " " + y, o == 0
						|| (x == 9 || first.owner[x + 1][y] == 0 || first.owner[x + 1][y] == o)
						&& (y == 9 || first.owner[x][y + 1] == 0 || first.owner[x][y + 1] == o));
			}
		}
		for (int y = 0; y < 10; y++) {
			// The whole column x = 4 is reported as shot, so the next placement must leave that
			// column empty.
			ai.incoming(new Position(4, y));
		}
		RecordingBoard next = place(ai);
		for (int y = 0; y < 10; y++) {
			assertEquals("a ship at 4 " + y, 0, next.owner[4][y]);
		}
	}

	@Test
	public void firesNextAtAnUnshotNeighbourOfAHit() {
		BattleshipAI ai = R5.getAI();
		place(ai);
		Fleet enemy = new Fleet();
		ArrayList<Position> hits = new ArrayList<Position>();
		hits.add(hit(ai, enemy));
		Position next = ai.getFireCoordinates(enemy);
		assertTrue(nextTo(next, hits));
	}

	@Test
	public void keepsHuntingAfterASinkOnceItLearnedThatShipsTouch() {
		BattleshipAI ai = R5.getAI();
		place(ai);
		place(ai); // The first round had no hits, so not the runs 2, 3, 3, 4, 5.
		Fleet enemy = new Fleet();
		Board board = enemyBoard(enemy);
		ArrayList<Position> hits = new ArrayList<Position>();
		hits.add(hit(ai, enemy));
		hits.add(hit(ai, enemy));
		hits.add(ai.getFireCoordinates(enemy));
		// These two shots sink the size-2 ship, so the fleet has four ships when the next feedback
		// arrives, while the AI holds three hits.
		board.fire(new Position(0, 0));
		board.fire(new Position(1, 0));
		ai.hitFeedBack(true, enemy); // The 2 sank while the AI had three hits.
		for (int i = 0; i < 3; i++) {
			Position next = ai.getFireCoordinates(enemy);
			// Each of the three misses must still be edge-next to one of the three hits.
			assertTrue("shot " + i + " left the hits", nextTo(next, hits));
			ai.hitFeedBack(false, enemy);
		}
	}

	@Test
	public void tellsTheSizeOfEachShipJustSunk() {
		BattleShipAIfinal ai = new BattleShipAIfinal();
		place(ai);
		Fleet enemy = new Fleet();
		Board board = enemyBoard(enemy);
		sink(ai, enemy, board, 2, 0);
		assertEquals(2, ai.getKilledShip(enemy));
		sink(ai, enemy, board, 3, 2);
		assertEquals(3, ai.getKilledShip(enemy));
		// Sizes are checked out of order, so the result cannot come from counting sinks.
		sink(ai, enemy, board, 5, 8);
		assertEquals(5, ai.getKilledShip(enemy));
	}
}
