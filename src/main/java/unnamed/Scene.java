/*
 * Callbacks a screen implements: command and action handling, hooks for pause, enter and resume,
 * and the Menu it supplies as its panel.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public interface Scene {

    public abstract void onCommand( Command command, Displayable displayable );

    public abstract Menu getPanel();

    public abstract void onPause();

    public abstract void onEnter();

    public abstract void onResume();

    public abstract void onAction( int action, int param );

}
