import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen menu canvas with image background and a vertically scrolling list.
 */
public final class MenuCanvas extends FullCanvas implements Runnable {

    private String title;
    /* The title of the menu */
    private String[] items;
    /* Items in the menu */
    int itemCount = 0;
    /* Number of items present */
    int selected = 0;
    /* The item selected */
    private int firstVisible, lastVisible;
    /* Indices of the first and last visible items */
    private Command leftCommand, rightCommand;
    /* Left and right pair of soft keys */
    private CommandListener listener;
    /* Placeholder for command listener */
    private Font font;  // the font used for text throughout
    private int screenWidth, screenHeight;
    private int reserved;
    private int itemsTop, itemHeight;
    /* The top y coordinate and height of one item in the list */
    private int visibleRows;
    /* The number of rows visible */
    private int commandMargin, commandY;
    int anchor=Graphics.TOP | Graphics.LEFT; //Set Anchor in menu
    private Thread thread;  // rendering thread
    private Image backgroundImage;  // OPTIONAL background image
    private Image selectionImage;           // image showing the current selection (DOESN'T lengthen itemHeight)
    private byte titleY = 40;
    private byte cursorOffset = 5;    // horizontal offset of the items and the selection image
    private boolean shown;      // set if the canvas is shown so that the thread can use this to decide whether to animate
    private Skelton midlet;

    public final void keyPressed(int keyCode) {
        // FIRE does the same as the left soft key, on the menu and in the exit prompt.
        boolean leftKeyPressed =
                (keyCode == midlet.leftSoftKeyCode || getGameAction(keyCode) == Canvas.FIRE); // presses on fire are treated as left key
        if (leftKeyPressed) {
            // While the exit prompt is up, the left key confirms and quits and the right key only
            // dismisses the prompt; commands go to the listener only when no prompt is up.
            if (midlet.exitRequested) {
                midlet.destroyApp(true);
            } else if (leftCommand != null && listener != null) {
                listener.commandAction(leftCommand, this);
            }
            System.out.println("in menu left key main aaya========== ");
        } else if (keyCode == midlet.rightSoftKeyCode) {
            if (midlet.exitRequested) {
                midlet.exitRequested = false;
            } else if (rightCommand != null && listener != null) {
                listener.commandAction(rightCommand, this);
            }
            repaint();
        }

        if (getGameAction(keyCode) == Canvas.UP) {
            if (itemCount > 0) {
                // Java's % keeps the sign of the dividend, so the added itemCount keeps the index
                // non-negative: with 5 items, selected 0 gives (-1 % 5) = -1, then (-1 + 5) % 5 =
                // 4, which wraps to the last item.
                selected = (((selected - 1) % itemCount) + itemCount) % itemCount; // ensure non-negative
                updateWindow();
                repaint();
            }
        } else if (getGameAction(keyCode) == Canvas.DOWN) {
            if (itemCount > 0) {
                // Moving down from the last item wraps to index 0, and updateWindow then scrolls
                // the window back to the top.
                selected = (selected + 1) % itemCount;
                updateWindow();
                repaint();
            }
        }

    }

    private void updateWindow() {
        // Check if we have to change the top or bottom active item
        if (selected < firstVisible) {
            firstVisible = selected;
            lastVisible = firstVisible + visibleRows - 1;
        } else if (selected > lastVisible) {
            lastVisible = selected;
            firstVisible = lastVisible - visibleRows + 1;
        } else {
            // Between first and last, see if we can scroll them
            if ((lastVisible - firstVisible) < (visibleRows - 1)) {
                --firstVisible;
            }
        }
        // Range control
        if (lastVisible >= itemCount) {
            lastVisible = itemCount - 1;
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    public MenuCanvas(String title, Skelton midlet) {
        setFullScreenMode(true);
        // The list holds at most ten entries, and addItem does not grow it.
        items = new String[10];
        font = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.title = title;
        this.midlet = midlet;
        // Fixed 240x320 layout: six 40px rows starting at y=80 reach down to y=320.
        screenWidth = 240;
        screenHeight = 320;
        reserved = 0;
        itemsTop = 80;
        itemHeight = 40;
        visibleRows = 6;
        commandMargin = 2;
        // Soft key labels are bottom-anchored on the last pixel row, 319.
        commandY = screenHeight - 1;
        titleY = 40;
        cursorOffset = 5;
    }

    public final void showNotify() {
        setFullScreenMode(true);
        // stop the splash screen thread and free its images
        if (midlet.startScreen.thread != null) {
            // Clearing this field ends the splash run loop, which runs only while the field refers
            // to its own thread.
            midlet.startScreen.thread = null;
        }
        midlet.startScreen.releaseImages();
        try {
            // Images are reloaded here because hideNotify drops them. A failed load leaves the
            // field null and paint skips the background.
            if (backgroundImage == null)
                backgroundImage = Image.createImage("/menu/menu-back.png");
            if (selectionImage == null)
                selectionImage = Image.createImage("/selection.png");
        } catch (Exception e) {
        }

        shown = true;
        // The render thread is created only once. On later shows, notify wakes the thread from the
        // untimed wait it entered while hidden.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        } else {
            synchronized (this) {
                notify();
            }
        }
    }

    public final void hideNotify() {
        // With shown false, run blocks in wait() until showNotify calls notify.
        shown = false;
        releaseImages();
    }

    public final void releaseImages() {
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (selectionImage != null)
            selectionImage = null;
        System.gc();
    }

    public final void run() {
        while (Thread.currentThread() == thread) {
            try {
                if (shown) {
                    repaint();
                    synchronized (this) {
                        // While shown, the canvas repaints about ten times a second.
                        wait(100);           // wait for ~0.1 sec before repainting

                    }
                } else {
                    synchronized (this) {
                        // shown is checked again under the lock, so a notify from showNotify
                        // just after the check above is not lost.
                        if (!shown)
                            wait();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        try {
            g.setFont(font);

            if (backgroundImage != null) {
                g.drawImage(backgroundImage, 0, 0, anchor);
            }


            // The exit prompt replaces the whole menu, and the early return skips the title, the
            // items and the command labels.
            if (midlet.exitRequested) {
                TextRenderer.drawString(g, "Do you want to Exit ?", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP, 0);
                TextRenderer.drawString(g, "Yes", commandMargin, commandY, Graphics.BOTTOM | Graphics.LEFT, 0);
                TextRenderer.drawString(g, "No", screenWidth - commandMargin, commandY, Graphics.BOTTOM | Graphics.RIGHT, 0);
                return;
            }

            g.setColor(0, 0, 0);
            if (title != null) {
                TextRenderer.drawString(g, title, screenWidth / 2, titleY, Graphics.HCENTER | Graphics.TOP, 0);
            }

            int row = 0;
            // Row n is drawn at itemsTop + n*itemHeight, so the third visible row sits at 80 +
            // 2*40 = 160, centred at x = 120 + 5 = 125.
            for (int i = firstVisible; i <= lastVisible; ++i) {

                /* The replacement selection indicator */
                if (selected == i) {
                    g.drawImage(selectionImage, (screenWidth / 2) + cursorOffset, (itemsTop + row * itemHeight), Graphics.HCENTER | Graphics.TOP);
                    g.setColor(0xFFF200);
                }

                TextRenderer.drawString(g, items[i], (screenWidth / 2) + cursorOffset, (itemsTop + row * itemHeight), Graphics.HCENTER | Graphics.TOP, 0);
                ++row;                                                               // move to the next row
            }
            g.setColor(0, 0, 0);
            if (leftCommand != null) {
                TextRenderer.drawString(g, leftCommand.getLabel(), commandMargin, commandY, Graphics.BOTTOM | Graphics.LEFT, 0);
            }
            if (rightCommand != null) {
                TextRenderer.drawString(g, rightCommand.getLabel(), screenWidth - commandMargin, commandY, Graphics.BOTTOM | Graphics.RIGHT, 0);
            }
        } catch (Exception ex) {
            System.out.println("ex in paint MENU  " + ex);
        }
    }

    public final void removeCommand(Command cmd) {
        // Commands are matched by reference, not by label.
        if (cmd == leftCommand)
            leftCommand = null;
        else if (cmd == rightCommand)
            rightCommand = null;
    }

    public final void addCommand(Command cmd) {
        int cType = cmd.getCommandType();
        // BACK, CANCEL and EXIT go to the right soft key and every other type goes to the left. A
        // second command for the same side replaces the first.
        if (cType == Command.BACK || cType == Command.CANCEL || cType == Command.EXIT) {
            rightCommand = cmd;
        } else {
            leftCommand = cmd;
        }
    }

    public final void setCommandListener(CommandListener l) {
        listener = l;
    }

    public final void addItem(String item) {
        // append at end
        items[itemCount] = item;
        itemCount++;
        // The window grows with each new item until it spans visibleRows rows. Starting empty at
        // 0..0, six additions give 0..5.
        if (((lastVisible - firstVisible) < (visibleRows - 1))
                && lastVisible < (itemCount - 1)) {
            ++lastVisible;
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void removeItem(int loc) {
        if (itemCount > 0) {
            for (int j = loc; j < itemCount - 1; ++j)
                items[j] = items[j + 1];
            items[itemCount - 1] = null;
            --itemCount;
            // The window is clamped again because itemCount just shrank.
            updateWindow();
            repaint();
        }
    }
}
