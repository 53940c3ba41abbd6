package unnamed;

import javax.microedition.lcdui.Graphics;

public class Walker
{
	public Game	game;

	public int[][][]anim				={ { { 0, 0, 25, 25 }, // idle animation
			{ 25, 0, 11, 25 },
			{ 36, 0, 20, 25 },
			{ 56, 0, 25, 25 },
			{ 81, 0, 11, 25 },
			{ 91, 0, 21, 25 }, }, { { 0, 0, 40, 4 }, // walk
			{ 0, 4, 40, 7 },
			{ 0, 12, 40, 7 }, } };

	int				animIndex				= 0;
	int				animTicks				= 0;

	int				posX						= 10;
	int				posY						= 10;

	int				state						= 0;										// 0 = idle, 1 = walk, 2 = fall

	int				heading					= 0;										// 0 - left, 1 - right, 2 - up, 3 - down

	int				speed						= 10;

	public int[][] cellRects = {
			{ 11, 0, 20, 30 },
			{ 31, 0, 30, 30 },
			{ 60, 0, 30, 30 } };

	public int cellIndex = 0;
	public int cellTicks = 0;
	
	public int originX = 0;
	public int originY = 0;

	public Walker(Game game)
	{
		this.game = game;
	}

	int	spare							= 0;

	public void drawFrame(Graphics g, int x, int y, int i)
	{
		// macro animation loop, animate, and move //
		if (state == 0) // idling
		{
			// reset the animation pointer
			if (animIndex < anim[state].length - 1) // if we're not at the end of this animation
			{
				// slow down the animation
				if (animTicks >= 0)
				{
					animTicks = 0;
					animIndex++;
				}
				else
					animTicks++;
			}
			else
			// what to do when the animation ends
			{
				animIndex = 0;
			}
		}
		else if (state == 1 && animating) // walking
		{
			// reset the animation pointer
			if (animIndex < anim[state].length - 1) // if we're not at the end of this animation
			{
				// slow down the animation
				if (animTicks >= 0)
				{
					animTicks = 0;
					animIndex++;
				}
				else
					animTicks++;
			}
			else
			// what to do when the animation ends
			{
				animIndex = 0;
				// A walk cycle plays once per ramp or stop hit, then stops until move sets
				// animating again.
				animating = false;
			}
		}

		// The frame rectangle is picked by state and animIndex, so animIndex must stay below
		// anim[state].length. That holds only while state is 0 or 1, because anim has just two
		// rows.
		game.drawFrame(g, game.walkerImage, posX + x, posY + y, anim[state][animIndex], Graphics.TOP | Graphics.HCENTER);

		// move
		move(i);
	}
	
	public void drawSprite(Graphics g, int i) {
		if (Game.skipDraw()) return;
		if (state == 0) // idling
		{
			// The sprite is drawn anchored at the bottom, but shifted down by half the cell
			// height, so the cell ends up vertically centred on the origin.
			game.drawFrame(g, game.effectImage, originX + game.scrollX, originY + game.scrollY + cellRects[cellIndex][3] / 2, cellRects[cellIndex], Graphics.BOTTOM | Graphics.HCENTER);
			
			if (cellIndex < cellRects.length - 1)
			{
				// Each cell is shown for two calls before the index advances.
				if (cellTicks >= 1)
				{
					cellTicks = 0;
					cellIndex++;
				}
				else
					cellTicks++;
			}
			else
			{
				cellIndex = 0;
				// When the last cell finishes, the effect removes itself at index i.
				game.defeatedEnemies.removeElementAt(i);
			}
			
		}
	}

	int	stepsLeft	= 4;
	boolean	animating	= false;
	boolean	stopped		= false;

	public void move(int i)
	{
		switch (phase)
		{
		case 0: // walking

			// A walker, bouncing or running, that reaches past the view, and so at the map's edge
			// past the map, is removed at index i before it probes the tiles there. The caller
			// must not use i for this walker afterwards.
			if (posX - width / 2 + game.scrollX < 0 || posX + width / 2 + game.scrollX > game.canvas.width || posY + game.scrollY <= 0 || posY + game.scrollY >= game.canvas.height)
			{
				game.activeEnemies.removeElementAt(i);
				break;
			}
			if (state == 0)
			{
				if (heading == 0)
				{
					// The tile checks are tried in order, and the first one that hits wins, so
					// ramps take priority over stops, stops over solid tiles, and solid tiles over
					// the bounds check.
					if (!isClear(posX, posY, width, height, speed, game.rampTiles[1], 1))
					{
						heading = 2;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[1], 1))
					{
						heading = 2;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.leftStopTiles, 1))
					{
						heading = 1;
						// Each bounce off a stop tile adds step to offset, so the walker climbs
						// faster on each later horizontal move through posY -= offset.
						offset += step;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.solidTiles, 1))
					{
						heading = 3;
						stepsLeft--;
					}
					else if (!game.bounds.canMove(0))
					{
						heading = 3;
						stepsLeft--;
					}
					else
					{
						posX -= speed;
						posY -= offset;
					}
				}
				else if (heading == 1)
				{
					if (!isClear(posX, posY, width, height, speed, game.rampTiles[0], 0))
					{
						heading = 2;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[0], 0))
					{
						heading = 2;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rightStopTiles, 0))
					{
						heading = 0;
						offset += step;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.solidTiles, 0))
					{
						heading = 3;
						stepsLeft--;
					}
					else if (!game.bounds.canMove(1))
					{
						heading = 3;
						stepsLeft--;
					}
					else
					{
						posX += speed;
						posY -= offset;
					}
				}
				else if (heading == 2)
				{
					// The walker moves before the check here, unlike headings 0 and 1, which check
					// first and only move when nothing was hit.
					posY -= speed;
					if (!isClear(posX, posY, width, height, speed, game.solidTiles, 2))
					{
						heading = 3;
						stepsLeft--;
					}
					else if (!game.bounds.canMove(2))
					{
						heading = 3;
						stepsLeft--;
					}
				}
				else if (heading == 3)
				{
					posY += speed;
					if (!isClear(posX, posY, width, height, speed, game.rampTiles[1], 1))
					{
						heading = 1;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[1], 1))
					{
						heading = 1;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampTiles[0], 0))
					{
						heading = 0;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[0], 0))
					{
						heading = 0;
						stepsLeft--;
					}
					else if (!isClear(posX, posY, width, height, speed, game.floorTiles, 3))
					{
						heading = 2;
						stepsLeft--;
					}
					else if (!game.bounds.canMove(3))
					{
						heading = 2;
						stepsLeft--;
					}
				}

			}
			else if (state == 1)
			{
				if (heading == 0)
				{
					if (!isClear(posX, posY, width, height, speed, game.rampTiles[1], 1))
					{
						// This snaps posX to a tile boundary using the hit distance, then shifts
						// it by how far posY sits inside its tile row. For example, with tileWidth
						// 16, posX 40, hitIndex 3 and width 2, (40+13-1)/16*16 = 48.
						posX = (posX + (game.tileWidth - hitIndex) - width / 2) / game.tileWidth * game.tileWidth
								- (game.tileHeight - (posY - 1) % game.tileHeight);
						animating = true;
						phase = 1;
						System.out.println("aaaaaaaaaaaaa");
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[1], 1))
					{
						posX = (posX + (game.tileWidth - hitIndex) - width / 2) / game.tileWidth * game.tileWidth
								+ game.tileWidth;
						animating = true;
						phase = 1;
						System.out.println("bbbbbbbbbbbbbbbb");
					}
					else if (!isClear(posX, posY, width, height, speed, game.leftStopTiles, 1))
					{
						posX = (posX + (game.tileWidth - hitIndex) - width / 2) / game.tileWidth * game.tileWidth;
						animating = true;
						phase = 1;
						System.out.println("ccccccccccccccccc");
					}
					else
					{
						posX -= speed;
					}
				}
				else if (heading == 1)
				{
					if (!isClear(posX, posY, width, height, speed, game.rampTiles[0], 0))
					{
						// This mirrors the heading-0 snap, but the hit distance is added instead
						// of subtracted from the tile width.
						posX = (posX + hitIndex + width / 2) / game.tileWidth * game.tileWidth
								+ (game.tileHeight - (posY - 1) % game.tileHeight);
						animating = true;
						phase = 1;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rampEndTiles[0], 0))
					{
						posX = (posX + hitIndex + width / 2) / game.tileWidth * game.tileWidth - game.tileWidth;
						animating = true;
						phase = 1;
					}
					else if (!isClear(posX, posY, width, height, speed, game.rightStopTiles, 0))
					{
						posX = (posX + hitIndex + width / 2) / game.tileWidth * game.tileWidth;
						animating = true;
						phase = 1;
					}
					else
					{
						posX += speed;
					}
				}
			}
			break;
		case 1: // waiting

			// After maxWaitTicks ticks (100 by default), the walker switches to the falling phase.
			if (waitTicks < maxWaitTicks)
			{
				waitTicks++;
			}
			else
			{
				phase = 2;
			}

			break;
		case 2: // falling

			if (posY + game.scrollY <= game.canvas.height)
			{
				posY += 8;
			}
			else
			{
				// The walker is removed once it falls past the level height. The comparison uses
				// <=, so it still moves down 8 more pixels when exactly at the bottom edge.
				game.activeEnemies.removeElementAt(i);
			}

			break;
		}
	}

	int	waitTicks			= 0;
	int	maxWaitTicks	= 100;

	public static final byte	MODE_IDLE		= 0;
	public static final byte	MODE_WALK		= 1;
	public static final byte	MODE_FALL		= 2;

	int												width				= 2;
	int												height			= 2;

	public void centerFrames(int a, int mode)
	{
		// transform the loaded animation frames
		// Frame 0's x and width are read before the loop changes frame 0.
		int x0 = anim[a][0][0], w0 = anim[a][0][2];
		// mode 0 - center the animation horizontally and vertically at 0, 0
		if (mode == 0)
		{
			for (int f = 0; f < anim[a].length; f++)
			{
				// Every frame's width is set to half of frame 0's width, not half of its own
				// width.
				anim[a][f][2] = w0 / 2;
				// Every frame's x is set relative to frame 0's x, so after this all frames start
				// at the same x.
				anim[a][f][0] = x0 - (w0 / 2);
			}
		}
		// mode 1 - center the animation horizontally
		else if (mode == 1)
		{
			for (int f = 0; f < anim[a].length; f++)
			{
				anim[a][f][2] = w0 / 2;
			}
		}
	}

	int													offset	= 0;
	int													step		= 1;

	// returns false as soon as one of the given tiles is met within count steps
	public boolean isClear(int x, int y, int w, int h, int count, byte tiles[], int d)
	{
		if (Game.skipCollision())
			return true;
		for (int s = 0; s < count; s++)
		{
			switch (d)
			{
			case 0: // right, ahead of the right edge (heading 1)

				// The rows and columns are found by integer division, so a negative x or y, or a
				// point past the map edge, indexes outside tileMap and throws.
				int tile1 = game.tileMap[y / game.tileHeight][(x + s + w / 2) / game.tileWidth];
				int tile2 = game.tileMap[(y + (h / 2)) / game.tileHeight][(x + s + w / 2) / game.tileWidth];
				for (int a = 0; a < tiles.length; a++)
					if (tile1 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				for (int a = 0; a < tiles.length; a++)
					if (tile2 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				break;
			case 1: // left, ahead of the left edge (heading 0)

				tile1 = game.tileMap[y / game.tileHeight][(x - s - w / 2) / game.tileWidth];
				tile2 = game.tileMap[(y + h) / game.tileHeight][(x - s - w / 2) / game.tileWidth];
				for (int a = 0; a < tiles.length; a++)
					if (tile1 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				for (int a = 0; a < tiles.length; a++)
					if (tile2 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				break;
			case 2: // up 

				tile1 = game.tileMap[(y - s) / game.tileHeight][(x - w / 2) / game.tileWidth];
				for (int a = 0; a < tiles.length; a++)
					if (tile1 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				break;
			case 3: // down

				tile1 = game.tileMap[(y + h + s) / game.tileHeight][(x - w / 2) / game.tileWidth];
				for (int a = 0; a < tiles.length; a++)
					if (tile1 == tiles[a])
					{
						hitIndex = s;
						return false;
					}
				break;
			}
		}
		return true;
	}

	/**
	 * hitIndex is written by isClear and read by move to snap posX to a tile edge, so it only
	 * holds meaning right after a call that returned false.
	 */
	int	hitIndex	= 0;
	public int	phase			= 0;
}
