/*
 * Runs a full-screen game in which a boy throws a flower, walks left past obstacles to deliver it,
 * and walks back, with a background thread driving the game and paint drawing it. The thread
 * started in the constructor ticks about every 200 ms while the midlet is not stopped and running
 * is set. Each tick moves the boy, checks hits, counts lives, score and time, and calls repaint;
 * paint draws the scene and also scores deliveries. Key handlers only set flags that the thread
 * reads. showNotify loads images, resets the round and wakes the thread, and hideNotify stops the
 * loop and drops images. When a game ends or is paused, the thread saves the high score, hands
 * control to the midlet and waits for showNotify's notify.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most fields are shared between the game thread, the key handlers and paint without locking; the
 * monitor on this object is used only for the tick wait and the resume notify.
 */
final class GameScreen extends FullCanvas implements Runnable {
    private int screenWidth;
    private int screenHeight;
    private Font font;
    private Thread gameThread;
    /**
     * Set by showNotify and cleared by hideNotify; volatile so the game thread's inner loop sees
     * the change on its next check.
     */
    private volatile boolean running;
    /**
     * Set together with stopped so that, once the inner loop exits, the thread saves the high
     * score, returns to the midlet and blocks until notified.
     */
    private boolean pauseRequested;
    Skelton midlet;
    private Image backgroundImage;
    private Image gamalaImage;
    private Image girlImage;
    private Image flowerImage;
    private Image obstacleImage;
    private Image obstacleTransImage1;
    private Image obstacleTransImage2;
    private Image lifeBoxImage;
    private Image timeBoxImage;
    private Image boyStep1Image;
    private Image timeCountIcon;
    private Image scoreIcon;
    private Image lifeImage;
    private Image boyStep2Image;
    private Image boyDeliveryImage;
    private Image boyImage;
    private Image boyReturnImage;
    private Image boyReturnStep1Image;
    private Image boyReturnStep2Image;
    private Image levelCompleteImage;
    private Image gameOverImage;
    private Image congratulationImage;
    private Image levelCompleteTextImage;
    private Image gameOverTextImage;
    private Image congratulationTextImage;
    private short gamalaX;
    private short gamalaY;
    private short girlX;
    private short girlY;
    /**
     * Starting decoration positions; initLayout replaces both arrays with its own ten positions.
     */
    private short[] flowerXs = {217, 230, 235, 233, 238, 210, 215, 220, 225, 205};
    private short[] flowerYs = {95, 92, 96, 98, 90, 94, 88, 85, 93, 100};
    /**
     * Left edges of the obstacles, five of them from initLayout; null until initLayout runs, and
     * run's hit check reads it.
     */
    private short[] obstacleXs;
    private short obstacleY;
    private short obstacleTrans1Y;
    private short obstacleTrans2Y;
    private short lifeCountX;
    private short hudY;
    private short timeBoxX;
    private short scoreBoxX;
    private short scoreIconX;
    private short timeCountX;
    /**
     * Counts paint calls that show frame 2; zeroed when a delivery scores and by initLayout.
     */
    private byte deliveryFrameCounter = 0;
    /**
     * When set, the next resetRound restores three lives and clears it, so lives carry over
     * between try-again restarts within a level and are refilled only on a new level.
     */
    boolean livesResetPending = true;
    private byte resultTicks = 0;
    short boyX;
    short boyY;
    short flowerThrowX;
    short flowerThrowY;
    boolean flowerThrown = false;
    boolean movingLeft = false;
    boolean movingRight = false;
    boolean flowerDelivered = false;
    boolean obstacleHit = false;
    boolean tryAgainPending = false;
    boolean leftPressed;
    boolean rightPressed;
    /**
     * Index into obstacleXs of the obstacle last hit, or -1; resetRound sets it back to -1.
     */
    int hitObstacleIndex = -1;
    int score = 0;
    byte hitFrame = 0;
    byte tryAgainTicks = 0;
    byte level;
    byte lives = 3;
    /**
     * -1 is standing, 0 and 1 are alternating walk steps, 2 is the delivery pose; from -1 the
     * toggle in run gives 0 first.
     */
    byte animFrame = -1;
    boolean lostLevel;
    boolean levelCompleted;
    boolean gameCompleted;
    /**
     * Whole seconds left, counted down by run against lastSecondTime.
     */
    int timeLeft;
    long lastSecondTime;
    
    /**
     * Copies the screen size from SplashCanvas and starts the game thread at once; gameThread is
     * still null here, so the check passes. The inner tick loop does not run until showNotify sets
     * running.
     */
    public GameScreen(Skelton midlet) {
        this.midlet = midlet;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.screenWidth = SplashCanvas.screenWidth;
        this.screenHeight = SplashCanvas.screenHeight;
        new RandomGenerator();
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        }
    }
    
    /**
     * Does nothing when already stopped, so a second press does not queue a second save. Setting
     * stopped ends the inner loop at its next check, after the current wait of up to 200 ms.
     */
    public final void pause() {
        if (!this.midlet.param.stopped) {
            this.pauseRequested = true;
            this.midlet.param.stopped = true;
        }
    }
    
    public final void run() {
        // The outer loop keeps this thread alive across pauses and ends only if gameThread is
        // pointed at another thread.
        Thread thread = Thread.currentThread();
        while (thread == this.gameThread) {
            try {
                // One pass per tick: the game logic below while playing, or the result-screen
                // countdown when a level is lost or completed or the game is won.
                while (!this.midlet.param.stopped && this.running) {
                    if (!this.lostLevel && !this.levelCompleted && !this.gameCompleted) {
                        if (this.movingLeft) {
                            // The thrown flower moves 6 px with the boy on each step, so it stays
                            // in line with him.
                            if (this.boyX > 32) {
                                this.boyX -= 6;
                                this.flowerThrowX -= 6;
                                if (this.animFrame == 0) {
                                    this.animFrame = 1;
                                } else {
                                    this.animFrame = 0;
                                }
                            } else if (this.boyX <= 32 && !this.flowerDelivered) {
                                // Walking left from 183 in steps of 6 reaches 33, then 27, and the
                                // next tick lands here and snaps to 28. Frame 2 starts the
                                // delivery that paint scores; once it has set flowerDelivered,
                                // holding or pressing left again starts no other.
                                this.boyX = 28;
                                this.flowerThrowX = 25;
                                this.animFrame = 2;
                                this.leftPressed = false;
                            }
                        } else if (this.movingRight) {
                            // Starting the walk back clears flowerThrown, so the flower is no
                            // longer drawn and can be thrown again once the boy is back at 183.
                            this.flowerThrown = false;
                            // From 28 the steps run 34, 40 and on to 178, then 184; the next tick
                            // sees 184 and snaps back to 183, the only x from which keyPressed
                            // allows a throw.
                            if (this.boyX < 183) {
                                this.boyX += 6;
                                if (this.animFrame == 0) {
                                    this.animFrame = 1;
                                } else {
                                    this.animFrame = 0;
                                }
                            } else if (this.boyX >= 183) {
                                this.boyX = 183;
                                // Clearing rightPressed lets the hit check run again, and clearing
                                // flowerDelivered blocks another walk right until the next
                                // delivery.
                                this.flowerDelivered = false;
                                this.rightPressed = false;
                                this.animFrame = -1;
                            }
                        }
                        // A hit sinks the boy 6 px per tick for six ticks (36 px) before a life is
                        // lost. With lives left, tryAgainPending shows the try-again image and
                        // then resetRound restarts from the right. At zero lives the level is lost
                        // instead.
                        if (this.obstacleHit) {
                            // hitFrame climbs from 0 to 6 over six ticks; the seventh tick lands
                            // here.
                            if (this.hitFrame == 6) {
                                this.tryAgainPending = true;
                                this.hitFrame = 0;
                                this.obstacleHit = false;
                                this.lives--;
                                if (this.lives <= 0) {
                                    this.tryAgainPending = false;
                                    this.lostLevel = true;
                                }
                            } else {
                                this.hitFrame++;
                                this.boyY += 6;
                                this.flowerThrowY += 6;
                            }
                        } else if (!this.obstacleHit && !this.tryAgainPending && this.boyX >= 48 && !this.rightPressed) {
                            // bounding-box overlap between the boy and each obstacle
                            for (int i = 0; i < this.obstacleXs.length; i++) {
                                // The boy's box spans boyX+10 to boyX+22 and each obstacle's spans
                                // 18 px from its x. For the obstacle at 78 that means boyX from 56
                                // to 86, so stopping at 57, 63, 69, 75 or 81 hits it if the
                                // vertical test, which depends on the image heights, also passes.
                                // The !movingLeft term means a hit registers only once the boy
                                // stops walking.
                                if (this.boyX + 10 <= this.obstacleXs[i] + 18 &&
                                        this.obstacleXs[i] <= this.boyX + 10 + 12 &&
                                        this.boyY <= this.obstacleY + this.obstacleImage.getHeight() &&
                                        this.obstacleY <= this.boyY + this.boyImage.getHeight() &&
                                        !this.movingLeft) {
                                    this.obstacleHit = true;
                                    this.hitObstacleIndex = i;
                                    // Only the first overlapping obstacle is recorded.
                                    break;
                                }
                            }
                        }
                        // Twenty ticks, about four seconds, of the try-again image before
                        // resetRound puts the boy back at 183 with the hit flags cleared.
                        if (this.tryAgainPending) {
                            this.tryAgainTicks++;
                            if (this.tryAgainTicks >= 20) {
                                this.tryAgainTicks = 0;
                                this.tryAgainPending = false;
                                this.resetRound();
                            }
                        }
                        // Level 3 sets gameCompleted instead of levelCompleted, so the advance
                        // branch below is not taken from level 3.
                        if (this.level == 1 && this.score >= 500) {
                            this.levelCompleted = true;
                        } else if (this.level == 2 && this.score >= 1000) {
                            this.levelCompleted = true;
                        } else if (this.level == 3 && this.score >= 1500) {
                            this.gameCompleted = true;
                        }
                        // The deadline moves by exactly 1000 ms rather than to the current time,
                        // so a late tick loses no time: if 2500 ms have passed, this tick takes
                        // one second and leaves 1500 ms, and the next tick takes another.
                        if (System.currentTimeMillis() - this.lastSecondTime >= 1000L) {
                            this.lastSecondTime += 1000L;
                            this.timeLeft--;
                            // Lives at zero are also caught here, at the next whole second.
                            if (this.timeLeft <= 0 || this.lives <= 0) {
                                this.lostLevel = true;
                            }
                        }
                    } else {
                        // The result screen stays for 40 ticks, about eight seconds. resultTicks is
                        // cleared only by initLayout.
                        this.resultTicks++;
                        if (this.resultTicks >= 40) {
                            // A completed level advances: livesResetPending makes resetRound give
                            // three lives, loadImages swaps in the new level's obstacle image, and
                            // initLayout zeroes resultTicks and the delivery counter before
                            // resetRound clears the result flags. initLayout reads widths of
                            // images that loadImages provides, so that order is needed.
                            if (!this.lostLevel && !this.gameCompleted) {
                                if (this.levelCompleted) {
                                    this.level++;
                                    this.animFrame = -1;
                                    this.livesResetPending = true;
                                    this.loadImages();
                                    this.initLayout();
                                    this.resetRound();
                                    System.out.print("level-------------" + this.level);
                                }
                            } else if (!this.midlet.param.stopped) {
                                // A lost level or a won game ends the session: gameInProgress is
                                // cleared and the same path as the pause key saves the high score
                                // and returns to the midlet. The stopped check lets this happen
                                // only once, though resultTicks stays at 40 or more.
                                this.midlet.param.gameInProgress = false;
                                this.pauseRequested = true;
                                this.midlet.param.stopped = true;
                            }
                        }
                    }
                    // The timed wait paces the loop at about five ticks a second; a notify on this
                    // object ends a wait early.
                    repaint();
                    synchronized (this) {
                        this.wait(200L);
                    }
                }
                // Acts only after pause or the end of a game set pauseRequested; if the inner loop
                // ended only because running was cleared, nothing here happens and the outer loop
                // checks again.
                if (this.pauseRequested) {
                    // highScore is raised only when the current score beats it.
                    if (this.score > this.midlet.param.highScore) {
                        this.midlet.param.highScore = this.score;
                    }
                    // save runs after the high-score update, so it sees the new value.
                    this.midlet.param.save();
                    this.midlet.resumeMidlet();
                    // Cleared before blocking so the next pass does not save again; the untimed
                    // wait below blocks until showNotify calls notify.
                    this.pauseRequested = false;
                    try {
                        synchronized (this) {
                            this.wait();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception ex) {
                // An exception in a tick is printed and the outer loop carries on with its next
                // pass.
                System.out.println("In Run :::::::::::::::::::::::::::::::::::::" + ex);
            }
        }
    }
    
    /**
     * Draws each obstacle at its slot in obstacleXs, except the one at hitObstacleIndex, which
     * goes to (-10, -10) with a top-left anchor so it sits mostly off screen. Level 1 stacks the
     * two extra images at 217 and 242 under each obstacle; levels 2 and 3 draw only the single
     * image, and any other level draws nothing.
     */
    private void drawObstacles(Graphics g) {
        switch (this.level) {
            case 1:
                for (int i = 0; i < this.obstacleXs.length; i++) {
                    if (this.obstacleImage != null) {
                        if (i == this.hitObstacleIndex) {
                            g.drawImage(this.obstacleImage, -10, -10, 0);
                        } else {
                            g.drawImage(this.obstacleImage, this.obstacleXs[i], this.obstacleY, 0);
                        }
                    }
                    if (this.obstacleTransImage1 != null) {
                        if (i == this.hitObstacleIndex) {
                            g.drawImage(this.obstacleTransImage1, -10, -10, 0);
                        } else {
                            g.drawImage(this.obstacleTransImage1, this.obstacleXs[i], this.obstacleTrans1Y, 0);
                        }
                    }
                    if (this.obstacleTransImage2 != null) {
                        if (i == this.hitObstacleIndex) {
                            g.drawImage(this.obstacleTransImage2, -10, -10, 0);
                        } else {
                            g.drawImage(this.obstacleTransImage2, this.obstacleXs[i], this.obstacleTrans2Y, 0);
                        }
                    }
                }
                return;
            case 2:
            case 3:
                for (int i = 0; i < this.obstacleXs.length; i++) {
                    if (this.obstacleImage != null) {
                        if (i == this.hitObstacleIndex) {
                            g.drawImage(this.obstacleImage, -10, -10, 0);
                        } else {
                            g.drawImage(this.obstacleImage, this.obstacleXs[i], this.obstacleY, 0);
                        }
                    }
                }
                return;
        }
    }
    
    public final void paint(Graphics g) {
        // Clearing to black first gives the result screens a black backdrop wherever their images
        // do not cover.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        try {
            g.setFont(this.font);
            if (!this.lostLevel && !this.levelCompleted && !this.gameCompleted) {
                g.setColor(185, 232, 252);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                if (this.backgroundImage != null) {
                    g.drawImage(this.backgroundImage, 0, 0, 0);
                }
                if (this.lifeBoxImage != null) {
                    g.drawImage(this.lifeBoxImage, this.lifeCountX, this.hudY, 0);
                }
                g.drawImage(this.lifeBoxImage, this.scoreBoxX, this.hudY, 0);
                if (this.timeBoxImage != null) {
                    g.drawImage(this.timeBoxImage, this.timeBoxX, this.hudY, 0);
                }
                if (this.timeCountIcon != null) {
                    g.drawImage(this.timeCountIcon, this.timeCountX, this.hudY - 20, 0);
                }
                if (this.scoreIcon != null) {
                    g.drawImage(this.scoreIcon, this.scoreIconX, this.hudY - 20, 0);
                }
                if (this.lifeImage != null) {
                    g.drawImage(this.lifeImage, this.lifeCountX, this.hudY - 20, 0);
                }
                // Lives sit beside the life box, the score is centred on the screen and the time
                // is beside the time icon; the icons sit 20 px above hudY.
                TextRenderer.drawString(g, this.lives + "", this.lifeCountX + 27, this.hudY + 5, Graphics.HCENTER | Graphics.TOP, 0);
                TextRenderer.drawString(g, this.score + "", this.screenWidth / 2, this.hudY + 5, Graphics.HCENTER | Graphics.TOP, 0);
                TextRenderer.drawString(g, this.timeLeft + "", this.timeCountX + 29, this.hudY + 5, Graphics.HCENTER | Graphics.TOP, 0);
                if (this.gamalaImage != null) {
                    g.drawImage(this.gamalaImage, this.gamalaX, this.gamalaY, 0);
                }
                if (this.girlImage != null) {
                    g.drawImage(this.girlImage, this.girlX, this.girlY, 0);
                }
                for (int i = 0; i < this.flowerXs.length; i++) {
                    if (this.flowerImage != null) {
                        g.drawImage(this.flowerImage, this.flowerXs[i], this.flowerYs[i], 0);
                    }
                }
                drawObstacles(g);
                // Facing follows the flags: the standing frame uses the return image once
                // flowerDelivered is set, and the step frames pick the left or right set from
                // movingLeft and movingRight.
                if (this.animFrame == -1) {
                    if (this.boyImage != null && !this.flowerDelivered) {
                        g.drawImage(this.boyImage, this.boyX, this.boyY, 0);
                    } else if (this.boyReturnImage != null && this.flowerDelivered) {
                        System.out.println("in boyno==-1 mia aaya....right flag===");
                        g.drawImage(this.boyReturnImage, this.boyX, this.boyY, 0);
                    }
                } else if (this.animFrame == 0) {
                    if (this.boyStep1Image != null && this.movingLeft) {
                        g.drawImage(this.boyStep1Image, this.boyX, this.boyY, 0);
                    } else if (this.boyReturnStep1Image != null && this.movingRight) {
                        g.drawImage(this.boyReturnStep1Image, this.boyX, this.boyY, 0);
                    }
                } else if (this.animFrame == 1) {
                    if (this.boyStep2Image != null && this.movingLeft) {
                        g.drawImage(this.boyStep2Image, this.boyX, this.boyY, 0);
                    } else if (this.boyReturnStep2Image != null && this.movingRight) {
                        g.drawImage(this.boyReturnStep2Image, this.boyX, this.boyY, 0);
                    }
                } else if (this.animFrame == 2) {
                    if (this.boyDeliveryImage != null) {
                        g.drawImage(this.boyDeliveryImage, this.boyX, this.boyY + 2, 0);
                    }
                    System.out.println(" count================= " + this.deliveryFrameCounter);
                    // Scoring happens here in paint, not in run. A delivery counts on the second
                    // paint call that shows frame 2. That call adds 100, moves the thrown flower
                    // to (25, 148) and sets flowerDelivered so the boy may walk back. Because
                    // resetRound never clears score, the limits of 500, 1000 and 1500 mean five
                    // deliveries per level.
                    if (this.deliveryFrameCounter == 1) {
                        this.flowerThrowX = 25;
                        this.flowerThrowY = 148;
                        this.deliveryFrameCounter = 0;
                        this.score += 100;
                        this.flowerDelivered = true;
                        this.animFrame = -1;
                    } else {
                        this.deliveryFrameCounter++;
                    }
                }
                if (this.tryAgainPending) {
                    // The try-again image is created from its resource on each paint while pending
                    // rather than held in a field.
                    g.drawImage(Image.createImage("/tryagain.png"), this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                // The thrown flower is drawn last, on top of the boy, and only between the throw
                // and the start of the walk back.
                if (!this.flowerThrown) {
                    return;
                }
                g.drawImage(this.flowerImage, this.flowerThrowX, this.flowerThrowY, 0);
            } else if (this.lostLevel) {
                if (this.gameOverImage != null) {
                    g.drawImage(this.gameOverImage, 0, 0, 0);
                }
                if (this.gameOverTextImage == null) {
                    return;
                }
                g.drawImage(this.gameOverTextImage, this.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            } else if (!this.levelCompleted) {
                if (this.gameCompleted) {
                    if (this.congratulationImage != null) {
                        g.drawImage(this.congratulationImage, 0, 0, 0);
                    }
                    if (this.congratulationTextImage != null) {
                        g.drawImage(this.congratulationTextImage, this.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                    }
                }
            } else {
                if (this.levelCompleteImage != null) {
                    g.drawImage(this.levelCompleteImage, 0, 0, 0);
                }
                if (this.levelCompleteTextImage == null) {
                    return;
                }
                g.drawImage(this.levelCompleteTextImage, this.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
        } catch (Exception ex) {
            System.out.println("Error in paint :::::::::::::::::::::::::::::: " + ex);
        }
    }
    
    /**
     * Releasing left or right stops the walk and shows the standing frame. Stopping a left walk is
     * what lets run's hit check fire, since that check skips while movingLeft is set; pressing
     * left again resumes from the same spot because flowerThrown is still set.
     */
    public final void keyReleased(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                break;
            case Canvas.LEFT:
                this.movingLeft = false;
                this.animFrame = -1;
                break;
            case Canvas.RIGHT:
                this.movingRight = false;
                this.animFrame = -1;
                break;
            case Canvas.DOWN:
                break;
        }
    }
    
    /**
     * Runs on the UI thread and only sets flags and the throw position; run acts on them at its
     * next tick.
     */
    public final void keyPressed(int keyCode) {
        // The 5 key or FIRE throws the flower, but only from the start position 183 and only once
        // per walk.
        if ((keyCode == Canvas.KEY_NUM5 || getGameAction(keyCode) == Canvas.FIRE) &&
                this.boyX == 183 && !this.flowerThrown) {
            this.flowerThrown = true;
            // The same start point resetRound uses; the walk left then carries the flower 6 px per
            // step.
            this.flowerThrowX = 174;
            this.flowerThrowY = 148;
        }
        switch (getGameAction(keyCode)) {
            case Canvas.LEFT:
                this.leftPressed = true;
                // Walking left starts only after the flower has been thrown; walking right starts
                // only after a delivery has set flowerDelivered.
                if (this.flowerThrown && !this.movingLeft) {
                    this.movingRight = false;
                    this.movingLeft = true;
                }
                break;
            case Canvas.RIGHT:
                System.out.println("in keypress right flag==" + this.flowerDelivered + "rightflag " + this.movingRight);
                // rightPressed is set on any right press, and until run clears it at x 183 the hit
                // check is skipped.
                this.rightPressed = true;
                if (!this.movingRight && this.flowerDelivered) {
                    this.movingLeft = false;
                    this.movingRight = true;
                }
                break;
        }
        // The right soft key takes the same pause path that ends a game.
        if (keyCode == this.midlet.rightSoftKeyCode) {
            pause();
        }
    }
    
    /**
     * Loads each image only while its field is null, so calls after a level change keep what is
     * loaded and calls after hideNotify reload what it dropped. A failing load jumps to the empty
     * catch, leaving that image and every later one in this list null.
     */
    final void loadImages() {
        try {
            if (this.backgroundImage == null) {
                this.backgroundImage = Image.createImage("/back.png");
            }
            if (this.levelCompleteImage == null) {
                this.levelCompleteImage = Image.createImage("/levelComplete.png");
            }
            if (this.gameOverImage == null) {
                this.gameOverImage = Image.createImage("/gameover.png");
            }
            if (this.congratulationImage == null) {
                this.congratulationImage = Image.createImage("/congratulation.png");
            }
            if (this.levelCompleteTextImage == null) {
                this.levelCompleteTextImage = Image.createImage("/levelCompText.png");
            }
            if (this.gameOverTextImage == null) {
                this.gameOverTextImage = Image.createImage("/gameoverText.png");
            }
            if (this.congratulationTextImage == null) {
                this.congratulationTextImage = Image.createImage("/congText.png");
            }
            if (this.gamalaImage == null) {
                this.gamalaImage = Image.createImage("/gamala.png");
            }
            if (this.girlImage == null) {
                this.girlImage = Image.createImage("/Girl.png");
            }
            if (this.flowerImage == null) {
                this.flowerImage = Image.createImage("/gulab.png");
            }
            if (this.boyImage == null) {
                this.boyImage = Image.createImage("/boy.png");
            }
            if (this.boyStep1Image == null) {
                this.boyStep1Image = Image.createImage("/boy1.png");
            }
            if (this.boyStep2Image == null) {
                this.boyStep2Image = Image.createImage("/boy2.png");
            }
            if (this.boyReturnImage == null) {
                this.boyReturnImage = Image.createImage("/Retboy.png");
            }
            if (this.boyReturnStep1Image == null) {
                this.boyReturnStep1Image = Image.createImage("/Retboy1.png");
            }
            if (this.boyReturnStep2Image == null) {
                this.boyReturnStep2Image = Image.createImage("/Retboy2.png");
            }
            if (this.lifeBoxImage == null) {
                this.lifeBoxImage = Image.createImage("/lifebox.png");
            }
            if (this.timeBoxImage == null) {
                this.timeBoxImage = Image.createImage("/Timebox.png");
            }
            if (this.timeCountIcon == null) {
                this.timeCountIcon = Image.createImage("/t.png");
            }
            if (this.scoreIcon == null) {
                this.scoreIcon = Image.createImage("/s.png");
            }
            if (this.lifeImage == null) {
                this.lifeImage = Image.createImage("/Life.png");
            }
            if (this.boyDeliveryImage == null) {
                this.boyDeliveryImage = Image.createImage("/boy3.png");
            }
            // Obstacle images depend on level; levels 2 and 3 clear obstacleImage first so the
            // previous level's image is replaced, while the level-1 extra images stay loaded but
            // drawObstacles uses them only at level 1.
            if (this.level == 1) {
                if (this.obstacleImage == null) {
                    this.obstacleImage = Image.createImage("/Ghoga1.png");
                }
                if (this.obstacleTransImage1 == null) {
                    this.obstacleTransImage1 = Image.createImage("/GhogaTrans1.png");
                }
                if (this.obstacleTransImage2 == null) {
                    this.obstacleTransImage2 = Image.createImage("/GhogaTrans2.png");
                }
            } else if (this.level == 2) {
                this.obstacleImage = null;
                if (this.obstacleImage == null) {
                    this.obstacleImage = Image.createImage("/baval.png");
                }
            } else if (this.level == 3) {
                this.obstacleImage = null;
                if (this.obstacleImage == null) {
                    this.obstacleImage = Image.createImage("/Ston.png");
                }
            }
        } catch (Exception ex) {
        }
    }
    
    /**
     * Needs gamalaImage and timeBoxImage loaded, since it reads their widths. For a 240 px wide
     * screen and a 50 px time box, timeBoxX is 240 - 50 - 5 = 185 and timeCountX is 180, while
     * scoreBoxX is 95 and scoreIconX is 98.
     */
    final void initLayout() {
        this.gamalaX = (short) (this.screenWidth - this.gamalaImage.getWidth() - 8);
        this.gamalaY = (short) (this.screenHeight / 2 + 7);
        this.girlX = 9;
        this.girlY = (short) (this.screenHeight / 2 - 17);
        this.flowerXs = new short[]{
                    217, 225, 212, 223, 227, 210, 215, 220, 214, 208
                };
        this.flowerYs = new short[]{
                    155, 152, 156, 159, 160,
                    151, 148, 153, 150, 157
                };
        // Five obstacles between the boy's delivery spot at 28 and his start at 183; run skips the
        // hit check below x 48, the first slot.
        this.obstacleXs = new short[]{48, 78, 105, 134, 161};
        // The level-1 stack rows sit 25 px apart below this row.
        this.obstacleY = 192;
        this.obstacleTrans1Y = 217;
        this.obstacleTrans2Y = 242;
        this.lifeCountX = 5;
        this.hudY = 25;
        this.timeBoxX = (short) (this.screenWidth - this.timeBoxImage.getWidth() - 5);
        this.scoreBoxX = (short) (this.screenWidth / 2 - 25);
        this.scoreIconX = (short) (this.screenWidth / 2 - 22);
        this.timeCountX = (short) (this.screenWidth - this.timeBoxImage.getWidth() - 10);
        this.resultTicks = 0;
        this.deliveryFrameCounter = 0;
    }
    
    /**
     * Puts the boy back at the start with no throw, hit or delivery in progress and clears all
     * three result flags. It then restarts the one-second clock from now, so time before the reset
     * is not counted against the new timeLeft.
     */
    final void resetRound() {
        this.boyX = 183;
        this.boyY = 148;
        this.flowerThrowX = 174;
        this.flowerThrowY = 148;
        this.flowerThrown = false;
        this.obstacleHit = false;
        this.tryAgainPending = false;
        this.hitObstacleIndex = -1;
        this.hitFrame = 0;
        this.tryAgainTicks = 0;
        this.flowerThrown = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.flowerDelivered = false;
        this.gameCompleted = false;
        this.levelCompleted = false;
        this.lostLevel = false;
        this.lastSecondTime = System.currentTimeMillis();
        if (this.livesResetPending) {
            this.lives = 3;
            this.livesResetPending = false;
        }
        // Time allowed falls with level, 180, 120 and 90 seconds; any other level leaves timeLeft
        // as it was.
        if (this.level == 1) {
            this.obstacleTrans1Y = 217;
            this.obstacleTrans2Y = 242;
            this.timeLeft = 180;
        } else if (this.level == 2) {
            this.timeLeft = 120;
        } else if (this.level == 3) {
            this.timeLeft = 90;
        }
    }
    
    /**
     * Frees the menu's images, loads this screen's, starts a round and wakes the thread blocked in
     * run's untimed wait, then clears stopped and sets running so the tick loop resumes.
     * resetRound here restores lives only if livesResetPending is set, which it is at construction
     * and after each level advance.
     */
    public final void showNotify() {
        this.midlet.menuForm.releaseImages();
        System.out.println("in gameshownotify main aaya==== ");
        loadImages();
        resetRound();
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            this.gameThread.start();
        } else {
            synchronized (this) {
                this.notify();
            }
        }
        this.midlet.param.stopped = false;
        this.running = true;
    }
    
    /**
     * Clearing running ends the tick loop after its current wait. Gameplay images are dropped so
     * that showNotify's loadImages reloads them, while the result-screen images and lifeImage are
     * kept. Sounds with ids 1 to 5 are stopped.
     */
    public final void hideNotify() {
        this.running = false;
        this.backgroundImage = null;
        this.gamalaImage = null;
        this.girlImage = null;
        this.flowerImage = null;
        this.boyImage = null;
        this.boyStep1Image = null;
        this.boyStep2Image = null;
        this.boyReturnImage = null;
        this.boyReturnStep1Image = null;
        this.boyReturnStep2Image = null;
        this.lifeBoxImage = null;
        this.timeBoxImage = null;
        this.timeCountIcon = null;
        this.scoreIcon = null;
        this.boyDeliveryImage = null;
        this.obstacleImage = null;
        this.obstacleTransImage1 = null;
        this.obstacleTransImage2 = null;
        System.gc();
        for (byte id = 1; id < 6; id++) {
            this.midlet.stopSound(id);
        }
    }
}
