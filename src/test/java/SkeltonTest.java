/*
 * Runs the whole game in MicroEmulator's headless host and walks each menu and play path by
 * sending key codes through DisplayAccess. press and release wait for the host's event thread
 * through callSerially, and waitFor polls for state that changes on the game's own timers. The
 * tests share one MIDlet and pass its screens from one test to the next: test04 and test05 go on
 * with the game test03 started, and the exit test ends the MIDlet, so name order matters. Fields
 * are read or set directly, or through field when private, to skip long stretches of play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;

/**
 * Drives the real MIDlet in MicroEmulator's headless host by key codes, one job a test. The MIDlet is
 * started once for the JVM, so the tests run in name order and Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkeltonTest {
    /**
     * Negative values are the codes the host sends for the arrow, fire and soft keys, while FIVE
     * and POUND are the characters '5' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, FIVE = 53, POUND = 35;

    /**
     * Set once by start and also used by RulesTest.
     */
    static Skelton midlet;

    @BeforeClass
    public static void start() throws Exception {
        if (midlet == null) {
            // Launches the MIDlet class Skelton on the system class loader, so the tests see the
            // same classes and statics as the game, such as VservManager.startMainApp.
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "Skelton"});
            midlet = (Skelton) org.microemu.MIDletBridge.getCurrentMIDlet();
        }
    }

    /**
     * Checks the condition every 20 ms and throws an AssertionError naming the wait once the
     * deadline passes, so a stuck test fails instead of hanging; an exception from the condition
     * passes through.
     */
    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }

    static DisplayAccess keys() {
        return org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Sends a key as the host does, then waits until the host's event thread has handled it. */
    static void press(int key) throws Exception {
        // Goes through the host's display access, so the key reaches the current screen the way a
        // real key would.
        keys().keyPressed(key);
        settle();
    }

    static void release(int key) throws Exception {
        keys().keyReleased(key);
        settle();
    }

    static void settle() throws Exception {
        CountDownLatch handled = new CountDownLatch(1);
        // callSerially runs the count-down only after the events queued before it, so when the
        // latch opens the key has been handled; the assert fails if that takes more than five
        // seconds.
        midlet.display.callSerially(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own runtime class, not
        // inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void waitForMenu() throws Exception {
        // Needs both the menu canvas to be current and screenId to be 1.
        waitFor("the main menu", 15000, () -> current() == midlet.menuForm && midlet.screenId == 1);
    }

    /** Selects a main menu entry by its label, as a player does with DOWN and FIRE. */
    static void choose(String label) throws Exception {
        waitForMenu();
        String[] items = (String[]) field(midlet.menuForm, "items");
        // Presses DOWN until the cursor is on the label, relying on the cursor wrapping at the
        // bottom; the label must be one of the menu's items.
        while (!items[midlet.menuForm.selected].equals(label)) {
            press(DOWN);
        }
        press(FIRE);
    }

    static GameScreen newGame() throws Exception {
        choose("New Game");
        GameScreen game = midlet.game;
        // isShown is checked as well, so a canvas that is set as current but not yet on screen
        // does not count.
        waitFor("the play screen", 5000, () -> current() == game && game.isShown());
        return game;
    }

    /** Leaves a game by the right soft key and waits for the menu it saves and returns to. */
    static void pauseGame() throws Exception {
        press(RIGHT_SOFT);
        waitForMenu();
    }

    @Test
    public void test01StartShowsSplashThenMenu() throws Exception {
        // The ad manager's showAtStart sets this flag on the way into the MIDlet's startup.
        assertTrue(VservManager.startMainApp);
        waitFor("the splash", 5000, () -> current() instanceof SplashCanvas);
        // The front screen takes any key once the logo has been up for about two seconds.
        waitFor("the main menu", 10000, () -> {
            // The key is sent again on every poll until the front screen takes it and the menu
            // appears.
            press(POUND);
            return current() == midlet.menuForm;
        });
        String[] items = (String[]) field(midlet.menuForm, "items");
        assertEquals(3, midlet.menuForm.itemCount);
        assertEquals("New Game", items[0]);
        assertEquals("HighScore", items[1]);
        assertEquals("Help", items[2]);
    }

    @Test
    public void test02MenuCursorWraps() throws Exception {
        waitForMenu();
        MenuCanvas menu = midlet.menuForm;
        assertEquals(0, menu.selected);
        press(UP);
        // UP from the first item wraps around to the last.
        assertEquals(menu.itemCount - 1, menu.selected);
        press(DOWN);
        assertEquals(0, menu.selected);
        press(DOWN);
        assertEquals(1, menu.selected);

        // An alert over the menu goes back to the menu when it is dismissed.
        midlet.setAlert("Saved");
        waitFor("the alert", 5000, () -> current() instanceof Alert);
        // Dismisses the alert through commandAction, as the host does when a player picks the
        // command.
        keys().commandAction(Alert.DISMISS_COMMAND, current());
        waitForMenu();
        assertEquals(1, menu.selected);
    }

    @Test
    public void test03NewGameStartsLevelOne() throws Exception {
        GameScreen game = newGame();
        assertEquals(1, game.level);
        assertEquals(3, game.lives);
        assertEquals(0, game.score);
        // Level 1 starts with 180 seconds on the clock.
        assertEquals(180, game.timeLeft);
        waitFor("the clock to count down", 3000, () -> game.timeLeft < 180);
    }

    @Test
    public void test04DeliveryScoresAndWalksBack() throws Exception {
        GameScreen game = midlet.game;
        // FIVE picks up the flower, and only then does walking left lead to a delivery.
        press(FIVE);
        assertTrue(game.flowerThrown);
        press(LEFT);
        waitFor("the delivery", 10000, () -> game.score == 100);
        // Holding left at the girl, or pressing it again, delivers nothing more.
        Thread.sleep(1000);
        release(LEFT);
        press(LEFT);
        Thread.sleep(600);
        release(LEFT);
        assertEquals(100, game.score);
        // 28 is where the boy stops at the girl, and 183 is where each round starts.
        assertEquals(28, game.boyX);
        press(RIGHT);
        waitFor("the walk back", 10000, () -> game.boyX == 183);
        release(RIGHT);
        assertFalse(game.flowerDelivered);
    }

    /** Picks the flower and stops the boy over the last obstacle. */
    static void stopOnPath(GameScreen game) throws Exception {
        press(FIVE);
        press(LEFT);
        // Walking stops as soon as boyX reaches 165 or less.
        waitFor("the boy on the path", 5000, () -> game.boyX <= 165);
        release(LEFT);
    }

    @Test
    public void test05ObstacleCostsLivesThenTheLevel() throws Exception {
        GameScreen game = midlet.game;
        stopOnPath(game);
        waitFor("a life lost", 5000, () -> game.lives == 2);
        // Losing a life sets tryAgainPending until the round restarts with the boy back at 183,
        // and the lost life stays lost.
        assertTrue(game.tryAgainPending);
        waitFor("the round to restart", 8000, () -> !game.tryAgainPending && game.boyX == 183);
        assertEquals(2, game.lives);

        // With one life left, the next hit ends the level, and the menu goes back to three items
        // because no game remains to resume.
        game.lives = 1;
        stopOnPath(game);
        waitFor("the level lost", 5000, () -> game.lostLevel);
        waitForMenu();
        assertEquals(3, midlet.menuForm.itemCount);
        assertFalse(midlet.param.gameInProgress);
    }

    @Test
    public void test06TimeUpLosesTheLevel() throws Exception {
        GameScreen game = newGame();
        // With one second left, the clock runs out within about a second; lives stay at 3, so it
        // is the time and not a hit that ends the level.
        game.timeLeft = 1;
        waitFor("the level lost", 3000, () -> game.lostLevel);
        assertEquals(3, game.lives);
        waitForMenu();
    }

    @Test
    public void test07LevelsAndGameComplete() throws Exception {
        GameScreen game = newGame();
        // A score of 500 completes level 1; after the interval, level 2 starts with 120 seconds
        // and lives back at 3.
        game.score = 500;
        waitFor("level 1 complete", 2000, () -> game.levelCompleted);
        waitFor("level 2", 12000, () -> game.level == 2 && !game.levelCompleted);
        assertEquals(120, game.timeLeft);
        assertEquals(3, game.lives);

        game.level = 3;
        // On level 3 a score of 1500 completes the whole game.
        game.score = 1500;
        waitFor("the game complete", 2000, () -> game.gameCompleted);
        waitForMenu();
        assertEquals(3, midlet.menuForm.itemCount);
        assertFalse(midlet.param.gameInProgress);
    }

    @Test
    public void test08PauseSavesAndResumeRestores() throws Exception {
        GameScreen game = newGame();
        game.level = 2;
        game.score = 300;
        game.lives = 2;
        pauseGame();
        // Pausing saves the game and puts Resume first in the menu.
        assertEquals("Resume", ((String[]) field(midlet.menuForm, "items"))[0]);

        // These fields are changed before Resume, so the asserts below show that resuming loaded
        // the saved values back.
        game.level = 1;
        game.score = 0;
        game.lives = 3;
        choose("Resume");
        waitFor("the play screen", 5000, () -> current() == game && game.isShown());
        assertEquals(2, game.level);
        assertEquals(300, game.score);
        assertEquals(2, game.lives);
        // Level 2's clock starts at 120, so this shows the resumed clock is running.
        waitFor("the clock to count down", 3000, () -> game.timeLeft < 120);
        pauseGame();
    }

    @Test
    public void test09HighScoreShowsTheBest() throws Exception {
        GameScreen game = newGame();
        // Adding 100 keeps the score above any stored best, so pausing must raise highScore to it.
        int best = midlet.param.highScore + 100;
        game.score = best;
        pauseGame();
        assertEquals(best, midlet.param.highScore);

        choose("HighScore");
        waitFor("the high score page", 5000, () -> current() == midlet.helpForm);
        // The high score page reuses the help TextCanvas under screenId 12, with its own title.
        assertEquals(12, midlet.screenId);
        assertEquals("High Score", midlet.helpForm.title);
        press(LEFT_SOFT);
        waitForMenu();
    }

    @Test
    public void test10HelpWrapsAndScrolls() throws Exception {
        choose("Help");
        TextCanvas help = midlet.helpForm;
        // visibleEnd is only set once the page has painted, so the wait lasts until that first
        // paint.
        waitFor("the help page painted", 5000, () -> current() == help && (Integer) field(help, "visibleEnd") > 0);
        int lineCount = (Integer) field(help, "lineCount");
        // The help text has more lines than fit on the page, which is what lets DOWN scroll.
        assertTrue((Integer) field(help, "visibleEnd") < lineCount);
        for (String line : (String[]) field(help, "lines")) {
            assertTrue(line == null || TextRenderer.stringWidth(line) <= 180);
        }
        // UP at the top leaves scrollOffset at 0.
        press(UP);
        assertEquals(0, field(help, "scrollOffset"));
        press(DOWN);
        assertEquals(1, field(help, "scrollOffset"));
        press(UP);
        assertEquals(0, field(help, "scrollOffset"));
        press(LEFT_SOFT);
        waitForMenu();
    }

    @Test
    public void test11HostPauseSaves() throws Exception {
        GameScreen game = newGame();
        game.score = 700;
        // Calls pauseApp directly, as the host does, which saves the game and shows the menu with
        // Resume added as a fourth item.
        midlet.pauseApp();
        waitForMenu();
        assertEquals(4, midlet.menuForm.itemCount);
        game.score = 0;
        midlet.param.load();
        // Loading the store brings back the score that was saved on pause.
        assertEquals(700, game.score);
    }

    @Test
    public void test99ExitPromptThenQuit() throws Exception {
        waitForMenu();
        // The first RIGHT_SOFT raises the exit prompt, a second one cancels it, and the menu stays
        // current.
        press(RIGHT_SOFT);
        assertTrue(midlet.exitRequested);
        press(RIGHT_SOFT);
        assertFalse(midlet.exitRequested);
        assertSame(midlet.menuForm, current());

        press(RIGHT_SOFT);
        // The MIDlet ends on this key, so there is no event thread left to wait for.
        keys().keyPressed(LEFT_SOFT);
        waitFor("the MIDlet to end", 5000, () -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
        midlet.param.newGame = false;
        midlet.param.load();
        // Load turns newGame back on, which shows what exiting left in the store.
        assertTrue(midlet.param.newGame);
    }
}
