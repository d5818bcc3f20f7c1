package play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Test;

/** Jobs 8, 9 and 12: High Scores, Settings, and what persists across restarts. */
public class SettingsTest {
	private Phone phone;

	@After
	public void end() throws Exception {
		phone.destroy();
	}

	/** Adds a score to the table as the game does at its end. */
	private void addScore(String name, int score) throws Exception {
		Class<?> type = Class.forName("unnamed.HighScore", true, phone.midlet.getClass().getClassLoader());
		Phone.call(Phone.get(phone.midlet, "gameScreen"), "addScore", type.getConstructor(String.class, int.class).newInstance(name, score));
	}

	@Test
	public void languageSwitchesTextsAndCommandsAndSoundAndVibrationToggle() throws Exception {
		phone = Phone.atMainMenu();
		phone.choose("Settings", "Settings");
		assertEquals("Language\nSound: On\nVibra: On\n", phone.text());
		phone.choose("Sound: On");
		phone.await("sound off", () -> phone.text().contains("Sound: Off"));
		phone.choose("Sound: Off");
		phone.await("sound on", () -> phone.text().contains("Sound: On"));
		Object sound = phone.midlet.getClass().getMethod("getAudioManager").invoke(phone.midlet);
		assertEquals("turning sound on plays the default sound", 6, Phone.get(sound, "currentIndex"));
		phone.choose("Vibra: On");
		phone.await("vibration off", () -> phone.text().contains("Vibra: Off"));
		assertEquals(false, Phone.get(phone.midlet, "vibraOn"));
		phone.choose("Language", "Language");
		assertEquals("English\nChinese Traditional\nChinese Simplified\n", phone.text());
		phone.choose("Chinese Traditional", "語言");
		assertEquals("英文\n繁體中文\n簡體中文\n", phone.text());
		assertEquals("返回;", phone.commands());
		phone.choose("簡體中文", "语言");
		phone.command("返回", "设定");
		assertEquals("语言\n音效: 开\n震机: 关\n", phone.text());
	}

	@Test
	public void highScoresListFiveEmptyEntriesTakeASixDigitScoreAndNeedNoStore() throws Exception {
		String empty = "1. 00000 AAA\n2. 00000 AAA\n3. 00000 AAA\n4. 00000 AAA\n5. 00000 AAA\n";
		phone = Phone.atMainMenu();
		phone.choose("High Scores", "High Scores");
		assertEquals(empty, phone.text());
		phone.command("Back", "Menu");
		addScore("ANN", 123456);
		phone.choose("High Scores", "High Scores");
		assertTrue(phone.text(), phone.text().startsWith("1. 123456 ANN\n2. 00000 AAA\n"));
		phone.command("Back", "Menu");
		Phone.set(phone.midlet, "storage", null);
		phone.choose("High Scores", "High Scores");
		assertEquals(empty, phone.text());
	}

	@Test
	public void settingsTrialStateAndScoresAreKeptAcrossARestart() throws Exception {
		phone = Phone.start(false, "file");
		phone.skipIntro();
		phone.awaitTitle("Trial Version");
		phone.command("Buy", "Menu");
		phone.choose("Settings", "Settings");
		phone.choose("Vibra: On");
		phone.await("vibration off", () -> phone.text().contains("Vibra: Off"));
		phone.choose("Sound: On");
		phone.await("sound off", () -> phone.text().contains("Sound: Off"));
		phone.choose("Language", "Language");
		phone.choose("Chinese Simplified", "语言");
		phone.command("返回", "设定");
		phone.command("返回", "选单");
		addScore("ANN", 42);
		phone.command("退出");
		phone.await("the end", () -> !phone.running());

		phone = Phone.start(false, "file");
		assertEquals(2, Phone.get(phone.midlet, "language"));
		assertEquals(false, Phone.get(phone.midlet, "soundOn"));
		assertEquals(false, Phone.get(phone.midlet, "vibraOn"));
		assertEquals(-1, Phone.get(phone.midlet, "trialState"));
		phone.skipIntro();
		phone.awaitTitle("试用版");
		assertEquals("购买;退出;", phone.commands());
		phone.command("购买", "选单");
		phone.choose("榜首", "榜首");
		assertTrue(phone.text(), phone.text().startsWith("1. 00042 ANN\n2. 00000 名字\n"));
	}

	@Test
	public void theStoreReplacesValuesAndKeepsScoresAndRefusesKeysNeverStored() throws Exception {
		phone = Phone.start(false, "memory");
		Class<?> storage = Class.forName("unnamed.Storage", true, phone.midlet.getClass().getClassLoader());
		Object store = storage.getConstructor(String.class).newInstance("test.store");
		try {
			Phone.call(store, "readInt", "KEY_LANGUAGE");
			fail("a key never stored was read");
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof java.io.IOException);
		}
		assertEquals("00000 AAA", Phone.call(store, "get", "KEY_SCORE_0").toString());
		Phone.call(store, "writeInt", "KEY_LANGUAGE", 1);
		Phone.call(store, "writeBoolean", "KEY_SOUND", false);
		Phone.call(store, "writeInt", "KEY_LANGUAGE", 2);
		assertEquals(2, Phone.call(store, "readInt", "KEY_LANGUAGE"));
		assertEquals(false, Phone.call(store, "readBoolean", "KEY_SOUND"));
		Class<?> score = Class.forName("unnamed.HighScore", true, storage.getClassLoader());
		Phone.call(store, "put", "KEY_SCORE_1", score.getConstructor(String.class, int.class).newInstance("ANN", 420));
		assertEquals("00420 ANN", Phone.call(store, "get", "KEY_SCORE_1").toString());
		assertEquals("one record a key", 3, Phone.call(Phone.get(store, "store"), "getNumRecords"));
	}
}
