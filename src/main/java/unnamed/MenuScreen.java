/*
 * Builds and drives the MIDP menu screens: createScreen turns a menu type number into a List, Form
 * or Alert, taking labels and icons from two parallel builders and sending commands to the screen
 * controller. openMenu records the type, clears commands, builds the screen and hands it to the
 * midlet, leaving menuType, currentScreen and itemCount for later calls to read. List picks and
 * key presses come in through onCommand and onAction and reach onItemChosen, which opens another
 * menu type or raises a scene event. Leaving a sub-menu re-selects the parent entry labelled like
 * its title, and a scrolling mode moves scrollOffset instead of the selection.
 */
package unnamed;

import app.MainMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;

public final class MenuScreen extends BaseScreen
{
  private Menu parent;
  
  /**
   * Type number of the menu on screen; onCommand and onAction dispatch on it, and showScreen sets
   * it before the screen is built.
   */
  private int menuType;
  private MainMIDlet midlet;
  
  public String[] itemLabels;
  /**
   * Entry count of the shown List, or 0 for Form and Alert screens; the UP/DOWN wrap in onAction
   * uses it as the bound.
   */
  private int itemCount;
  
  // The screen being displayed
  private Screen currentScreen;
  
  /**
   * Index of the highlighted entry counted in the rows actually shown, so on the main menu its
   * meaning shifts when the optional first row is absent.
   */
  public int selectedIndex;
  
  // Other
  public Vector lines = null;
  /**
   * When true, UP and DOWN move scrollOffset through lines instead of moving the selection.
   */
  public boolean scrolling = false;
  public int scrollOffset = 0;
  private int visibleLines = 0;

  /**
   * createItemIcons picks icons by index into this array, so inserting or reordering paths changes
   * which icon each menu row gets.
   */
  private final String[] iconPaths = { "/icon_menu_continue.png", 
    "/icon_menu_newgame.png", "/icon_menu_personalise.png", 
    "/icon_menu_highscores.png", "/icon_menu_settings.png", 
    "/icon_menu_help.png", "/icon_menu_about.png",
    "/icon_menu_master.png", "/icon_menu_freestyle.png", 
    "/icon_menu_language.png",
    "/icon_menu_sound.png", "/icon_menu_vibra.png",
    "/icon_menu_background.png", "/icon_menu_control.png" }; 
  
  private Image[] icons = null;
  
  public MenuScreen(MainMIDlet theMidlet)
  {
    super(theMidlet.screenController);
    
    this.parent = null;
        
    this.lines = new Vector();
    
    // Pass on reference
    this.midlet = theMidlet;
    
    // Load all icons
    icons = new Image[iconPaths.length];
    for (int i = 0; i < icons.length; i++)
    {
      try
      {
        // A failed load is logged and leaves that slot null; a List accepts null image elements,
        // so that row is shown without an icon.
        icons[i] = Gfx.loadImage(iconPaths[i]);
      }
      catch (Exception e)
      {
        Log.logError("Cannot load icon...", e);
      }
    }
  }
  
  public final void initialize()
  {
    SceneManager.getInstance().register(this, 2);
  }
  
  public final void openMenu(int menuType)
  {
    showScreen(menuType);
  }
    
  private void showScreen(int menuType)
  {
    itemLabels = null;
    
    // Cleanup current
    clearCommands();
    
    // Update local type info 
    this.menuType = menuType;
    
    // createScreen also stores the result in currentScreen; itemCount is read from the built list
    // so key wrapping matches the rows on display.
    Screen theScreen = createScreen(menuType);
    itemCount = theScreen instanceof List ? ((List)theScreen).size() : 0;
    
    midlet.showScreen(theScreen);
  }
  
  // Change the selection and update the display
  private void setSelection(int itemNo)
  {
    // Change state
    this.selectedIndex = itemNo;
    
    // Change view
    if (currentScreen != null)
    {
      // Only a List has a visible highlight; for other screens just the field changes.
      if (currentScreen instanceof List)
      {
        ((List)currentScreen).setSelectedIndex(itemNo, true);
      }
    }    
  }
  
  // Pick new selection by name
  private void selectByLabel(String label)
  {
    // Searches the shown list if there is one, otherwise itemLabels; the first equal label wins,
    // and no match leaves the selection unchanged.
    if ((currentScreen != null) && (currentScreen instanceof List))
    {
      List listMenu = (List)currentScreen;
      
      for (int i = 0; i < listMenu.size(); i++)
      {
        if (listMenu.getString(i).equals(label))
        {
          setSelection(i);
          return;
        }
      }
    }
    else
    {
      if (itemLabels != null)
      {
        for (int i = 0; i < itemLabels.length; i++)
        {
          if (itemLabels[i].equals(label))
          {
            setSelection(i);
            return;
          }          
        }
      }
    }
  }
  
  // * INTERFACE: Menu *
  
  public final Menu getPanel()
  {
    return parent;
  }
  
  public final void onEnter()
  {
  }
  public final void onPause()
  {
  }
  public final void onResume()
  {
  }
  public final void onAction(int keyCode, int gameAction)
  {
    if (! scrolling)
    {
      // FIRE passes the index as it stands; UP and DOWN may push it one past either end, which the
      // wrap below corrects.
      switch (gameAction)
      {
      case Canvas.FIRE:
        onItemChosen(menuType, selectedIndex);
        break;
        
      case Canvas.UP:
        selectedIndex -= 1;
        break;
        
      case Canvas.DOWN:
        selectedIndex += 1;
        break;
        
      default:
        break;              
      }
      
      // Wrap the selection around
      if (selectedIndex >= itemCount)
      {
        // Wraps the selection past either end; itemCount is the size of the list shown.
        selectedIndex = 0;
      }
      else if (selectedIndex < 0)
      {
        // With 5 entries, UP from 0 gives -1, which becomes 4; DOWN from 4 gives 5, which becomes
        // 0.
        selectedIndex = itemCount - 1;
      } 
    }
    else
    {
      
      switch (gameAction)
      {
      case Canvas.DOWN:
        // Move down list and scroll if needed
        visibleLines = Painter.computeVisibleRows();
        // Recomputing visibleLines also snaps the painter's text height to whole rows. Scrolling
        // stops once the last line reaches the bottom: 12 lines with 8 visible allow offsets 0 to
        // 4.
        if (lines.size() > visibleLines)
        {
          if (scrollOffset < lines.size() - visibleLines)
          {
            scrollOffset += 1;
            break;
          }
        }
        break;
        
      default:
        // Move up list and scroll if needed
        if (gameAction == Canvas.UP)
        {
          // UP never goes below offset 0, and any other key is ignored while scrolling.
          scrollOffset -= 1;
          
          if (scrollOffset < 0)
          {
            scrollOffset = 0;
          }            
        }
        break;              
      }
    }
  }
  
  public final Screen createScreen(int type)
  { 
    // Reset so each call leaves only the newly built screen in currentScreen.
    currentScreen = null;
    
    switch (type)
    {
      // Main menu
      
    case 0:
    {
      // Label and icon arrays come from parallel switches and must have equal length, since the
      // List constructor rejects mismatched arrays.
      List mainMenu = new List(Strings.get(0), List.IMPLICIT, 
        createItemLabels(type), createItemIcons(type));
      currentScreen = mainMenu;
      currentScreen.addCommand(exitCommand);
    }
    break;
    
    // Settings menu
    case 1:
    {
      List newgameMenu = new List(Strings.get(4), 
        List.IMPLICIT, createItemLabels(type), createItemIcons(type));
      currentScreen = newgameMenu;
      currentScreen.addCommand(backCommand);
    }
    break;
    
    // Language menu
    case 2:
    {
      List newgameMenu = new List(Strings.get(7), 
        List.IMPLICIT, createItemLabels(type), 
        createItemIcons(type));
      currentScreen = newgameMenu;
      
      // Get currently selected language
      int curLang = midlet.language;
      
      // Select menu item which represents that state. Relies on the language index matching the
      // order of the language labels built in createItemLabels.
      newgameMenu.setSelectedIndex(curLang, true);
      
      currentScreen.addCommand(backCommand);
    }
    break;
    
    case 3:
    case 4:
    {
      
      // Get high scores
      HighScore[] scores = GameScreen.getInstance().loadScores();
      
      Form formScreen = new Form(Strings.get(3));
      
      // Rows are numbered from 1 and show each entry's precomputed display text.
      for (int i = 0, j = scores.length; i < j; i++) {
        formScreen.append((i+1) + ". " + scores[i].displayText + "\n");
      }
      
      currentScreen = formScreen;
      
      // Type 4 shows the same table with only a menu command; type 3 gets a blank and a back
      // command, and onCommand treats back and menu alike.
      if (type == 4)
      {
        currentScreen.addCommand(menuCommand);
      }
      else
      {
        currentScreen.addCommand(blankCommand);
        currentScreen.addCommand(backCommand);
      }
    }
    break;

    
    // Help menu
    case 5:
    {
      List helpMenu = new List(Strings.get(5), 
        List.IMPLICIT, createItemLabels(type), 
        createItemIcons(type));
      currentScreen = helpMenu;
      currentScreen.addCommand(backCommand);      
    }
    break;
    
     /** About / Info **/
    case 6: 
    case 7: 
    case 8:
    {
      String title = "";
      
      if (type == 8) {
        title = Strings.get(6);
      }
      else if (type == 6) {
        title = Strings.get(26);
      }
      else if (type == 7) {
        title = Strings.get(27);
      }
      
      // Every info line is wrapped to the screen width into one shared vector, so the form gets
      // one item per wrapped line rather than per source line.
      Vector wrappedLines = new Vector();
      String[] infoLines = createInfoLines(type);
      for (int i = 0; i < infoLines.length; i++)
      {
        TextUtils.wrapText(infoLines[i], wrappedLines, 
          GameScreen2.screenWidth, Gfx.textFont);
      }
      
      Form info = new Form(title);
      int len = wrappedLines.size();
      for (int i = 0; i < len; i++) {
        info.append((String)wrappedLines.elementAt(i) + "\n");
      }
      
      currentScreen = info;
      currentScreen.addCommand(blankCommand);
      currentScreen.addCommand(backCommand);
    }
    break;
    
    /** Info alert **/
    case 9:
    {
      // An alert with an empty title and one fixed message; onCommand handles its back command
      // with the same scene event as the other sub-menus.
      currentScreen = new Alert("");
      ((Alert)currentScreen).setType(AlertType.INFO);
      ((Alert)currentScreen).setString(Strings.get(40));

      currentScreen.addCommand(MenuScreen.blankCommand);
      currentScreen.addCommand(MenuScreen.backCommand);
    }
    break;
    
    /** Game mode menu **/
    case 10:
    {
      List tmp = new List(Strings.get(2), 
        List.IMPLICIT, createItemLabels(type), 
        createItemIcons(type));
      currentScreen = tmp;
      currentScreen.addCommand(backCommand);      
    }
    break;
    
    /** Trial info **/
    case 11:
    {
      // Get trial times
      int trialState = midlet.trialState;
    
      String title = Strings.get(71);
      
      currentScreen = new Form(title);
      
      // A zero or negative trial count is shown as 0 in both the Chinese and the English text.
      if (trialState <= 0) {
        ((Form)currentScreen).append("你現有0次試玩機會。");
      } else {
        ((Form)currentScreen).append(new StringBuffer().append("你現有").append(trialState).append("次試玩機會。").toString());
      }    
      ((Form)currentScreen).append("如想擁有正式版，請快按[購買]。");
      ((Form)currentScreen).append(" ");
      
      if (trialState <= 0) {
        ((Form)currentScreen).append("You now have 0 times to try the game.");
      }  else {
        ((Form)currentScreen).append(new StringBuffer().append("You now have ").append(trialState).append(" times to try the game.").toString());      
      }    
      ((Form)currentScreen).append("You can press [Buy] to purchase the full version of the game.");
      
      // Retry is always offered; confirm appears only while trials remain, and exit replaces it at
      // 0 or below.
      currentScreen.addCommand(MenuScreen.retryCommand);
      
      if (trialState > 0) {
        currentScreen.addCommand(MenuScreen.confirmCommand);        
      }
      else {
        currentScreen.addCommand(exitCommand);
      }    
    }
    break;
    
    default:
    break;  
    }
    
    // Add listener, replacing old stale one if necessary
    currentScreen.setCommandListener(midlet.screenController);
    
    return currentScreen;
  }
  
  /**
   * Returns null for types without a list, so it is only used for list menus; lengths and order
   * here must match createItemIcons.
   */
  private String[] createItemLabels(int type)
  {
    String[] items = null;
    
    switch (type)
    {
    case 0:
    {
      GameScreen gameScreen = midlet.gameScreen;
      // While a game is running an extra first row is added, shifting every later row down by one;
      // onItemChosen adds 1 back when that row is absent.
      if (gameScreen.isPlaying())
      {
        items = new String[] { Strings.get(1), 
        Strings.get(2), Strings.get(3), 
        Strings.get(4), Strings.get(5), 
        Strings.get(6) };
      }
      else
      {
        items = new String[] { Strings.get(2), 
        Strings.get(3), Strings.get(4), 
        Strings.get(5), Strings.get(6) };
      }
    }
    break;
    
    // Settings
    case 1:
    {
      setCommand(MenuScreen.backCommand);
      
      // The sound and vibra labels reflect the current setting, which is why toggling reopens this
      // menu to rebuild them.
      items = new String[] { Strings.get(7), 
      Strings.get(midlet.soundOn ? 13 : 12), 
      Strings.get(midlet.vibraOn ? 16 : 15) };
    }
    break;
    
    // Language
    case 2:
    {
      setCommand(MenuScreen.backCommand);
      
      // No icons are given for this list; row order must match the language indices, since
      // createScreen highlights the row at midlet.language and onItemChosen passes the row to
      // setLanguage.
      items = new String[] { Strings.get(8), 
      			     Strings.get(10), 
      			     Strings.get(9) };
    }
    break;
  
    // Help
    case 5:
    {
      setCommand(MenuScreen.backCommand);
      
      items = new String[] { Strings.get(26), 
        Strings.get(27) };
    }
    break;
    
    // Game mode
    case 10:
    {
    setCommand(MenuScreen.backCommand);
    
    items = new String[] { Strings.get(56), 
    	  Strings.get(57) };
    }
    break;
    }
    
    return items;
  }
  
  private Image[] createItemIcons(int type)
  {
    Image[] items = null;
    
    switch (type)
    {
    case 0:
    {
      GameScreen gameScreen = midlet.gameScreen;
      if (gameScreen.isPlaying())
      {
        // Pairs labels 1 to 6 with icons 0, 1, 3, 4, 5 and 6 in that order.
        items = new Image[] { icons[0],
                              icons[1],
                              icons[3],
                              icons[4],
                              icons[5],
                              icons[6] };
      }
      else
      {
        items = new Image[] { icons[1],
                              icons[3],
                              icons[4],
                              icons[5],
                              icons[6] };
      }
    }
    break;

    case 1:
    {
      items = new Image[] { icons[9],
                            icons[10],
                            icons[11] };
    }
    break;
    
    case 5:
    {
      items = new Image[] { icons[12],
                            icons[13] };
    }
    break;

    case 10:
    {
      items = new Image[] { icons[7],
                            icons[8] };
    }
    break;

    }
    
    return items;
  }
  
  /**
   * Returns the raw lines for info screens 6, 7 and 8 before wrapping; any other type gives null.
   */
  private String[] createInfoLines(int type)
  {
    String[] info = null;
    
    switch (type)
    {
    case 6:
    {
      info = new String[1];
      info[0] = Strings.get(28);
    }
    break;
    
    case 7:
    {
      info = new String[1];
      info[0] = Strings.get(29);
    }
    break;
    
    case 8:
    {
      info = new String[3];
      
      MainMIDlet midlet = MainMIDlet.getInstance();
      
      // title
      String title = Strings.get(32);
      
      // Add version information
      String version = "v" + midlet.getAppProperty("MIDlet-Version");
      
      info[0] = title;
      // The version is the MIDlet-Version application property with a "v" prefix.
      info[1] = version;
      info[2] = "Copyright © 2005 Example Studio";
    }
    break;

    }
    
    return info;
  }
      
  // React directly to commands, or delegate to screen-specific methods
  public final void onCommand(Command c, Displayable d)
  {
    // Optimized handling for common menu-selection
    if (c == List.SELECT_COMMAND)
    {
      // Implicit lists send SELECT_COMMAND on a pick, so the index is read back from the
      // displayable and dispatched as FIRE would be.
      selectedIndex = ((List)d).getSelectedIndex();
      onItemChosen(menuType, selectedIndex);
      return;
    }
    
    // Handle forward commands
    SceneManager scene = SceneManager.getInstance();
    
    // Handle backwards command for sub-menu screens
    switch (menuType)
    {
    case 0:
    {
      if (c == exitCommand)
      {
        midlet.exitApp();
        return;
      }
    }
    break;
    
    case 1:
    case 3:
    case 4:
    case 5:
    case 8:
    case 9:
    case 10:
    {
      // Back and menu commands are treated alike; menuType is copied first so the restore step
      // still knows which sub-menu was left after the scene event.
      if ((c == backCommand) || 
          (c == menuCommand) )
      {
        // Cache state before transition
        int depth = menuType;
        
        // Request menu screen or scene change
        scene.handleEvent(this, 4);
        
        // Restore selection
        if (depth == 1)
        {
          // Each branch re-selects the parent entry whose label equals the title of the screen
          // just left, e.g. leaving type 1 selects the row labelled Strings.get(4).
          selectByLabel(Strings.get(4));
          return;
        }
        else if (depth == 5)
        {
          selectByLabel(Strings.get(5));
          return;
        }
        else if (depth == 10)
        {
          selectByLabel(Strings.get(2));
          return;
        }
        else if ((depth == 3) ||
                 (menuType == 4) )         
        {
          selectByLabel(Strings.get(3));
          return;
        }
        else if (depth == 8)
        {
          selectByLabel(Strings.get(6));
          return;
        }
      }        
    }
    break;
    
    case 2:
    {
      if (c == backCommand)
      {
        // The language list goes back with a different scene event and re-selects the settings row
        // labelled like its own title.
        scene.handleEvent(this, 2);
        selectByLabel(Strings.get(7));
        return;
      }
    }
    break;
    
    case 6:
    case 7:
    {
      // Help pages go straight back to the help list rather than through the scene manager, then
      // highlight the row that opened them.
      if (c == backCommand)
      {
        // Cache state before transition
        int depth = menuType;
        
        // Back to the help menu
        openMenu(5);
        
        // Restore selection
        if (depth == 6)
        {
          selectByLabel(Strings.get(26));
          return;
        }
        else if (depth == 7)         
        {
          selectByLabel(Strings.get(27));
        }
      }
    }
    break;
    
    case 11:
    {
      // Both confirm and retry reopen the main menu before using up one trial; retry also starts
      // the client.
      if (c == confirmCommand)
      {
        // Hide message
        openMenu(0);
        
        // Use up one trial
        midlet.setTrialState(midlet.trialState - 1);
        return;
      }
      else if (c == retryCommand)
      {
        // Hide message
        openMenu(0);
        
        // Use up one trial and notify the client
        midlet.setTrialState(midlet.trialState - 1);
        midlet.pasClient.start();
        return;
      }
      else if (c == exitCommand)
      {
        midlet.exitApp();
        return;
      }
    }
    break;
    }
  }
  
  /** Handle a choice that does not relate to Java's internal list navigation **/
  public final void onItemChosen(int theMenu, int theChoice)
  {    
    // Handle forward commands
    SceneManager scene = SceneManager.getInstance();
    GameScreen gameScreen = midlet.gameScreen;
    
    // Adjust due to optional menu item
    int ch = theChoice;
    
    switch (theMenu)
    {
    case 0:
      {
        // Choices are mapped onto the playing layout, then anything above 1 jumps by 3. Not
        // playing, row 2 becomes 3, then 6, and raises scene event 2; playing, row 2 becomes 5 and
        // opens the high-score menu.
        if (! gameScreen.isPlaying())
        {
          ch += 1;
        }
        
        // Skip the choice numbers that have no menu entry
        if (ch > 1)
        {
          ch += 3;
        }
        
        switch (ch)
        {
        case 0:
          scene.handleEvent(this, 6);
          break;
        case 1:
          // The trial info screen opens only when the client level equals the counter and the
          // trial state is negative; otherwise the game-mode menu opens.
          if ((midlet.getClientLevel() == midlet.counter) &&
              (midlet.trialState < 0) )
          {
            openMenu(11);
          }
          else
          {
            openMenu(10);
          }
          break;
        case 4:
          scene.handleEvent(this, 8);
          break;
        case 5:
          openMenu(3);
          break;          
        case 6:
          scene.handleEvent(this, 2);
          break;
        case 7:
          openMenu(5);
          break;
        case 8:
          openMenu(8);
          break;
        }  
      }
      break;
    
    // Settings
    case 1:
      {
        switch (theChoice)
        {
        case 0:
          scene.handleEvent(this, 3);
          break; 
          
        // The rebuilt menu starts without the old highlight, so after the toggle it is set back to
        // the toggled row.
        case 1:
          midlet.toggleSound();
          
          // Redraw current menu
          openMenu(1);
          
          // Reset selection
          setSelection(theChoice);
          
          break;        
        case 2:
          midlet.toggleVibra();
          
          // Redraw current menu
          openMenu(1);
          
          // Reset selection
          setSelection(theChoice);
          
          break;
        }
      }
      break;
      
     case 2:
       {
         // The language is set before rebuilding, so the reopened list is created after the change
         // and highlights the new row.
         midlet.setLanguage(theChoice);
         
         // Redraw current menu
         openMenu(2);
         
         // Reset selection
         selectedIndex = theChoice;
         
       }
       break;
      
    case 5:
      {
        switch (theChoice)
        {
        case 0:
          openMenu(6);
        break;
        
        case 1:
          openMenu(7);
        break;
        }
      }
      break;
      
     case 10:
      {
        switch (theChoice)
        {      
        // Each game-mode choice removes the back command and sets the mode, and in some cases the
        // variant, on the game screen before raising scene event 5.
        case 0:
          removeCommand(backCommand);
          gameScreen.mode = 0;
          gameScreen.variant = 0;
          scene.handleEvent(this, 5);
        break;
        
        case 1:
          removeCommand(backCommand);
          gameScreen.mode = 0;
          gameScreen.variant = 1;
          scene.handleEvent(this, 5);
        break;
        
        case 2:
          removeCommand(backCommand);
          gameScreen.mode = 1;
          scene.handleEvent(this, 5);
        break;
        
        case 3:
          removeCommand(backCommand);
          gameScreen.mode = 2;
          scene.handleEvent(this, 5);
        break;
        }
      }
      break;
    }
  }
}
