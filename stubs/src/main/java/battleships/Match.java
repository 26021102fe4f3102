package battleships;

import r5.R5;

/**
 * Plain stand-in for the tournament host, not the real one: plays a match between two AIs from
 * r5.R5.getAI(). Its argument is the number of rounds, 100 when none is given.
 */
public class Match {
	private final BattleshipAI[] ais;
	private final int[] wins = new int[2];
	private int winnerShots;

	public Match(BattleshipAI first, BattleshipAI second) {
		ais = new BattleshipAI[] {first, second};
	}

	/**
	 * Plays one round with a fresh fleet and board for each AI, the AI at index starter firing
	 * first, until a fleet has no ship left. Returns the winner's index.
	 */
	public int playRound(int starter) {
		Fleet[] fleets = {new Fleet(), new Fleet()};
		Board[] boards = {new Board(), new Board()};
		for (int i = 0; i < 2; i++) {
			ais[i].placeShips(fleets[i], boards[i]);
		}
		int[] shots = new int[2];
		int shooter = starter;
		while (true) {
			int target = 1 - shooter;
			Position shot = ais[shooter].getFireCoordinates(fleets[target]);
			boolean hit = boards[target].fire(shot);
			ais[target].incoming(shot);
			ais[shooter].hitFeedBack(hit, fleets[target]);
			shots[shooter]++;
			if (fleets[target].getNumberOfShips() == 0) {
				wins[shooter]++;
				winnerShots += shots[shooter];
				return shooter;
			}
			shooter = target;
		}
	}

	public static void main(String[] args) {
		int rounds = args.length > 0 ? Integer.parseInt(args[0]) : 100;
		Match match = new Match(R5.getAI(), R5.getAI());
		for (BattleshipAI ai : match.ais) {
			ai.newMatch(rounds);
		}
		for (int round = 0; round < rounds; round++) {
			match.playRound(round % 2);
		}
		for (int i = 0; i < 2; i++) {
			System.out.println("AI " + (i + 1) + ", " + match.ais[i].getName() + ": " + match.wins[i] + " rounds won");
		}
		System.out.printf("Average shots the winners needed: %.2f%n", (double) match.winnerShots / rounds);
	}
}
