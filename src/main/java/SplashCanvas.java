/*
 * Shows the startup sequence on a full-screen canvas: a logo for about two seconds, then a front
 * image with a blinking prompt, after which a key press hands control back to the midlet. A thread
 * started on the first showNotify advances a small state machine roughly every 100 ms and
 * repaints, while paint draws whatever the current state and frameCounter call for. Images are
 * loaded lazily and dropped in hideNotify, so each showing reloads them. The sound choice is
 * stored in midlet.param.soundOff as the logo screen ends.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * This class is used to start the program
 */
final class SplashCanvas extends FullCanvas implements Runnable {

    private Skelton midlet;
    private boolean ready;
    /**
     * Static and fixed at 240x320 by the constructor; TextRenderer.drawString resets its clip to
     * these values after every string, so they affect every canvas that draws text through it.
     */
    static int screenWidth, screenHeight;
    private int softKeyX, softKeyY;
    /**
     * Created once with the canvas; a Thread can be started only once, which is why showNotify
     * guards the start.
     */
    Thread thread = new Thread(this);
    private boolean threadStarted = false;
    private boolean shown;
    private boolean choiceActive = false;
    private boolean soundOn = true;
    private int frameCounter = 1;
    private Image frontImage;
    private Image logoImage;
    private Image spareImage;
    private Image upArrow;
    private Image downArrow;

    private Font font;  // the font used for text throughout
    /**
     * Vertical centre of the sound text; the arrows are placed a font height plus 5 px above and
     * below it.
     */
    private short soundY;
    /**
     * 0 is the logo, 1 the sound choice, 2 the front screen; run moves it forward and paint draws
     * from it.
     */
    private byte state = 0;

    public SplashCanvas(Skelton midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        font = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_BOLD, Font.SIZE_SMALL);
        screenWidth = 240;
        screenHeight = 320;
        softKeyX = 2;
        softKeyY = screenHeight - 1;
        soundY = 150;
    }

    public final void hideNotify() {
        midlet.stopSound(1);
        shown = false;
        releaseImages();
    }

    public final void showNotify() {
        setFullScreenMode(true);

        try {
            upArrow = Image.createImage("/upArrow.png");
            downArrow = Image.createImage("/downArrow.png");

        } catch (Exception ex) {
            System.out.println("in wc create image     " + ex);
        }


        // Later showings only set shown again, because starting the same Thread a second time
        // would throw.
        if (!threadStarted && !thread.isAlive()) {
            thread.start();
        }

        shown = true;

    }

    public final void releaseImages() {
        frontImage = null;
        logoImage= null;
        spareImage=null;
        upArrow=null;
        downArrow=null;

        System.gc();
    }

    public final void run() {
        // Assigning any other value to the thread field ends this loop after the current pass.
        while (Thread.currentThread() == thread) {
            threadStarted = true;
            try {

                if (shown) {

                    switch (state) {
                        case 0:
                            frameCounter++;
                            // With a tick of about 100ms, the logo stays up for roughly two
                            // seconds: 19 ticks counting from 1. The sound choice is then copied
                            // into midlet.param.soundOff as its inverse.
                            if (frameCounter >= 20) {
                                choiceActive=true;
                                frameCounter = 0;                     
                                ready = true;
                                state = 2;
                                choiceActive=false;
                                midlet.param.soundOff =!soundOn;
                            }
                            break;

                            case 1:
                            if(soundOn)
                            {
                               frameCounter++;
                               if(frameCounter>2)frameCounter=0;
                            }
                            break;
                        // frameCounter cycles from 2 to 10, so paint hides the prompt when it is 5
                        // or 10, which makes the prompt blink.
                        case 2:
                            if (frameCounter < 10) {
                                frameCounter++;
                            } else {
                                frameCounter = 2;
                            }
                            break;
                    }

                    repaint();
                    synchronized (this) {
                        wait(100);           // wait for ~0.1 sec before repainting
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    public final void keyPressed(int keyCode) {
        if (choiceActive) {
            switch (getGameAction(keyCode)) {
                case UP:
                case DOWN:
                    if (soundOn) {
                        soundOn = false;
                    } else {
                        soundOn = true;
                    }
                    repaint();
                    break;
            }
        }

        // State 0 leaves frameCounter at 0, so keys are ignored for the first two ticks of the
        // front screen: it goes 0, 1, 2 and only then is a press accepted. Resetting it to 0 makes
        // a quick second press do nothing.
        if (ready) {
            if (frameCounter > 1) {
                frameCounter = 0;
                midlet.resumeMidlet();
            }
        }

    }

    public final void paint(Graphics g) {
        try {

            g.setFont(font);
            switch (state) {
                case 0:         // logo screen

                   if(logoImage==null) 
                   logoImage = Image.createImage("/logo.jpg");

                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

                    break;

                case 1:         //for sound display
                    if (logoImage != null) {
                        logoImage = null;
                    }
                    // With the 16 px font height and a soundY of 150, the up arrow's bottom edge
                    // sits at 129 and the down arrow's top edge at 171.
                    g.drawImage(upArrow, screenWidth / 2, soundY - TextRenderer.getFontHeight() - 5, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(downArrow, screenWidth / 2, soundY + TextRenderer.getFontHeight() + 5, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawString(g, "Sound", screenWidth / 2, 45, Graphics.HCENTER | Graphics.TOP,0);
                    if (soundOn) {
                        TextRenderer.drawString(g, "Sound On", screenWidth / 2, soundY, Graphics.VCENTER | Graphics.HCENTER,0);
                    } else {
                        TextRenderer.drawString(g, "Sound Off", screenWidth / 2, soundY, Graphics.VCENTER | Graphics.HCENTER,0);
                    }
                    TextRenderer.drawString(g, "Ok", softKeyX, softKeyY, Graphics.BOTTOM | Graphics.LEFT,0);

                    break;
                case 2:     // front screen
                    if (frontImage == null)frontImage =  Image.createImage("/front.jpg");
                    // Called on every repaint in this state, which is about ten times a second.
                    midlet.playSound(1);
                    if (frontImage != null) {
                        g.drawImage(frontImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    }
                    if (frameCounter % 5 != 0) {
                        TextRenderer.drawString(g, "Press Any Key", screenWidth / 2, screenHeight, Graphics.BOTTOM | Graphics.HCENTER,0);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as an image that cannot be loaded, replaces the screen with one
            // plain text line so that the canvas still shows something.
            TextRenderer.drawString(g,"This is splash Screen", 0, screenHeight/2 , Graphics.TOP | Graphics.LEFT,0);
System.out.println("error in welcome paint " + e);
        }
    }

}
