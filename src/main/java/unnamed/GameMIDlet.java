package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The game is started only on the first startApp; later calls, such as after a pause, show the
 * existing canvas again, or resume its engine when it is still the current screen.
 */
public class GameMIDlet extends MIDlet {
    public GameScreen canvas;
    public static GameMIDlet instance;
    public static int started = 0;

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    protected void pauseApp() {
        // Requires that the canvas already exists; a pause that arrives before initCanvas fails
        // here.
        canvas.engine.pause();
    }

    protected void startApp() throws MIDletStateChangeException {
        if (started == 0) {
            new Game(this, 0).start();
            started++;
        } else if (Display.getDisplay(this).getCurrent() != canvas) {
            showCanvas();
        } else {
            // pauseApp paused the engine. Setting the canvas that is already current again brings
            // no showNotify (and MicroEmulator even hides it after showing it), so resume here.
            canvas.engine.resume();
        }
    }

    public void initCanvas() {
        // The static instance is set here rather than in startApp, so it stays null until the
        // canvas is created.
        instance = this;
        canvas = new GameScreen(this);
    }

    public void showCanvas() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void restart() {
        initCanvas();
    }

    public void resume() {
        try {
            showCanvas();
        } catch (MIDletStateChangeException e) {
            // showCanvas only declares this exception, it never throws it
        }
    }
}
