/*
 * Factory that hands the game a new BattleShipAIfinal player each call.
 */
package r5;

import battleships.BattleshipAI;

public class R5 {
	public static BattleshipAI getAI() {
		return new BattleShipAIfinal();
	}
}
