/*
 * Draws the game and a touch overlay of on-screen keys over it, and turns pointer presses on those
 * keys into key codes for the game engine. A thread started in the constructor ticks the engine,
 * sleeps 80 ms and asks for a repaint, in an endless loop. paint draws the engine view or its
 * overlay, then drawOverlay, which loads two images on first use, builds the shared buttons table
 * and draws either the keys or the layout editor. The pointer handlers read and change that same
 * table, shifted by the Graphics translation saved during the last paint, and pass the resulting
 * code to keyPressed and keyReleased. While buttons[19][2] is 0 the overlay is an editor in which
 * a key can be selected, hidden, moved and resized.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements Runnable {

    /**
     * Default size, used until the constructor copies the engine canvas size; it bounds clip
     * resets, the placement of editor controls and the resize limits.
     */
    private int screenWidth = 240;
    private int screenHeight = 320;

    /**
     * Key icon image key.png and strip sheet zi.png, both loaded on the first overlay draw; if
     * loading throws, the field stays null and loading is tried again on the next frame.
     */
    private Image keyImage;
    private Image sheetImage;

    /**
     * Source rectangles {x, y, width, height} in sheetImage: six 70x18 strips stacked down the
     * sheet. Index 5 is the show/hide icon, 4 is the icon drawn in mode 1, 2 and 3 show the two
     * values of buttons[19][3], and the heights of 0 and 1 place the resize pad. Values are bytes,
     * so coordinates must stay within -128 to 127.
     */
    private byte sheetRegions[][] = {
            {0, 0, 70, 18}, // 0
            {0, 18, 70, 18}, // 1
            {0, 36, 70, 18}, // 2
            {0, 54, 70, 18}, // 3
            {0, 72, 70, 18}, // 4
            {0, 90, 70, 18} // 5
    };

    /**
     * Source rectangles {x, y, width, height} in keyImage: entries 0 to 18 are the icons of button
     * rows 0 to 18, and 19 and 20 are the previous and next arrows of the editor bar. Entries 5
     * and 6 are 54 wide; all others are 18x18.
     */
    private byte keyRegions[][] = {
            {0, 54, 18, 18}, // 0
            {0, 72, 18, 18}, // 1
            {0, 108, 18, 18}, // 2
            {18, 108, 18, 18}, // 3

            {0, 90, 18, 18}, // 4
            {18, 54, 54, 18}, // 5
            {18, 72, 54, 18}, // 6
            {0, 0, 18, 18}, //7
            {18, 0, 18, 18}, //8
            {36, 0, 18, 18}, //9
            {54, 0, 18, 18}, //10
            {0, 18, 18, 18},//11
            {18, 18, 18, 18},//12
            {36, 18, 18, 18},//13
            {54, 18, 18, 18},//14
            {0, 36, 18, 18},//15
            {18, 36, 18, 18},//16
            {36, 36, 18, 18},//17
            {54, 36, 18, 18},//18
            {18, 90, 18, 18}, //19
            {36, 90, 18, 18}  //20
    };

    /**
     * One row per control as {x, y, state, flag, width, height}, built in drawOverlay and null
     * until the first paint, so the pointer handlers depend on a paint having run. Rows 0 to 18
     * are keys, drawn and hit only while state is 0. Row 19 holds the mode in [2] (0 editor, 1
     * shown, 2 a key was just hit), a flag in [3] that hides keys and blocks resizing when 1, and
     * the 30x30 hit size of editor buttons in [4] and [5].
     */
    public int buttons[][] = null;
    /**
     * Pointer position relative to the selected key's origin at press time, kept so pointerDragged
     * moves the key without it jumping to the pointer.
     */
    public int dragOffsetX = 0;
    public int dragOffsetY = 0;
    /**
     * Row of the key being edited, kept in 0 to 18 by the previous and next buttons, which wrap at
     * both ends.
     */
    public int selectedIndex = 0;

    /**
     * Graphics translation read in drawOverlay. Pointer handlers add it to every row's x and y
     * before hit testing, so the stored positions match where the rows were drawn, then subtract
     * it again.
     */
    int translateX = 0;
    int translateY = 0;

    /**
     * Set when a press lands on the 5x5 corner handle of the selected key; while set, a drag
     * resizes from the origin saved in dragStartX and dragStartY instead of moving the key.
     */
    boolean dragging = false;
    int dragStartY = 0;
    int dragStartX = 0;
    int spare = 0;
    /**
     * Counts overlay frames for the handle blink: 0 to 4 light, 5 to 9 black, and at 10 it draws
     * light and wraps to 0, so one cycle lasts 11 frames.
     */
    private byte blinkTimer = 0;

    /**
     * Continuous resize directions set by the editor pad; drawOverlay changes the selected key by
     * one pixel per frame while one is set, and pointerReleased clears all four.
     */
    private boolean movingLeft = false;
    private boolean movingRight = false;
    private boolean movingUp = false;
    private boolean movingDown = false;

    /**
     * Row to draw in the pressed colour; 20 matches no drawn row (0 to 18) and so means none.
     */
    private byte pressedKey = 20;
    /**
     * idleTicks counts overlay frames since repeatKey last stored a key, capped at repeatDelay +
     * 1; lastKey is the key stored by that call, and it is 0 after a repeat has been reported.
     */
    int idleTicks = 0;
    int repeatDelay = 3;
    int lastKey = 0;

    public GameMIDlet midlet;
    public Thread loopThread;
    public Game engine;

    public GameScreen(GameMIDlet midlet) {
        // The engine is built with this screen before the loop thread starts, and the size is then
        // copied from the engine canvas, replacing the 240x320 defaults.
        this.midlet = midlet;
        setFullScreenMode(true);
        engine = new Game(this);
        loopThread = new Thread(this);
        loopThread.start();
        screenWidth = engine.canvas.width;
        screenHeight = engine.canvas.height;
    }

    /**
     * screen draw method
     *
     * @param g - graphics object
     */
    protected void paint(Graphics g) {
        // When overlay.render returns true, engine.draw is skipped; the touch overlay from
        // drawOverlay is drawn on top in both cases.
        if (!engine.overlay.render(g)) {
            engine.draw(g);
            // display rotate msg
            if (engine.screenId == 13) {
                // On screen 13 two red labels go in the bottom corners, with the full clip set
                // first so an earlier clip cannot cut them off; the left label appears only when
                // Settings.rotateEnabled is set.
                g.setClip(0, 0, engine.canvas.width, engine.canvas.height);
                g.setColor(0xff0000);
                if (Settings.rotateEnabled) {
                    g.drawString("*превращение", 0, engine.canvas.height, Graphics.LEFT | Graphics.BOTTOM);
                }
                g.drawString("#чит-меню", engine.canvas.width, engine.canvas.height, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
        drawOverlay(g);
    }

    /**
     * Game loop
     */
    public void run() {
        // Each pass runs one engine tick, sleeps 80 ms and requests a repaint, so there are at
        // most about 12 ticks per second. repaint only requests a paint, so the drawing itself
        // runs later on the UI thread.
        while (true) {

            engine.tick();
            try {
                Thread.sleep(80);
            } catch (Exception e) {
                // A failing sleep is only logged; the loop still repaints and keeps ticking.
                engine.gfx.logMessage("Ошибка перерыва темы!" + e);
            }

            repaint();
        }
    }

    /**
     * Pause game engine on window hide
     */
    public void hideNotify() {
        engine.pause();
    }

    /**
     * Resume game engine on window show
     */

    public void showNotify() {
        engine.resume();
    }

    /**
     * Handle key press event
     */
    public void keyPressed(int code) {
        // Presses are dropped while the game is paused. Otherwise the overlay gets the code first,
        // and the engine sees it only when pressKey returns false. pointerPressed also sends its
        // codes here, including 0 when no key was hit.
        if (Game.isPaused()) {
            return;
        }
        if (!engine.overlay.pressKey(code)) {
            engine.handleKeyDown(code);
        }
    }

    /**
     * Handle key release event
     */
    public void keyReleased(int code) {
        // Releases have no pause check, so a release still reaches the overlay or the engine while
        // the game is paused.
        if (!engine.overlay.releaseKey(code)) {
            engine.handleKeyUp(code);
        }
    }

    /**
     * Draw whole image at anchor
     *
     * @param anchor - Graphics.h & Graphics.v flags
     */
    public void drawAnchored(Graphics g, Image img, int x, int y, int anchor) {
        drawRegion(g, img, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor);
    }

    /**
     * Draw a region of image using byte coordinates array
     */
    public void drawFrameBytes(Graphics g, Image src, int x, int y, byte rect[], int anchor) {
        // rect holds {srcX, srcY, width, height}; the byte, short and int variants differ only in
        // the array type.
        drawRegion(g, src, x, y, rect[0], rect[1], rect[2], rect[3], anchor);
    }

    /**
     * Draw a region of image using short coordinates array
     */
    public void drawFrameShorts(Graphics g, Image src, int x, int y, short rect[], int anchor) {
        drawRegion(g, src, x, y, rect[0], rect[1], rect[2], rect[3], anchor);
    }

    /**
     * Draw a region of image using int coordinates array
     */
    public void drawFrameInts(Graphics g, Image src, int x, int y, int rect[], int anchor) {
        drawRegion(g, src, x, y, rect[0], rect[1], rect[2], rect[3], anchor);
    }

    /**
     * Draw image region
     */
    public void drawRegion(Graphics g, Image src, int x, int y, int srcX, int srcY, int regionWidth, int regionHeight, int anchor) {
        // Draws a sub-rectangle of src by clipping to the destination and drawing the whole image
        // shifted by -srcX, -srcY. Example: rect {0, 18, 70, 18} at top-left (10, 20) clips to
        // (10, 20, 70, 18) and draws the image at (10, 2), so sheet row 18 lands on y 20. Halving
        // uses >>> 1, which equals / 2 for non-negative sizes.
        if (isVisible(x, y, regionWidth, regionHeight, anchor)) {
            // Anchor 0 is treated as TOP|LEFT; any anchor not listed draws nothing, though the
            // clip is still reset below.
            switch (anchor) {
                case 0:
                case Graphics.TOP | Graphics.LEFT:
                    g.setClip(x, y, regionWidth, regionHeight);
                    g.drawImage(src, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.VCENTER | Graphics.HCENTER:
                    g.setClip(x - (regionWidth >>> 1), y - (regionHeight >>> 1), regionWidth, regionHeight);
                    g.drawImage(src, x - srcX - (regionWidth >>> 1), y - srcY - (regionHeight >>> 1), Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.TOP | Graphics.HCENTER:
                    g.setClip(x - (regionWidth >>> 1), y, regionWidth, regionHeight);
                    g.drawImage(src, x - srcX - (regionWidth >>> 1), y - srcY, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.TOP | Graphics.RIGHT:
                    g.setClip(x - regionWidth, y, regionWidth, regionHeight);
                    g.drawImage(src, x - srcX - regionWidth, y - srcY, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.BOTTOM | Graphics.HCENTER:
                    g.setClip(x - (regionWidth >>> 1), y - regionHeight, regionWidth, regionHeight);
                    g.drawImage(src, x - srcX - (regionWidth >>> 1), y - srcY - regionHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.BOTTOM | Graphics.LEFT:
                    g.setClip(x, y - regionHeight, regionWidth, regionHeight);
                    g.drawImage(src, x - srcX, y - srcY - regionHeight, Graphics.TOP | Graphics.LEFT);
                    break;
            }
            // Restores the full-screen clip so later drawing that sets no clip of its own is not
            // cut to this region.
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Check region visibility
     */
    public boolean isVisible(int x, int y, int regionWidth, int regionHeight, int anchor) {
        // Only TOP|LEFT and BOTTOM|LEFT get a bounds test, and each branch, like the fall-through
        // after a failed test, returns true, so drawRegion draws for any input.
        switch (anchor) {
            case Graphics.TOP | Graphics.LEFT:
                // Overlap test against the screen: a 70-wide region still overlaps at x -69 but
                // not at x -70.
                if (x > -regionWidth && x < screenWidth && y > -regionHeight && y < screenHeight) {
                    return true;
                }
                break;
            case Graphics.BOTTOM | Graphics.LEFT:
                if (x > -regionWidth && x < screenWidth && y > 0 && y < screenHeight + regionHeight) {
                    return true;
                }
                break;
        }
        return true;
    }

    /**
     * Touch input handler
     */
    public void pointerPressed(int x, int y) {
        // code stays 0 when no key is hit and is still passed to keyPressed at the end.
        int code = 0;
        // Shifts every row, rows 20 and 21 included, into screen coordinates; the matching loop at
        // the end undoes it, so the two loops must stay paired.
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] += translateX;
                buttons[i][1] += translateY;
            }

        }
        // Check for hide/show overlay button
        if (buttons[19][2] == 1 || buttons[19][2] == 0) {
            if (hitTest(x, y, buttons[19][0], buttons[19][1], sheetImage.getWidth(), sheetRegions[5][3])) {
                if (buttons[19][2] == 0) {
                    buttons[19][2] = 1;
                } else if (buttons[19][2] == 1) {
                    buttons[19][2] = 0;
                }
            }
        }
        if (buttons[19][2] != 0 && buttons[19][2] != 1) {
            buttons[19][2] = 1;
        }
        // Handle overlay buttons
        if (buttons[19][2] != 0) {
            if (hitTest(x, y, buttons[10][0], buttons[10][1], buttons[10][4], buttons[10][5]) && buttons[10][2] == 0) {
                code = 106;
                buttons[19][2] = 2;
                pressedKey = 10;
            } else if (hitTest(x, y, buttons[11][0], buttons[11][1], buttons[11][4], buttons[11][5]) && buttons[11][2] == 0) {
                code = 117;
                buttons[19][2] = 2;
                pressedKey = 11;
            }
            // The first shown row among 7 to 18 under the pointer wins; a hit sets mode 2, which
            // hides the show/hide icon until the next press, and stores the row in pressedKey for
            // highlighting.
            for (byte b = 7; b <= 18; b++) {
                if (hitTest(x, y, buttons[b][0], buttons[b][1], buttons[b][4], buttons[b][5]) && buttons[b][2] == 0) {
                    // Rows 7 to 16 give key codes 48 to 57, the ASCII digits '0' to '9'; row 7
                    // gives 48 and row 16 gives 57. Rows 17 and 18 give '*' and '#'.
                    code = b <= 16 ? KEY_NUM0 + b - 7 : b == 17 ? '*' : '#';
                    buttons[19][2] = 2;
                    pressedKey = b;
                    break;
                }
            }

            // Rows 0 to 6 map to codes -1 to -7 (row 0 gives -1, row 6 gives -7). This loop runs
            // after the digit loop, so where a digit row and one of these rows overlap, the lower
            // row's code is the one sent.
            for (byte b = 0; b < 7; b++) {
                if (hitTest(x, y, buttons[b][0], buttons[b][1], buttons[b][4], buttons[b][5]) && buttons[b][2] == 0) {
                    code = -(b + 1);
                    buttons[19][2] = 2;
                    pressedKey = b;
                    break;
                }
            }
        } else if (buttons[19][2] == 0) {
            // Handle move&resize controls
            if (hitTest(x, y, buttons[selectedIndex][0] + buttons[selectedIndex][4] - 5, buttons[selectedIndex][1] + buttons[selectedIndex][5] - 5, 5, 5)) {
                dragging = true;
                dragStartY = buttons[selectedIndex][1];
                dragStartX = buttons[selectedIndex][0];
            } else if (!hitTest(x, y, buttons[selectedIndex][0], buttons[selectedIndex][1], buttons[selectedIndex][4], buttons[selectedIndex][5])) {
                for (byte b = 0; b < buttons.length - 3; b++) {
                    if (hitTest(x, y, buttons[b][0], buttons[b][1], buttons[b][4], buttons[b][5]) && buttons[b][2] == 0) {
                        selectedIndex = b;
                        break;
                    }
                }
                dragging = false;
            } else {
                dragging = false;
            }

            // Handle toggle, previous/next and size buttons
            if (hitTest(x, y, buttons[20][0] + screenWidth / 2 - 15, buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, buttons[19][4], buttons[19][5])) {
                if (buttons[selectedIndex][2] == 0) {
                    buttons[selectedIndex][2] = 1;
                } else {
                    buttons[selectedIndex][2] = 0;
                }
            } else if (hitTest(x, y, buttons[20][0] + screenWidth / 2 - (keyImage.getWidth() / 2) - (keyImage.getWidth() / 6 / 2), buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, (keyImage.getWidth() / 4), (keyImage.getHeight() / 6))) {
                if (selectedIndex <= 0) {
                    selectedIndex = 18;
                } else {
                    selectedIndex--;
                }
            } else if (hitTest(x, y, buttons[20][0] + screenWidth / 2 + (keyImage.getWidth() / 2) - (keyImage.getWidth() / 6 / 2), buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, (keyImage.getWidth() / 4), (keyImage.getHeight() / 6))) {
                if (selectedIndex >= 18) {
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                }
            } else if (hitTest(x, y, buttons[21][0] + screenWidth / 2 - (sheetImage.getWidth() / 2) - keyRegions[20][2], buttons[21][1] + screenHeight / 2 - sheetRegions[0][3], buttons[19][4], buttons[19][5])
                    && buttons[selectedIndex][2] == 0 && buttons[selectedIndex][4] > 20 && buttons[19][3] == 0) {
                // This and the next three branches form a resize pad around the screen centre,
                // offset by row 21, that starts shrinking width, growing width, shrinking height
                // and growing height. Each acts only if the selected key is shown, buttons[19][3]
                // is 0 and the size is still inside 20 to 240 wide or 20 to 320 high.
                movingLeft = true;
            } else if (hitTest(x, y, buttons[21][0] + screenWidth / 2 + (sheetImage.getWidth() / 2), buttons[21][1] + screenHeight / 2 - sheetRegions[0][3], buttons[19][4], buttons[19][5])
                    && buttons[selectedIndex][2] == 0 && buttons[selectedIndex][4] < 240 && buttons[19][3] == 0) {
                movingRight = true;
            } else if (hitTest(x, y, buttons[21][0] + screenWidth / 2 - (sheetImage.getWidth() / 2) - keyRegions[20][2], buttons[21][1] + screenHeight / 2 + sheetRegions[1][3], buttons[19][4], buttons[19][5])
                    && buttons[selectedIndex][2] == 0 && buttons[selectedIndex][5] > 20 && buttons[19][3] == 0) {
                movingUp = true;
            } else if (hitTest(x, y, buttons[21][0] + screenWidth / 2 + (sheetImage.getWidth() / 2), buttons[21][1] + screenHeight / 2 + sheetRegions[1][3], buttons[19][4], buttons[19][5])
                    && buttons[selectedIndex][2] == 0 && buttons[selectedIndex][5] < 320 && buttons[19][3] == 0) {
                movingDown = true;
            } else if (hitTest(x, y, buttons[19][0], buttons[19][1] - (sheetImage.getHeight() / 6), sheetImage.getWidth(), sheetRegions[2][3])) {
                // The icon one strip above the show/hide icon flips buttons[19][3]; drawOverlay
                // shows sheet strip 2 or 3 to match.
                if (buttons[19][3] == 0) {
                    buttons[19][3] = 1;
                } else {
                    buttons[19][3] = 0;
                }
            }

            // init move key
            if (hitTest(x, y, buttons[selectedIndex][0], buttons[selectedIndex][1], buttons[selectedIndex][4], buttons[selectedIndex][5])) {
                if (buttons[selectedIndex][2] == 0) {
                    buttons[selectedIndex][3] = 1;
                    dragOffsetX = x - buttons[selectedIndex][0];
                    dragOffsetY = y - buttons[selectedIndex][1];

                }
            }
        }
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] -= translateX;
                buttons[i][1] -= translateY;
            }
        }
        // Forwarded even in editor mode, where code is always 0.
        keyPressed(code);
    }
    
    /**
     * Repeats the key detection of pointerPressed so the same code is sent on release, without the
     * show/hide toggle or the change from mode 2 to 1, and then ends every move, resize and
     * highlight.
     */
    protected void pointerReleased(int x, int y) {
        int code = 0;
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] += translateX;
                buttons[i][1] += translateY;

            }

        }


        // Any nonzero mode, including the 2 set by the press, lets the release hit keys; in editor
        // mode code stays 0.
        if (buttons[19][2] != 0) {
            if (hitTest(x, y, buttons[10][0], buttons[10][1], buttons[10][4], buttons[10][5]) && buttons[10][2] == 0) {
                code = 106;
                buttons[19][2] = 2;
            } else if (hitTest(x, y, buttons[11][0], buttons[11][1], buttons[11][4], buttons[11][5]) && buttons[11][2] == 0) {
                code = 117;
                buttons[19][2] = 2;
            }
            for (byte b = 7; b <= 18; b++) {
                if (hitTest(x, y, buttons[b][0], buttons[b][1], buttons[b][4], buttons[b][5]) && buttons[b][2] == 0) {
                    code = b <= 16 ? KEY_NUM0 + b - 7 : b == 17 ? '*' : '#';
                    buttons[19][2] = 2;
                    pressedKey = b;
                    break;
                }
            }

            for (byte b = 0; b < 7; b++) {
                if (hitTest(x, y, buttons[b][0], buttons[b][1], buttons[b][4], buttons[b][5]) && buttons[b][2] == 0) {
                    code = -(b + 1);
                    buttons[19][2] = 2;
                    pressedKey = b;
                    break;
                }
            }
        }
        // Release clears the move flag, the corner drag and all resize directions, and resets
        // pressedKey to 20, a value no drawn row uses, so nothing stays highlighted.
        buttons[selectedIndex][3] = 0;
        dragging = false;

        movingLeft = false;
        movingRight = false;
        movingUp = false;
        movingDown = false;
        pressedKey = 20;
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] -= translateX;
                buttons[i][1] -= translateY;

            }

        }

        keyReleased(code);
    }

    protected void pointerDragged(int x, int y) {
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] += translateX;
                buttons[i][1] += translateY;

            }

        }

        // Resize: the size is the pointer position minus the key's saved origin, clamped to at
        // least 60x30 for rows 5 and 6 and 30x30 for the rest. Example: origin (100, 50) with
        // pointer (120, 70) gives 20x20, which is raised to 30x30.
        if (dragging) {
            buttons[selectedIndex][4] = x - dragStartX;
            buttons[selectedIndex][5] = y - dragStartY;
            if (selectedIndex == 5 || selectedIndex == 6) {
                if (buttons[selectedIndex][4] < 60) {
                    buttons[selectedIndex][4] = 60;
                } // min width
                if (buttons[selectedIndex][5] < 30) {
                    buttons[selectedIndex][5] = 30;
                } // min height


            } else {
                if (buttons[selectedIndex][4] < 30) {
                    buttons[selectedIndex][4] = 30;
                } // min width
                if (buttons[selectedIndex][5] < 30) {
                    buttons[selectedIndex][5] = 30;
                } // min height
            }

        } else if (buttons[19][2] == 0) {
            // Moves only in editor mode, and only a key that pointerPressed marked and that is
            // still shown.
            if (buttons[selectedIndex][3] == 1) {
                if (buttons[selectedIndex][2] == 0) {
                    buttons[selectedIndex][0] = x - dragOffsetX;
                    buttons[selectedIndex][1] = y - dragOffsetY;
                }
            }
        }
        if (translateX != 0 || translateY != 0) {
            for (int i = 0; i < buttons.length; i++) {
                buttons[i][0] -= translateX;
                buttons[i][1] -= translateY;

            }
            return;
        }
    }

    protected void drawOverlay(Graphics g) {
        // Besides drawing, this advances the overlay state each frame: the repeat counter, the
        // blink and the step resize all change here, so they stop while the game is paused.
        if (Game.isPaused()) {
            return;
        }
        if (idleTicks <= repeatDelay) {
            // Counts up to repeatDelay + 1 and stays there, so the value cannot overflow between
            // repeatKey calls.
            idleTicks++;
        }
        if (keyImage == null) {
            try {
                keyImage = Image.createImage("/key.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sheetImage == null) {
            try {
                sheetImage = Image.createImage("/zi.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (buttons == null) {
            // Built once, after the images, because row 19's start position uses sheetImage's
            // size: it sits at the right edge, three times a sixth of the sheet height above the
            // bottom. Rows 0 to 6 start shown (state 0), rows 7 to 18 start hidden in a
            // four-by-three grid of 30x30 cells, and row 19 starts in mode 2 with its flag at 1,
            // so no key is drawn at first.
            buttons = new int[][]{
                // x, y, state, flag, width, height
                {(screenWidth / 2) - 15, 0, 0, 0, 30, 30}, //button top
                {(screenWidth / 2) - 15, screenHeight - 30, 0, 0, 30, 30}, //button bottom
                {0, (screenHeight / 2) - 15, 0, 0, 30, 30}, //button left    
                {screenWidth - 30, ((screenHeight / 2) - 15), 0, 0, 30, 30}, //button right    
                {(screenWidth / 2) - 15, ((screenHeight / 2) - 15), 0, 0, 30, 30},
                {0, 0, 0, 0, 60, 30}, //5
                {screenWidth - 60, 0, 0, 0, 60, 30}, //6
                {0, 0, 1, 0, 30, 30}, //7
                {0 + 30, 0, 1, 0, 30, 30}, //8
                {0 + 60, 0, 1, 0, 30, 30}, //9
                {0 + 90, 0, 1, 0, 30, 30}, //10
                {0, 0 + 30, 1, 0, 30, 30}, //11
                {30, 0 + 30, 1, 0, 30, 30}, //12
                {0 + 60, 0 + 30, 1, 0, 30, 30}, //13
                {0 + 90, 0 + 30, 1, 0, 30, 30}, //14
                {0, 0 + 60, 1, 0, 30, 30}, //15                
                {0 + 30, 0 + 60, 1, 0, 30, 30}, //16
                {0 + 60, 0 + 60, 1, 0, 30, 30}, //17
                {0 + 90, 0 + 60, 1, 0, 30, 30}, //18   
                {screenWidth - sheetImage.getWidth(), (screenHeight - ((sheetImage.getHeight() / 6)) * 3), 2, 1, 30, 30},//19                      
                {0, 0}, //20
                {0, 0}, //21
            };
        }



        // The full clip is set first, then the translation is saved for the pointer handlers,
        // which add it to the stored positions.
        g.setClip(0, 0, screenWidth, screenHeight);
        translateX = g.getTranslateX();
        translateY = g.getTranslateY();



        // Rows 0 to 18 are drawn only when shown and when buttons[19][3] is 0. In editor mode the
        // selected row also gets a blinking 6x6 half-disc handle at its bottom-right corner, and
        // during the black phase its outline is black as well. A row equal to pressedKey is
        // outlined in 0x0000C8 instead.
        for (int i = 0; i < 19; i++) {


            if (buttons[i][2] == 0) {
                if (buttons[i][2] == 0 && buttons[19][3] == 0) {
                    if (buttons[19][2] == 0) {
                        if (selectedIndex == i) {
                            // blinking resize handle
                            if (blinkTimer < 5) {
                                g.setColor(167, 150, 99);
                                g.fillArc(buttons[selectedIndex][0] + buttons[selectedIndex][4] - 5, buttons[selectedIndex][1] + buttons[selectedIndex][5] - 5, 6, 6, 225, 180);
                                g.setColor(3, 102, 251);
                                blinkTimer++;
                            } else if (blinkTimer < 10) {
                                g.setColor(0x000000);
                                g.fillArc(buttons[selectedIndex][0] + buttons[selectedIndex][4] - 5, buttons[selectedIndex][1] + buttons[selectedIndex][5] - 5, 6, 6, 225, 180);
                                g.setColor(0x000000);

                                blinkTimer++;
                            } else {
                                g.setColor(167, 150, 99);
                                g.fillArc(buttons[selectedIndex][0] + buttons[selectedIndex][4] - 5, buttons[selectedIndex][1] + buttons[selectedIndex][5] - 5, 6, 6, 225, 180);
                                g.setColor(3, 102, 251);
                                blinkTimer = 0;
                            }

                        } else {
                            g.setColor(3, 102, 251);
                        }
                    } else {
                        g.setColor(3, 102, 251);
                    }
                    if (pressedKey == i) {
                        g.setColor(0x0000C8);
                    }


                    g.drawRect(buttons[i][0], buttons[i][1], buttons[i][4], buttons[i][5]);
                    // The icon is centred in the row's rectangle, so it stays centred while the
                    // row is moved or resized.
                    drawFrameBytes(g, keyImage, buttons[i][0] + buttons[i][4] / 2, buttons[i][1] + buttons[i][5] / 2, keyRegions[i], Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        // Editor mode draws the bar (the selected key's icon between the previous and next
        // arrows), the show/hide icon and, above it, strip 2 or 3 for buttons[19][3]; mode 1 draws
        // only strip 4, and mode 2 draws no icon.
        if (buttons[19][2] == 0) {
            drawFrameBytes(g, keyImage, buttons[20][0] + screenWidth / 2, buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, keyRegions[selectedIndex], Graphics.TOP | Graphics.HCENTER);
            drawFrameBytes(g, keyImage, buttons[20][0] + screenWidth / 2 - (keyImage.getWidth() / 2), buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, keyRegions[19], Graphics.TOP | Graphics.HCENTER);
            drawFrameBytes(g, keyImage, buttons[20][0] + screenWidth / 2 + (keyImage.getWidth() / 2), buttons[20][1] + screenHeight - (keyImage.getHeight() / 6) - 30, keyRegions[20], Graphics.TOP | Graphics.HCENTER);
            drawFrameBytes(g, sheetImage, buttons[19][0], buttons[19][1], sheetRegions[5], 0);
            if (buttons[19][3] == 0) {
                drawFrameBytes(g, sheetImage, buttons[19][0], buttons[19][1] - (sheetImage.getHeight() / 6), sheetRegions[2], 0);
            } else {
                drawFrameBytes(g, sheetImage, buttons[19][0], buttons[19][1] - (sheetImage.getHeight() / 6), sheetRegions[3], 0);
            }
        } else if (buttons[19][2] == 1) {
            drawFrameBytes(g, sheetImage, buttons[19][0], buttons[19][1], sheetRegions[4], 0);
        }


        // size boundaries

        if (selectedIndex == 5 || selectedIndex == 6) {
            // Stops a continuous resize at the limits before the step below. Because the step
            // comes after this check, a size can pass a limit by one: a width of 30 is not below
            // 30, so it still shrinks to 29, and the next frame stops it.
            if (buttons[selectedIndex][4] < 60) {
                movingLeft = false;
            } else if (buttons[selectedIndex][4] >= screenWidth) {
                movingRight = false;
            }
            if (buttons[selectedIndex][5] < 6 + (sheetImage.getHeight() / 6)) {
                movingUp = false;
            } else if (buttons[selectedIndex][5] >= screenHeight) {
                movingDown = false;
            }


        } else {
            if (buttons[selectedIndex][4] < 30) {
                movingLeft = false;
            } else if (buttons[selectedIndex][4] >= screenWidth) {
                movingRight = false;
            }
            if (buttons[selectedIndex][5] < 6 + (sheetImage.getHeight() / 6)) {
                movingUp = false;
            } else if (buttons[selectedIndex][5] >= screenHeight) {
                movingDown = false;
            }
        }

        // RESIZE Update
        if (movingLeft) {
            // Else-if chain: at most one direction changes per frame, by one pixel, and left takes
            // priority over the others.
            buttons[selectedIndex][4] = buttons[selectedIndex][4] - 1;
        } else if (movingRight) {
            buttons[selectedIndex][4] = buttons[selectedIndex][4] + 1;
        } else if (movingUp) {
            buttons[selectedIndex][5] = buttons[selectedIndex][5] - 1;
        } else if (movingDown) {

            buttons[selectedIndex][5] = buttons[selectedIndex][5] + 1;
        }

    }

    protected boolean hitTest(int x, int y, int bX, int bY, int bW, int bH) {
        // Strict comparisons leave out the border: for a 30x30 button at (0, 0), (1, 1) hits while
        // (0, 5) and (30, 5) miss.
        if (x > bX && x < bX + bW && y > bY && y < bY + bH) {
            return true;
        } else {
            return false;
        }
    }

    protected int repeatKey(int key) {
        // Reports a second call with the same key made within fewer than repeatDelay overlay
        // frames of the first. Example: repeatKey(5) returns 0, stores 5 and zeroes idleTicks;
        // after one frame idleTicks is 1, so repeatKey(5) returns 5 and clears lastKey; a third
        // call returns 0 and starts over. Any call that does not report resets the counter.
        if (lastKey == key && idleTicks < repeatDelay) {
            lastKey = 0;
            return key;
        }
        idleTicks = 0;
        lastKey = key;
        return 0;
    }
}
