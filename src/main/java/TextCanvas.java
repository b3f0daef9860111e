/*
 * Full-screen canvas for text pages, used here for help and high score, on a fixed 240x320 layout.
 * setText wraps a string into the lines array, growing it through ensureCapacity. paint draws
 * lines from scrollOffset downward until the text area is full and records visibleEnd, which
 * keyPressed checks before scrolling down. addCommand sorts commands into a primary and a
 * secondary slot. The left soft key or FIRE sends the primary command to the registered listener,
 * which is how Ok returns to the menu in Skelton. On screen 12, paint draws the stored high score
 * instead of the lines.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextCanvas extends FullCanvas implements Runnable {

    /**
     * Starts with five slots. ensureCapacity adds five more whenever the next line index reaches
     * the end.
     */
    private String lines[] = {null, null, null, null, null};
    /**
     * lineCount and totalLines are both set by setText. visibleEnd is the index just after the
     * last line paint drew.
     */
    private int lineCount, scrollOffset, totalLines, visibleEnd, width, height;
    private boolean visible;
    private int draw, y;
    String title;
    private Command primaryCommand, secondaryCommand;
    private CommandListener commandListener;
    private Image bgImg;
    private static Image downArrowImage, upArrowImage;
    private int lineHeight;
    private int titlePadding;
    private int firstLineY;
    private int textBottom;
    private int textLeft;
    private int textWidth;
    int screenCenterX;
    int arrowY;
    private int softKeyX;
    private int softKeyY;
    private int levelNoY = 11;
    private Skelton midlet;
    private Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public TextCanvas(Skelton mid) {
        midlet = mid;
        width = 240;
        height = 320;
        textLeft = 35;
        firstLineY = 50;
        textBottom = 60;
        textWidth = 180;
        // Each line takes the font height plus 4 pixels of spacing.
        lineHeight = TextRenderer.getFontHeight() + 4;
        titlePadding = 15;
        screenCenterX = width / 2;
        arrowY = height - 35;
        softKeyX = 2;
        softKeyY = height - 1;
        levelNoY = 11;

        try {
            if (upArrowImage == null) {
                upArrowImage = Image.createImage("/upArrow.png");
            }
            if (downArrowImage == null) {
                downArrowImage = Image.createImage("/downArrow.png");
            }
            if (bgImg == null) {
                bgImg = Image.createImage("/form.png");
            }
        } catch (Exception e) {
            System.out.println("ex in form createimage");
        }
    }

    public final void run() {
        while (Thread.currentThread() == null)
        {
            try {
                synchronized (this) {
                    this.wait();
                }
            } catch (Exception e) {
            }
        }
    }

    public final void paint(Graphics g) {
        try {
            g.setFont(titleFont);
            y = 1;
            draw = 0;

            if (bgImg != null) {
                g.drawImage(bgImg, 0, 0, midlet.menuForm.anchor);
            } else {
                g.setColor(0, 0, 0);


                g.fillRect(0, 0, width, height);
            }
            // Shows "Level 1" to "Level 4" above the title when one of four known titles is set,
            // and "Level 0" for any other title.
            if (midlet.screenId == 1000) {
                String titl = "Level ";

                titl = titl + (title.equals("Sword Fighting") ? 1 : (title.equals("Attack on the Train") ? 2 : (title.equals("Message to Princess") ? 3 : ((title.equals("Fight with King") ? 4 : 0)))));
                TextRenderer.drawString(g, titl, width / 2, levelNoY, Graphics.TOP | Graphics.HCENTER, 0);
            }
            if (title != null) {
                TextRenderer.drawString(g, title, width / 2, titlePadding, Graphics.TOP | Graphics.HCENTER, 0);
            }

            //high score screen

            if (midlet.screenId == 12)
            {
                TextRenderer.drawString(g, "" + midlet.param.highScore, width / 2, height / 2, Graphics.TOP | Graphics.HCENTER, 0);
            }
            else {
                // Text starts at y = 50. A line is drawn only while y + lineHeight < 320 - 60 =
                // 260. With a 20-pixel lineHeight, lines go at y = 50, 70, ..., 230, so at most
                // ten are visible at once.
                y = firstLineY;
                //if form contains only one text line => draw it in the center
                if (lineCount == 1) {
                    TextRenderer.drawString(g, lines[0], width / 2, y, Graphics.TOP | Graphics.HCENTER, 0);
                } else {
                    //if we have several lines => draw form content
                    for (draw = scrollOffset; draw < lineCount && y + lineHeight < height - textBottom; draw++) {
                        TextRenderer.drawString(g, lines[draw], textLeft, y, Graphics.TOP | Graphics.LEFT, 0);
                        y += lineHeight;
                    }

                    //index after the last drawn line
                    visibleEnd = draw;
                }

                //scroll up-down
                if (upArrowImage != null && scrollOffset > 0 && lineCount > 1) {
                    g.drawImage(upArrowImage, screenCenterX, arrowY - upArrowImage.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
                }
                if (downArrowImage != null && visibleEnd < lineCount && lineCount > 1) {
                    g.drawImage(downArrowImage, screenCenterX, arrowY, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            // Any primary command is labelled "Ok", whatever its own label.
            if (primaryCommand != null) {
                TextRenderer.drawString(g, "Ok", softKeyX, softKeyY, Graphics.LEFT | Graphics.BOTTOM, 0);
            }
            

        } catch (Exception e) {
            System.out.println("ex in FORM paint      " + e);
            // A painting error replaces this screen with an alert that stays until dismissed.
            Alert alert = new Alert("In Form Paint:", "" + e, null, null);
            alert.setTimeout(Alert.FOREVER);
            midlet.display.setCurrent(alert);
        }

    }

    public final void removeCommand(Command cmd) {
        if (cmd == primaryCommand) {
            primaryCommand = null;
        } else if (cmd == secondaryCommand) {
            secondaryCommand = null;
        }


    }

    /**
     * BACK, EXIT and CANCEL commands fill the secondary slot and everything else the primary slot.
     * A second command of the same kind replaces the first.
     */
    public final void addCommand(Command cmd) {
        int type = cmd.getCommandType();
        if (type == Command.BACK || type == Command.EXIT || type == Command.CANCEL) {
            secondaryCommand = cmd;
        } else {
            primaryCommand = cmd;
        }
    }

    public final void setCommandListener(CommandListener cl) {
        commandListener = cl;
    }

    /* Splits the text into lines that fit into textWidth. */
    public final void setText(String text) {
        String word = "";
        lineCount = 0;
        text += " ";
        scrollOffset = 0;
        lines[lineCount] = "";
        char chars[] = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (TextRenderer.stringWidth(word += chars[i]) + TextRenderer.stringWidth(lines[lineCount]) > textWidth) {
                //If word exceeds the limit and the char is a space OR the line is still empty => set new line
                if (chars[i] == ' ' || chars[i] == '\n' || chars[i] == '\r' || lines[lineCount].length() == 0) {
                    if (lines[lineCount].length() > 0) {
                        lineCount++;
                        ensureCapacity(lineCount);
                    } else
                    {
                        // A single word wider than the whole line: its last character is dropped
                        // and i is stepped back so that character is read again. The part that
                        // fits becomes this line, and the rest continues on the next.
                        word = word.substring(0, word.length() - 1);
                        i--;
                    }

                    lines[lineCount] = word;
                    word = "";
                } else {

                    //word is too long so a space is not reachable within the limits of word
                    lineCount++;
                    ensureCapacity(lineCount);
                    lines[lineCount] = "";
                }
            } else {
                //no width exceeding


                //if chars[i] is a space means we found a space before exceeding the width limit.
                if (chars[i] == ' ') {

                    //so copy the word into current line and reset word str
                    lines[lineCount] += word;
                    word = "";
                }
                //or if it is return char, we are at end of one sentence.
                else if (chars[i] == '\n' || chars[i] == '\r') {
                    //so copy the word into current line.
                    lines[lineCount] += word;
                    lineCount++;
                    ensureCapacity(lineCount);
                    //and since its end so no pending word
                    lines[lineCount] = "";
                    word = "";
                }
            }
        }
        // Turns the index of the last line into a line count, for example index 2 into 3 lines.
        lineCount++;
        ensureCapacity(lineCount);
        totalLines = lineCount;
    }

    /* Grows the lines array when the next line index reaches its end. */
    private void ensureCapacity(int nextLine) {
        // Only grows when the index equals the length, so callers must call this after each single
        // increment of lineCount before writing lines[lineCount].
        if (nextLine == lines.length) {
            String tempLines[] = new String[lines.length + 5];
            System.arraycopy(lines, 0, tempLines, 0, lines.length);
            lines = null;
            lines = tempLines;
            System.gc();
        }
    }

    public final void keyPressed(int kc) {
        // If scroll down is possible....
        if (getGameAction(kc) == DOWN) {
            // Scrolls only while the text has lines beyond visibleEnd. visibleEnd is recomputed by
            // the repaint below.
            if (totalLines > visibleEnd) {
                scrollOffset++;
            }
            // If scroll up is possible....
        } else if (getGameAction(kc) == UP) {
            if (scrollOffset > 0) {
                scrollOffset--;
            }
        }
        // The Ok action fires only when both a primary command and a listener are set.
        if (kc == midlet.leftSoftKeyCode || getGameAction(kc) == FIRE) {
            if (primaryCommand != null && commandListener != null) {
                commandListener.commandAction(primaryCommand, this);
            }
        }
        repaint();
    }

    public final void showNotify() {
        try {
            repaint();
        } catch (Exception e) {
            Alert alert = new Alert("In Form sh:", "" + e, null, null);
            alert.setTimeout(Alert.FOREVER);
            midlet.display.setCurrent(alert);
        }
    }

    public final void hideNotify() {
        visible = false;


    }

}
