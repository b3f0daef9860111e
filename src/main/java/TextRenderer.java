import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A class for custom text rendering.
 */
public final class TextRenderer {
        /* Used to store the width of each character in the font file */
    private static byte[] charWidths = {
        4, 7, 10, 8, 13, 9, 4, 5, 5, 8, 8, 5, 6, 4, 6, // 33 to 47
        8, 6, 8, 8, 8, 8, 8, 8, 8, 8, 4, 5, 8, 8, // 48 to 61
        8, 8, 14, 10, 9, 9, 10, 9, 9, 10, 10, 4, 8,10, // 62 to 75
         9, 12, 10, 10, 10, 10, 10, 9, 10, 10, 10, 16,11, // 76 to 88
        12, 11, 5, 6, 5, 7, 9, 6, 8, 8, 8, 8, 8, 6, // 89 to 102
        8, 8, 4, 5, 8, 4, 12, 8, 8, 8, 8, 6, 8, 6, // 103 to 116
        8, 10, 12, 10, 10, 8, 6, 4, 6, 7}; // 117 to 126
    private static int fontHeight = 16;
    private static short[] charOffsets;           /* Used to store the offset of each character in the strip */
    private static Image[] fontImages; // will store this Image object for optimum drawImage calls
    // define some handy variables representing character widths
    private static int spaceWidth = 4;
    private static int tabWidth = 8;

    public static void loadFont() {
        // Each offset is the running sum of the widths before it, so widths w0 and w1 give offsets
        // 0, w0 and w0+w1. loadFont must run before drawString, which reads these offsets and the
        // strip.
        charOffsets = new short[charWidths.length];
        for (int i = 1; i < charWidths.length; i++) {
            charOffsets[i] = (short) (charOffsets[i - 1] + charWidths[i - 1]);  // accumulate the distances (hence short data type)
        }
        try {
            fontImages = new Image[1]; // make an Image array of one element
            fontImages[0] = Image.createImage("/fontstrip.png");
        } catch (Exception e) {
        }
    }

    static int getFontHeight() {
        return fontHeight;
    }

    private static int charWidth(char c) {
        // Printable ASCII 0x21..0x7E indexes the table from 0x21. A space is 4px wide, a tab 8px,
        // and any other character takes no width.
        if (c > 0x20 && c < 0x7F) {
            return charWidths[c - 0x21];
        }        /* Distance in px to move for the character */
        else if (c == 0x20) // space
        {
            return spaceWidth;
        } else if (c == 0x09) // and tab
        {
            return tabWidth;
        }
        return 0;
    }

    static int stringWidth(String s) {
        int w = 0;
        // A tab followed by a space measures 8 + 4 = 12px.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            w += charWidth(s.charAt(i));                                //  Distance in px to move for the character
        }
        return w;
    }

    /*
     * A mini-version of the standard Graphics.drawString() method that draws with the font strip instead of a Font object.
     *
     * Handled horizontal anchor points: Graphics.LEFT, Graphics.RIGHT, Graphics.HCENTER.
     * Handled vertical anchor points: Graphics.TOP, Graphics.BOTTOM, Graphics.VCENTER.
     * The last parameter is not used.
     */
    static int spare=0;
    static void drawString(Graphics g, String s, int x, int y, int anchor, int spare) {

        // look how anchor points combine together (results in bit sums)
        int horizontalAlignment = 0;        // we use integer codes that depend from the anchor points
        // which allows for using a switch statement down the line 
        int verticalAlignment = 0;

        // find out the horizontal position of the anchor point
        if ((anchor & Graphics.LEFT) != 0) {
            horizontalAlignment = 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            horizontalAlignment = 2;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            horizontalAlignment = 3;
        }

        // find out the vertical position of the anchor point
        if ((anchor & Graphics.TOP) != 0) {
            verticalAlignment = 1;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            // just move the starting anchor point upwards
            verticalAlignment = 2;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            // just put the vertical anchor point in the middle
            verticalAlignment = 3;
        }

        // compute the starting point of the text's drawing start:
        switch (horizontalAlignment) {
            // A right anchor moves the start left by the full width and a centre anchor by half of
            // it: a 40px string centred at x=120 starts at x=100.
            case 2:
                // place the x drawing coordinate at the beginning of the string width
                x = x - stringWidth(s);
                break;

            case 3:
                // place the x drawing coordinate at the beginning of half the string width
                x = x - stringWidth(s) / 2;
                break;
            // case 1: not needed
        }

        switch (verticalAlignment) {

            // BOTTOM lifts the text by the full 16px height and VCENTER by 8px.
            case 2:
                y -= fontHeight;
                break;

            case 3:
                y -= fontHeight / 2;
                break;
            // case 1: not needed
        }

                // start drawing character by character. Remember sx is changing without changing starting
		// pixel for the drawing action. For this reason, we draw relative to the starting x and
		// operate on sx
		int sx = x;						// this is the trail of the next character
		int len = s.length();		
		for (int i=0; i<len; i++){
			char current = s.charAt(i);
			if (current > 0x20 && current < 0x7F){
                                // The clip exposes only this glyph's cell. The whole strip is then
                                // shifted left by the glyph's offset so the glyph lands at sx.
                                g.setClip(sx, y, charWidths[current-0x21], fontHeight );	// just set the clip around the area you need to draw
                                g.drawImage(fontImages[0], sx - charOffsets[current-0x21], y, Graphics.LEFT | Graphics.TOP);
				sx += charWidths[ current - 0x21];
			} else {
                                // no inner clip used here
				sx+= charWidth(current);		// the width of a non-printable character 
			}
		} 
		// The clip is reset to the full screen using the SplashCanvas statics, which are zero
		// until a SplashCanvas has been constructed. The caller's clip is not restored.
		g.setClip(0,0,SplashCanvas.screenWidth,SplashCanvas.screenHeight);		// reset clip 

    } // drawString
} // TextRenderer
