/*
 * Shows one GameScreen, created on the first startApp and reused when startApp runs again after a
 * pause, and ends the application through exitApp, which tells the platform the MIDlet has
 * finished.
 */
package src.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class Midlet extends MIDlet {

    private Display display;
    public GameScreen canvas;

    public final void startApp(){
    display = Display.getDisplay(this);
    if (canvas == null)
      canvas = new GameScreen(this);
    display.setCurrent(canvas);
  }

    public final void pauseApp(){}

    public final void destroyApp(boolean unconditional){}

  public final void exitApp(){
    System.out.println("Exit App");
    System.gc();
    notifyDestroyed();
  }
}
