/*
 * Checks rules that need no play: how TextCanvas wraps text, GameStore's defaults and its
 * save/load round trip, how MenuCanvas removes an item, and TextRenderer's widths and anchor
 * placement. Wrapped lines and private arrays are read by reflection through SkeltonTest.field.
 * The class uses the one MIDlet that SkeltonTest starts, so start must run before any test here.
 * The drawString check paints onto an offscreen image and finds the top-left pixel that is not
 * white.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: text wrapping, the record store round trip and the font strip's sums. */
public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // SkeltonTest.start starts the MIDlet only when none exists, so whichever class runs
        // first, both share one instance.
        SkeltonTest.start();
    }

    /**
     * Returns only the filled prefix of the lines array, because lineCount says how many slots
     * setText used and the rest is spare room; for example, seven one-letter lines give seven
     * entries even though the array has grown past five.
     */
    static String[] wrap(String text) throws Exception {
        TextCanvas page = new TextCanvas(SkeltonTest.midlet);
        page.setText(text);
        int count = (Integer) SkeltonTest.field(page, "lineCount");
        String[] lines = (String[]) SkeltonTest.field(page, "lines");
        String[] used = new String[count];
        System.arraycopy(lines, 0, used, 0, count);
        return used;
    }

    @Test
    public void setTextWrapsAtWordsAndLineBreaks() throws Exception {
        String sentence = "In this game boy has to cross three levels & in each level he has to give flowers";
        String[] lines = wrap(sentence);
        assertTrue(lines.length > 1);
        StringBuilder joined = new StringBuilder();
        for (String line : lines) {
            // Each wrapped line must fit the 180-pixel text width.
            assertTrue(line, TextRenderer.stringWidth(line) <= 180);
            joined.append(line);
        }
        // Joining the lines gives back the input plus one trailing space, so wrapping drops no
        // character and only appends that space at the end.
        assertEquals(sentence + " ", joined.toString());

        // A word wider than the line is cut where it overflows and goes on in the next line.
        assertArrayEquals(new String[] {"WWWWWWWWWWW", "WWWWWWWWW "}, wrap("WWWWWWWWWWWWWWWWWWWW"));
        // A newline stays at the end of its own line and forces a break, and the last line still
        // gets the trailing space.
        assertArrayEquals(new String[] {"one\n", "two "}, wrap("one\ntwo"));
        // The lines array starts with room for five and grows.
        assertEquals(7, wrap("a\nb\nc\nd\ne\nf\ng").length);
    }

    @Test
    public void storeWritesDefaultsToAFreshStore() throws Exception {
        try {
            // Deleting the store makes load meet a fresh one; an exception only means there was no
            // store yet.
            RecordStore.deleteRecordStore("Boy");
        } catch (Exception noStoreYet) {
        }
        GameStore store = new GameStore(SkeltonTest.midlet);
        // These flags are set away from their defaults so that the asserts below prove load
        // overwrote them.
        store.soundOff = true;
        store.gameInProgress = true;
        store.load();
        assertTrue(store.newGame);
        assertFalse(store.gameInProgress);
        assertFalse(store.soundOff);
        RecordStore r = RecordStore.openRecordStore("Boy", false);
        // A fresh store gets three records written by load.
        assertEquals(3, r.getNumRecords());
        r.closeRecordStore();
    }

    @Test
    public void storeSaveThenLoadRestoresSettingsAndGame() throws Exception {
        GameStore store = new GameStore(SkeltonTest.midlet);
        // Save and load read and write game state through the MIDlet's game screen, so the test
        // sets it there.
        GameScreen game = SkeltonTest.midlet.game;
        store.soundOff = true;
        store.highScore = 1200;
        store.gameInProgress = true;
        store.newGame = false;
        game.boyX = 100;
        game.score = 800;
        game.timeLeft = 42;
        game.level = 2;
        game.lives = 1;
        game.flowerDelivered = true;
        game.lastSecondTime = 123456789L;
        store.save();

        // Every saved field is changed before load, so each assert shows the value came from the
        // store and was not left over.
        store.soundOff = false;
        store.highScore = 0;
        store.gameInProgress = false;
        store.newGame = true;
        game.boyX = 183;
        game.score = 0;
        game.timeLeft = 180;
        game.level = 1;
        game.lives = 3;
        game.flowerDelivered = false;
        game.lastSecondTime = 0;
        store.load();

        assertTrue(store.soundOff);
        assertEquals(1200, store.highScore);
        assertTrue(store.gameInProgress);
        assertFalse(store.newGame);
        assertEquals(100, game.boyX);
        assertEquals(800, game.score);
        assertEquals(42, game.timeLeft);
        assertEquals(2, game.level);
        assertEquals(1, game.lives);
        assertTrue(game.flowerDelivered);
        assertEquals(123456789L, game.lastSecondTime);
    }

    @Test
    public void menuRemovesTheItemAskedForFromAFullList() throws Exception {
        MenuCanvas menu = new MenuCanvas("Menu", SkeltonTest.midlet);
        for (int i = 0; i < 10; i++) {
            menu.addItem("item" + i);
        }
        // With ten items, removing index 3 moves each later item down one slot, leaves null in the
        // last slot and drops itemCount to nine.
        menu.removeItem(3);
        String[] items = (String[]) SkeltonTest.field(menu, "items");
        assertEquals(9, menu.itemCount);
        assertArrayEquals(new String[] {"item0", "item1", "item2", "item4", "item5", "item6", "item7", "item8", "item9", null}, items);
    }

    @Test
    public void stringWidthSumsTheTable() {
        // 'A' is 10 wide and 'b' is 8 wide in the strip's table.
        assertEquals(10 + 8, TextRenderer.stringWidth("Ab"));
        // A tab is 8, a space 4, and a character outside the strip takes no width.
        assertEquals(8 + 4 + 10, TextRenderer.stringWidth("\t A\u00e9"));
    }

    /** Returns {left, top} of what drawString painted on a white 240x320 image. */
    static int[] drawnAt(String s, int x, int y, int anchor) {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 240, 320);
        TextRenderer.drawString(g, s, x, y, anchor, 0);
        int[] row = new int[240];
        int left = 240, top = 320;
        // Scans every pixel and keeps the smallest x and y of any pixel that is not white; the
        // mask ignores alpha, and if nothing was drawn the result stays {240, 320}.
        for (int py = 0; py < 320; py++) {
            image.getRGB(row, 0, 240, 0, py, 240, 1);
            for (int px = 0; px < 240; px++) {
                if ((row[px] & 0xFFFFFF) != 0xFFFFFF) {
                    left = Math.min(left, px);
                    top = Math.min(top, py);
                }
            }
        }
        return new int[] {left, top};
    }

    @Test
    public void drawStringPlacesTextByItsAnchor() {
        int w = TextRenderer.stringWidth("Ab");
        assertArrayEquals(new int[] {50, 40}, drawnAt("Ab", 50, 40, Graphics.LEFT | Graphics.TOP));
        // RIGHT|BOTTOM puts the right edge at x and the bottom at y, so the ink starts 16 rows up:
        // the text is treated as 16 high, with ink in its top row.
        assertArrayEquals(new int[] {200 - w, 100 - 16}, drawnAt("Ab", 200, 100, Graphics.RIGHT | Graphics.BOTTOM));
        // HCENTER|VCENTER moves the text left by half its width (integer division) and up by half
        // of 16.
        assertArrayEquals(new int[] {120 - w / 2, 200 - 8}, drawnAt("Ab", 120, 200, Graphics.HCENTER | Graphics.VCENTER));
    }
}
