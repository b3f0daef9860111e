import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's manager: it shows no ad. showAtStart() marks the main app as started
 * and hands over to the MIDlet, which builds its screens and shows the splash.
 */
public class VservManager {

    public static boolean startMainApp;

    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        ((Skelton) midlet).constructorMainApp();
    }
}
