/*
 * Base for screens that show up to two soft-key commands on a shared GameScreen2 display. The
 * static command objects are built by initCommands, so it must run before any screen uses them.
 * Each instance records which command holds its left and right slot: setCommand swaps out the
 * slot's current command, and removeCommand clears a slot and unregisters any scene handle kept
 * for it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public abstract class BaseScreen implements Scene {
	public static final void initCommands() {
		okCommand = new Command(Strings.get(19), Command.OK, 0);
		exitCommand = new Command(Strings.get(22), Command.EXIT, 0);
		backCommand = new Command(Strings.get(20), Command.BACK, 0);
		skipCommand = new Command(Strings.get(55), Command.SCREEN, 0);
		menuCommand = new Command(Strings.get(0), Command.ITEM, 0);
		blankCommand = new Command(" ", Command.OK, 0);
		confirmCommand = new Command(Strings.get(69), Command.OK, 0);
		retryCommand = new Command(Strings.get(70), Command.OK, 0);
	}

	/**
	 * initialize() runs before display is assigned, so a subclass's initialize must not use
	 * display.
	 */
	public BaseScreen(GameScreen2 dCtrl) {
		initialize();
		display = dCtrl;
	}

	public final void setCommand(Command cmd) {
		// OK commands take the right slot and all others the left, so a new command replaces
		// whichever command held that slot.
		if (cmd.getCommandType() == Command.OK) {
			removeCommand(rightCommand);
			rightCommand = cmd;
		} else {
			removeCommand(leftCommand);
			leftCommand = cmd;
		}
		display.addCommand(cmd);
	}

	/**
	 * Matching is by reference. A command in neither slot is still removed from the display. On an
	 * empty slot, null is passed through to display.removeCommand.
	 */
	public final void removeCommand(Command cmd) {
		if (leftCommand == cmd) {
			leftCommand = null;
			if (leftHandle != null) {
				SceneManager.getInstance().unregister(leftHandle);
				leftHandle = null;
			}
		} else if (rightCommand == cmd) {
			rightCommand = null;
			if (rightHandle != null) {
				SceneManager.getInstance().unregister(rightHandle);
				rightHandle = null;
			}
		}
		display.removeCommand(cmd);
	}

	/**
	 * Clears both slots, including any handles they hold.
	 */
	public final void clearCommands() {
		removeCommand(leftCommand);
		removeCommand(rightCommand);
	}

	public abstract void initialize();

	public abstract void onEnter();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onAction(int d, int mode);

	public abstract void onCommand(Command command, Displayable displayable);

	public abstract Menu getPanel();

	public static Command okCommand;
	public static Command skipCommand;
	public static Command exitCommand;
	public static Command backCommand;
	public static Command menuCommand;
	public static Command blankCommand;
	public static Command confirmCommand;
	public static Command retryCommand;
	public Command leftCommand;
	public Command rightCommand;
	private Scene leftHandle;
	private Scene rightHandle;
	public GameScreen2 display;
}
