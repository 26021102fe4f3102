/*
 * Checks Shipt's bounds check for a placed ship and its overlap test, which looks only at shared
 * cells.
 */
package r5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import battleships.Position;

import org.junit.Test;

public class ShiptTest {
	private static Shipt placed(int size, int x, int y, boolean vertical) {
		Shipt ship = new Shipt(size);
		ship.place(new Position(x, y), vertical);
		return ship;
	}

	@Test
	public void aShipIsValidUpToTheLastRowAndColumnAndNotPastThem() {
		// A size-2 ship placed across from x = 8 covers x = 8 and 9, the last column.
		assertTrue(placed(2, 8, 0, false).isValid());
		assertTrue(placed(5, 9, 5, true).isValid());
		// From x = 9 it would reach x = 10.
		assertFalse(placed(2, 9, 0, false).isValid());
		// A size-5 vertical ship from y = 6 would reach y = 10.
		assertFalse(placed(5, 0, 6, true).isValid());
		assertFalse(placed(2, 0, 10, false).isValid());
		// A ship that was never placed is not valid.
		assertFalse(new Shipt(2).isValid());
	}

	@Test
	public void crossingShipsConflictAndParallelOnesDoNot() {
		Shipt across = placed(3, 2, 4, false);
		assertEquals("A point: 2 4\nA point: 3 4\nA point: 4 4\n", across.getLocs());
		// The vertical ship covers (3, 3) to (3, 5) and crosses the horizontal one at (3, 4). The
		// check holds both ways.
		assertTrue(across.conflictsWith(placed(3, 3, 3, true)));
		assertTrue(placed(3, 3, 3, true).conflictsWith(across));
		assertFalse(across.conflictsWith(placed(3, 2, 5, false)));
		// The ship from (5, 4) touches the end of the other at (4, 4) without sharing a cell.
		assertFalse(across.conflictsWith(placed(2, 5, 4, false)));
	}
}
