package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper, not a test: starts the game once per JVM in MicroEmulator's headless mode on a
 * 240x320 device (src/test/resources/unnamed/device240x320.xml;
 * the emulator needs the descriptor in a folder) and drives it the way the device does.
 * Every input waits until the emulator's event thread has handled it.
 */
public final class Emulator {
    static final String DEVICE = "unnamed/device240x320.xml";
    /**
     * Kept so the emulator starts only once per JVM.
     */
    private static GameMIDlet midlet;

    private Emulator() {
    }

    /** Starts the game on the first call; returns it once its canvas is the current screen. */
    public static synchronized GameMIDlet start() {
        if (midlet != null) {
            return midlet;
        }
        Headless.main(new String[] {"--usesystemclassloader", "-d", DEVICE, "unnamed.GameMIDlet"});
        // Polls for up to 30 s, every 20 ms, for the MIDlet and its canvas.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            GameMIDlet m = GameMIDlet.instance;
            if (m != null && m.canvas != null) {
                // Syncs first so a queued setCurrent is applied before the current screen is
                // checked.
                sync(m);
                if (Display.getDisplay(m).getCurrent() == m.canvas) {
                    midlet = m;
                    return m;
                }
            }
            sleep(20);
        }
        throw new AssertionError("the game's canvas was not shown within 30 s");
    }

    /** Waits until the events queued so far (keys, pointer, setCurrent) have been handled. */
    public static void sync(GameMIDlet m) {
        final CountDownLatch done = new CountDownLatch(1);
        // A Runnable given to callSerially runs on the event thread after the events already
        // queued, so its countdown marks them as handled.
        Display.getDisplay(m).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        try {
            // Bounded, so a stuck event thread fails the test instead of hanging it.
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the emulator's event thread did not answer within 10 s");
            }
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure.
            throw new AssertionError(e);
        }
    }

    private static DisplayAccess display() {
        // Goes through start(), so input sent before any other call still starts the game first.
        return MIDletBridge.getMIDletAccess(start()).getDisplayAccess();
    }

    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        sync(start());
    }

    public static void release(int keyCode) {
        display().keyReleased(keyCode);
        sync(start());
    }

    public static void pointerPress(int x, int y) {
        display().pointerPressed(x, y);
        sync(start());
    }

    public static void pointerRelease(int x, int y) {
        display().pointerReleased(x, y);
        sync(start());
    }

    /** A copy of what the emulated screen shows now (240x320), after pending repaints. */
    public static BufferedImage screen() {
        GameMIDlet m = start();
        sync(m);
        // Flushes pending paints before the display image is read.
        m.canvas.serviceRepaints();
        Image img = ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
                .getDisplayImage()).getImage();
        // Drawn into a new image, so later frames don't change what the test holds.
        BufferedImage copy = new BufferedImage(img.getWidth(null), img.getHeight(null),
                BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(img, 0, 0, null);
        return copy;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
