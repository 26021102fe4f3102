package r5;

import battleships.BattleshipAI;
import battleships.Board;
import battleships.Fleet;
import battleships.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Stack;

/**
 * Keeps state across rounds. opponentsShots is never reset, ourGoodHits is reset every 100 rounds,
 * and adjacent stays true once set. All other fields are reset in placeShips.
 */
public class BattleShipAIfinal implements BattleshipAI {

	private int numOfRounds = 0;
	private int numOfOpponentsShots;
	/**
	 * Weighted count of where the opponent has fired, summed over all rounds. It drives ship
	 * placement.
	 */
	private int[][] opponentsShots = new int[10][10];
	private int[] enemyShips;
	private int[] shipSizes;
	private int nextX;
	private int nextY;
	private int[][] allOurHits;
	private int[][] ourGoodHits;
	private int[][] heat;
	private Stack<Position> positionStack;
	private boolean inWar;
	private int currentHits;
	private int totalEnemyShips;
	private boolean finishingUp;
	private boolean adjacent;
	private int[][] ourCurrentHits;
	private int ourNumOfShots = 0;
	private ArrayList<Position> currentPositions;
	private ArrayList<Position> positions;

	public BattleShipAIfinal() {
		shipSizes = new int[] {2,3,3,4,5}; //A standard fleet
		nextX = 0;
		adjacent = false;
		nextY = 0;
		allOurHits = new int [10][10]; //Our shots
		heat = new int[10][10]; //Stores the "heat" of the points
		ourGoodHits = new int[10][10]; //Store our good hits
		positions = new ArrayList<Position>(); //Our list of positions
		for(int i = 0; i < 10; i++)
		{
			for(int j = 0; j < 10; j++)
			{
				// The index of (i, j) in positions is i * 10 + j, and getFireCoordinates relies on
				// this to find a cell's shared instance.
				positions.add(new Position(i, j)); //Add every available position
			}
		}
	}


	public String getName() {
		return "A Cool Name (R5)";
	}

	//Nothing needed here
	public void newMatch(int numberOfRounds) {
	}

	//Analyse method //Store some important data
	private void analice()
	{
 		// Collects runs of at least two hit cells along rows, then along columns, of
 		// ourCurrentHits. A cell of a horizontal ship forms a run of one in its column scan, so
 		// runs of one are skipped. If the sorted runs are not exactly 2,3,3,4,5, adjacent is set
 		// and stays set.
 		boolean inShip = false;
		ArrayList<Integer> shipArray = new ArrayList<Integer>();
		int shipSize = 0; 
		for(int i = 0; i < 10; i++) //Searching thru the x-Vector
		{
			shipSize = 0;
			inShip = false;
 			for(int j = 0; j < 10; j++) //Searching thru the y-Vector
			{
 				if(ourCurrentHits[i][j] != 0) //We have a hit
 				{
 					shipSize++; //Increase the size
 					inShip = true;
 				}
 				else
 				{
 					if(inShip && shipSize != 1)  //Store the hit if we were in a ship
 					{
 						shipArray.add(shipSize);
 					}
 					shipSize = 0;
 					inShip = false;
 				}
 			}
 			if(inShip && shipSize != 1) //Store the hit if we were in a ship
 			{
				shipArray.add(shipSize);
 			}
		}
	
		for(int i = 0; i < 10; i++) //Same as ahead
		{
			shipSize = 0;
			inShip = false;
 			for(int j = 0; j < 10; j++)
			{
 				if(ourCurrentHits[j][i] != 0) //We have a hit
 				{
 					shipSize++; //Increase the size
 					inShip = true;
 				}
 				else
 				{
 					if(inShip && shipSize != 1) //Store the hit if we were in a ship
 					{
 						shipArray.add(shipSize);
 					}
 					shipSize = 0;
 					inShip = false;
 				}
 			}
 			if(inShip && shipSize != 1) //Store the hit if we were in a ship
 			{
				shipArray.add(shipSize);
 			}
		}
		
 		// Must come before the loop below, which reads exactly five entries.
 		if(shipArray.size() != shipSizes.length) //If we don't have all ships we want adjacent behaviour
 		{
 			adjacent = true;
 		}
 				
 		// Sorted ascending to line up with shipSizes, the full fleet.
 		Collections.sort(shipArray); //Sort our array
 			
 		if(!adjacent) //If we haven't found adjacent ship behaviour continue seaching
 		{
 			for(int i = 0; i < shipSizes.length; i++)
 			{
 				if(shipArray.get(i) != shipSizes[i]) //Find different ship
 				{
 					adjacent = true;
 				}
 			}
 		}
 	}
	
	 
	public void placeShips(Fleet fleet, Board board)  //PlaceShips method
	{
		// Skipped in the first round because ourCurrentHits has not been allocated yet.
		if(numOfRounds != 0)
		{
			if(!adjacent)
			{
				analice(); //Ok, we dont know about adjacent ships, lets try and find out
			}
		}	
		currentPositions = new ArrayList<Position>(); //Every position is available
		for(int i = 0; i < positions.size(); i++)
		{
			currentPositions.add(positions.get(i));
		}
		ourCurrentHits = new int[10][10]; //Clear some paramteres
		numOfRounds++;
		// Runs after the increment, so the reset happens in rounds 100, 200 and so on.
		if(numOfRounds % 100 == 0) //Clear score every 100 rounds
			ourGoodHits = new int[10][10]; 
		finishingUp = false;
		enemyShips = new int[5]; //Set standard parameters
		enemyShips[0] = 2;
		enemyShips[1] = 3;
		enemyShips[2] = 3;
		enemyShips[3] = 4;
		enemyShips[4] = 5;
		totalEnemyShips = enemyShips.length;
		inWar = false;
		currentHits = 0;
		allOurHits = new int[10][10];
		positionStack = new Stack<Position>();
		ourNumOfShots = 0;
		numOfOpponentsShots = 0;

		//Compute maximal opponent hits
		int maxOppShots = 0;
		for(int x=0;x<10;x++) {
			for(int y=0;y<10;y++) {
				maxOppShots = Math.max(maxOppShots, opponentsShots[x][y]);
			}			
		}
		// Also keeps each cell's penalty below 100. A cell holding the maximum m scores
		// 100*m/(m+1), e.g. 99 for m = 99.
		maxOppShots++; //To avoid 0-division
		//Try to find the best place to put our ships
		ArrayList<ArrayList<Shipt>> allocations = new ArrayList<ArrayList<Shipt>>();
		Random rand = new Random();
		// Draws 1000 random non-overlapping fleets. Each ship retries until it is valid and misses
		// the ships already in that allocation.
		for(int r = 0;r<1000;r++) {
			ArrayList<Shipt> allocation = new ArrayList<Shipt>();
			for(int size:shipSizes) {
				Shipt ship = new Shipt(size);
				boolean ok;
				do {
					int x = rand.nextInt(10);
					int y = rand.nextInt(10);
					boolean vertical = rand.nextBoolean();		
					ship.place(new Position(x,y), vertical);
					ok = ship.isValid();
					if(ok) {
						//Check that the spot is free
						for(Shipt t:allocation) {
							if(ship.conflictsWith(t)) {
								ok = false;
								break;
							}
						}
					}
				} while (!ok);
				allocation.add(ship);
			}
			allocations.add(allocation);
		}

		//Find the allocation with the fewest conflicts
		int minscore = 10000000;

		ArrayList<Shipt> bestPosition = new ArrayList<Shipt>();

		for(ArrayList<Shipt> allocation:allocations) {
			int score=0;
			for(Shipt s:allocation) {
				//Add penalty for bad positions based on the scores returned from opponent
				for(Position p : s.getAllLocations()) {
					score+=(100*opponentsShots[p.x][p.y])/maxOppShots;
				}
				//Add penalty for adjacent placed ships 
				for(Shipt t:allocation) {
					if( shipsAdjacent(s, t))
					score+=1000000; //Penalty for adjacent placed ships
				}
			}
			//Small random variation to place ships on new positions.
			score+=rand.nextInt(15);
			if(score<minscore) {
				minscore=score;
				bestPosition=allocation;
			}
		}

		//Place the ships according to the best allocation found
		int i=0;
		for(Shipt s:bestPosition) {
			board.placeShip(s.location, fleet.getShip(i++), s.vertical);	
		}		
	}	
	
	/**
	 * Touching means sharing an edge; diagonal contact does not count.
	 */
	private boolean shipsAdjacent(Shipt s, Shipt t){
		for(Position p : s.getAllLocations()) {
			if(t.isAt(new Position(p.x+1,p.y))) return true;
			if(t.isAt(new Position(p.x-1,p.y))) return true;
			if(t.isAt(new Position(p.x,p.y+1))) return true;
			if(t.isAt(new Position(p.x,p.y-1))) return true;
		}
		return false;
	}

	public void incoming(Position pstn)  //Method for incoming shots
	{
		//Early shots of the opponent weigh more
		opponentsShots[pstn.x][pstn.y]+=Math.max(1,(100-numOfOpponentsShots)); //A little bit crude perhaps
		numOfOpponentsShots++;					
	}

	public Position getFireCoordinates(Fleet fleet) 
	{
		ourNumOfShots++;
		enemyShips = new int[fleet.getNumberOfShips()]; //The enemy's ships afloat before this shot
		for(int i = 0; i < enemyShips.length; i++)
			enemyShips[i] = fleet.getShip(i).size();
		manageHeat(); //Do the heat calculations
		
		// Cells queued by seek take priority over the heat map. Popped cells that were already
		// shot are discarded; if none is left, manageHeat's pick stands unless it was already shot.
		if (!positionStack.isEmpty()) //Get a point to shoot to
		{ 
			Position p = null;
			boolean done = false;
			while(!positionStack.isEmpty() && !done) //Keeps going while the stack is not empty and we have no point to shoot at
			{
				p = positionStack.pop(); //Pop the next value
				if(allOurHits[p.x][p.y] == 0) //No previous hit
				{
					done = true; //And we have a point to shoot at
				}
			}
			if(done) //If we have a point to shoot at, then keep it
			{
				nextX = p.x;
				nextY = p.y;
			}
			else if(allOurHits[nextX][nextY] != 0) //manageHeat picked a shot cell, shoot at a random position
			{
				p = currentPositions.get(new Random().nextInt(currentPositions.size()));
				nextX = p.x;
				nextY = p.y;
			}
		}
		else if(allOurHits[nextX][nextY] != 0) //Already shot there
		{
			Random rand = new Random();
			int random = rand.nextInt(99999);
			// Requires currentPositions to be non-empty, otherwise the modulo divides by zero.
			int index = random % currentPositions.size();
			Position p = currentPositions.get(index);  
			nextX = p.x;
			nextY = p.y; //Shoot at a random position
			finishingUp = false;
			inWar = false;
		}
		else //Lets try with the position chosen by manageHeat
		{
			finishingUp = false;
			inWar = false;
			if(heat[nextX][nextY] == 0) //No heat there
			{
				Random rand = new Random();
				int random = rand.nextInt(99999);
				int index = random % currentPositions.size();
				Position p = currentPositions.get(index);
				nextX = p.x;
				nextY = p.y;  //Shoot at a new position
			}
		}
	
		
		// Index x * 10 + y gives the same instance that currentPositions holds, so remove finds
		// it; e.g. (3,7) is index 37.
		currentPositions.remove(positions.get(nextX * 10 + nextY)); //We don't want to shoot on the same place

		return new Position(nextX, nextY); //Return the shoot
	}


	public void hitFeedBack(boolean hit, Fleet fleet) //Shoot feedback
	{

		if(adjacent) //We have adjacent ships or they are placed close to each other
		{
			if(finishingUp && hit) //If we are finishing up and score a hit
			{
				seek(nextX, nextY); //Search around for some more hits
				ourGoodHits[nextX][nextY] += 1; //Set score
			}
			else if(!finishingUp) //We are not finishing up
			{
				if(hit && inWar) 
				{
					currentHits += 1; 
					seek(nextX, nextY);
					ourGoodHits[nextX][nextY] += 1;
					// A drop in the enemy ship count means this shot sank a ship.
					if(fleet.getNumberOfShips() < totalEnemyShips) //Killed ship(?)
					{
						// If the hit count equals the sunk ship's size, all hits belonged to it.
						// Otherwise the extra hits belong to a neighbouring ship, so its queued
						// cells are kept.
						if(currentHits == getKilledShip(fleet)) //Just hit the ship to be finishing up
						{
							positionStack.clear(); 
						}
						else //Maybe we have adjacent ships
						{
							finishingUp = true;
						}			
						currentHits = 0;
						inWar = false;
					}
				}
				else if(hit) //We didn't hit on last shot
				{
					currentHits += 1;
					inWar = true;
					seek(nextX, nextY);
					ourGoodHits[nextX][nextY] += 1;
				}
			}
		} else //No adjacent ships
		{
			if(hit && inWar) //Just seek if we hit
			{
				currentHits += 1; 
				seek(nextX, nextY);
				ourGoodHits[nextX][nextY] += 1;
				// ourCurrentHits is only written in this branch, so analice only sees hits from
				// rounds where adjacent was false.
				ourCurrentHits[nextX][nextY] = 1;
				if(fleet.getNumberOfShips() < totalEnemyShips) //We killed a ship, finishing up
				{
					positionStack.clear();				
					inWar = false;
				}
			}
			else if(hit) //We didn't hit on last shot
			{
				inWar = true;
				seek(nextX, nextY);
				ourGoodHits[nextX][nextY] += 1;
				ourCurrentHits[nextX][nextY] = 1;
			}
		}
		// Updated on every shot so the comparisons above detect a sink on exactly the shot that
		// caused it.
		totalEnemyShips = fleet.getNumberOfShips(); //Save the total enemy ship count
		// Set last, after the branches above have used nextX and nextY.
		allOurHits[nextX][nextY] = 1; //We don't want to hit again on this spot
	}


	/**
	 * Relies on the remaining ships being listed in the same order as enemyShips, the ships afloat
	 * before the last shot; the first index whose size differs gives the sunk size. If none
	 * differs, the last ship of enemyShips sank.
	 */
	public int getKilledShip(Fleet fleet) //Method to get the killed ship
	{
		int shipSize = enemyShips[enemyShips.length - 1]; 
		for(int  i = 0; i < fleet.getNumberOfShips(); i++) //Loop all ships
		{
			if(fleet.getShip(i).size() != enemyShips[i]) //We know they can't be the same ship
			{
				shipSize = enemyShips[i]; //Set the size
				break; //Jump out of the loop
			}
		}
		return shipSize;
	}


	private void seek(int x, int y) //Seek method, search around
	{

		// Pushes the in-bounds neighbours. The stack is last in first out, so (x, y - 1) is tried
		// first. Cells already shot are filtered out when popped.
		if(x < 9) positionStack.add(new Position(x + 1, y));
		if(y < 9) positionStack.add(new Position(x, y + 1));
		if(x > 0) positionStack.add(new Position(x - 1, y));
		if(y > 0) positionStack.add(new Position(x, y - 1));

	}


	/**
	 * For every unshot cell, counts free cells in each direction up to four, stopping at the edge
	 * or a shot cell. The row and column runs are then scored with getHeatForPoint. Shot cells
	 * score zero, and ourGoodHits only adds to nonzero cells.
	 */
	private void manageHeat() //Heat management, picks the hottest point
	{
		nextX = 0;
		nextY = 0;
		double chance = 1.0;
		for(int i = 0; i < 10; i++)
		{
			for(int j = 0; j < 10; j++)
			{
				int left, right, up, down, span;
				boolean leftBreak, downBreak, upBreak, rightBreak;
				left = 0;
				right = 0;
				up = 0;
				down = 0; 
				span = 1;
				leftBreak = false;
				rightBreak = false;
				upBreak = false;
				downBreak = false;

				if(allOurHits[i][j] != 1)
				{
					while(span < 5) 
					{
						if(i - span < 0 || allOurHits[i - span][j] == 1 || leftBreak) //Compute on the left
						{
							leftBreak = true;
						}
						else
						{
							left += 1;
						}
						if(i + span > 9 || allOurHits[i + span][j] == 1 || rightBreak) //Compute on the right
						{
							rightBreak = true;
						}
						else
						{
							right += 1;
						}
						if(j - span < 0 || allOurHits[i][j - span] == 1 || upBreak) //Compute upwards
						{
							upBreak = true;
						}
						else 
						{
							up += 1;
						}

						if(j + span > 9 || allOurHits[i][j + span] == 1 || downBreak) //Compute downwards
						{
							downBreak = true;
						}
						else 
						{
							down += 1;
						}
						span += 1;
					}
				}

				heat[i][j] = getHeatForPoint(left, right); //Give this point a heat every round
				heat[i][j] += getHeatForPoint(up, down); 
				if(heat[i][j] != 0)
				{
					heat[i][j] += ourGoodHits[i][j];
				}
				if(heat[nextX][nextY] < heat[i][j])
				{
					nextX = i;
					nextY = j;
					chance = 1.0;
				}
				else if (heat[nextX][nextY] == heat[i][j]) //Pick one randomly
				{
					
					Random rand = new Random();
					// A tie wins with chance 1, 1/2, 1/4 and so on, reset on each new maximum, so
					// later ties are less likely to win.
					if(rand.nextDouble() < chance) //Take this point instead
					{ 
						nextX = i;
						nextY = j;
						chance /= 2;
					}
				}
			}
		}
	}

	//A method to get the heat value for an array
	private int getHeatForPoint(int left, int right)
	{
		// Symmetric score for the free cells on both sides, each 0..4 since manageHeat stops at
		// span 4. More room scores higher, e.g. left 2 and right 1 give 35. Values outside 0..4
		// give 0.
		int pointHeat = 0;
		if(left == 0)
		{
			if(right == 0) 
			{
				pointHeat += 0;
			}
			else if(right == 1)
			{
				pointHeat += 5;
			}
			else if(right == 2)
			{
				pointHeat += 15;
			}
			else if(right == 3)
			{
				pointHeat += 20;
			}
			else if(right == 4)
			{
				pointHeat += 25;
			}
		}
		else if(left == 1)
		{
			if(right == 0) 
			{
				pointHeat += 5;
			}
			else if(right == 1)
			{
				pointHeat += 20;
			}
			else if(right == 2)
			{
				pointHeat += 35;
			}
			else if(right == 3)
			{
				pointHeat += 45;
			}
			else if(right == 4)
			{
				pointHeat += 50;
			}
		}
		else if(left == 2)
		{
			if(right == 0) 
			{
				pointHeat += 15;
			}
			else if(right == 1)
			{
				pointHeat += 35;
			}
			else if(right == 2)
			{
				pointHeat += 55;
			}
			else if(right == 3)
			{
				pointHeat += 65;
			}
			else if(right == 4)
			{
				pointHeat += 70;
			}
		}
		else if(left == 3)
		{
			if(right == 0) 
			{
				pointHeat += 20;
			}
			else if(right == 1)
			{
				pointHeat += 45;
			}
			else if(right == 2)
			{
				pointHeat += 65;
			}
			else if(right == 3)
			{
				pointHeat += 75;
			}
			else if(right == 4)
			{
				pointHeat += 80;
			}
		}
		else if(left == 4)
		{
			if(right == 0) 
			{
				pointHeat += 25;
			}
			else if(right == 1)
			{
				pointHeat += 50;
			}
			else if(right == 2)
			{
				pointHeat += 70;
			}
			else if(right == 3)
			{
				pointHeat += 80;
			}
			else if(right == 4)
			{
				pointHeat += 85;
			}
		}
		return pointHeat;
	}

}
