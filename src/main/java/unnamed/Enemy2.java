/*
 * Runs one enemy per instance. Each call to draw advances the animation for the current state in
 * stats and draws the frame through game.drawFrame, then calls updateMovement, chooseAction and
 * drawAttack in that order, and once the enemy has died it loads the next level through game. The
 * stats array holds position, direction, state, animation counters, patrol distance and hits left,
 * and every method reads and writes it, so it must be filled (for example with a spawnData row)
 * before the first draw. chooseAction rolls random changes between idle, walking and the state 7
 * attack animation, and the end of that animation in draw arms the effect that drawAttack moves,
 * animates and tests against the player. updateMovement handles contact with the player, damage
 * and blinking, patrols and gravity, using isPassable to test tile ids below a point and
 * missesPlayer to test player points against the enemy box.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Enemy2 {

    /**
     * Set when an attack is launched at the end of the state 7 animation; drawAttack does nothing
     * while it is false, and clears it after the effect's last frame or, for the moving attack, at
     * a dead end.
     */
    boolean attacking = false;
    /**
     * Index into attackRects for the current attack type; it advances when attackTimer reaches
     * attackTicks and drops back to 0 when the effect ends.
     */
    public int attackFrame = 0;
    /**
     * Effect frames {x, y, width, height} in enemyEffectImage, indexed by attack type (stats[2])
     * and effect frame; the row length decides how many frames an effect runs.
     */
    public int[][][] attackRects = {
            {{0,0,36,84},{36,0,55,84},{91,0,45,84},{136,0,48,52},{185,0,51,84}},
            {{0,0,63,31},{63,0,70,31},{136,0,38,31}},
            // attack type 2 moves the enemy itself and has no attack rectangles
            {},
            {{0,31,54,65},{54,35,78,60},{132,24,73,71},{205,18,55,77},{259,0,89,95}}
    };
    /**
     * Effect position in the enemy's coordinate space; drawAttack adds scrollX and scrollY when
     * drawing, and the ranged types move it 15 pixels per call.
     */
    int attackX = 0;
    int attackY = 0;
    /**
     * Copied from stats[3] at launch, so a moving effect keeps its heading even if the enemy turns
     * later; 0 moves towards smaller x, 1 towards larger x.
     */
    int attackDir = 0;
    /**
     * Compared with attackTimer; a value of n makes the effect frame advance once every n + 1
     * calls.
     */
    int attackTicks = 0;
    public int attackTimer = 0;

    /**
     * While true, the enemy ignores further hits and draw skips it on calls where blinkTimer is
     * odd, so it flickers; updateMovement counts blinkTimer up and ends blinking at 30.
     */
    boolean blinking = false;
    int blinkTimer = 0;

    /**
     * Source of the rolls in chooseAction, with a separate generator for each enemy.
     */
    public Random random = new Random();
    /**
     * Last roll from chooseAction; only the values 0 and 1 change the state.
     */
    public int action = 0;
    /**
     * Pixels added to y per call while falling; it is also how far below the enemy isPassable
     * looks before taking a fall step.
     */
    public int fallSpeed = 15;

    /**
     * Named state values; stats[4] is compared with plain numbers in this class, where draw acts
     * on states 0, 1 and 7, updateMovement moves the enemy only in state 1 and chooseAction
     * changes state from 0 and 1.
     */
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_WALK = 1;
    public static final byte STATE_TURN = 2;
    public static final byte STATE_FALL = 3;
    public static final byte STATE_HIT = 4;
    public static final byte STATE_DEAD = 5;
    public static final byte STATE_SPAWN = 6;
    public static final byte STATE_ALERT = 7;
    public static final byte STATE_RECOVER = 8;
    public static final byte STATE_JUMP = 9;
    public static final byte STATE_GUARD = 10;
    public static final byte STATE_ATTACK = 11;
    public static final byte STATE_STUN = 12;
    public static final byte STATE_RETREAT = 13;
    public static final byte STATE_EXIT = 14;

    // Source rectangles {x, y, width, height} per enemy type and direction
    public int[][][][] idleFrames = {
            {{{0, 0, 73, 82}, {73, 0, 73, 82}}, {{73, 82, 73, 82}, {0, 82, 73, 82}}},
            {{{0, 0, 43, 83}, {43, 0, 32, 83}}, {{32, 83, 43, 83}, {0, 83, 32, 83}}},
            {{{0, 0, 82, 86}, {82, 0, 101, 86}}, {{101, 86, 82, 86}, {0, 86, 101, 86}}},
            {{{0, 0, 87, 117}, {87, 0, 87, 117}}, {{87, 117, 87, 117}, {0, 117, 87, 117}}}
    };
    /**
     * Indexed like idleFrames by enemy type, direction (0 or 1) and frame; the width and height of
     * frame 0 are also passed as the size to the tile probes in updateMovement and drawAttack.
     */
    public int[][][][] walkFrames = {
            {{{0, 0, 78, 79}, {78, 0, 66, 79}}, {{66, 79, 78, 79}, {0, 79, 66, 79}}},
            {{{0, 0, 43, 83}, {43, 0, 47, 83}}, {{47, 83, 43, 83}, {0, 83, 47, 83}}},
            {{{0, 0, 82, 86}, {82, 0, 101, 86}}, {{101, 86, 82, 86}, {0, 86, 101, 86}}},
            {{{0, 0, 96, 116}, {96, 0, 61, 116}}, {{61, 116, 96, 116}, {0, 116, 61, 116}}}
    };
    /**
     * Frames of the state 7 animation; row 2 has a single frame per direction, so an enemy drawn
     * with eType 2 launches its attack on its first call in state 7, because index 0 is already
     * the last.
     */
    public int[][][][] attackFrames = {
            {{{0, 0, 120, 117}, {120, 0, 58, 117}, {177, 0, 80, 117}}, {{138, 117, 120, 117}, {80, 117, 58, 117}, {0, 117, 80, 117}}},
            {{{0, 0, 33, 83}, {33, 0, 59, 83}}, {{59, 83, 33, 83}, {0, 83, 59, 83}}},
            {{{0, 0, 104, 93}}, {{0, 93, 104, 93}}},
            {{{0, 0, 82, 126}, {82, 0, 86, 126}}, {{86, 126, 82, 126}, {0, 126, 86, 126}}}
    };

    /**
     * Flag rows chosen by stats[10]: column 0 drives horizontal patrol in the no-gravity branch,
     * column 1 lets a player coming from above in states 4, 6, 9 or 11 damage the enemy, column 3
     * selects movement without floor or gravity, column 4 adds vertical patrol, and column 5 lets
     * a walking enemy randomly stop or attack; an idle enemy acts only if column 0 or 4 is set.
     */
    public boolean[][] abilities = {
            {true, true, true, false, false, true},
            {true, true, true, false, false, true},
            {true, true, true, true, false, true},
            {true, true, true, false, false, true},
    };

    // Array of each thing the enemy needs to know about themselves
    // 0 = x
    // 1 = y
    // 2 = attack type
    // 3 = direction
    // 4 = state
    // 5 = dead

    // 6 = animation frame
    // 7 = animation timer
    // 8 = distance travelled
    // 9 = movement speed
    // 10 = ability set
    // 11 = patrol range
    // 12 = vertical direction
    // 13 = hits left

    public int[] stats;
    
    // Starting values for each enemy type
    public int[][] spawnData = {{145,100,0,   0, 0,   0, 0, 1, 0,  3, 0,   200, 0, 8},
                                {145,100,1,   0, 0,   0, 0, 1, 0,  3, 1,   200, 0, 8},
                                {100, 100, 2,   0, 0,   0, 0, 1, 0,  3, 2,   200, 0, 8},
                                {145,100,3,   0, 0,   0, 0, 1, 0,  3, 3,   200, 0, 8}};

    /**
     * Supplies images, scroll offsets, the tile map and tile id sets and the player, and is
     * changed here when the player is hit and when a level ends.
     */
    public Game game;

    /**
     * stats is not set here, so it must be assigned before draw is called, or the first index into
     * it throws a NullPointerException.
     */
    public Enemy2(Game theGame) {
    	game = theGame;
    }

    /**
     * movingX and movingY place the sprite (scrollX and scrollY are added to draw it) and the
     * contact box tested in updateMovement; eType picks the row of the frame tables, while
     * stats[2] picks the attack behaviour.
     */
    public void draw(Graphics g, int movingX, int movingY, int eType) {

        //check if not dead
        if (stats[5] == 0) {

            switch (stats[4]) {
                case 0:
                	//go to next idle frame if there is a next one
                    if (stats[6] < idleFrames[eType][stats[3]].length - 1) {
                    	//check if time to update frame
                        if (stats[7] >= 2) {
                        	//reset timer and update frame
                            stats[7] = 0;
                            stats[6]++;
                        } else {
                        	//not time to update yet, increment timer
                            stats[7]++;
                        }
                    } else {
                    	//end of animation has been reached, reset frame to start
                        stats[6] = 0;
                    }

                    if (eType == 0) {
                        // Type 0 is drawn 9 pixels lower
                        if(!(blinking && blinkTimer % 2 == 1)){
                            game.drawFrame(g, game.enemyIdleImage, movingX + game.scrollX, movingY + 9 + game.scrollY, idleFrames[eType][stats[3]][stats[6]], Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    } else {
                        if(!(blinking && blinkTimer % 2 == 1)){
                            game.drawFrame(g, game.enemyIdleImage, movingX + game.scrollX, movingY + game.scrollY, idleFrames[eType][stats[3]][stats[6]], Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    }

                    break;
                case 1:
                	//attack type 2 walks with the idle animation
                    if (stats[2] != 2) {

                        // First we check if we should go to the next frame of the walking animation, works in the same way like the idle animation.
                        if (stats[6] < walkFrames[eType][stats[3]].length - 1) {
                            if (stats[7] >= 2) {
                                stats[7] = 0;
                                stats[6]++;
                            } else {
                                stats[7]++;
                            }
                        } else {
                            stats[6] = 0;
                        }
                        if(!(blinking && blinkTimer % 2 == 1)){
                            game.drawFrame(g, game.enemyWalkImage, movingX + game.scrollX, movingY + game.scrollY, walkFrames[eType][stats[3]][stats[6]], Graphics.HCENTER | Graphics.BOTTOM);
                        }


                    } else {
                    	//same animation as idle
                        // First we check if we should go to the next frame of the walking animation, works in the same way like the idle animation.
                        if (stats[6] < idleFrames[eType][stats[3]].length - 1) {
                            if (stats[7] >= 2) {
                                stats[7] = 0;
                                stats[6]++;
                            } else {
                                stats[7]++;
                            }
                        } else {
                            stats[6] = 0;
                        }
                        if(!(blinking && blinkTimer % 2 == 1)){
                            game.drawFrame(g, game.enemyIdleImage, movingX + game.scrollX, movingY + game.scrollY, idleFrames[eType][stats[3]][stats[6]], Graphics.HCENTER | Graphics.BOTTOM);
                        }

                    }
                    break;
                case 7:
                	//play the attack animation, start the attack when it ends
                    if (stats[6] < attackFrames[eType][stats[3]].length - 1) {
                        if (stats[7] >= 2) {
                            stats[7] = 0;
                            stats[6]++;
                        } else {
                            stats[7]++;
                        }
                    } else {
                    	
                        switch (stats[2]) {
                        
                            case 0:
                            	//melee attack, place the attack rectangle at the player's x
                                attacking = true;
                                // The melee effect is placed at the player's x, converted to the
                                // enemy coordinate space by subtracting scrollX. It does not spawn
                                // at the enemy.
                                attackX = (game.player.playerX - game.scrollX);
                                attackY = stats[1];
                                // Ticks per attack frame
                                attackTicks = 1;
                                // Returning to state 0 with frame 0 means this call still draws
                                // attack frame 0 below, and the idle animation resumes on the next
                                // call.
                                stats[4] = 0;
                                stats[6] = 0;
                                stats[7] = 0;
                                break;
                            case 1:
                            	//ranged attack, starts at the enemy with 15 ticks per frame
                                attacking = true;
                                attackDir = stats[3];
                                attackX = stats[0];
                                attackY = stats[1];
                                // With 15 ticks, the first two of the three ranged frames last 16
                                // calls each while the effect moves 15 pixels per call, which is
                                // 240 pixels per frame; the last frame shows for one call.
                                attackTicks = 15;
                                stats[4] = 0;
                                stats[6] = 0;
                                stats[7] = 0;
                                break;
                            case 2:
                            	//if movement, don't activate weapons ray. only set direction.
                                attacking = true;
                                attackDir = stats[3];
                                // The state stays 7 and stats[6] stays on the last frame, so every
                                // later draw re-enters this branch until drawAttack finds a dead
                                // end and sets the state to 0.
                                break;
                            case 3:
                                attacking = true;
                                attackDir = stats[3];
                                attackX = stats[0];
                                attackY = stats[1];
                                // Five ticks hold each of the first four of the five effect frames
                                // for six calls.
                                attackTicks = 5;
                                stats[4] = 0;
                                stats[6] = 0;
                                stats[7] = 0;
                                break;
                        }
                    }

                    if(!(blinking && blinkTimer % 2 == 1)){
                        game.drawFrame(g, game.enemyAttackImage, movingX + game.scrollX, movingY + game.scrollY, attackFrames[eType][stats[3]][stats[6]], Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    break;
            }

        }

        //update movement and action variables
        updateMovement(g, movingX, movingY, eType);
        // Only updateMovement returns early when the game is paused; the animation above,
        // chooseAction and drawAttack run on every call.
        chooseAction(eType);
        // Called after the enemy frame is drawn, so the effect is drawn on top of it.
        drawAttack(g);
        // A killed enemy ends the level. level is incremented first, so the map, enemies and items
        // of the next stage are loaded. levelReached is indexed with the new level, so it needs one
        // more slot than the last playable level.
        if (stats[5] == 1) {
            game.level++;
            game.clearLevel();
            game.loadMap();
            game.loadEnemies();
            game.loadItems();
            game.resetPlayer();
            Animations.character = 0;
            game.player.state = 0;
            game.player.animFrame = 0;
            game.player.animTicks = 0;
            game.scrollLocked = false;
            game.bossSpawned = false;
            game.bossIntro = false;
            game.levelComplete = false;
            game.transitionTimer = 15;
            game.levelReached[game.level] = true;
            game.selectedIndex = -1;

        }
    }

    /**
     * Does anything only while attacking: moves the effect, or for attack type 2 the enemy itself,
     * then advances the effect frame and tests the effect against the player. stats[2] selects the
     * behaviour throughout.
     */
    public void drawAttack(Graphics g) {
    	
    	
        if (attacking) {
        	//set movement of enemy based on the attack and collision
            switch (stats[2]) {
            //melee
                case 0:

                    // The melee effect stays where draw placed it at launch, at the player's x of
                    // that moment.
                    break;
                case 1:
                	//ranged, attack moves away from the enemy
                    if (attackDir == 0) {
                        attackX -= 15;
                    } else if (attackDir == 1) {
                        attackX += 15;
                    }
                    break;
                case 2:
                	//movement, move in direction you are facing
                    if (attackDir == 0) {
                        // All three probes must pass: the tile under the enemy must not be a floor
                        // tile, a point 15 plus a frame width to the left must not be a left-wall
                        // tile, and the same distance to the right must not be a right-wall tile.
                        // The frame sizes here come from walkFrames row stats[2], not eType.
                        if (isPassable(stats[0], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.floorTiles) &&
                                isPassable(stats[0] - 15 - walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.leftTiles) &&
                                isPassable(stats[0] + 15 + walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.rightTiles))
                        {
                            stats[0] -= 15;
                            // Each step adds 15 to x in the facing direction and 15 to y, so the
                            // enemy moves diagonally on every call until a probe fails.
                            stats[1] += 15;
                        }
                        else{
                        	//dead end, reset
                            stats[4] = 0;
                            stats[6] = 0;
                            stats[7] = 0;
                            attacking = false;
                            attackFrame = 0;
                        }
                    } else if (attackDir == 1) {
                        if (isPassable(stats[0], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.floorTiles) &&
                                isPassable(stats[0] - 15 - walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.leftTiles) &&
                                isPassable(stats[0] + 15 + walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[stats[2]][stats[3]][0][2], walkFrames[stats[2]][stats[3]][0][3], game.rightTiles)) {
                            stats[0] += 15;
                            stats[1] += 15;
                        } else{
                            stats[4] = 0;
                            stats[6] = 0;
                            stats[7] = 0;
                            attacking = false;
                            attackFrame = 0;
                        }
                    }
                    break;
                case 3:
                    if (attackDir == 0) {
                        attackX -= 15;
                    } else if (attackDir == 1) {
                        attackX += 15;
                    }
                    break;

            }

            if (stats[2] != 2)
            {
            	//attack type 2 has no attack graphics
                if (attackFrame < attackRects[stats[2]].length - 1) {
                    if (attackTimer >= attackTicks) {
                        attackTimer = 0;
                        attackFrame++;
                    } else {
                        attackTimer++;
                    }
                } else {
                    // After the last frame the effect ends, but this call still draws and
                    // hit-tests frame 0 below.
                    attackFrame = 0;
                    attacking = false;
                }
                
                //draw the attack and check for collision with player
                game.drawFrame(g, game.enemyEffectImage, attackX + game.scrollX, attackY + game.scrollY, attackRects[stats[2]][attackFrame], Graphics.HCENTER | Graphics.BOTTOM);
                // The effect's hit box extends one rect width to the left of attackX. The player
                // box is centred on playerX using the first animation frame's size. A hit is ignored
                // while the player is invincible.
                if (game.collision.overlapsDirectional(game.player.playerX - Animations.standFrames[Animations.character][0][0][2] / 2, game.player.playerY,
                        Animations.standFrames[Animations.character][0][0][2], Animations.standFrames[Animations.character][0][0][3],
                        attackX - attackRects[stats[2]][attackFrame][2] + game.scrollX, attackY + game.scrollY, attackRects[stats[2]][attackFrame][2],
                        attackRects[stats[2]][attackFrame][3], 1) && !game.player.invincible) {
                	//player is hit, set player to hit state and restart its animation
                    game.player.state = 8;
                    game.player.animFrame = 0;
                    game.player.animTicks = 0;
                }
            }

        }
    }

    /**
     * Counts down blinking, resolves contact with the player, then moves the enemy by one of two
     * branches chosen by ability column 3. Movement changes stats[0] and stats[1], while contact
     * is tested at movingX and movingY.
     */
    public void updateMovement(Graphics g, int movingX, int movingY, int eType) {
    	//don't update if paused
        if(Game.isPaused()) {
            return;
        }
        //check if not dead
        if (stats[5] == 0) {

            // A blink lasts 30 calls; during it, hits do nothing and draw hides the enemy on odd
            // counts.
            if(blinking){
                blinkTimer++;

                if(blinkTimer == 30){
                    blinking = false;
                    blinkTimer = 0;
                }
            }

        	//check if player touches the enemy
            if (!missesPlayer(movingX, movingY, eType) && game.player.state != 7) {
            	//player is above the middle of the enemy
                if (game.player.playerY - game.scrollY < movingY 
                		- idleFrames[eType][stats[3]][0][3] / 2) {
                    // In states 4, 6, 9 or 11 above the middle, ability column 1 decides whether
                    // the enemy takes the hit; without it the player is knocked into state 8.
                    if (game.player.state == 4 || game.player.state == 6 || game.player.state == 9 || game.player.state == 11) {
                        if (abilities[stats[10]][1]) {
                            if(!blinking){
                                // stats[13] must pass below zero before a hit kills: starting from
                                // 8 as in spawnData, nine hits take it to -1 and the tenth sets
                                // stats[5]. Each hit starts a 30-call blink in which further hits
                                // are ignored.
                                if(stats[13] >= 0){
                                    stats[13]--;
                                    blinking = true;
                                }
                                else{
                                    stats[5] = 1;
                                }

                                // The player is moved to state 14 with ready set, unless it was in
                                // state 11, which it keeps.
                                if (game.player.state != 11) {
                                    game.player.state = 14;
                                    game.player.ready = true;
                                    game.player.animFrame = 0;
                                    game.player.animTicks = 0;
                                }
                            }
                        } else {
                            // The player is hurt only if not already in state 8 and not
                            // invincible, so the hurt animation is not restarted on every call of
                            // contact.
                            if(game.player.state != 8 && !game.player.invincible){
                                game.player.state = 8;
                                game.player.animFrame = 0;
                                game.player.animTicks = 0;
                            }
                        }

                    } else if (game.player.state == 8 || game.player.invincible || game.player.state == 3 || game.player.state == 14) {

                    } else {
                        // Contact from above in states 8, 3 or 14, or while invincible, has no
                        // effect; in any other state, Animations.character 3 damages the enemy and
                        // other characters are knocked into state 8.
                        if (Animations.character == 3) {
                            if(!blinking){
                                if(stats[13] >= 0){
                                    stats[13]--;
                                    blinking = true;
                                }
                                else{
                                    stats[5] = 1;
                                }
                            }
                        } else {
                            game.player.state = 8;
                            game.player.animFrame = 0;
                            game.player.animTicks = 0;
                        }
                    }

                } else {
                    // Contact below the enemy's middle hurts the player unless it is already in
                    // state 8 or invincible, with the same exception for character 3.
                    if (game.player.state == 8 || game.player.invincible) {

                    } else {
                        if (Animations.character == 3) {
                            if(!blinking){
                                if(stats[13] >= 0){
                                    stats[13]--;
                                    blinking = true;
                                }
                                else{
                                    stats[5] = 1;
                                }
                            }
                        } else {
                            game.player.state = 8;
                            game.player.animFrame = 0;
                            game.player.animTicks = 0;
                        }
                    }
                }
            }


            // Column 3 picks movement with no floor check or gravity; otherwise the enemy walks on
            // floor tiles and falls when it has none under it.
            if (abilities[stats[10]][3]) {

                if (abilities[stats[10]][0]) {
                	//horizontal movement, turn around at walls
                    switch (stats[4]) {
                        case 1:
                            // Flips direction when a probe one walk-frame width to the left or
                            // right lands on a left or right wall tile; the step below is then
                            // taken in the new direction.
                            if (!isPassable(stats[0] - walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.leftTiles)
                                    || !isPassable(stats[0] + walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.rightTiles))
                            {
                                if (stats[3] == 0)
                                {
                                    stats[3] = 1;
                                } else if (stats[3] == 1)
                                {
                                    stats[3] = 0;
                                }
                            }
                            // stats[8] is the signed distance since patrol began, and the enemy
                            // turns at plus or minus stats[11]. With speed 3 and range 200, the
                            // 67th step left reaches -201 and turns it, after which 134 steps
                            // right take it to 201.
                            if (stats[3] == 0)
                            {
                                stats[0] -= stats[9];
                                stats[8] -= stats[9];
                                if (stats[8] <= -stats[11])
                                {
                                    stats[3] = 1;
                                }
                            } else if (stats[3] == 1)
                            {
                                stats[0] += stats[9];
                                stats[8] += stats[9];
                                if (stats[8] >= stats[11])
                                {
                                    stats[3] = 0;
                                }
                            }
                            break;
                    }
                }

                // Vertical patrol uses stats[12] as its direction (0 lowers y) and the same
                // stats[8] counter as horizontal patrol, so with both columns set the two
                // movements share one distance.
                if (abilities[stats[10]][4]) {
                    switch (stats[4]) {
                        case 1:
                            if (!isPassable(stats[0] - walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.leftTiles)
                                    || !isPassable(stats[0] + walkFrames[stats[2]][stats[3]][0][2], stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.rightTiles))
                            {
                                if (stats[12] == 0)
                                {
                                    stats[12] = 1;
                                } else if (stats[12] == 1)
                                {
                                    stats[12] = 0;
                                }
                            }
                            if (stats[12] == 0)
                            {
                                stats[1] -= stats[9];
                                stats[8] -= stats[9];
                                if (stats[8] <= -stats[11])
                                {
                                    stats[12] = 1;
                                }
                            } else if (stats[12] == 1)
                            {
                                stats[1] += stats[9];
                                stats[8] += stats[9];
                                if (stats[8] >= stats[11])
                                {
                                    stats[12] = 0;
                                }
                            }
                            break;
                    }
                }

            } else {

                //check collision
                if (!isPassable(stats[0], stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.floorTiles)) {
                    switch (stats[4]) {
                        case 1:
                            if (stats[3] == 0) {
                                stats[0] -= stats[9];
                                stats[8] -= stats[9];
                                if (stats[8] <= -stats[11]) {
                                    stats[3] = 1;
                                }
                            } else if (stats[3] == 1) {
                                stats[0] += stats[9];
                                stats[8] += stats[9];
                                if (stats[8] >= stats[11]) {
                                    stats[3] = 0;
                                }
                            }
                            // After the step, a probe half a frame width plus one step ahead that
                            // finds no floor tile turns the enemy, so it does not walk off a
                            // ledge.
                            if (stats[3] == 0) {
                                if (isPassable(stats[0] - stats[9] - walkFrames[eType][stats[3]][0][2] / 2, stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.floorTiles)) {
                                    stats[3] = 1;
                                }
                            } else if (stats[3] == 1) {
                                if (isPassable(stats[0] + stats[9] + walkFrames[eType][stats[3]][stats[6]][2] / 2, stats[1], walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.floorTiles)) {
                                    stats[3] = 0;
                                }
                            }
                            break;
                    }
                } else {
                	//falling
                    if (isPassable(stats[0], stats[1] + fallSpeed, walkFrames[eType][stats[3]][0][2], walkFrames[eType][stats[3]][0][3], game.floorTiles)) {
                        stats[1] += fallSpeed;
                    } else {

                        // Snap the enemy exactly to the ground level.
                        stats[1] = ((stats[1] + fallSpeed) / game.tileHeight) * game.tileHeight;

                    }
                }

            }

        }
    }

    /**
     * Makes one roll per call: from state 0 the enemy may start walking or the state 7 attack
     * animation, and from state 1 it may stop or attack. Every change resets stats[6] and
     * stats[7], so the new animation starts at its first frame.
     */
    public void chooseAction(int eType) {
        switch (stats[4]) {
            case 0:
                if (stats[2] == 2) {
                    //rise until reaching the height from spawnData, in the view
                    if (stats[1] + game.scrollY > spawnData[2][0]) {
                        stats[1] -= 2;
                        break;
                    }
                    // Without horizontal or vertical patrol the enemy stays idle and does not
                    // start an attack from here.
                    if (!abilities[stats[10]][0] && !abilities[stats[10]][4]) {
                        break;
                    }
                    // The remainder lies in -19..19, so Math.abs cannot overflow and each of 0..19
                    // comes up about one time in 20: roughly a 5% chance per call to walk and 5%
                    // to attack.
                    action = Math.abs(random.nextInt() % 20);
                    if (action == 0) {
                        stats[4] = 1;
                        stats[6] = 0;
                        stats[7] = 0;
                    } else if (action == 1) {
                        stats[4] = 7;
                        stats[6] = 0;
                        stats[7] = 0;
                    }
                    break;
                }
                if (!abilities[stats[10]][0] && !abilities[stats[10]][4]) {
                    break;
                }
                //randomly start walking or attacking
                action = Math.abs(random.nextInt() % 20);
                if (action == 0) {
                    stats[4] = 1;
                    stats[6] = 0;
                    stats[7] = 0;
                } else if (action == 1) {
                    stats[4] = 7;
                    stats[6] = 0;
                    stats[7] = 0;
                }
                break;
            case 1:
                // Only with ability column 5; a range of 60 gives each of the two outcomes about a
                // 1 in 60 chance per call.
                if (abilities[stats[10]][5]) {
                    //randomly stop walking or attack
                    action = Math.abs(random.nextInt() % 60);
                    if (action == 0) {
                        stats[4] = 0;
                        stats[6] = 0;
                        stats[7] = 0;
                    } else if (action == 1) {
                        stats[4] = 7;
                        stats[6] = 0;
                        stats[7] = 0;
                    }
                }
                break;
        }
    }

    /**
     * Returns false when the tile under (x, y + 1) is one of the ids in tiles, or when that point
     * lies outside tileMap. It returns true for any other tile, so callers treat true as "open"
     * and false as "blocked or off the map". w and h are not read.
     */
    public boolean isPassable(int x, int y, int w, int h, byte[] tiles) {
        //checks the tile below the point (x, y)

        //false when the point lies outside the map
        if (((y + 1) / game.tileHeight <= game.tileMap.length - 1) && ((y + 1) / game.tileHeight >= 0)) {
            if (((x) / game.tileWidth <= game.tileMap[(y + 1) / game.tileHeight].length - 1) && ((x) / game.tileWidth >= 0)) {

                //false when the tile is one of the given tiles
                int point = game.tileMap[(y + 1) / game.tileHeight][(x) / game.tileWidth];
                // Any match among the given tile ids blocks; an empty tiles array makes every
                // point on the map passable.
                for(int i = 0; i < tiles.length; i++){
                    if(point == tiles[i]){
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }


        } else {
            return false;
        }

    }

    //returns false when one of the player's check points lies inside the enemy's hitbox
    public boolean missesPlayer(int x, int y, int eType){

        // Player coordinates are turned into the enemy's space by subtracting scrollX and scrollY.
        // The enemy box is idle frame 0 of the current direction: x strictly between x - w/2 and x
        // + w/2, y strictly between y - h and y. For eType 0 facing 0 that is 73 by 82, so x - 36
        // to x + 36.
        if(game.player.state == 7){
            // In state 7, nine player points are tested: feet, top and middle of the spin frame at
            // playerX, and the same three shifted one spin-frame width to the right and to the
            // left.
            if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX + Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] < y){
                return false;
            }
            else if(game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] > x - idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerX - game.scrollX - Animations.spinFrames[Animations.character][game.player.direction][0][2] < x + idleFrames[eType][stats[3]][0][2] / 2
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 > y - idleFrames[eType][stats[3]][0][3]
                    && game.player.playerY - game.scrollY - Animations.spinFrames[Animations.character][game.player.direction][0][3] / 2 < y){
                return false;
            }
            else{
                return true;
            }
        }
        else if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerY - game.scrollY > y - idleFrames[eType][stats[3]][0][3]
                && game.player.playerY - game.scrollY < y){
            return false;
        }
        else if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] > y - idleFrames[eType][stats[3]][0][3]
                && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] < y){
            return false;
        }
        else if(game.player.playerX - game.scrollX > x - idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerX - game.scrollX < x + idleFrames[eType][stats[3]][0][2] / 2
                && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] / 2 > y - idleFrames[eType][stats[3]][0][3]
                && game.player.playerY - game.scrollY - Animations.standFrames[Animations.character][game.player.direction][0][3] / 2 < y){
            return false;
        }
        else{
            return true;
        }

    }



}
