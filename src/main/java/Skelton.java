/*
 * Entry MIDlet that wires the game together. startApp builds a settings table for VservManager
 * and, on a later start, reaches startMainApp. constructorMainApp creates the commands, the
 * GameStore, the splash screen and the GameScreen, restores saved state, then builds the menu and
 * text canvases and shows the splash. Navigation runs through ShowWindow with numeric screen ids,
 * where a child screen's id is its parent id * 10 plus the chosen item. commandAction computes
 * these ids, and menuDepth with the savedCursor fields brings the cursor back when returning.
 * pauseApp and destroyApp pause the game and persist state through GameStore.
 */
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

 public  class Skelton extends MIDlet implements CommandListener {
 	
        
         public Display display;
        public GameScreen game;
        /**
         * True only when a saved game is in progress. It adds a "Resume" item at the top of the
         * main menu, which shifts every other item's index by one.
         */
        private boolean canResume;
        /**
         * Current screen id: 0 splash, 1 main menu, 10 resume, 11 new game, 12 high score, 13
         * help.
         */
        int screenId;
         public GameStore param;
         MenuCanvas menuForm;
        TextCanvas helpForm;
   private Command backCommand, exitCommand, okCommand, selectCommand;
   int leftSoftKeyCode;
   int rightSoftKeyCode;
   private int savedCursor0, savedCursor1, savedCursor2, savedCursor3;
   /**
    * How many menu levels deep the user has gone. It picks which savedCursor field stores or
    * restores menuForm.selected.
    */
   private int menuDepth;
   boolean exitRequested;
   SplashCanvas startScreen;
   private Command endCommand;

      static Hashtable configHashTable;
    static MIDlet vservMidlet ;
	static boolean isStartInstanceRunning = false ;
	
    /**
     * Must run before any menu or game screen is shown, since ShowWindow and commandAction use the
     * objects it creates.
     */
    public void constructorMainApp() {
        canResume = false;
        okCommand = new Command("Ok", Command.OK, 2);
        backCommand = new Command("Back", Command.CANCEL, 1);
        exitCommand=new Command("Exit", Command.CANCEL, 2);
        selectCommand = new Command("Select", Command.OK, 1);
        endCommand = new Command("End",Command.EXIT,0);
        helpForm = null;
        leftSoftKeyCode = -6;
        rightSoftKeyCode = -7;
        menuDepth = 0;

        display = Display.getDisplay(this);

        param = new GameStore(this);
        
         TextRenderer.loadFont();

        startScreen = new SplashCanvas(this);
        
        game = new GameScreen(this);
        // Runs after game is constructed because GameStore.expand writes directly into game's
        // fields.
        param.load();
        menuForm = new MenuCanvas("Menu",this);
        menuForm.setCommandListener(this);
        menuForm.addCommand(selectCommand);
        helpForm = new TextCanvas(this);
        helpForm.setCommandListener(this);
        helpForm.addCommand(okCommand);

        ShowWindow(0);
    }

    // mandatory implementations
    
   protected void startMainApp()
    {
    }
    
    /**
     * Skips pausing when no game has been started or resumed since newGame was last set.
     */
    protected void pauseMainApp()
    {
        if(!param.newGame)
            game.pause();
    }
    
    protected   void destroyApp(boolean unc)
    {
        // Set before saving so the stored snapshot marks the session as not in a live game.
        // pauseMainApp reads this flag after a later load.
        param.newGame = true;
        
        try
        {
        	Thread.sleep(50);
        }
        catch (Exception e) {}
        
        param.save();
        notifyDestroyed();
    }


    public void setAlert(String s) {
        Alert alert = new Alert("");
        alert.setString(s);
        display.setCurrent(alert);
    }

       /**
        * Handles menu selection, back/ok and exit. Selection turns menuForm.selected into a screen
        * id. With Resume shown, the items are Resume 0, New Game 1, HighScore 2, Help 3, giving
        * ids 10, 11, 12 and 13. Without Resume, the selected index is raised by one so the same
        * ids result.
        */
       public void commandAction(Command c, Displayable d) {
         if (c == endCommand) {
            destroyApp(true);
          }
           System.out.println("in cmd action c=== "+c.getLabel());

        if (c == List.SELECT_COMMAND || c == selectCommand) {
            int currWin;
            if (screenId / 10 == 0) {
                currWin = menuForm.selected;

                // without the Resume entry the menu indices are shifted by one
                if (!canResume) {
                    currWin = currWin + 1;
                }

            } else if ((screenId / 100) != 0) {
                currWin = menuForm.selected;

            } else {
                currWin = menuForm.selected;

            }
            // HighScore entry: keep the cursor on it, also when Ok brings the menu back
            if (canResume && currWin == menuForm.itemCount - 2 && screenId == 1) {
                menuForm.selected = menuForm.itemCount - 2;
                savedCursor0 = menuForm.selected;

            }
            else if (!canResume && currWin == menuForm.itemCount - 1 && screenId == 1) {
                menuForm.selected = menuForm.itemCount - 2;
                savedCursor0 = menuForm.selected;

            }
            else {

                // Remembers the cursor for the current depth before going one level deeper, for
                // example index 3 (Help) as savedCursor0 on the main menu.
                if (menuDepth == 0) {
                    savedCursor0 = menuForm.selected;
                }
                if (menuDepth == 1) {
                    savedCursor1 = menuForm.selected;
                }
                if (menuDepth == 2) {
                    savedCursor2 = menuForm.selected;
                }
                if (menuDepth == 3) {
                    savedCursor3 = menuForm.selected;
                }
                menuDepth++;
                if (screenId == 1 && currWin < 2) {
                }
                else {
                    menuForm.selected = 0;
                }
            }
            // Example: Help chosen on the main menu gives 1 * 10 + 3 = 13.
            ShowWindow((screenId * 10) + currWin);
        }
        else if (c == backCommand || c == okCommand) {
            // Goes back to the parent screen by integer division, for example 13 / 10 = 1. The
            // cursor is restored after ShowWindow because building the main menu clears its items
            // and resets menuDepth to 0.
            menuDepth--;
            ShowWindow(screenId / 10);
            if (menuDepth == 0) {

                menuForm.selected = savedCursor0;

            }
            if (menuDepth == 1) {
                menuForm.selected = savedCursor1;


            }
            if (menuDepth == 2) {
                menuForm.selected = savedCursor2;


            }
            if (menuDepth == 3) {
                menuForm.selected = savedCursor3;


            }
        }
        else if (c == exitCommand) {
            exitRequested = true;
        }
        
    }

    

       /**
        * Reads a bundled resource in two passes: getLength opens it once to count bytes, then it
        * is reopened and read fully into an array of that size. If reading fails, the array is
        * returned with zeros in the unread part.
        */
       public byte[] readFromFile(String path)
       {
           byte[] byteData = new byte[getLength(path)];
           DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
           try
           {
               stream.readFully(byteData);
               stream.close();
           }
           catch (Exception e)
           {
           }
           return byteData;

       }
       /**
        * Counts a resource's bytes by reading it one byte at a time to the end. A missing resource
        * makes getResourceAsStream return null, so the first read throws, is swallowed, and the
        * count stays 0.
        */
       public int getLength(String path)
       {
           int count = 0;
           DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(path));
           try
           {
               while (stream.read() != -1)
               {
                   count++;
               }
               stream.close();
           }
           catch (Exception e)
           {
           }
           return count;
       }

    public void playSound(int n) {
    }

    public void stopSound(int n) {
    }

    /**
     * Pause is only forwarded once VservManager.startMainApp is true.
     */
    protected void pauseApp()
    {
        if (!VservManager.startMainApp)
        {
            return;
        }
        pauseMainApp();
    }
    
       public void ShowWindow(int windowNo) {
        System.out.println("ScreenID--------------->" + windowNo);
    	   
        switch (windowNo) {

            case 0: {
                display.setCurrent(startScreen);
                screenId = windowNo;
                break;

            }

            case 1: {

                buildMenu(windowNo);
                display.setCurrent(menuForm);

                screenId = windowNo;

                break;

            }

            case 11: {
            	System.out.println("in  showwind case 11 00000000000000000000  ");
                
                // A new game marks a game in progress and restarts from level 1 with score 0,
                // before images, layout and the round are set up and the canvas is shown.
                param.gameInProgress = true;  
                  param.newGame = false;
                  game.level = 1;
                  game.livesResetPending = true;
                  game.score = 0;
                  game.loadImages();
                  game.initLayout();
                  game.resetRound();
                  System.out.println("in showwindow new game case 11==== ");
                  
                  display.setCurrent(game);
                  screenId = 11;
                break;

            }

            case 10: {

            	
            	  param.newGame = false;
                             
                  // Resuming reloads every field from record 3 before images and layout are
                  // rebuilt, so the game continues from the last saved snapshot.
                  param.load();
                  game.loadImages();
                  game.initLayout();
                  display.setCurrent(game);
                  screenId = 10;
                break;
             

            }

            case 12: {
                
                // Only the title changes; TextCanvas paints highScore for screen 12 instead of
                // text lines.
                helpForm.title = "High Score";
                display.setCurrent(helpForm);
                screenId = 12;
                break;

            }

            case 13: {

                helpForm.title = "Help";
                helpForm.setText("In this game boy has to cross three levels & in each level he has to give flowers to his " +
                        "girlfriend standing on other side.Each level consist of three life, on every life lost he has " +
                        "to try again.If all life has lost or time is up game will be over.in first level boy has to " +
                        "give 5 flowers,in 2nd level 10 flower and in 3rd level boy has to face the target of 15 " +
                        "flowers.On giving each flower the score will be added by 100 points.If he stands more than " +
                        "second on any of the path he will fall down and life will be lost.So keep on target, save life " +
                        "and reach to target fastly.\n\n Keys:- \nPress key 5 to pick the flower. \n Press left & right keys to move.");
                display.setCurrent(helpForm);
                screenId = 13;
                break;

            }

        }
       }
   
          private void buildMenu(int menuId) {
        
              switch (menuId) {
                  case 1: {
	  //to build main menu
	  menuDepth = 0;

	  // The count is read once and index 0 is removed that many times, emptying the list from the
	  // front.
	  int i = menuForm.itemCount;
	  for (int j = 0; j < i; j++) {
	      menuForm.removeItem(0);
	  }

	  menuForm.setTitle("MENU");
	  
	  try {
	      if (canResume) {
	          menuForm.addItem("Resume");
	      }
	      menuForm.addItem("New Game");
	      menuForm.addItem("HighScore");
	      menuForm.addItem("Help");

	  } catch (Exception e) {

	  }

	  // The main menu is the root, so Back is swapped for Exit.
	  menuForm.removeCommand(backCommand);
	  menuForm.addCommand(exitCommand);
	  break;

                  }

              }

          }

    /**
     * Rebuilds the main menu with or without Resume, depending on whether the loaded state says a
     * game is in progress, and puts the cursor on the first item.
     */
    public void resumeMidlet()
    {
      if (param.gameInProgress){
      canResume = true;
       }
      else if(!param.gameInProgress) 
        {
        //if game is not in pause state
        canResume=false;
        }
      
        ShowWindow(1);
        menuForm.selected = 0;
    }
    
    protected void startApp()
    {
        // Once VservManager.startMainApp is set, startApp only reaches startMainApp.
        if( VservManager.startMainApp)
        {	
        	
        	startMainApp();
        	
        	return;
        }
        // Static guard so that a repeated startApp before that flag is set does not build a second
        // settings table or VservManager.
        if(isStartInstanceRunning)
        {
        	return ;
        }
         isStartInstanceRunning = true ;
    	 // ad configuration passed to VservManager
    	 configHashTable = new Hashtable();
    	 configHashTable.put("staticAdOnlyOnFailure", "false");
    	 configHashTable.put("staticAdTemplate","staticAd_start.txt");
    	 configHashTable.put("zoneId", "YOUR_ZONE_ID");
    	 configHashTable.put("viewMandatory","true");
		 configHashTable.put("staticAdPosition", "0");
		  configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		   configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
		  configHashTable.put("showAds", "true");
            
            VservManager obj = new VservManager(this,configHashTable); 
            obj.showAtStart();   
    }
     
}
