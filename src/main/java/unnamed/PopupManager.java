/*
 * Plays a short popup effect: up to six slots, each an active flag, x, y and step, are drawn per
 * call with frames chosen through animationSequence. Each draw moves a slot upward by a random
 * amount, retires it after nine steps, and may add new slots while spawnedCount stays below 7. The
 * caller passes the effect's index in game.effects. The effect removes itself once slot 0 is
 * inactive after a pass.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class PopupManager {
    public int[][] popupFrames = {new int[]{0, 0, 20, 12}, new int[]{20, 0, 20, 12}, new int[]{40, 0, 20, 12}};
    public int[][] popups = {new int[]{1, 0, 0, 0}, new int[]{1, -10, 0, 0}, new int[]{1, 18, 0, 0}, new int[]{1, -20, 0, 0}, new int[]{1, 10, 0, 0}, new int[]{1, -5, 0, 0}};
    public int spawnedCount = 0;
    public Random random;
    int offsetX;
    int offsetY;
    public int[] animationSequence;
    public Game game;

    public PopupManager(Game game) {
        this.offsetX = 0;
        this.offsetY = 0;
        this.animationSequence = new int[]{0, 1, 2, 1, 0, 1, 2, 1, 0};
        this.game = game;
    }

    public void addPopup(int x, int y) {
        for (int i = 0; i < this.popups.length; i++) {
            if (this.popups[i][0] == 0) {
                this.popups[i][0] = 1;
                this.popups[i][1] = x;
                this.popups[i][2] = y;
                return;
            }
        }
    }

    public void drawPopups(Graphics g, int popupIndex) {
        this.random = new Random();
        for (int i = 0; i < this.popups.length; i++) {
            if (this.popups[i][0] == 1) {
                this.game.drawFrame(g, this.game.popupImage, this.offsetX + this.popups[i][1] + 15 + this.game.scrollX + (-10), this.offsetY + this.popups[i][2] + this.game.scrollY, this.popupFrames[this.animationSequence[this.popups[i][3]]], Graphics.HCENTER | Graphics.TOP);
                this.popups[i][3] = this.popups[i][3] + 1;
                this.popups[i][2] -= Math.abs(this.random.nextInt()) % 20;
                // Past step 3 of the 9-step sequence, each active slot with x below 40 asks for a
                // new slot at x spawnedCount*5. With a full table addPopup changes nothing, but
                // the count still rises.
                if (this.popups[i][3] > this.animationSequence.length / 3 && this.spawnedCount < 7 && this.popups[i][1] < 40) {
                    addPopup(this.spawnedCount * 5, 0);
                    this.spawnedCount++;
                }
                if (this.popups[i][3] >= this.animationSequence.length) {
                    this.popups[i][3] = 0;
                    this.popups[i][0] = 0;
                }
            }
        }
        // Only slot 0 decides removal, even if other slots are still active. A later slot's spawn
        // in the same pass can refill slot 0 and keep the effect alive.
        if (this.popups[0][0] != 1) {
            this.game.effects.removeElementAt(popupIndex);
        }
    }
}
