/*
 * Runs a tile-map platform character. drawPlayer advances and draws the frame for the current
 * state, and in several cases also moves the player or changes state. updateMovement applies
 * per-state falling, landing and slope handling against the tile tables, props and active enemies,
 * and onKeyDown and onKeyUp switch states from key codes. playerX and playerY are screen
 * coordinates of the sprite's bottom centre; the probes subtract game.scrollX and game.scrollY to
 * work in map coordinates, and scrollCamera shifts those scroll values to keep the player inside
 * screen bands. Instances also serve as short-lived effects: drawPlayer walks game.explosions,
 * game.bubbles and game.smokePuffs, casts each element to Player2 and calls a draw method that
 * removes the element after its last frame. The state field, frame counters, speed, charge and the
 * held-key flags on game are written by input, drawing and physics alike, so a state's behaviour
 * is spread over all three.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// ═══════════════════════════════════════════════════════════════════════════════
// CLASS: Player2
// ═══════════════════════════════════════════════════════════════════════════════
public class Player2
{
    // ── Effect animation frames  {srcX, srcY, width, height} ────────────────
    int[][] effectFrames = {
        {0,  0, 47, 52}, {46,  0, 49, 54},
        {95, 0, 59, 55}, {153, 0, 73, 55}
    };
    /**
     * Map-space anchor of a bubble effect. drawEffect adds game.scrollX and game.scrollY to it on
     * each call, so the bubble stays fixed to the level while the view scrolls. drawEffect is its
     * only reader here.
     */
    int bubbleX = 0;
    int bubbleY = 0;

    // ── Movement tuning ──────────────────────────────────────────────────────
    int jumpTicks  = 0;
    /**
     * Call counter shared by two trail emitters in drawPlayer. The RUN branch lets it climb to 1
     * and calls game.spawnTrail on the following call, so a trail appears every second call. The
     * plain LAND slide calls game.spawnTrail whenever it is not negative, which with values 0 or 1
     * is every call.
     */
    int idleTicks  = 0;
    /**
     * Horizontal nudge in pixels that the STAND and SHOOT physics apply while pinning the feet to
     * a slope. Row 0 hits move playerX left by it and row 1 hits move it right, so a character
     * left standing on a slope creeps one pixel per call.
     */
    int moveStep   = 1;
    /**
     * Counts updateMovement calls spent in ANIM_DASH. It climbs from 0 to 4, and on the fifth call
     * it resets to 0 and returns to STAND, so a landing pause lasts five calls. The value 1 marks
     * the moment the landing dust is placed.
     */
    int stepCount  = 0;
    /**
     * Current horizontal camera step for scrollCamera. It resets to 5 while the player is between
     * the two-fifths or three-fifths line and the centre. Beyond those lines it grows by one per
     * call toward speed, so a fast runner near an edge is caught up gradually rather than at a
     * fixed rate.
     */
    int scrollSpeedX = 5;
    /**
     * Vertical camera step. scrollCamera raises it by one per call up to 5 when scrolling up, and
     * when scrolling down it caps it by the current state's own descent rate.
     */
    int scrollSpeedY = 5;
    boolean facingLeft = false;
    /**
     * Requests the two-call landing jolt. updateMovement sets it whenever ANIM_FALL lands, and
     * shiftView, called at the top of drawPlayer, consumes and clears it.
     */
    boolean shifting   = false;
    /**
     * Phase of the jolt. An even value applies the offset to the scroll position; the following
     * odd value removes it again and resets the phase to 0, so the view always returns to where it
     * was.
     */
    byte    shiftPhase = 0;

    // ── Smoke / coin frame tables  {srcX, srcY, width, height} ──────────────
    public int[][] smokeFrames = {
        {0,  0, 20, 19}, {20,  0, 21, 19}, {40,  0, 23, 19}
    };
    /**
     * Two frames of the dust drawn at startX, startY while coinActive is set. Each is shown for
     * one drawPlayer call, so the dust lasts two calls.
     */
    public int[][] coinFrames = {
        {0, 0, 60, 14}, {60, 0, 60, 14}
    };

    // ── Shared animation state ───────────────────────────────────────────────
    public int frameIndex = 0;
    /**
     * Sub-frame counter for the effect methods. drawExplosion and drawEffect advance when it is at
     * least 0 and reset it to 0, so their frames change on every call. drawSmoke waits for 1,
     * which holds each frame for two calls.
     */
    public int frameTicks = 0;
    /**
     * Map-space position of a smoke puff. drawSmoke adds the scroll offsets and lowers the bottom
     * anchor by half the frame height, so the puff is centred on this point vertically.
     */
    public int effectX    = 0;
    public int effectY    = 0;
    /**
     * Frame index and tick counter of the takeoff or landing dust. They are kept apart from
     * animFrame so the dust plays on while the player's own animation changes state.
     */
    public int coinFrame  = 0;
    public int coinTicks  = 0;
    /**
     * Map-space point where the dust is drawn. It is captured as playerX - game.scrollX and
     * playerY - game.scrollY when a jump starts, a roll ends or a dash begins, so later scrolling
     * does not drag the dust along with the view.
     */
    public int startX     = 0;
    public int startY     = 0;
    /**
     * True while the dust is playing. Every place that sets the dust position checks it first, so
     * a second takeoff or landing during the two-call effect keeps the first position instead of
     * restarting.
     */
    public boolean coinActive = false;

    // ── Object references ────────────────────────────────────────────────────
    public Game   game;
    public Scene scene;

    // ── State flags ──────────────────────────────────────────────────────────
    public boolean stuck   = false;
    /**
     * Gate for the airborne kick. onKeyDown only turns JUMP or CROUCH into KICK while this is
     * true, and clears it when it does. One kick is therefore allowed until something sets it
     * again, such as a return to STAND or a kick that ends on a floor tile.
     */
    public boolean ready   = true;
    boolean paused = false;
    /**
     * Screen position of the sprite's bottom centre, because every player frame is drawn with
     * HCENTER | BOTTOM. Map code subtracts game.scrollX and game.scrollY from these before probing
     * tiles or props.
     */
    public int playerX     = 50;
    public int playerY     = 100;
    /**
     * Step size in pixels per call. applyInputMovement uses it for left, right, up and down, the
     * slide in ANIM_LAND lowers it by one each call, and isClearOfProps probes up to speed + 1
     * pixels ahead with it.
     */
    public int speed       = 0;
    /**
     * Counts acceleration calls. Below speedMax each step also adds 1 here. At speedMax, a
     * character with ability 8 keeps adding until charge reaches chargeMax, and only then may
     * speed grow toward dashDistance. From rest with the defaults, seven calls reach speed 7 and
     * charge 7, eight more bring charge to 15, and two more give speed 9.
     */
    public int charge      = 0;
    public int chargeMax   = 15;
    /**
     * Walking top speed. Above it a character is shown running only when ability 8 holds and
     * charge is full. On slope tiles applyInputMovement caps speed at this value.
     */
    public int speedMax    = 7;
    /**
     * Absolute cap on horizontal speed on flat ground. It is also the distance character 4 moves
     * per call while spinning.
     */
    public int dashDistance= 9;
    /**
     * Remaining lives. Each of these subtracts one and changes game.gameState: falling below the
     * map, the end of ANIM_SWIM for characters that do not revert, and the auto-scroll edge cases.
     */
    public int lives       = 3;
    public int score       = 0;
    /**
     * Index in game.activeEnemies of the enemy whose box holds the player's feet. The STAND and
     * ground-movement enemy scans in updateMovement write it.
     */
    public int hitIndex    = 0;
    /**
     * Facing: 0 is left and 1 is right. It is the second index into every Animations frame table,
     * and a slide's turn flips it with (direction + 1) % 2.
     */
    public byte direction  = 1;
    /**
     * Rise per call during the first four jump ticks and per kick frame. Ticks 4 and 5 rise half
     * of it (15 / 2 = 7). isClearOfProps(2) also scans up to jumpHeight + 1 pixels above the head.
     */
    public int jumpHeight  = 15;
    /**
     * Descent per call in ANIM_CROUCH and the depth of that state's enemy scan. It is also the
     * scan depth of isClearOfProps(3), and several floor snaps add it to look one step below the
     * feet.
     */
    public int playerHeight= 12;
    /**
     * Vertical step used in ANIM_GRAB. updateMovement raises it by one per call toward
     * maxVerticalSpeed, onKeyDown subtracts 5 for an upward push, and drawPlayer drops it to 1
     * when the head tile is a ceiling tile.
     */
    public int verticalSpeed   = 3;
    public int maxVerticalSpeed= 4;
    /**
     * Bound for the upward push: onKeyDown only subtracts further while verticalSpeed is above
     * -maxDrop.
     */
    public int maxDrop         = 8;
    /**
     * Fall step per updateMovement call in ANIM_FALL. The ground probes there look this many
     * pixels below the feet, and scrollCamera lets the downward camera step grow to this value.
     */
    public int gravity         = 15;
    public int timer           = 0;
    public int timeLimit       = 200;
    /**
     * Set by the down key during a slide (ANIM_LAND) and cleared when that key is released. While
     * it is set the slide shows shoot frames, and when the slide runs out of speed it becomes
     * ANIM_SHOOT instead of STAND.
     */
    public boolean attacking   = false;
    /**
     * Set when the opposite direction is pressed during a slide. The slide then shows mirrored
     * walk frames and loses two speed per call, and when speed reaches zero the facing flips.
     */
    public boolean turning     = false;
    /**
     * Descent per call in ANIM_PUNCH and ANIM_CLIMB, and the cap of the camera step in ANIM_PUNCH.
     */
    public int slideSpeed      = 3;
    /**
     * Index into the current state's frame list, paired with animTicks, which counts calls until
     * the next advance. Each state uses its own threshold; for example STAND waits animDelay and
     * JUMP waits 2.
     */
    public int animFrame       = 0;
    public int animTicks       = 0;
    /**
     * Threshold for STAND and BRAKE frames. A frame advances when animTicks reaches it, so with 4
     * each frame shows for five calls. The last frame is the exception: it shows once before
     * wrapping to 0.
     */
    public int animDelay       = 4;
    public int hurtTicks       = 0;
    /**
     * Set when up is pressed and cleared when it is released, in both cases only outside the
     * liquid states. A jump or kick blocked from above turns into CLIMB instead of CROUCH only
     * while this is true and ability 1 holds.
     */
    public boolean grounded    = false;
    /**
     * True from the jump press until up is released or the extended rise ends. After the four
     * fixed rise ticks, only a jump that is still rising gets ticks 4 and 5.
     */
    public boolean rising      = false;
    /**
     * Result of the last enemy scan in updateMovement. It is true when the loop stopped on an
     * active enemy containing the player's feet. Each enemy that misses writes false, and an empty
     * enemy list leaves the earlier value in place.
     */
    public boolean blocked     = false;
    public boolean invincible  = false;
    /**
     * Counts drawPlayer calls while invincible. It also drives the blink: odd values draw a border
     * coloured (255, 100 - blinkTicks, 100 - blinkTicks) in place of the sprite.
     */
    int blinkTicks    = 0;
    /**
     * Length of invincibility in drawPlayer calls. Once blinkTicks reaches it, both blinkTicks and
     * invincible reset. With 25, the border shows on the twelve odd counts from 1 to 23.
     */
    int blinkDuration = 25;

    // ── State IDs ────────────────────────────────────────────────────────────
    public static final byte ANIM_STAND   = 0;
    public static final byte ANIM_WALK    = 1;
    public static final byte ANIM_RUN     = 2;
    public static final byte ANIM_JUMP    = 3;
    public static final byte ANIM_CROUCH  = 4;
    public static final byte ANIM_KICK    = 5;
    public static final byte ANIM_PUNCH   = 6;
    public static final byte ANIM_SPIN    = 7;
    public static final byte ANIM_SWIM    = 8;
    public static final byte ANIM_CLIMB   = 9;
    public static final byte ANIM_SHOOT   = 10;
    public static final byte ANIM_FALL    = 11;
    public static final byte ANIM_LAND    = 12;
    public static final byte ANIM_DASH    = 13;
    public static final byte ANIM_ROLL    = 14;
    public static final byte ANIM_GRAB    = 15;
    public static final byte ANIM_RELEASE = 16;
    public static final byte ANIM_BRAKE   = 17;

    // ── Player state ─────────────────────────────────────────────────────────
    public boolean keyHeld = true;
    /**
     * Current ANIM_ value. It is an int while previousState is a byte, so onKeyDown casts it when
     * saving it before a spin.
     */
    public int state       = ANIM_STAND;
    /**
     * State held when key 5 started a spin. The spin's end returns to CROUCH when this was PUNCH,
     * CLIMB, JUMP or CROUCH, and to STAND otherwise; -1 means no spin has been started yet.
     */
    public byte previousState = -1;
    public byte moveMode   = 0;
    public byte pose       = 0;

    // ── Direction IDs ────────────────────────────────────────────────────────
    public static final byte DIR_NONE = 0;
    public static final byte DIR_UP   = 1;
    public static final byte DIR_DOWN = 2;
    public static final byte DIR_SIDE = 3;

    // ── Action flags ─────────────────────────────────────────────────────────
    public boolean charging    = false;

    /**
     * Keeps the shared Game. Every map, enemy, effect and input flag this class touches is reached
     * through it.
     */
    public Player2(Game game) {
        this.game = game;
    }

    /**
     * Repeated key events are ignored; held keys are tracked through the flags that onKeyDown and
     * onKeyUp set on game.
     */
    public void onKeyRepeat(int keyCode) {
    }

    // ── Effect render: explosion burst ───────────────────────────────────────
    public void drawExplosion(Graphics g, int index) {
        // Explosions are drawn at game.player's screen position rather than at a stored position
        // of their own, so every burst in game.explosions follows the main player.
        game.drawFrame(g, game.burstImage,
            game.player.playerX,
            game.player.playerY,
            effectFrames[frameIndex], Graphics.HCENTER | Graphics.BOTTOM);
        // frameTicks is reset to 0 and tested against 0, so each call advances one frame. With
        // four frames the burst shows frames 0, 1, 2 and 3 over four calls and is removed on the
        // call that draws frame 3.
        if (frameIndex < effectFrames.length - 1) {
            if (frameTicks >= 0) {
                frameTicks = 0;
                frameIndex++;
            } else {
                frameTicks++;
            }
        } else {
            // The index goes back to 0 as the entry leaves the list, so this object's counters are
            // back at their starting values.
            frameIndex = 0;
            // The caller iterates from the end, so removing this entry skips no other.
            game.explosions.removeElementAt(index);
        }
    }

    // ── Effect render: bubble ────────────────────────────────────────────────
    public void drawEffect(Graphics g, int index) {
        // Bubbles use their own map-space position shifted by the scroll offsets, so unlike
        // explosions they stay put in the level while the view moves.
        game.drawFrame(g, game.burstImage,
            bubbleX + game.scrollX,
            bubbleY + game.scrollY,
            effectFrames[frameIndex], Graphics.HCENTER | Graphics.BOTTOM);
        if (frameIndex < effectFrames.length - 1) {
            if (frameTicks >= 0) {
                frameTicks = 0;
                frameIndex++;
            } else {
                frameTicks++;
            }
        } else {
            frameIndex = 0;
            // drawPlayer also visits bubbles from the last index down, so this removal does not
            // shift an element that has still to be drawn on this call.
            game.bubbles.removeElementAt(index);
        }
    }

    // ── Effect render: coin / smoke puff ─────────────────────────────────────
    public void drawSmoke(Graphics g, int index) {
        // Adding half the frame height lowers the bottom anchor. For the 19-pixel-high frames, 19
        // / 2 = 9, so the puff spans from effectY - 10 to effectY + 9 and is centred on effectY.
        game.drawFrame(g, game.smokeImage,
            effectX + game.scrollX,
            effectY + game.scrollY + smokeFrames[frameIndex][3] / 2,
            smokeFrames[frameIndex], Graphics.HCENTER | Graphics.BOTTOM);
        // With a threshold of 1, the first two frames each last two calls and the last is drawn
        // once. Calls 1 and 2 show frame 0, calls 3 and 4 show frame 1, and call 5 shows frame 2,
        // after which the puff is removed.
        if (frameIndex < smokeFrames.length - 1) {
            if (frameTicks >= 1) {
                frameTicks = 0;
                frameIndex++;
            } else {
                frameTicks++;
            }
        } else {
            frameIndex = 0;
            game.smokePuffs.removeElementAt(index);
        }
    }

    // ── Main render ──────────────────────────────────────────────────────────
    public void drawPlayer(Graphics g) {
        // The landing jolt is applied before any drawing. Everything drawn with game.scrollY moves
        // 3 pixels lower on one call and back in place on the next, while the player, drawn at
        // screen coordinates, does not move.
        shiftView(0, 3);
        // Each case both renders and steps the current state. It advances animFrame and draws one
        // frame, and several cases also move the player or change state, so drawPlayer is part of
        // the state machine alongside updateMovement.
        switch (state) {

            case ANIM_STAND:
                // The blink replaces the sprite with a double border around the canvas on odd
                // blinkTicks. Red stays at 255 while green and blue fall as the count rises: at 1
                // the colour is (255, 99, 99) and at 23 it is (255, 77, 77). setClip first sets a
                // fixed 240 by 320 clip, so the border is not cut by an earlier clip.
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.standImage,
                        playerX,
                        playerY,
                        Animations.standFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                // A held direction turns STAND into WALK after this frame is drawn, so the walk
                // frames start on the next call; the frame counters carry over.
                if (game.leftHeld || game.rightHeld) state = ANIM_WALK;
                if (animFrame < Animations.standFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= animDelay) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                break;

            // WALK and RUN share one branch. applyInputMovement runs first so that this call's
            // position is the one drawn, and then the frame list of whichever of the two states is
            // current advances on every call.
            case ANIM_WALK:
            case ANIM_RUN:
                applyInputMovement();
                if (state == ANIM_WALK) {
                    if (animFrame < Animations.walkFrames[Animations.character][direction].length - 1) {
                        if (animTicks >= 0) {
                            animTicks = 0;
                            animFrame++;
                        } else {
                            animTicks++;
                        }
                    } else {
                        animFrame = 0;
                    }
                } else if (state == ANIM_RUN) {
                    if (animFrame < Animations.runFrames[Animations.character][direction].length - 1) {
                        if (animTicks >= 0) {
                            animTicks = 0;
                            animFrame++;
                        } else {
                            animTicks++;
                        }
                    } else {
                        animFrame = 0;
                    }
                }
                // The state is chosen after the frames have advanced. Speed at or below speedMax
                // means WALK. Above it, RUN requires ability 8 and charge at chargeMax; otherwise
                // the state stays as it was. With the defaults, speed 8 and charge 15 give RUN.
                if (speed <= speedMax) {
                    state = ANIM_WALK;
                } else if (Animations.abilities[Animations.character][8] && charge >= chargeMax) {
                    state = ANIM_RUN;
                }
                if (state == ANIM_WALK) {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.walkImage,
                            playerX,
                            playerY,
                            Animations.walkFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else if (state == ANIM_RUN) {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.runImage,
                            playerX,
                            playerY,
                            Animations.runFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    // idleTicks alternates between 0 and 1 here, so game.spawnTrail runs on every
                    // second call while running.
                    if (idleTicks < 1) {
                        idleTicks++;
                    } else {
                        game.spawnTrail();
                        idleTicks = 0;
                    }
                }
                break;

            // Steering works in the air because applyInputMovement runs before the rise.
            case ANIM_JUMP:
                applyInputMovement();
                // Jump frames advance every third call and stop at the last index without
                // wrapping, so the final pose holds until the state changes.
                if (animFrame < Animations.jumpFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 2) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                }
                // The takeoff dust is placed once, on the first rising call, in map coordinates.
                // coinActive keeps a dust that is still playing, such as the one placed at the end
                // of a roll, from being moved.
                if (jumpTicks == 0 && !coinActive) {
                    coinActive = true;
                    startX     = playerX - game.scrollX;
                    startY     = playerY - game.scrollY;
                }
                // The rise has two stages. For jumpTicks 0 to 3, the player rises jumpHeight per
                // call if the head tile is not one of game.ceilingTiles: 4 × 15 = 60 pixels. If up
                // is still held (rising), ticks 4 and 5 add 7 each, 74 pixels in all. Tick 6
                // clears rising, and the next call starts the descent.
                if (jumpTicks < 4) {
                    if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY,
                            Animations.jumpFrames[Animations.character][direction][animFrame][2],
                            Animations.jumpFrames[Animations.character][direction][animFrame][3], 0)) {
                        playerY -= jumpHeight;
                        jumpTicks++;
                    } else if (grounded && Animations.abilities[Animations.character][1]) {
                        // A ceiling tile ends the rise at once. With up still held and ability 1
                        // the character moves to CLIMB; otherwise it moves to the CROUCH descent.
                        // jumpTicks is reset so the next jump counts from zero.
                        state     = ANIM_CLIMB;
                        animFrame = 0; animTicks = 0; jumpTicks = 0;
                    } else {
                        state     = ANIM_CROUCH;
                        animFrame = 0; animTicks = 0; jumpTicks = 0;
                    }
                } else if (rising) {
                    if (jumpTicks < 6) {
                        if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY,
                                Animations.jumpFrames[Animations.character][direction][animFrame][2],
                                Animations.jumpFrames[Animations.character][direction][animFrame][3], 0)) {
                            playerY -= jumpHeight / 2;
                            jumpTicks++;
                        } else if (grounded && Animations.abilities[Animations.character][1]) {
                            state     = ANIM_CLIMB;
                            animFrame = 0; animTicks = 0; jumpTicks = 0;
                        } else {
                            state     = ANIM_CROUCH;
                            animFrame = 0; animTicks = 0; jumpTicks = 0;
                        }
                    } else {
                        rising = false;
                    }
                } else if (grounded && Animations.abilities[Animations.character][1]) {
                    // Once the rise is over the same choice applies: CLIMB while up is held with
                    // ability 1, otherwise the descent.
                    state     = ANIM_CLIMB;
                    animFrame = 0; animTicks = 0; jumpTicks = 0;
                } else {
                    state     = ANIM_CROUCH;
                    animFrame = 0; animTicks = 0; jumpTicks = 0;
                }
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.jumpImage,
                        playerX,
                        playerY,
                        Animations.jumpFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            case ANIM_CROUCH:
                // CROUCH only animates here, looping its frames every call; its movement and
                // landing live in updateMovement.
                if (animFrame < Animations.crouchFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 0) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.crouchImage,
                        playerX,
                        playerY,
                        Animations.crouchFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            // A kick is a second rise. While kick frames remain, one frame advances per call and
            // the player moves up jumpHeight on each call if the head tile is clear. A kick list
            // of four frames therefore lifts up to 3 × 15 = 45 pixels.
            case ANIM_KICK:
                applyInputMovement();
                if (animFrame < Animations.kickFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 0) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                    if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY,
                            Animations.kickFrames[Animations.character][direction][animFrame][2],
                            Animations.kickFrames[Animations.character][direction][animFrame][3], 0)) {
                        playerY -= jumpHeight;
                    } else if (grounded && Animations.abilities[Animations.character][1]) {
                        state     = ANIM_CLIMB;
                        animFrame = 0; animTicks = 0;
                    } else {
                        state     = ANIM_CROUCH;
                        animFrame = 0; animTicks = 0;
                    }
                } else {
                    // On the last kick frame the state falls back to CLIMB or CROUCH, and then the
                    // floor probe decides. A floor tile under the feet ends the kick standing and
                    // sets ready, which allows another kick later. animFrame has already been
                    // reset, so the probe uses the size of kick frame 0.
                    if (grounded && Animations.abilities[Animations.character][1]) {
                        state     = ANIM_CLIMB;
                        animFrame = 0; animTicks = 0;
                    } else {
                        state     = ANIM_CROUCH;
                        animFrame = 0; animTicks = 0;
                    }
                    if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY,
                            Animations.kickFrames[Animations.character][direction][animFrame][2],
                            Animations.kickFrames[Animations.character][direction][animFrame][3], 1)) {
                        state     = ANIM_STAND;
                        ready     = true;
                        animTicks = 0; animFrame = 0;
                    }
                }
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.kickImage,
                        playerX,
                        playerY,
                        Animations.kickFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            // CLIMB plays once and turns into PUNCH when its last frame is reached. PUNCH then
            // loops with a new frame every third call. Both states slide downward by slideSpeed in
            // updateMovement.
            case ANIM_PUNCH:
            case ANIM_CLIMB:
                applyInputMovement();
                if (state == ANIM_CLIMB) {
                    if (animFrame < Animations.climbFrames[Animations.character][direction].length - 1) {
                        if (animTicks >= 0) {
                            animTicks = 0;
                            animFrame++;
                        } else {
                            animTicks++;
                        }
                    } else {
                        animFrame = 0; animTicks = 0;
                        state     = ANIM_PUNCH;
                    }
                } else if (animFrame < Animations.punchFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 2) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                // The frame drawn follows the state after the switch, so on the call that ends
                // CLIMB the first PUNCH frame is drawn.
                if (state == ANIM_CLIMB) {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.climbImage,
                            playerX,
                            playerY,
                            Animations.climbFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else if (state == ANIM_PUNCH) {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.punchImage,
                            playerX,
                            playerY,
                            Animations.punchFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }
                break;

            // Spin frames advance every call. The last frame is drawn in the else branch before
            // the state changes, so the final pose is shown once.
            case ANIM_SPIN:
                if (animFrame < Animations.spinFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 0) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                    // Characters 1 and 2 request their spin effect when frame 2 is reached. A
                    // threshold of 0 resets animTicks on every advance, so animTicks == 0 holds
                    // right after each advance and animFrame is 2 on at most one call per spin.
                    // drawPlayer then calls game.performSpin after the switch.
                    if (Animations.character == 1 && animFrame == 2 && animTicks == 0) {
                        game.spinTriggered = true;
                        game.spinType      = 0;
                    } else if (Animations.character == 2 && animFrame == 2 && animTicks == 0) {
                        game.spinTriggered = true;
                        game.spinType      = 1;
                    }
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.spinImage,
                            playerX,
                            playerY,
                            Animations.spinFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.spinImage,
                            playerX,
                            playerY,
                            Animations.spinFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    // Character 4 loops the spin, only rewinding the frames, until key 5 is
                    // released and onKeyUp sets STAND. Other characters return to the descent if
                    // the spin began in PUNCH, CLIMB, JUMP or CROUCH, so an airborne spin keeps
                    // falling; otherwise they return to STAND.
                    if (Animations.character == 4) {
                        animTicks = 0; animFrame = 0;
                    } else if (previousState == ANIM_PUNCH || previousState == ANIM_CLIMB ||
                               previousState == ANIM_JUMP  || previousState == ANIM_CROUCH) {
                        animTicks = 0; animFrame = 0; state = ANIM_CROUCH;
                    } else {
                        animTicks = 0; animFrame = 0; state = ANIM_STAND;
                    }
                }
                // While character 4 spins, it moves dashDistance (9) pixels per call in its facing
                // direction. This happens only when no prop is in the way and the wall probe at
                // the moved position is clear. The probe box is stand frame 0, and leftward moves
                // stop with the sprite's left edge at screen x 0.
                if (Animations.character == 4) {
                    if (direction == 0) {
                        if (isClearOfProps(0)) {
                            int hMargin = playerX - game.scrollX - dashDistance;
                            int top     = playerY - game.scrollY;
                            int w       = Animations.standFrames[Animations.character][direction][0][2];
                            int h       = Animations.standFrames[Animations.character][direction][0][3];
                            if (isClearInDirection(hMargin, top, w, h, 3)) {
                                if (playerX - dashDistance > w / 2) { playerX -= dashDistance; } else { playerX = w / 2; }
                            }
                        }
                    } else if (direction == 1) {
                        if (isClearOfProps(1)) {
                            int hMargin = playerX - game.scrollX + dashDistance;
                            int top     = playerY - game.scrollY;
                            int w       = Animations.standFrames[Animations.character][direction][0][2];
                            int h       = Animations.standFrames[Animations.character][direction][0][3];
                            if (isClearInDirection(hMargin, top, w, h, 2)) {
                                playerX += dashDistance;
                            }
                        }
                    }
                }
                break;

            case ANIM_SWIM:
                if (animFrame < Animations.swimFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 1) {
                        animTicks = 0;
                        animFrame++;
                        // Each frame advance, which happens every second call, pushes the player 5
                        // pixels against the facing direction: facing left (0) moves right, and
                        // facing right moves left.
                        if (direction == 0) playerX += 5;
                        else if (direction == 1) playerX -= 5;
                    } else {
                        animTicks++;
                    }
                } else {
                    // At the end the player stands and is made invincible. Characters 1, 2 and 4
                    // revert to character 0, with frames and images reloaded. Any other character
                    // loses a life and sets game.gameState to 20.
                    animFrame = 0; animTicks = 0;
                    state = ANIM_STAND;
                    speed = 0;
                    invincible = true;
                    if (Animations.character == 1 || Animations.character == 2 || Animations.character == 4) {
                        Animations.character = 0;
                        game.loadFrames();
                        game.loadImages();
                        game.resetCharacter();
                    } else {
                        lives--;
                        game.gameState = 20;
                    }
                }
                // This state draws the border and the sprite together, and only on calls outside
                // the odd blink phase; the odd calls draw nothing.
                if (!(invincible && (blinkTicks % 2 != 0))) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    game.drawFrame(g, game.swimImage,
                        playerX,
                        playerY,
                        Animations.swimFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            // Shoot frames loop every second call. On odd blink calls nothing is drawn here, not
            // even a border.
            case ANIM_SHOOT:
                if (animFrame < Animations.shootFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 1) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                if (!(invincible && (blinkTicks % 2 != 0))) {
                    game.drawFrame(g, game.shootImage,
                        playerX,
                        playerY,
                        Animations.shootFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            case ANIM_FALL:
                if (animFrame < Animations.fallFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 1) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.fallImage,
                        playerX,
                        playerY,
                        Animations.fallFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            case ANIM_LAND:
                // A slide looks one of three ways. With attacking, the shoot frames loop every
                // call. With turning, the walk frames of the opposite facing are shown without
                // advancing; (direction + 1) % 2 maps 0 to 1 and 1 to 0. Otherwise the slide's own
                // frames loop and leave trails.
                if (attacking) {
                    if (animFrame < Animations.shootFrames[Animations.character][direction].length - 1) {
                        if (animTicks >= 0) {
                            animTicks = 0;
                            animFrame++;
                        } else {
                            animTicks++;
                        }
                    } else {
                        animFrame = 0;
                    }
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.shootImage,
                            playerX,
                            playerY,
                            Animations.shootFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else if (turning) {
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.walkImage,
                            playerX,
                            playerY,
                            Animations.walkFrames[Animations.character][(direction + 1) % 2][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                } else {
                    if (animFrame < Animations.landFrames[Animations.character][direction].length - 1) {
                        if (animTicks >= 0) {
                            animTicks = 0;
                            animFrame++;
                        } else {
                            animTicks++;
                        }
                    } else {
                        animFrame = 0;
                    }
                    if (invincible && (blinkTicks % 2 != 0)) {
                        g.setClip(0, 0, 240, 320);
                        g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                        g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                        g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                    } else {
                        game.drawFrame(g, game.landImage,
                            playerX,
                            playerY,
                            Animations.landFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    // idleTicks is 0 or 1 when it gets here, so the test is false and
                    // game.spawnTrail runs on each call of a plain slide.
                    if (idleTicks < 0) {
                        idleTicks++;
                    } else {
                        game.spawnTrail();
                        idleTicks = 0;
                    }
                }
                // Slide physics: speed drops by one first, the move uses the reduced value, and
                // charge clears so a later run must recharge. From speed 9, a straight slide on
                // flat ground covers 8 + 7 + ... + 1 = 36 pixels. Turning takes one more speed per
                // call, and so do the slopeUpTiles branch and the second halfSlopeTiles branch.
                if (speed > 0) {
                    speed--;
                    charge = 0;
                    if (direction == 0) {
                        if (isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY,
                                Animations.landFrames[Animations.character][direction][animFrame][2],
                                Animations.landFrames[Animations.character][direction][animFrame][3], 3)) {
                            if (isClearOfProps(0)) {
                                if (playerX - speed > 0 + Animations.landFrames[Animations.character][direction][animFrame][2] / 2) {
                                    // The slope probes look one step ahead at the foot tile.
                                    // Moving left checks, in order, slopeDownTiles row 0,
                                    // halfSlopeTiles row 0, slopeUpTiles row 1 and halfSlopeTiles
                                    // row 1; moving right uses the same tables with the rows
                                    // swapped. A slopeDownTiles hit moves the player down by speed
                                    // as well as across, and a slopeUpTiles hit moves it up by
                                    // speed.
                                    if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                            Animations.landFrames[Animations.character][direction][animFrame][2],
                                            Animations.landFrames[Animations.character][direction][animFrame][3], game.slopeDownTiles, 0)) {
                                        playerY += speed;
                                        playerX -= speed;
                                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                            Animations.landFrames[Animations.character][direction][animFrame][2],
                                            Animations.landFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                                        // Half-slope placement: adding one tile height and
                                        // dividing finds the row below the feet, and the offset of
                                        // the new x within its tile is subtracted, so height
                                        // changes one pixel per pixel across. With 16-pixel tiles,
                                        // scrollY 0, playerY 40 and map x 37: (40 + 1 + 16) / 16 ×
                                        // 16 = 48, and 37 % 16 = 5, so playerY becomes 43.
                                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight)
                                            * game.tileHeight + game.scrollY
                                            - (playerX - speed - game.scrollX) % game.tileWidth;
                                        playerX -= speed;
                                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                            Animations.standFrames[Animations.character][direction][0][2],
                                            Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                                        playerX -= speed;
                                        playerY -= speed;
                                        speed--;
                                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                            Animations.standFrames[Animations.character][direction][0][2],
                                            Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                                        speed--;
                                        playerX -= speed;
                                        // The other half-slope subtracts tileHeight minus the
                                        // offset instead, so the height runs the opposite way
                                        // across the tile.
                                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight)
                                            * game.tileHeight + game.scrollY
                                            - (game.tileHeight - (playerX - speed - game.scrollX) % game.tileWidth);
                                    } else {
                                        playerX -= speed;
                                    }
                                } else {
                                    // At the left screen edge the sprite is pinned with its left
                                    // side at x 0, which puts its centre at half the frame width.
                                    playerX = Animations.landFrames[Animations.character][direction][animFrame][2] / 2;
                                }
                            }
                        }
                    } else if (direction == 1) {
                        if (isClearInDirection(playerX - game.scrollX + speed, playerY - game.scrollY,
                                Animations.landFrames[Animations.character][direction][animFrame][2],
                                Animations.landFrames[Animations.character][direction][animFrame][3], 2)
                                && isClearOfProps(1)) {
                            // Moving right, the edge test keeps the sprite's right side inside
                            // game.canvas.width, pinning the centre at the width minus half the
                            // frame width.
                            if (playerX + speed < game.canvas.width - Animations.landFrames[Animations.character][direction][animFrame][2] / 2) {
                                if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                        Animations.landFrames[Animations.character][direction][animFrame][2],
                                        Animations.landFrames[Animations.character][direction][animFrame][3], game.slopeDownTiles, 1)) {
                                    playerY += speed;
                                    playerX += speed;
                                } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                        Animations.landFrames[Animations.character][direction][animFrame][2],
                                        Animations.landFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                                    playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight)
                                        * game.tileHeight + game.scrollY
                                        - (game.tileHeight - (playerX + speed - game.scrollX) % game.tileWidth);
                                    playerX += speed;
                                } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                        Animations.standFrames[Animations.character][direction][0][2],
                                        Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                                    playerY -= speed;
                                    playerX += speed;
                                    speed--;
                                } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                        Animations.standFrames[Animations.character][direction][0][2],
                                        Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                                    playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight)
                                        * game.tileHeight + game.scrollY
                                        - (playerX + speed - game.scrollX) % game.tileWidth;
                                    playerX += speed;
                                    speed--;
                                } else {
                                    playerX += speed;
                                }
                            } else {
                                playerX = game.canvas.width - Animations.landFrames[Animations.character][direction][animFrame][2] / 2;
                            }
                        }
                    }
                    if (turning) speed--;
                } else {
                    // A slide that ends with down held shoots.
                    if (attacking) {
                        attacking = false;
                        ready = true; state = ANIM_SHOOT; speed = 0; charge = 0;
                    } else if (turning) {
                        // The turn completes only once the slide has stopped. The facing flips,
                        // and the player walks on if a direction key is still held, or stands
                        // otherwise.
                        direction = (byte)((direction + 1) % 2);
                        turning   = false;
                        if (game.leftHeld || game.rightHeld) {
                            ready = true; state = ANIM_WALK;  speed = 0; charge = 0;
                            animFrame = 0; animTicks = 0;
                        } else {
                            ready = true; state = ANIM_STAND; speed = 0; charge = 0;
                            animFrame = 0; animTicks = 0;
                        }
                    } else {
                        // A plain slide ends standing, with ready set so a kick is available
                        // again.
                        ready     = true;
                        state     = ANIM_STAND;
                        animFrame = 0; animTicks = 0;
                        speed     = 0; charge = 0;
                    }
                }
                break;

            // DASH shows the last fall frame without advancing while updateMovement counts its
            // five calls.
            case ANIM_DASH:
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.fallImage,
                        playerX,
                        playerY,
                        Animations.fallFrames[Animations.character][direction][Animations.fallFrames[Animations.character][direction].length - 1], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            case ANIM_ROLL:
                if (animFrame < Animations.rollFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 0) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0; animTicks = 0;
                    state     = ANIM_JUMP;
                    // After the roll's last frame the jump proper starts, and the dust is placed
                    // here. The JUMP branch's own dust check then sees coinActive and leaves the
                    // dust alone.
                    if (!coinActive) {
                        coinActive = true;
                        startX     = playerX - game.scrollX;
                        startY     = playerY - game.scrollY;
                    }
                }
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.rollImage,
                        playerX,
                        playerY,
                        Animations.rollFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            // GRAB draws before advancing, so the frame drawn is the one chosen on the previous
            // call; frames loop every second call.
            case ANIM_GRAB:
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.grabImage,
                        playerX,
                        playerY,
                        Animations.grabFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (animFrame < Animations.grabFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 1) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                // A ceiling tile above the head sets verticalSpeed to 1. This cancels any upward
                // push from the up key, so the following updateMovement calls sink again.
                if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY,
                        Animations.grabFrames[Animations.character][direction][animFrame][2],
                        Animations.grabFrames[Animations.character][direction][animFrame][3], 0)) {
                    verticalSpeed = 1;
                }
                break;

            // RELEASE shows walk frames, advancing every call; its sideways movement and the
            // switch to sinking are in updateMovement.
            case ANIM_RELEASE:
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.walkImage,
                        playerX,
                        playerY,
                        Animations.walkFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                if (animFrame < Animations.walkFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= 0) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                break;

            case ANIM_BRAKE:
                if (invincible && (blinkTicks % 2 != 0)) {
                    g.setClip(0, 0, 240, 320);
                    g.setColor(255, 100 - blinkTicks, 100 - blinkTicks);
                    g.drawRect(0, 0, game.canvas.width, game.canvas.height);
                    g.drawRect(1, 1, game.canvas.width - 2, game.canvas.height - 2);
                } else {
                    game.drawFrame(g, game.standImage,
                        playerX,
                        playerY,
                        Animations.standFrames[Animations.character][direction][animFrame], Graphics.HCENTER | Graphics.BOTTOM);
                }
                // BRAKE is the resting state among liquid tiles. It loops stand frames like STAND,
                // and a held direction turns it into RELEASE.
                if (game.leftHeld || game.rightHeld) state = ANIM_RELEASE;
                if (animFrame < Animations.standFrames[Animations.character][direction].length - 1) {
                    if (animTicks >= animDelay) {
                        animTicks = 0;
                        animFrame++;
                    } else {
                        animTicks++;
                    }
                } else {
                    animFrame = 0;
                }
                break;
        }
        // Each effect entry is itself a Player2, whose own frameIndex and frameTicks track that
        // effect's progress separately from the player's animation.
        for (int z = game.explosions.size() - 1; z >= 0; z--) {
            ((Player2) game.explosions.elementAt(z)).drawExplosion(g, z);
        }
        for (int z = game.bubbles.size() - 1; z >= 0; z--) {
            ((Player2) game.bubbles.elementAt(z)).drawEffect(g, z);
        }
        // Enemies are retired when game.camera.offsetX lies outside the range from -canvas.width
        // to canvas.width, or when their stepsLeft is 0. The camera part of the test is the same
        // for every enemy.
        for (int z = 0; z < game.activeEnemies.size(); z++) {
            int lo = -game.canvas.width;
            int hi =  game.canvas.width;
            if (game.camera.offsetX < lo || game.camera.offsetX > hi
                    || ((Walker) game.activeEnemies.elementAt(z)).stepsLeft == 0) {
                // A retired enemy leaves an entry in game.defeatedEnemies. The code takes the last
                // element after game.addDefeatedEnemy, copies the enemy's posX and posY into its
                // originX and originY, and then removes the enemy.
                game.addDefeatedEnemy();
                ((Walker) game.defeatedEnemies.elementAt(game.defeatedEnemies.size() - 1)).originX = ((Walker) game.activeEnemies.elementAt(z)).posX;
                ((Walker) game.defeatedEnemies.elementAt(game.defeatedEnemies.size() - 1)).originY = ((Walker) game.activeEnemies.elementAt(z)).posY;
                game.activeEnemies.removeElementAt(z);
            }
        }
        // Smoke puffs are drawn after enemies are retired and before the dust, from the last index
        // down, because drawSmoke removes its own entry.
        for (int z = game.smokePuffs.size() - 1; z >= 0; z--) {
            ((Player2) game.smokePuffs.elementAt(z)).drawSmoke(g, z);
        }
        // The dust has two frames and a threshold of 0. The first call draws frame 0; the second
        // draws frame 1, then rewinds and clears coinActive.
        if (coinActive) {
            game.drawFrame(g, game.dustImage,
                startX + game.scrollX,
                startY + game.scrollY,
                coinFrames[coinFrame], Graphics.HCENTER | Graphics.BOTTOM);
            if (coinFrame < coinFrames.length - 1) {
                if (coinTicks >= 0) {
                    coinTicks = 0;
                    coinFrame++;
                } else {
                    coinTicks++;
                }
            } else {
                coinFrame  = 0;
                coinActive = false;
            }
        }
        // The spin effect requested in this call's SPIN branch runs once here, after all drawing
        // so far, and the flag is cleared so it does not repeat.
        if (game.spinTriggered) {
            game.performSpin();
            game.spinTriggered = false;
        }
        // Active enemies are drawn with the scroll offsets and their index. When none are left,
        // game.targetEnemy is cleared, except for characters 1 and 2, which keep it.
        if (game.activeEnemies.size() > 0) {
            for (int i = 0; i < game.activeEnemies.size(); i++) {
                ((Walker) game.activeEnemies.elementAt(i)).drawFrame(g, game.scrollX, game.scrollY, i);
            }
        } else if (Animations.character != 1 && Animations.character != 2) {
            game.targetEnemy = null;
        }
        // Defeated entries are drawn from the last index down, with the index passed to
        // drawSprite.
        for (int z = game.defeatedEnemies.size() - 1; z >= 0; z--) {
            ((Walker) game.defeatedEnemies.elementAt(z)).drawSprite(g, z);
        }
        // The blink counter advances once per drawPlayer call, after everything is drawn, so the
        // odd-or-even tests above used the value left by the previous call.
        if (invincible) {
            blinkTicks++;
            if (blinkTicks >= blinkDuration) {
                blinkTicks = 0;
                invincible = false;
            }
        }
    }

    // ── Physics update ───────────────────────────────────────────────────────
    public void updateMovement() {
        // Runs one physics step for the current state. Tile and prop probes work in map
        // coordinates, so each one subtracts the scroll offsets from playerX and playerY, and each
        // position write adds them back.
        switch (state) {

            case ANIM_STAND:
                // Standing on an enemy: if an enemy in phase 1 has a box that holds the feet point
                // (one segment), the scan stops with hitIndex set and blocked true. That skips all
                // the ground handling below.
                for (int z = 0; z < game.activeEnemies.size(); z++) {
                    if (((Walker) game.activeEnemies.elementAt(z)).phase == 1) {
                        if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                ((Walker) game.activeEnemies.elementAt(z)).posX,
                                ((Walker) game.activeEnemies.elementAt(z)).posY,
                                ((Walker) game.activeEnemies.elementAt(z)).width,
                                ((Walker) game.activeEnemies.elementAt(z)).height)) {
                            hitIndex = z;
                            blocked  = true;
                            break;
                        }
                        blocked = false;
                    } else {
                        blocked = false;
                    }
                }
                if (!blocked) {
                    // With no enemy underfoot, the feet are tested against the slope tables in a
                    // fixed order. Each slope hit pins playerY to the slope line and nudges
                    // playerX by moveStep: row 0 to the left, row 1 to the right. With 16-pixel
                    // tiles, scrollY 0, playerY 47 and map x 36, the first branch gives (47 + 1) /
                    // 16 × 16 = 48 minus 36 % 16 = 4, so playerY becomes 44.
                    if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        playerX -= moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        playerX -= moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        playerX += moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        playerX += moveStep;
                    } else if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], 1)) {
                        // A floor tile under the feet snaps them to one pixel above the tile row
                        // reached by adding playerHeight. For example, playerY 40 with height 12,
                        // 16-pixel tiles and scrollY 0 gives (52 / 16) × 16 - 1 = 47.
                        playerY = (playerY - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        // With nothing under the feet and no prop below, ability 7 starts the
                        // CROUCH descent. When isClearOfProps(3) finds a prop, it also moves
                        // playerY onto it and returns false, which leaves the state unchanged.
                        if (Animations.abilities[Animations.character][7]) {
                            state = ANIM_CROUCH; animFrame = 0; animTicks = 0;
                        }
                    }
                }
                break;

            // The ground-movement states share this step. The horizontal move is done by
            // applyInputMovement or by the slide, so this step only keeps the feet on slopes or
            // the floor, or starts a descent over an edge, using stand frame 0 for the probe size.
            case ANIM_WALK:
            case ANIM_RUN:
            case ANIM_LAND:
                for (int z = 0; z < game.activeEnemies.size(); z++) {
                    if (((Walker) game.activeEnemies.elementAt(z)).phase == 1) {
                        if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                ((Walker) game.activeEnemies.elementAt(z)).posX,
                                ((Walker) game.activeEnemies.elementAt(z)).posY,
                                ((Walker) game.activeEnemies.elementAt(z)).width,
                                ((Walker) game.activeEnemies.elementAt(z)).height)) {
                            blocked  = true;
                            hitIndex = z;
                            break;
                        }
                        blocked = false;
                    } else {
                        blocked = false;
                    }
                }
                // Moving left, the foot tile one speed step ahead decides the outcome.
                // slopeUpTiles row 1 lifts playerY by speed, slopeDownTiles row 0 lowers it by
                // speed, and halfSlopeTiles rows 1 and 0 pin it to the half-slope line as in the
                // slide. Setting blocked to false before the lifts lets them apply even while
                // standing on an enemy.
                if (game.leftHeld) {
                    if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                        blocked = false;
                        if (!blocked) playerY -= speed;
                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                        blocked = false;
                        if (!blocked) playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - speed - game.scrollX) % game.tileWidth));
                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeDownTiles, 0)) {
                        if (!blocked) playerY += speed;
                    } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                        if (!blocked) playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - ((playerX - speed - game.scrollX) % game.tileWidth);
                    } else if (!isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                        // A floor tile snaps the feet without the playerHeight look-ahead. playerY
                        // 47 with 16-pixel tiles stays at (48 / 16) × 16 - 1 = 47, so a player
                        // already on the floor line is unchanged.
                        playerY = (playerY - game.scrollY + 1) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        // The descent starts only when all of these hold at the position one step
                        // ahead: neither slopeUpTiles row 1 nor halfSlopeTiles row 1 matches, and
                        // the foot tile one speed lower is not a floor tile. The player must also
                        // not be on an enemy, and ability 7 must hold.
                        if (isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                            if (isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                                if (isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                                    if (!blocked) {
                                        if (Animations.abilities[Animations.character][7]) {
                                            state = ANIM_CROUCH; animFrame = 0; animTicks = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (game.rightHeld) {
                    // Moving right mirrors the left case with the rows swapped: slopeUpTiles and
                    // halfSlopeTiles row 0 come first, then slopeDownTiles and halfSlopeTiles row
                    // 1.
                    if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                        blocked = false;
                        if (!blocked) playerY -= speed;
                    } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                        blocked = false;
                        if (!blocked) {
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX + speed - game.scrollX) % game.tileWidth;
                        } else if (playerY >= ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX + speed - game.scrollX) % game.tileWidth) {
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX + speed - game.scrollX) % game.tileWidth;
                            blocked = false;
                        }
                    } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeDownTiles, 1)) {
                        if (!blocked) playerY += speed;
                    } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                        if (!blocked) playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX + speed - game.scrollX) % game.tileWidth));
                    } else if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                        playerY = (playerY - game.scrollY + 1) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        if (isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                            if (isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                                if (isClearInDirection(playerX - game.scrollX + speed, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                                    if (!blocked) {
                                        if (Animations.abilities[Animations.character][7]) {
                                            state = ANIM_CROUCH; animFrame = 0; animTicks = 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            // The jump's tile ceiling and its rise are handled in drawPlayer; this step only
            // checks props.
            case ANIM_JUMP:
                // A jump that hits a prop above turns into a fall at once. isClearOfProps
                // has already pinned the head under the prop.
                if (!isClearOfProps(2)) {
                    state = ANIM_CROUCH; animFrame = 0; animTicks = 0; jumpTicks = 0;
                }
                break;

            case ANIM_CROUCH:
                applyInputMovement();
                // The descent's enemy scan covers playerHeight points below the feet, the distance
                // fallen per call, so any enemy top within that span catches the player. The feet
                // go to the enemy's top, the state becomes STAND, and the enemy's animating flag
                // is set.
                for (int z = 0; z < game.activeEnemies.size(); z++) {
                    if (((Walker) game.activeEnemies.elementAt(z)).phase == 1) {
                        if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, playerHeight,
                                ((Walker) game.activeEnemies.elementAt(z)).posX,
                                ((Walker) game.activeEnemies.elementAt(z)).posY,
                                ((Walker) game.activeEnemies.elementAt(z)).width,
                                ((Walker) game.activeEnemies.elementAt(z)).height)) {
                            playerY = ((Walker) game.activeEnemies.elementAt(z)).posY + game.scrollY;
                            state   = ANIM_STAND;
                            ready    = true; animFrame = 0; animTicks = 0;
                            blocked  = true;
                            ((Walker) game.activeEnemies.elementAt(z)).animating = true;
                            break;
                        }
                        blocked = false;
                    } else {
                        blocked = false;
                    }
                }
                if (!blocked) {
                    // The ground probes look one descent step ahead, at playerY + playerHeight.
                    // Hits on halfSlopeTiles or a floor end the descent standing. Hits on
                    // slopeUpTiles pin playerY to the slope line but keep the state, so the next
                    // call probes again from there.
                    if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + playerHeight, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY + playerHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + playerHeight, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight + playerHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + playerHeight, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY + playerHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + playerHeight, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight + playerHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    } else if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY + playerHeight, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], 1)) {
                        // Floor landing: playerY 40 with playerHeight 12, 16-pixel tiles and
                        // scrollY 0 gives (40 + 1 + 12) / 16 × 16 - 1 = 47, one pixel above the
                        // floor row.
                        playerY = (playerY + 1 - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    } else if (isClearOfProps(3)) {
                        // The fall continues only while the step lands at least 10 pixels above
                        // the bottom of the map (mapRows × tileHeight). With 20 rows of 16 pixels,
                        // map y 300 fails because 300 + 12 + 10 = 322 > 320, so a life is taken
                        // and gameState becomes 20.
                        if (playerY - game.scrollY + playerHeight + 10 <= game.mapRows * game.tileHeight) {
                            playerY += playerHeight;
                        } else {
                            lives--; game.gameState = 20;
                        }
                    } else {
                        // A prop lies below. isClearOfProps(3) has already placed the feet on its
                        // top, so the descent ends standing.
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    }
                    // Liquid overrides the landing just chosen: when the tile at the feet is one
                    // of game.liquidTiles, the state becomes GRAB.
                    if (!isClearOfTiles(playerX - game.scrollX, playerY - game.scrollY, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.liquidTiles)) {
                        state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                    }
                }
                // This bottom check uses game.tileMap.length rather than mapRows, and it runs even
                // when an enemy caught the player.
                if (playerY - game.scrollY + playerHeight + 1 >= game.tileMap.length * game.tileHeight) {
                    lives--; game.gameState = 20;
                }
                break;

            case ANIM_KICK:
                // A prop above ends the kick in the descent. The state is still KICK during the
                // check, so isClearOfProps(2) also breaks a kind 13 prop there.
                if (!isClearOfProps(2)) {
                    state = ANIM_CROUCH; animFrame = 0; animTicks = 0;
                }
                break;

            case ANIM_PUNCH:
            case ANIM_CLIMB:
                // Same enemy scan as the descent, but landing also clears speed and charge, and it
                // does not set the enemy's animating flag.
                for (int z = 0; z < game.activeEnemies.size(); z++) {
                    if (((Walker) game.activeEnemies.elementAt(z)).phase == 1) {
                        if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, playerHeight,
                                ((Walker) game.activeEnemies.elementAt(z)).posX,
                                ((Walker) game.activeEnemies.elementAt(z)).posY,
                                ((Walker) game.activeEnemies.elementAt(z)).width,
                                ((Walker) game.activeEnemies.elementAt(z)).height)) {
                            playerY = ((Walker) game.activeEnemies.elementAt(z)).posY + game.scrollY;
                            state   = ANIM_STAND;
                            ready    = true; animFrame = 0; animTicks = 0;
                            speed    = 0;  charge = 0;
                            blocked  = true;
                            break;
                        }
                        blocked = false;
                    } else {
                        blocked = false;
                    }
                }
                if (!blocked) {
                    // The downward slide probes one slideSpeed step below the feet. Every slope
                    // and floor hit returns to STAND. The half-slope branches add a tile height
                    // before dividing, so they land on the row below.
                    if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + slideSpeed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                        speed = 0; charge = 0;
                        playerY = ((playerY + 1 - game.scrollY + slideSpeed) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + slideSpeed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight + slideSpeed) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + slideSpeed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                        playerY = ((playerY + 1 - game.scrollY + slideSpeed) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + slideSpeed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight + slideSpeed) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    } else if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY + slideSpeed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                        playerY = (playerY + 1 - game.scrollY + slideSpeed) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    } else if (isClearOfProps(3)) {
                        // The slide continues while the new position stays at least 5 pixels above
                        // the map's bottom. With a 320-pixel map, map y 312 moves to 315, while
                        // map y 313 costs a life.
                        if (playerY - game.scrollY + slideSpeed <= game.mapRows * game.tileHeight - 5) {
                            playerY += slideSpeed;
                        } else {
                            lives--; game.gameState = 20;
                        }
                    } else {
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    }
                }
                // The liquid check runs even when an enemy stopped the slide, and it overrides the
                // landing.
                if (!isClearOfTiles(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.liquidTiles)) {
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                }
                if (playerY - game.scrollY + slideSpeed + 1 >= game.tileMap.length * game.tileHeight) {
                    lives--; game.gameState = 20;
                }
                break;

            // SHOOT keeps the stand physics but uses the shoot frame sizes. Unlike STAND, it does
            // not record hitIndex, and a prop underfoot returns it to STAND with ready set.
            case ANIM_SHOOT:
                for (int z = 0; z < game.activeEnemies.size(); z++) {
                    if (((Walker) game.activeEnemies.elementAt(z)).phase == 1) {
                        if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                ((Walker) game.activeEnemies.elementAt(z)).posX,
                                ((Walker) game.activeEnemies.elementAt(z)).posY,
                                ((Walker) game.activeEnemies.elementAt(z)).width,
                                ((Walker) game.activeEnemies.elementAt(z)).height)) {
                            blocked = true;
                            break;
                        }
                        blocked = false;
                    } else {
                        blocked = false;
                    }
                }
                if (!blocked) {
                    if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.shootFrames[Animations.character][direction][animFrame][2], Animations.shootFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        playerX -= moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.shootFrames[Animations.character][direction][animFrame][2], Animations.shootFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                        playerX -= moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.shootFrames[Animations.character][direction][animFrame][2], Animations.shootFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        playerX += moveStep;
                    } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.shootFrames[Animations.character][direction][animFrame][2], Animations.shootFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                        playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                        playerX += moveStep;
                    } else if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.shootFrames[Animations.character][direction][animFrame][2], Animations.shootFrames[Animations.character][direction][animFrame][3], 1)) {
                        playerY = (playerY - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        if (Animations.abilities[Animations.character][7]) {
                            state = ANIM_CROUCH; animFrame = 0; animTicks = 0;
                        }
                    } else {
                        state = ANIM_STAND; ready = true; animFrame = 0; animTicks = 0;
                    }
                }
                break;

            case ANIM_FALL:
                // A drop within gravity pixels of the map's bottom costs a life before any probe.
                if (playerY - game.scrollY + gravity + 1 >= game.tileMap.length * game.tileHeight) {
                    lives--; game.gameState = 20;
                    break;
                }
                // A fall that lands on any slope tile within gravity pixels pins playerY to the
                // slope line, clears speed and charge, and starts DASH with the landing jolt.
                if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + gravity, Animations.fallFrames[Animations.character][direction][animFrame][2], Animations.fallFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 0)) {
                    state = ANIM_DASH; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    playerY = ((playerY + 1 - game.scrollY + gravity) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                    shifting = true;
                } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + gravity, Animations.fallFrames[Animations.character][direction][animFrame][2], Animations.fallFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                    playerY = ((playerY + 1 - game.scrollY + game.tileHeight + gravity) / game.tileHeight) * game.tileHeight + game.scrollY - (playerX - game.scrollX) % game.tileWidth;
                    state = ANIM_DASH; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    shifting = true;
                } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + gravity, Animations.fallFrames[Animations.character][direction][animFrame][2], Animations.fallFrames[Animations.character][direction][animFrame][3], game.slopeUpTiles, 1)) {
                    state = ANIM_DASH; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    playerY = ((playerY + 1 - game.scrollY + gravity) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                    shifting = true;
                } else if (!isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + gravity, Animations.fallFrames[Animations.character][direction][animFrame][2], Animations.fallFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                    playerY = ((playerY + 1 - game.scrollY + game.tileHeight + gravity) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - game.scrollX) % game.tileWidth));
                    state = ANIM_DASH; animFrame = 0; animTicks = 0; speed = 0; charge = 0;
                    shifting = true;
                } else if (isClearOfProps(3)) {
                    // A flat landing takes two calls: the first snaps the feet to the floor line,
                    // and the second finds them already there and starts DASH. With gravity 15,
                    // 16-pixel tiles and scrollY 0, playerY 40 snaps to (40 + 1 + 15) / 16 × 16 -
                    // 1 = 47. On the next call, (47 + 1 + 15) / 16 × 16 - 1 is again 47.
                    if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY + gravity, Animations.fallFrames[Animations.character][direction][animFrame][2], Animations.fallFrames[Animations.character][direction][animFrame][3], 1)) {
                        if (playerY == (((playerY + 1 - game.scrollY + gravity) / game.tileHeight) * game.tileHeight + game.scrollY - 1)) {
                            state = ANIM_DASH; animFrame = 0; animTicks = 0; shifting = true;
                        } else {
                            playerY = (playerY + 1 - game.scrollY + gravity) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                        }
                    } else {
                        // In open air the fall advances gravity (15) pixels per call.
                        playerY += gravity;
                    }
                } else {
                    // A prop underneath ends the fall. The state is still FALL during the check,
                    // so isClearOfProps(3) turns a kind 11 prop into kind 1 and breaks a kind 13
                    // prop before placing the feet.
                    state = ANIM_DASH; animFrame = 0; animTicks = 0; shifting = true;
                }
                // The liquid test comes last, so it overrides DASH on the same call.
                if (!isClearOfTiles(playerX - game.scrollX, playerY - game.scrollY, Animations.crouchFrames[Animations.character][direction][animFrame][2], Animations.crouchFrames[Animations.character][direction][animFrame][3], game.liquidTiles)) {
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                }
                break;

            case ANIM_DASH:
                // The pause counts from 0 to 4 and ends on the fifth call. The dust is placed on
                // the first call, when the count has just become 1.
                if (stepCount <= 3) {
                    stepCount++;
                } else {
                    stepCount = 0; state = ANIM_STAND; ready = true;
                }
                if (stepCount == 1 && !coinActive) {
                    coinActive = true;
                    startX     = playerX - game.scrollX;
                    startY     = playerY - game.scrollY;
                }
                break;

            case ANIM_GRAB:
                applyInputMovement();
                // verticalSpeed climbs by one per call up to maxVerticalSpeed, so an upward push
                // from the up key decays back into sinking. After two pushes from 4, which give
                // -6, the next calls move -5, -4, -3, -2 and -1: a rise of 15 pixels before
                // sinking resumes.
                if (verticalSpeed < maxVerticalSpeed) {
                    verticalSpeed++;
                } else {
                    verticalSpeed = maxVerticalSpeed;
                }
                // A floor tile one step below ends the sinking at rest (BRAKE), with the feet
                // snapped one pixel above that row.
                if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY + verticalSpeed, Animations.grabFrames[Animations.character][direction][animFrame][2], Animations.grabFrames[Animations.character][direction][animFrame][3], 1)) {
                    playerY   = ((playerY + 1 - game.scrollY + verticalSpeed) / game.tileHeight) * game.tileHeight + game.scrollY - 1;
                    state     = ANIM_BRAKE; ready = true; animFrame = 0; animTicks = 0;
                } else if (isClearOfProps(3)) {
                    // Sinking continues only while the step stays 10 pixels above the map's
                    // bottom; otherwise a life is lost.
                    if (playerY - game.scrollY + verticalSpeed + 10 <= game.mapRows * game.tileHeight) {
                        playerY += verticalSpeed;
                    } else {
                        lives--; game.gameState = 20;
                    }
                } else {
                    state = ANIM_BRAKE; ready = true; animFrame = 0; animTicks = 0;
                }
                // Leaving the liquid tiles turns the state into KICK with grounded true and rising
                // false, so the kick's rise lifts the player out. verticalSpeed is reset for the
                // next entry.
                if (isClearOfTiles(playerX - game.scrollX, playerY - game.scrollY, Animations.grabFrames[Animations.character][direction][animFrame][2], Animations.grabFrames[Animations.character][direction][animFrame][3], game.liquidTiles)) {
                    state = ANIM_KICK; rising = false; grounded = true;
                    animFrame = 0; animTicks = 0; verticalSpeed = maxVerticalSpeed;
                }
                // This bottom check uses maxVerticalSpeed as the margin and the number of rows in
                // game.tileMap.
                if (playerY - game.scrollY + maxVerticalSpeed + 1 >= game.tileMap.length * game.tileHeight) {
                    lives--; game.gameState = 20;
                }
                break;

            case ANIM_RELEASE:
                applyInputMovement();
                // Moving left among liquid tiles, a floor tile one step ahead keeps the feet
                // snapped to it. keyHeld is true once the key has been released (onKeyUp sets it).
                // From then on speed runs down by one per call, and at 0 the state becomes BRAKE
                // and leftHeld is cleared here.
                if (game.leftHeld) {
                    if (!isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.walkFrames[Animations.character][direction][0][2], Animations.walkFrames[Animations.character][direction][0][3], 1)) {
                        if (keyHeld) {
                            if (speed > 0) { speed--; } else { speed = 0; state = ANIM_BRAKE; animFrame = 0; animTicks = 0; game.leftHeld = false; }
                        }
                        playerY = (playerY - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        // With no floor and no prop below, the player starts sinking (GRAB) only
                        // if neither slopeUpTiles row 1 nor halfSlopeTiles row 1 matches one step
                        // ahead and the foot tile one speed lower is not a floor tile.
                        if (isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                            if (isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                                if (isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                                }
                            }
                        }
                    }
                }
                if (game.rightHeld) {
                    // The right-hand case probes the floor at the current x rather than one step
                    // ahead, and otherwise mirrors the left one.
                    if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                        if (keyHeld) {
                            if (speed > 0) { speed--; } else { speed = 0; state = ANIM_BRAKE; animFrame = 0; animTicks = 0; game.rightHeld = false; }
                        }
                        playerY = (playerY - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                    } else if (isClearOfProps(3)) {
                        if (isClearOfRows(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                            if (isClearOfRows(playerX - game.scrollX, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                                if (isClearInDirection(playerX - game.scrollX + speed, playerY - game.scrollY + speed, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 1)) {
                                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                                }
                            }
                        }
                    }
                }
                break;

            case ANIM_BRAKE:
                // BRAKE keeps the feet on the floor line; with neither floor nor prop below, it
                // starts sinking.
                if (!isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][animFrame][2], Animations.standFrames[Animations.character][direction][animFrame][3], 1)) {
                    playerY = (playerY - game.scrollY + playerHeight) / game.tileHeight * game.tileHeight + game.scrollY - 1;
                } else if (isClearOfProps(3)) {
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                }
                break;
        }
    }

    // ── Collision: tile under the point against one row of a tile table ──────
    public boolean isClearOfRows(int x, int y, int w, int h, byte[][] rows, int row) {
        // Looks at a single tile: the one containing the pixel just below (x, y) in map
        // coordinates. w and h do not enter the test. The result is false when that tile's id is
        // listed in rows[row]. With 16-pixel tiles, y 47 reads tile row 48 / 16 = 3.
        if (game.tileMap != null) {
            // The lookup has no bounds check, so x and y + 1 must lie inside the map. Integer
            // division truncates toward zero, so an x from -15 to -1 still reads column 0.
            int col = game.tileMap[(y + 1) / game.tileHeight][x / game.tileWidth];
            for (int k = 0; k < rows[row].length; k++) {
                if (col == rows[row][k]) return false;
            }
            return true;
        }
        return true;
    }

    // ── Collision: check tile grid for given tile set ────────────────────────
    public boolean isClearOfTiles(int x, int y, int w, int h, byte[] tiles) {
        // Without a map, no tile is found, so the result is true.
        if (game.tileMap != null) {
            // Unlike isClearOfRows, this samples the tile at y itself, with no one-pixel offset.
            // It returns false when that tile is in the given set, which callers treat as
            // "standing in liquid".
            int col = game.tileMap[y / game.tileHeight][x / game.tileWidth];
            for (int k = 0; k < tiles.length; k++) {
                if (col == tiles[k]) return false;
            }
            return true;
        }
        return true;
    }

    // ── Collision: dispatch to directional tile check ────────────────────────
    public boolean isClearInDirection(int x, int y, int w, int h, int direction) {
        // The direction argument shadows the facing field. Value 0 samples the head tile at y - h,
        // 1 the foot tile at y + 1, 2 the right edge at x + w / 2, and 3 the left edge at x - w /
        // 2. Each compares against its own tile table on game, and any other value returns true.
        if (game.tileMap == null) return true;
        switch (direction) {
            case 0: {
                int col = game.tileMap[(y - h) / game.tileHeight][x / game.tileWidth];
                for (int k = 0; k < game.ceilingTiles.length; k++) {
                    if (col == game.ceilingTiles[k]) return false;
                }
                break;
            }
            case 1: {
                int col = game.tileMap[(y + 1) / game.tileHeight][x / game.tileWidth];
                for (int k = 0; k < game.floorTiles.length; k++) {
                    if (col == game.floorTiles[k]) return false;
                }
                break;
            }
            case 2: {
                // A wall probe samples two tiles in the edge column: one at the top of the box (y
                // - h) and one just above the feet (y - 1). With x 100, w 20 and 16-pixel tiles,
                // the right probe reads column 110 / 16 = 6.
                int col1 = game.tileMap[(y - h) / game.tileHeight][(x + w / 2) / game.tileWidth];
                int col2 = game.tileMap[(y - 1) / game.tileHeight][(x + w / 2) / game.tileWidth];
                for (int k = 0; k < game.rightWallTiles.length; k++) {
                    if (col1 == game.rightWallTiles[k]) return false;
                }
                for (int k = 0; k < game.rightWallTiles.length; k++) {
                    if (col2 == game.rightWallTiles[k]) return false;
                }
                break;
            }
            case 3: {
                int col1 = game.tileMap[(y - h) / game.tileHeight][(x - w / 2) / game.tileWidth];
                int col2 = game.tileMap[(y - 1) / game.tileHeight][(x - w / 2) / game.tileWidth];
                for (int k = 0; k < game.leftWallTiles.length; k++) {
                    if (col1 == game.leftWallTiles[k]) return false;
                }
                for (int k = 0; k < game.leftWallTiles.length; k++) {
                    if (col2 == game.leftWallTiles[k]) return false;
                }
                break;
            }
        }
        return true;
    }

    // ── Collision: bounding-box overlap test ─────────────────────────────────
    public boolean missesBox(int px, int py, int segments, int bx, int by, int bw, int bh) {
        // This returns false on an overlap and true when clear. It tests up to `segments` points
        // stepping downward from py, all against the box centred on bx horizontally with top at
        // by. When segments is 0 the loop never runs and the result is always true, so nothing
        // overlaps.
        for (int i = 0; i < segments; i++) {
            // The box spans bx ± bw / 2 across and by to by + bh downward, with edges included.
            // With px 50, py 100 and segments 12, and a box at bx 50, bw 20, by 105, bh 10, point
            // i = 5 lands at y 105 on the top edge, and the call returns false.
            if (px <= bx + bw / 2 && px >= bx - bw / 2
                    && py + i >= by && py + i <= by + bh) {
                return false;
            }
        }
        return true;
    }

    // ── Camera: scroll view to follow player ─────────────────────────────────
    public void scrollCamera(int screenW, int screenH) {
        // With auto-scroll off, the view follows the player. Each branch moves playerX and
        // game.scrollX by the same amount, so the player's map position playerX - game.scrollX
        // stays fixed while the screen position is pulled back toward the centre.
        if (!game.autoScroll.active) {
            // Scrolling back left needs scrollX below 0 and the player in the left half. Inside
            // the left two fifths the step grows by one per call toward speed; between two fifths
            // and the centre it resets to 5. On a 240-wide screen those lines are at 96 and 120.
            if (game.scrollX < 0 && playerX < screenW / 2) {
                if (playerX < screenW / 5 * 2) {
                    if (scrollSpeedX < speed) scrollSpeedX++;
                } else {
                    scrollSpeedX = 5;
                }
                // The last step never passes the centre. For example, playerX 118 with step 5
                // would reach 123, so scrollX grows by 120 - 118 = 2 and playerX is set to 120.
                if (playerX + scrollSpeedX > screenW / 2) {
                    game.scrollX += screenW / 2 - playerX;
                    playerX  = screenW / 2;
                } else {
                    playerX    += scrollSpeedX;
                    game.scrollX    += scrollSpeedX;
                }
            }
            // Scrolling right needs map left to show. With 60 columns of 16 pixels on a 240-wide
            // screen, scrollX must stay above -(960 - 240) = -720. The band edge on this side is
            // three fifths, or 144.
            if (game.scrollX > -(game.mapColumns * game.tileWidth - screenW) && playerX > screenW / 2) {
                if (playerX > screenW / 5 * 3) {
                    if (scrollSpeedX < speed) scrollSpeedX++;
                } else {
                    scrollSpeedX = 5;
                }
                if (playerX - scrollSpeedX < screenW / 2) {
                    game.scrollX -= playerX - screenW / 2;
                    playerX  = screenW / 2;
                } else {
                    playerX    -= scrollSpeedX;
                    game.scrollX    -= scrollSpeedX;
                }
            }
        } else {
            // Auto-scroll moves the view and the player left together by game.autoScroll.speed
            // each call, so the player drifts across the screen unless moving. At the screen's
            // left edge the player is held at x 0 when the right-side wall probe is clear.
            // Otherwise a life is lost: gameState becomes 11 when no lives are left, or 12 with
            // character 0 otherwise.
            if (game.scrollX > -(game.mapColumns * game.tileWidth - screenW)) {
                playerX -= game.autoScroll.speed;
                game.scrollX -= game.autoScroll.speed;
                if (playerX <= 0) {
                    if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], 2)) {
                        playerX = 0;
                    } else {
                        lives--;
                        if (lives <= 0) { game.gameState = 11; }
                        else { Animations.character = 0; game.gameState = 12; }
                    }
                }
            } else {
                // Once auto-scroll reaches the map's right end, this branch takes a life in the
                // same way.
                lives--;
                if (lives <= 0) { game.gameState = 11; }
                else { Animations.character = 0; game.gameState = 12; }
            }
        }
        // Upward following: when the map is scrolled down and the player is above the middle, the
        // step grows by one per call up to 5. The last step stops exactly at the middle line, 160
        // on a 320-high screen.
        if (game.scrollY < 0 && playerY < screenH / 2) {
            if (playerY < screenH / 2) {
                if (scrollSpeedY < 5) scrollSpeedY++; else scrollSpeedY = 5;
            } else {
                scrollSpeedY = 5;
            }
            if (playerY + scrollSpeedY > screenH / 2) {
                game.scrollY += screenH / 2 - playerY;
                playerY  = screenH / 2;
            } else {
                playerY    += scrollSpeedY;
                game.scrollY    += scrollSpeedY;
            }
        }
        // Downward following starts when the player is below two thirds of the screen; with
        // integer division that is 320 / 3 × 2 = 212. The step grows by one per call but is capped
        // by the current state's own descent rate, so the camera keeps pace with a fall at
        // gravity, a descent at playerHeight and so on. Other states keep the previous step.
        if (game.scrollY > -(game.mapRows * game.tileHeight - screenH) && playerY > screenH / 3 * 2) {
            if (playerY > screenH / 3 * 2) {
                switch (state) {
                    case ANIM_STAND: case ANIM_SHOOT:
                        if (scrollSpeedY < 1) scrollSpeedY++; else scrollSpeedY = 1;
                        break;
                    case ANIM_WALK: case ANIM_RUN:
                        if (scrollSpeedY < speed) scrollSpeedY++; else scrollSpeedY = speed;
                        break;
                    case ANIM_CROUCH:
                        if (scrollSpeedY < playerHeight) scrollSpeedY++; else scrollSpeedY = playerHeight;
                        break;
                    case ANIM_PUNCH:
                        if (scrollSpeedY < slideSpeed) scrollSpeedY++; else scrollSpeedY = slideSpeed;
                        break;
                    case ANIM_FALL:
                        if (scrollSpeedY < gravity) scrollSpeedY++; else scrollSpeedY = gravity;
                        break;
                    case ANIM_GRAB:
                        if (scrollSpeedY < maxVerticalSpeed) scrollSpeedY++; else scrollSpeedY = maxVerticalSpeed;
                        break;
                }
            }
            // The step never pulls the player above the two-thirds line; if it would, only the
            // remaining distance is taken.
            if (playerY - scrollSpeedY < screenH / 3 * 2) {
                game.scrollY -= playerY - screenH / 3 * 2;
                playerY  = screenH / 3 * 2;
            } else {
                playerY    -= scrollSpeedY;
                game.scrollY    -= scrollSpeedY;
            }
        }
        // scrollX is finally clamped between -(tileWidth × columns - canvas.width) and 0, with the
        // column count read from row 0 of game.tileMap, so the map needs at least one row here.
        if (game.scrollX > 0) {
            game.scrollX = 0;
        } else if (game.scrollX < -(game.tileWidth * game.tileMap[0].length - game.canvas.width)) {
            game.scrollX = -(game.tileWidth * game.tileMap[0].length - game.canvas.width);
        }
    }

    // ── Input movement handler ───────────────────────────────────────────────
    public void applyInputMovement() {
        // Shared steering for the states that call it. Left and right are handled separately, so
        // with both flags set the player moves left and then right in one call, ending facing
        // right.
        if (game.leftHeld) {
            // Props are checked first, so a blocking prop stops the move without touching speed.
            // For character 3 the same check also breaks a kind 13 prop beside it.
            if (isClearOfProps(0)) {
                if (isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY,
                        Animations.standFrames[Animations.character][direction][0][2],
                        Animations.standFrames[Animations.character][direction][0][3], 3)) {
                    if (state != ANIM_RELEASE && state != ANIM_GRAB) {
                        // On flat ground, speed and charge build as described on the charge field,
                        // up to dashDistance. When either slope table matches one step ahead,
                        // speed may only reach speedMax and anything above it is clamped, so a run
                        // slows to walking speed on slopes.
                        if (isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                Animations.standFrames[Animations.character][direction][0][2],
                                Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)
                                && isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY,
                                Animations.standFrames[Animations.character][direction][0][2],
                                Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                            if (speed < dashDistance) {
                                if (speed < speedMax) { speed++; charge++; }
                                else if (Animations.abilities[Animations.character][8]) {
                                    if (charge >= chargeMax) speed++; else charge++;
                                }
                            }
                        } else if (speed < speedMax) {
                            speed++;
                        } else {
                            speed = speedMax;
                        }
                        // The move is clamped so the sprite's left side stays at screen x 0 or
                        // greater.
                        if (playerX - speed > 0 + Animations.standFrames[Animations.character][direction][0][2] / 2) {
                            playerX -= speed;
                        } else {
                            playerX = Animations.standFrames[Animations.character][direction][0][2] / 2;
                        }
                    } else if (state == ANIM_RELEASE) {
                        // In RELEASE, once the key has been released (keyHeld true), speed drops
                        // by one per call; at 0 the state rests in BRAKE and leftHeld clears.
                        // While the key is down, speed grows to speedMax / 2, which is 3 with the
                        // defaults.
                        if (keyHeld) { if (speed > 0) { speed--; } else { speed = 0; state = ANIM_BRAKE; animFrame = 0; animTicks = 0; game.leftHeld = false; } }
                        else { if (speed < speedMax / 2) speed++; else speed = speedMax / 2; }
                        if (playerX - speed > 0 + Animations.standFrames[Animations.character][direction][0][2] / 2) { playerX -= speed; } else { playerX = Animations.standFrames[Animations.character][direction][0][2] / 2; }
                    } else if (state == ANIM_GRAB) {
                        // GRAB allows the full speedMax while the key is down. After release it
                        // slows to 0 without leaving GRAB.
                        if (keyHeld) { if (speed > 0) { speed--; } else { speed = 0; game.leftHeld = false; } }
                        else { if (speed < speedMax) speed++; else speed = speedMax; }
                        if (playerX - speed > 0 + Animations.standFrames[Animations.character][direction][0][2] / 2) { playerX -= speed; } else { playerX = Animations.standFrames[Animations.character][direction][0][2] / 2; }
                    }
                } else {
                    // A wall on the left snaps the sprite so its left side sits on the boundary of
                    // the tile column it is in. With 16-pixel tiles, scrollX 0, playerX 37 and a
                    // 20-wide frame, the centre goes to 32 + 10 = 42.
                    playerX = (playerX - game.scrollX) / game.tileWidth * game.tileWidth + game.scrollX + Animations.standFrames[Animations.character][direction][0][2] / 2;
                }
            }
            // The facing is updated after the move, so this call's probes used the previous
            // facing's frame size.
            direction = 0;
        }
        if (game.rightHeld) {
            if (isClearOfProps(1)) {
                if (isClearInDirection(playerX - game.scrollX + speed, playerY - game.scrollY,
                        Animations.standFrames[Animations.character][direction][0][2],
                        Animations.standFrames[Animations.character][direction][0][3], 2)) {
                    if (state != ANIM_RELEASE && state != ANIM_GRAB) {
                        if (isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                Animations.standFrames[Animations.character][direction][0][2],
                                Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)
                                && isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY,
                                Animations.standFrames[Animations.character][direction][0][2],
                                Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                            if (speed < dashDistance) {
                                if (speed < speedMax) { speed++; charge++; }
                                else if (Animations.abilities[Animations.character][8]) {
                                    if (charge >= chargeMax) speed++; else charge++;
                                }
                            }
                        } else if (speed < speedMax) {
                            speed++;
                        } else {
                            speed = speedMax;
                        }
                        if (playerX + speed < game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2) { playerX += speed; } else { playerX = game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2; }
                    } else if (state == ANIM_RELEASE) {
                        if (keyHeld) { if (speed > 0) { speed--; } else { state = ANIM_BRAKE; speed = 0; animFrame = 0; animTicks = 0; game.rightHeld = false; } }
                        else { if (speed < speedMax / 2) speed++; else speed = speedMax / 2; }
                        if (playerX + speed < game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2) { playerX += speed; } else { playerX = game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2; }
                    } else if (state == ANIM_GRAB) {
                        if (keyHeld) { if (speed > 0) { speed--; } else { speed = 0; game.rightHeld = false; } }
                        else { if (speed < speedMax) speed++; else speed = speedMax; }
                        if (playerX + speed < game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2) { playerX += speed; } else { playerX = game.canvas.width - Animations.standFrames[Animations.character][direction][0][2] / 2; }
                    }
                } else {
                    // The right-hand snap puts the sprite's right side on the far boundary of its
                    // column: playerX 37 gives 32 + 16 - 10 = 38.
                    playerX = (playerX - game.scrollX) / game.tileWidth * game.tileWidth + game.scrollX + game.tileWidth - Animations.standFrames[Animations.character][direction][0][2] / 2;
                }
            }
            direction = 1;
        }
        // Vertical steering applies when game.upHeld is set, which onKeyDown does for characters
        // without ability 6. A ceiling tile one step up snaps the head to the top of the tile row
        // the feet are in. Otherwise playerY moves up by speed, stopping where the sprite's top
        // reaches screen y 0.
        if (game.upHeld) {
            if (isClearOfProps(2)) {
                if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY - speed,
                        Animations.standFrames[Animations.character][direction][0][2],
                        Animations.standFrames[Animations.character][direction][0][3], 0)) {
                    if (state != ANIM_RELEASE && state != ANIM_GRAB) {
                        if (speed < dashDistance && speed < speedMax) speed++;
                        if (playerY - speed > Animations.standFrames[Animations.character][direction][0][3]) { playerY -= speed; } else { playerY = Animations.standFrames[Animations.character][direction][0][3]; }
                    }
                } else {
                    playerY = (playerY - game.scrollY) / game.tileHeight * game.tileHeight + game.scrollY + Animations.standFrames[Animations.character][direction][0][3];
                }
            }
            // When the tile at head height is not one of game.liquidTiles, the character reverts
            // to 0, with frames and images reloaded. It then enters KICK with upHeld cleared and
            // the same state settings as the GRAB exit in updateMovement.
            if (isClearOfTiles(playerX - game.scrollX, playerY - game.scrollY - Animations.walkFrames[Animations.character][direction][animFrame][3], Animations.walkFrames[Animations.character][direction][animFrame][2], Animations.walkFrames[Animations.character][direction][animFrame][3], game.liquidTiles)) {
                Animations.character = 0;
                game.loadFrames();
                game.loadImages();
                game.resetCharacter();
                animFrame = 0; animTicks = 0; state = ANIM_KICK;
                game.upHeld = false; rising = false; grounded = true;
                verticalSpeed = maxVerticalSpeed;
            }
        }
        // isClearOfProps(3) is evaluated only when down is held, and when it finds a prop it moves
        // the feet onto it. Downward steering then moves by speed while the foot tile one step
        // lower is not a floor tile, clamped to the canvas height.
        if (game.downHeld && isClearOfProps(3)) {
            if (isClearInDirection(playerX - game.scrollX, playerY - game.scrollY + speed,
                    Animations.standFrames[Animations.character][direction][0][2],
                    Animations.standFrames[Animations.character][direction][0][3], 1)) {
                if (state != ANIM_RELEASE && state != ANIM_GRAB) {
                    if (speed < dashDistance && speed < speedMax) speed++;
                    if (playerY + speed < game.canvas.height) { playerY += speed; } else { playerY = game.canvas.height; }
                }
            }
        }
    }

    // ── Object collision: check scripted object list ─────────────────────────
    public boolean isClearOfProps(int side) {
        // With no prop list loaded, no side is blocked.
        if (game.props.entityStates == null) return true;
        // Each side is a direction: 0 is left, 1 is right, 2 is up, 3 is down. The return value
        // is false when an active prop (entityStates[i][3] == 0) of solid kind 0, 6, 11 or 13 is in the
        // way, and true otherwise. The item columns used are 0 = x, 1 = bottom y, 2 = kind, 3 =
        // used flag and 4 = frame index into spriteFrames.
        if (side == 0) {
            for (int i = 0; i < game.props.entityStates.length; i++) {
                if (game.props.entityStates[i][3] != 0) continue;
                switch (game.props.entityStates[i][2]) {
                    case 0: case 6: case 11: case 13:
                        // Each offset from speed + 1 pixels ahead down to 0 is tried, so a prop
                        // narrower than one step is still found; with speed 7 the offsets run from
                        // 8 down to 0. At each offset three heights are tested: the feet, the head
                        // (the stand frame's height above the feet) and halfway between. Each must
                        // be strictly inside the prop's box: x within half its frame width of its
                        // centre, and y between its bottom minus its height and its bottom.
                        for (int s = speed + 1; s >= 0; s--) {
                            if ((playerX - s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX - s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY < game.props.entityStates[i][1])
                                || (playerX - s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX - s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] < game.props.entityStates[i][1])
                                || (playerX - s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX - s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] / 2 > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] / 2 < game.props.entityStates[i][1])) {
                                // Character 3 breaks a kind 13 prop it runs into. The used flag is
                                // set so later checks skip it, game.breakBlock receives its
                                // position, and this call still reports the side as blocked.
                                if (game.props.entityStates[i][2] == 13 && Animations.character == 3) {
                                    game.props.entityStates[i][3] = 1;
                                    game.breakBlock(game.props.entityStates[i][0], game.props.entityStates[i][1]);
                                }
                                return false;
                            }
                        }
                }
            }
            return true;
        } else if (side == 1) {
            for (int i = 0; i < game.props.entityStates.length; i++) {
                if (game.props.entityStates[i][3] != 0) continue;
                switch (game.props.entityStates[i][2]) {
                    case 0: case 6: case 11: case 13:
                        // Mirror of the left scan, with the offsets added to playerX.
                        for (int s = speed + 1; s >= 0; s--) {
                            if ((playerX + s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX + s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY < game.props.entityStates[i][1])
                                || (playerX + s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX + s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] < game.props.entityStates[i][1])
                                || (playerX + s - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX + s - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] / 2 > game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - game.scrollY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] / 2 < game.props.entityStates[i][1])) {
                                if (game.props.entityStates[i][2] == 13 && Animations.character == 3) {
                                    game.props.entityStates[i][3] = 1;
                                    game.breakBlock(game.props.entityStates[i][0], game.props.entityStates[i][1]);
                                }
                                return false;
                            }
                        }
                }
            }
            return true;
        } else if (side == 2) {
            for (int i = 0; i < game.props.entityStates.length; i++) {
                if (game.props.entityStates[i][3] != 0) continue;
                switch (game.props.entityStates[i][2]) {
                    case 0: case 6: case 11: case 13:
                        // Upward scan: offsets from jumpHeight + 1 down to 0 above the head,
                        // tested against the prop box with its top edge included.
                        for (int s = jumpHeight + 1; s >= 0; s--) {
                            if (playerX - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] - s - game.scrollY >= game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY - Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] - s - game.scrollY < game.props.entityStates[i][1]) {
                                // During JUMP or KICK, a kind 13 prop hit from below breaks. In
                                // every case the head is then set on the prop's bottom edge: a
                                // prop bottom of 80, stand height 24 and scrollY 0 give playerY
                                // 104.
                                if (state == ANIM_JUMP || state == ANIM_KICK) {
                                    switch (game.props.entityStates[i][2]) {
                                        case 13:
                                            game.props.entityStates[i][3] = 1;
                                            game.breakBlock(game.props.entityStates[i][0], game.props.entityStates[i][1]);
                                            break;
                                    }
                                }
                                playerY = game.props.entityStates[i][1] + Animations.standFrames[Animations.character][game.props.game.player.direction][0][3] + game.scrollY;
                                return false;
                            }
                        }
                }
            }
            return true;
        } else if (side == 3) {
            for (int i = 0; i < game.props.entityStates.length; i++) {
                if (game.props.entityStates[i][3] != 0) continue;
                switch (game.props.entityStates[i][2]) {
                    case 0: case 6: case 11: case 13:
                        // Downward scan: offsets from playerHeight + 1 down to 0 below the feet,
                        // with the prop's top edge included.
                        for (int s = playerHeight + 1; s >= 0; s--) {
                            if (playerX - game.scrollX > game.props.entityStates[i][0] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerX - game.scrollX < game.props.entityStates[i][0] + game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][2] / 2
                                    && playerY + s - game.scrollY >= game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3]
                                    && playerY + s - game.scrollY < game.props.entityStates[i][1]) {
                                // Only a falling player changes the props below: kind 11 becomes
                                // kind 1, and kind 13 breaks.
                                if (state == ANIM_FALL) {
                                    switch (game.props.entityStates[i][2]) {
                                        case 11: game.props.entityStates[i][2] = 1; break;
                                        case 13:
                                            game.props.entityStates[i][3] = 1;
                                            game.breakBlock(game.props.entityStates[i][0], game.props.entityStates[i][1]);
                                            break;
                                    }
                                }
                                // This uses the prop's kind after any change above, so the frame
                                // height comes from spriteFrames of the new kind.
                                playerY = game.props.entityStates[i][1] - game.props.spriteFrames[game.props.entityStates[i][2]][game.props.entityStates[i][4]][3] + game.scrollY;
                                return false;
                            }
                        }
                }
            }
            return true;
        }
        // An unknown side never blocks.
        return true;
    }

    // ── Movement decay: bleed off residual speed ─────────────────────────────
    public void applyRecoil() {
        // Applies the same slide decay as the plain ANIM_LAND branch of drawPlayer: speed drops
        // first, the move uses the reduced value, and the same slope probes and screen clamps
        // apply. It differs in skipping the prop checks and the extra decrement for turning.
        if (speed > 0) {
            speed--;
            charge = 0;
            if (direction == 0) {
                if (isClearInDirection(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], 3)) {
                    if (playerX - speed > 0 + Animations.landFrames[Animations.character][direction][animFrame][2] / 2) {
                        if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], game.slopeDownTiles, 0)) {
                            playerY += speed; playerX -= speed;
                        } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 0)) {
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - ((playerX - speed - game.scrollX) % game.tileWidth);
                            playerX -= speed;
                        } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 1)) {
                            playerX -= speed; playerY -= speed; speed--;
                        } else if (!isClearOfRows(playerX - game.scrollX - speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 1)) {
                            speed--; playerX -= speed;
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX - speed - game.scrollX) % game.tileWidth));
                        } else {
                            playerX -= speed;
                        }
                    } else {
                        playerX = Animations.landFrames[Animations.character][direction][animFrame][2] / 2;
                    }
                }
            } else if (direction == 1) {
                if (isClearInDirection(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], 2)) {
                    if (playerX + speed < game.canvas.width - Animations.landFrames[Animations.character][direction][animFrame][2] / 2) {
                        if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], game.slopeDownTiles, 1)) {
                            playerY += speed; playerX += speed;
                        } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.landFrames[Animations.character][direction][animFrame][2], Animations.landFrames[Animations.character][direction][animFrame][3], game.halfSlopeTiles, 1)) {
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - (game.tileHeight - ((playerX + speed - game.scrollX) % game.tileWidth));
                            playerX += speed;
                        } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.slopeUpTiles, 0)) {
                            playerY -= speed; playerX += speed; speed--;
                        } else if (!isClearOfRows(playerX - game.scrollX + speed, playerY - game.scrollY, Animations.standFrames[Animations.character][direction][0][2], Animations.standFrames[Animations.character][direction][0][3], game.halfSlopeTiles, 0)) {
                            playerY = ((playerY + 1 - game.scrollY + game.tileHeight) / game.tileHeight) * game.tileHeight + game.scrollY - ((playerX + speed - game.scrollX) % game.tileWidth);
                            playerX += speed; speed--;
                        } else {
                            playerX += speed;
                        }
                    } else {
                        playerX = game.canvas.width - Animations.landFrames[Animations.character][direction][animFrame][2] / 2;
                    }
                }
            }
        }
    }

    // ── Shift: slide view for dashes / bounces ───────────────────────────────
    public void shiftView(int dx, int dy) {
        // When Game.isShakeSuppressed is true, nothing changes and shifting stays set, so the jolt
        // waits for a later call.
        if (Game.isShakeSuppressed()) return;
        if (shifting) {
            // The even phase adds (dx, dy) to the scroll and the odd phase subtracts it again and
            // ends the jolt, so the two calls cancel out exactly.
            if (shiftPhase % 2 == 0) {
                game.scrollX = game.scrollX + dx;
                game.scrollY = game.scrollY + dy;
                shiftPhase++;
            } else if (shiftPhase % 2 == 1) {
                game.scrollX = game.scrollX - dx;
                game.scrollY = game.scrollY - dy;
                shiftPhase = 0;
                shifting   = false;
            }
        }
    }

    // ── Key handlers ─────────────────────────────────────────────────────────
    public void onKeyDown(int keyCode) {
        // Keys are matched both as Canvas.KEY_NUM values and as the negative codes -1 to -5. Keys
        // 1 and 3 fall through into the left and right handlers, so a diagonal key does the up
        // action first and then the sideways one.
        switch (keyCode) {
            // Up (keys 2 or -1) does one of three things. It opens the dialog when charging, adds
            // upward thrust in liquid states, and otherwise jumps, kicks or climbs.
            case -1: case Canvas.KEY_NUM2: {
                if (charging && !game.dialogShown) {
                    game.dialogShown = true;
                    game.dialogPage = 0;
                } else if (state == ANIM_GRAB) {
                    // Among liquid tiles, up pushes upward by lowering verticalSpeed by 5 while it
                    // is above -maxDrop: from 4, one press gives -1 and a second gives -6. BRAKE
                    // and RELEASE also switch to GRAB so the push takes effect.
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                } else if (state == ANIM_BRAKE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else if (state == ANIM_RELEASE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else {
                    // Outside the liquid states, up sets grounded and onKeyUp clears it, so
                    // grounded means the up key is down.
                    grounded = true;
                    // In the air (JUMP or the CROUCH descent), up kicks with ability 0 when ready
                    // is set, clearing ready; otherwise it climbs with ability 1.
                    if (state == ANIM_JUMP || state == ANIM_CROUCH) {
                        if (ready && Animations.abilities[Animations.character][0]) {
                            state = ANIM_KICK; animFrame = 0; animTicks = 0; jumpTicks = 0; ready = false;
                        } else if (Animations.abilities[Animations.character][1]) {
                            state = ANIM_CLIMB; animFrame = 0; animTicks = 0;
                        }
                    } else if (state == ANIM_STAND || state == ANIM_WALK
                            || (state == ANIM_RUN && Animations.abilities[Animations.character][6])) {
                        // From STAND, WALK or, with ability 6, RUN, up starts a ROLL if ability 12
                        // holds and a JUMP otherwise, with rising set for the extended rise.
                        // Enemies in state 1 and phase 1 whose box holds the player's feet get
                        // animating set as the player leaves them.
                        if (Animations.abilities[Animations.character][12]) { state = ANIM_ROLL; } else { state = ANIM_JUMP; }
                        rising = true; animFrame = 0; animTicks = 0;
                        for (int i = 0; i < game.activeEnemies.size(); i++) {
                            if (((Walker) game.activeEnemies.elementAt(i)).state == 1 && ((Walker) game.activeEnemies.elementAt(i)).phase == 1) {
                                if (game.activeEnemies.size() > 0) {
                                    if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                            ((Walker) game.activeEnemies.elementAt(i)).posX,
                                            ((Walker) game.activeEnemies.elementAt(i)).posY,
                                            ((Walker) game.activeEnemies.elementAt(i)).width,
                                            ((Walker) game.activeEnemies.elementAt(i)).height)) {
                                        ((Walker) game.activeEnemies.elementAt(i)).animating = true;
                                    }
                                }
                            }
                        }
                    } else if (state == ANIM_LAND) {
                        // Jumping out of a slide keeps the slide's direction held, so the jump
                        // steers the same way.
                        switch (direction) {
                            case 0:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.leftHeld = true; break;
                            case 1:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.rightHeld = true; break;
                        }
                    }
                    // Characters without ability 6 do not jump. For them up sets game.upHeld and
                    // WALK, replacing whatever state was set above, and applyInputMovement then
                    // moves them upward.
                    if (!Animations.abilities[Animations.character][6]) {
                        game.upHeld = true;
                        state      = ANIM_WALK;
                    }
                }
                break;
            }
            // Key 1 is up plus left, and falls through to the left handler below.
            case Canvas.KEY_NUM1:
                // Same up action as keys 2 and -1, written out again here so that control
                // continues into the left handler.
                if (charging && !game.dialogShown) {
                    game.dialogPage = 0;
                    game.dialogShown = true;
                } else if (state == ANIM_GRAB) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                } else if (state == ANIM_BRAKE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else if (state == ANIM_RELEASE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else {
                    grounded = true;
                    if (state == ANIM_JUMP || state == ANIM_CROUCH) {
                        if (ready && Animations.abilities[Animations.character][0]) {
                            state = ANIM_KICK; animFrame = 0; animTicks = 0; jumpTicks = 0; ready = false;
                        } else if (Animations.abilities[Animations.character][1]) {
                            state = ANIM_CLIMB; animFrame = 0; animTicks = 0;
                        }
                    } else if (state == ANIM_STAND || state == ANIM_WALK
                            || (state == ANIM_RUN && Animations.abilities[Animations.character][6])) {
                        if (Animations.abilities[Animations.character][12]) { state = ANIM_ROLL; } else { state = ANIM_JUMP; }
                        rising = true; animFrame = 0; animTicks = 0;
                        for (int i = 0; i < game.activeEnemies.size(); i++) {
                            if (((Walker) game.activeEnemies.elementAt(i)).state == 1 && ((Walker) game.activeEnemies.elementAt(i)).phase == 1) {
                                if (game.activeEnemies.size() > 0) {
                                    if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                            ((Walker) game.activeEnemies.elementAt(i)).posX,
                                            ((Walker) game.activeEnemies.elementAt(i)).posY,
                                            ((Walker) game.activeEnemies.elementAt(i)).width,
                                            ((Walker) game.activeEnemies.elementAt(i)).height)) {
                                        ((Walker) game.activeEnemies.elementAt(i)).animating = true;
                                    }
                                }
                            }
                        }
                    } else if (state == ANIM_LAND) {
                        switch (direction) {
                            case 0:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.leftHeld = true; break;
                            case 1:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.rightHeld = true; break;
                        }
                    }
                    if (!Animations.abilities[Animations.character][6]) {
                        game.upHeld = true;
                        state      = ANIM_WALK;
                    }
                }
                // fall-through to run-left handler
            case Canvas.KEY_NUM4: case -3:
                // Left from STAND starts walking from speed 0. Among liquid tiles, BRAKE starts
                // moving (RELEASE), and keyHeld is cleared to mark the key as down.
                if (state == ANIM_STAND) {
                    speed      = 0;
                    state      = ANIM_WALK;
                    animFrame  = 0;
                    animTicks  = 0;
                } else if (state == ANIM_BRAKE) {
                    state      = ANIM_RELEASE;
                    animFrame  = 0;
                    animTicks  = 0;
                    keyHeld    = false;
                } else if (state == ANIM_GRAB) {
                    keyHeld    = false;
                }
                // During a slide, left either keeps going or starts the turn: already facing left
                // becomes WALK, and facing right sets turning. In both cases right is released in
                // favour of left.
                if (state == ANIM_LAND) {
                    if (direction == 0) {
                        state      = ANIM_WALK;
                        animFrame  = 0;
                        animTicks  = 0;
                        game.leftHeld   = true;
                        game.rightHeld  = false;
                    } else if (direction == 1) {
                        turning    = true;
                        animFrame  = 0;
                        animTicks  = 0;
                        game.leftHeld   = true;
                        game.rightHeld  = false;
                    }
                } else {
                    // Reversing from right to left clears rightHeld and speed, so acceleration
                    // starts again. The right handler below clears leftHeld but keeps speed.
                    game.leftHeld  = true;
                    if (game.rightHeld) { game.rightHeld = false; speed = 0; }
                }
                break;
            // Key 3 is up plus right, and falls through to the right handler.
            case Canvas.KEY_NUM3:
                if (charging && !game.dialogShown) {
                    game.dialogPage = 0;
                    game.dialogShown = true;
                } else if (state == ANIM_GRAB) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                } else if (state == ANIM_BRAKE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else if (state == ANIM_RELEASE) {
                    if (verticalSpeed > -maxDrop) verticalSpeed -= 5;
                    else verticalSpeed = -maxDrop;
                    state = ANIM_GRAB; animFrame = 0; animTicks = 0;
                } else {
                    grounded = true;
                    if (state == ANIM_JUMP || state == ANIM_CROUCH) {
                        if (ready && Animations.abilities[Animations.character][0]) {
                            state = ANIM_KICK; animFrame = 0; animTicks = 0; jumpTicks = 0; ready = false;
                        } else if (Animations.abilities[Animations.character][1]) {
                            state = ANIM_CLIMB; animFrame = 0; animTicks = 0;
                        }
                    } else if (state == ANIM_STAND || state == ANIM_WALK
                            || (state == ANIM_RUN && Animations.abilities[Animations.character][6])) {
                        if (Animations.abilities[Animations.character][12]) { state = ANIM_ROLL; } else { state = ANIM_JUMP; }
                        rising = true; animFrame = 0; animTicks = 0;
                        for (int i = 0; i < game.activeEnemies.size(); i++) {
                            if (((Walker) game.activeEnemies.elementAt(i)).state == 1 && ((Walker) game.activeEnemies.elementAt(i)).phase == 1) {
                                if (game.activeEnemies.size() > 0) {
                                    if (!missesBox(playerX - game.scrollX, playerY - game.scrollY, 1,
                                            ((Walker) game.activeEnemies.elementAt(i)).posX,
                                            ((Walker) game.activeEnemies.elementAt(i)).posY,
                                            ((Walker) game.activeEnemies.elementAt(i)).width,
                                            ((Walker) game.activeEnemies.elementAt(i)).height)) {
                                        ((Walker) game.activeEnemies.elementAt(i)).animating = true;
                                    }
                                }
                            }
                        }
                    } else if (state == ANIM_LAND) {
                        switch (direction) {
                            case 0:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.leftHeld = true; break;
                            case 1:
                                state = ANIM_JUMP; rising = true; animFrame = 0; animTicks = 0; game.rightHeld = true; break;
                        }
                    }
                    if (!Animations.abilities[Animations.character][6]) {
                        game.upHeld = true;
                        state      = ANIM_WALK;
                    }
                }
                // fall-through to run-right handler
            case Canvas.KEY_NUM6: case -4:
                if (state == ANIM_STAND) {
                    speed      = 0;
                    state      = ANIM_WALK;
                    animFrame  = 0;
                    animTicks  = 0;
                } else if (state == ANIM_BRAKE) {
                    state      = ANIM_RELEASE;
                    animFrame  = 0;
                    animTicks  = 0;
                    keyHeld    = false;
                } else if (state == ANIM_GRAB) {
                    keyHeld    = false;
                }
                // Mirror of the left slide handling: facing right continues as WALK, and facing
                // left starts the turn.
                if (state == ANIM_LAND) {
                    if (direction == 1) {
                        state      = ANIM_WALK;
                        animFrame  = 0;
                        animTicks  = 0;
                        game.leftHeld   = false;
                        game.rightHeld  = true;
                    } else if (direction == 0) {
                        turning    = true;
                        animFrame  = 0;
                        animTicks  = 0;
                        game.leftHeld   = false;
                        game.rightHeld  = true;
                    }
                } else {
                    game.leftHeld  = false;
                    game.rightHeld = true;
                }
                break;
            // Key 5 spins, given ability 2, only from the states not excluded here: STAND, JUMP,
            // CROUCH, KICK, CLIMB, LAND, DASH and ROLL. previousState records where the spin
            // began, so its end can return to the descent or to STAND.
            case Canvas.KEY_NUM5: case -5:
                if (state != ANIM_GRAB && state != ANIM_BRAKE && state != ANIM_RELEASE
                        && state != ANIM_WALK && state != ANIM_RUN
                        && state != ANIM_PUNCH && state != ANIM_SWIM
                        && state != ANIM_SPIN && state != ANIM_SHOOT
                        && state != ANIM_FALL) {
                    if (Animations.abilities[Animations.character][2]) {
                        animFrame      = 0;
                        animTicks      = 0;
                        previousState  = (byte) state;
                        state          = ANIM_SPIN;
                        jumpTicks      = 0;
                    }
                }
                break;
            case Canvas.KEY_NUM8: case -2:
                // Down from STAND with ability 3 shoots, and during a slide it sets attacking. In
                // the CROUCH descent, a kick, or a jump with ability 4, it starts ANIM_FALL and
                // drops the held directions, speed, charge and jump count, so the fall goes
                // straight down.
                if (state == ANIM_STAND && Animations.abilities[Animations.character][3]) {
                    state      = ANIM_SHOOT;
                    animFrame  = 0;
                    animTicks  = 0;
                } else if (state == ANIM_LAND) {
                    attacking  = true;
                } else if (state == ANIM_CROUCH
                        || state == ANIM_KICK
                        || ((state == ANIM_JUMP) && Animations.abilities[Animations.character][4])) {
                    state      = ANIM_FALL;
                    animFrame  = 0;
                    animTicks  = 0;
                    game.leftHeld = false;
                    game.rightHeld  = false;
                    speed      = 0;
                    charge     = 0;
                    jumpTicks  = 0;
                }
                // Characters without ability 7 instead get game.downHeld and WALK, replacing the
                // state set above, so down moves them through applyInputMovement.
                if (!Animations.abilities[Animations.character][7]) {
                    game.downHeld  = true;
                    state           = ANIM_WALK;
                }
                break;
        }
    }

    /**
     * Undoes held-key effects. Among liquid tiles, a direction release leaves the held flag on and
     * sets keyHeld instead, so the movement code slows the player to a stop itself.
     */
    public void onKeyUp(int keyCode) {
        switch (keyCode) {
            // Releasing up outside the liquid states clears grounded, and with ability 7 a PUNCH
            // or CLIMB slide turns into the CROUCH descent. upHeld and rising are cleared in every
            // state, which cuts a jump's extended rise short.
            case -1: case Canvas.KEY_NUM2:
                if (state != ANIM_GRAB && state != ANIM_RELEASE && state != ANIM_BRAKE) {
                    grounded = false;
                    if ((state == ANIM_PUNCH || state == ANIM_CLIMB)
                            && Animations.abilities[Animations.character][7]) {
                        state      = ANIM_CROUCH;
                        animFrame  = 0;
                        animTicks  = 0;
                    }
                }
                game.upHeld = false;
                rising          = false;
                break;
            // Key 1 repeats the up release and then falls through to the left release.
            case Canvas.KEY_NUM1:
                if (state != ANIM_GRAB && state != ANIM_RELEASE && state != ANIM_BRAKE) {
                    grounded = false;
                    if ((state == ANIM_PUNCH || state == ANIM_CLIMB)
                            && Animations.abilities[Animations.character][7]) {
                        state      = ANIM_CROUCH;
                        animFrame  = 0;
                        animTicks  = 0;
                    }
                }
                game.upHeld = false;
                rising          = false;
                // fall-through to left release
            case Canvas.KEY_NUM4: case -3:
                // Releasing a direction in the air or while hurt keeps that state. On the ground a
                // walk stops and a run with ability 5 becomes a slide.
                if ((state != ANIM_CROUCH)
                        && (state != ANIM_JUMP)
                        && (state != ANIM_PUNCH)
                        && (state != ANIM_CLIMB)
                        && (state != ANIM_KICK)
                        && (state != ANIM_SWIM)) {
                    // Releasing left on the ground: WALK stops dead with speed and charge cleared,
                    // RUN with ability 5 becomes a slide that keeps its speed, and GRAB only
                    // restarts its frames. The other states, except LAND, RELEASE and BRAKE,
                    // return to STAND.
                    if (state == ANIM_WALK) {
                        state     = ANIM_STAND;
                        ready      = true;
                        speed      = 0;
                        charge     = 0;
                    } else if (state == ANIM_RUN && Animations.abilities[Animations.character][5]) {
                        state      = ANIM_LAND;
                    } else if (state != ANIM_LAND
                            && state != ANIM_RELEASE) {
                        if (state == ANIM_GRAB) {
                            animFrame  = 0;
                            animTicks  = 0;
                            state      = ANIM_GRAB;
                        } else if (state != ANIM_BRAKE) {
                            charge   = 0;
                            ready     = true;
                            state     = ANIM_STAND;
                            animFrame = 0;
                            animTicks = 0;
                        }
                    }
                    animFrame  = 0;
                    animTicks  = 0;
                }
                // Among liquid tiles, leftHeld stays set and keyHeld becomes true, so RELEASE and
                // GRAB keep moving and slow down on later calls until they clear leftHeld
                // themselves. In other states leftHeld is cleared now.
                if ((state == ANIM_BRAKE)
                        || (state == ANIM_RELEASE)
                        || (state == ANIM_GRAB)) {
                    keyHeld = true;
                } else {
                    game.leftHeld = false;
                }
                break;
            case Canvas.KEY_NUM3:
                if (state != ANIM_GRAB && state != ANIM_RELEASE && state != ANIM_BRAKE) {
                    grounded = false;
                    if ((state == ANIM_PUNCH || state == ANIM_CLIMB)
                            && Animations.abilities[Animations.character][7]) {
                        state      = ANIM_CROUCH;
                        animFrame  = 0;
                        animTicks  = 0;
                    }
                }
                game.upHeld = false;
                rising          = false;
                // fall-through to right release
            case Canvas.KEY_NUM6: case -4:
                // Mirrors the left release. GRAB also ends up with its frames rewound, by the
                // reset that follows the inner branches.
                if ((state != ANIM_CROUCH)
                        && (state != ANIM_JUMP)
                        && (state != ANIM_PUNCH)
                        && (state != ANIM_CLIMB)
                        && (state != ANIM_KICK)
                        && (state != ANIM_SWIM)) {
                    if (state == ANIM_WALK) {
                        state     = ANIM_STAND;
                        ready      = true;
                        speed      = 0;
                        charge     = 0;
                    } else if (state == ANIM_RUN && Animations.abilities[Animations.character][5]) {
                        state      = ANIM_LAND;
                    } else if (state != ANIM_LAND
                            && state != ANIM_RELEASE
                            && state != ANIM_GRAB
                            && (state != ANIM_BRAKE)) {
                        charge   = 0;
                        ready     = true;
                        state     = ANIM_STAND;
                        animFrame = 0;
                        animTicks = 0;
                    }
                    animFrame  = 0;
                    animTicks  = 0;
                }
                if ((state == ANIM_BRAKE)
                        || (state == ANIM_RELEASE)
                        || (state == ANIM_GRAB)) {
                    keyHeld = true;
                } else {
                    game.rightHeld = false;
                }
                break;
            // Releasing down ends a shot, returning to STAND with ready set, or clears attacking
            // during a slide so the slide ends standing. downHeld is cleared in every case.
            case Canvas.KEY_NUM8: case -2:
                if ((state != ANIM_GRAB)
                        && (state == ANIM_SHOOT)) {
                    state  = ANIM_STAND;
                    ready    = true;
                } else if (state == ANIM_LAND) {
                    attacking = false;
                }
                game.downHeld = false;
                break;
            // Only character 4's spin waits for this release; its looping spin ends standing.
            case Canvas.KEY_NUM5: case -5:
                if (Animations.character == 4) {
                    animTicks  = 0;
                    animFrame  = 0;
                    state      = ANIM_STAND;
                }
                break;
        }
    }
}
