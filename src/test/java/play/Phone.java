package play;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game in MicroEmulator without a display, as the phone does: its classes come through
 * the emulator's MIDlet class loader, so the test reaches them by reflection.
 */
public final class Phone {
	public final MIDlet midlet;
	public static final String VERSION = System.getProperty("midlet.version");
	/** The MIDlet's properties: the suite's manifest, which gives them, is only made when it is packed. */
	private static final File JAD;

	static {
		try {
			// File record stores go under the home folder: a new one for each test JVM.
			System.setProperty("user.home", Files.createTempDirectory("phone").toString());
			JAD = File.createTempFile("football", ".jad");
			Files.write(JAD.toPath(), ("MIDlet-Version: " + VERSION + "\n").getBytes());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts the game; paid sets the billing client to paid. A memory store starts empty, a file
	 * store keeps what earlier starts in this JVM stored.
	 */
	public static Phone start(boolean paid, String store) throws Exception {
		return start(paid, store, new File("target/classes"));
	}

	/** Starts the game from the given folder of classes and resources. */
	public static Phone start(boolean paid, String store, File classes) throws Exception {
		Headless.main(new String[] { "--rms", store, "--appclasspath", classes.getAbsolutePath(), "app.MainMIDlet", "--propertiesjad", JAD.getPath() });
		Phone phone = new Phone(MIDletBridge.getCurrentMIDlet());
		if (paid) {
			set(get(phone.midlet, "pasClient"), "a_9", get(phone.midlet, "state"));
		}
		return phone;
	}

	private Phone(MIDlet midlet) {
		this.midlet = midlet;
	}

	/** Starts the game paid and skips logo and splash, up to the main menu. */
	public static Phone atMainMenu() throws Exception {
		Phone phone = start(true, "memory");
		phone.skipIntro();
		phone.awaitTitle("Menu");
		return phone;
	}

	public void skipIntro() throws Exception {
		Object screen = get(midlet, "screenController");
		await("the logo", () -> get(screen, "logoImage") != null);
		key(53);
		await("the splash", () -> get(screen, "splashImage") != null);
		key(53);
		await("the end of the splash", () -> current() != screen);
	}

	/** Ends the game as the platform does, if it still runs. */
	public void destroy() throws Exception {
		if (running()) {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
			call(midlet, "notifyDestroyed");
		}
	}

	public boolean running() {
		return MIDletBridge.getCurrentMIDlet() == midlet;
	}

	public Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	public String title() {
		String title = current().getTitle();
		return title == null ? "" : title;
	}

	/** The texts of the current list or form. */
	public String text() {
		StringBuffer text = new StringBuffer();
		Displayable d = current();
		if (d instanceof List) {
			for (int i = 0; i < ((List) d).size(); i++) {
				text.append(((List) d).getString(i)).append('\n');
			}
		} else if (d instanceof Form) {
			for (int i = 0; i < ((Form) d).size(); i++) {
				if (((Form) d).get(i) instanceof StringItem) {
					text.append(((StringItem) ((Form) d).get(i)).getText());
				}
			}
		}
		return text.toString();
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses and releases a key, and returns once the game has had both. */
	public void key(int code) throws Exception {
		display().keyPressed(code);
		display().keyReleased(code);
		// The display hands its events on in order, so this runs after the key's.
		CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(handled::countDown);
		assertTrue("key " + code + " not handled", handled.await(20, TimeUnit.SECONDS));
	}

	/** The labels of the current screen's commands. */
	public String commands() throws Exception {
		StringBuffer labels = new StringBuffer();
		for (Object c : commandList()) {
			labels.append(((Command) c).getLabel()).append(';');
		}
		return labels.toString();
	}

	private Vector<?> commandList() throws Exception {
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector<?>) m.invoke(current());
	}

	public void command(String label) throws Exception {
		Displayable d = current();
		for (Object c : commandList()) {
			if (((Command) c).getLabel().equals(label)) {
				display().commandAction((Command) c, d);
				return;
			}
		}
		fail("no command " + label + " on " + d.getTitle() + ": " + commands());
	}

	public void command(String label, String title) throws Exception {
		command(label);
		awaitTitle(title);
	}

	public void choose(String item, String title) throws Exception {
		choose(item);
		awaitTitle(title);
	}

	public void awaitTitle(String title) throws Exception {
		await("the screen " + title, () -> title().equals(title));
	}

	/** Chooses a list item by its text. */
	public void choose(String item) {
		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(item)) {
				list.setSelectedIndex(i, true);
				display().commandAction(List.SELECT_COMMAND, list);
				return;
			}
		}
		fail("no item " + item + " in " + text());
	}

	public void await(String what, Callable<Boolean> condition) throws Exception {
		await(what, condition, 20000);
	}

	public void await(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static Object get(Object owner, String name) throws Exception {
		return field(owner, name).get(owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Object call(Object owner, String name, Object... args) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(owner, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
