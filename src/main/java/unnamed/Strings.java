/*
 * Looks up UI and help texts by language and text id in a table with one row per language and one
 * column per id. Row 0 is English, row 1 uses traditional Chinese characters and row 2 simplified
 * ones. get reads the language from the stored MainMIDlet, so setMidlet must run before the first
 * get, while getLocalizedText takes the language directly. Each row holds 72 entries, and an id
 * picks the same column in every row, so adding or removing a text means editing all three rows at
 * the same position to keep ids aligned.
 */
package unnamed;

import app.MainMIDlet;

// Application texts in the supported languages.
public final class Strings {
	/** Application whose language setting selects the texts. */
	private static MainMIDlet midlet;

	/** Sets the application used to look up the current language. */
	public static final void setMidlet(MainMIDlet midlet) {
		// The reference is static and shared by every caller of get, so the last MainMIDlet passed
		// in decides the language for all lookups.
		Strings.midlet = midlet;
	}

	/** Texts in the different languages. */
	private static final String texts[][] = {
		{ "Menu", "Continue Game", "New Game", "High Scores", "Settings", "Instructions", "About", "Language", "English", "Chinese Simplified", "Chinese Traditional", "Sound", "Sound: Off", "Sound: On", "Vibration", "Vibra: Off", "Vibra: On", "Loading", "Please Wait", "OK", "Back", "Cancel", "Exit", "Please enter your name", "You are listed among the top players.", "AAA", "Background", "Control", 
			"Game Objective\n" + 
			" \n" + 
			"Hit the ball using your body parts with the corresponding keys. This game allows you to polish your football juggling techniques to impress any street soccer master. There are 2 modes:\n" + 
			" \n" + 
			"[Master Mode]\nObserve and mimic the sequence performed by the master.  There are altogether 12 levels to learn all his secret techniques.\n" + 
			" \n" + 
			"Hints for key direction are only available for the first 6 levels\n" + 
			" \n" + 
			"[Freestyle Mode]\nKeep the ball in the air as long as you could.\n" + 
			" \n" + 
			"Hints for key direction are only available for the first 10 hits.", 
			"[Keys]\nUp/2: Head & Shoulders\nCentre/5: Chest & Knees\nDown/8: Feet\n \nShort Key Press: Normal Juggle\nRepeat Key Press: Special Trick\n \n[Info]\nAvailable Time: Upper Left \nScreenScore: Upper Right \nScreenHints: Lower Left \nScreenEnergy Bar: Lower Right Screen\n \n[Tips]\nJuggle: observe the Hints for key direction\nSpecial: repeat key presses on the appropriate key to build up your power until it fills up the Energy Bar; A 4-number sequence will then shown on the bottom screen; Input the 4-number key sequence from left to right to unleash the special trick", "Level Clear", "Game Over", "3D Football Jr", "Level X", "Looking for players", "New Game (2P)", "Join Game", "Joining", "Missed!", "Repeat Key Press", "Turn on Bluetooth first", "Alert", "Personalise", "First your head...", "Now shoulder...", "The other one...", "Now your chest...", "Your right knee...", "The other knee...", "Your right foot...", "The other foot", "You are all set!", "(Press Up Key)", "(Press Centre Key)", "(Press Down Key)", "Skip", "Master", "Freestyle",
			"French", "Italian", "German", "Spainish", "Portuguese", "Dutch",
			
			"[Master Mode]\nObserve and mimic the sequence performed by the master.  There are altogether 12 levels to learn all his secret techniques.\n" + 
			" \n" + 
			"Hints for key direction are only available for the first 6 levels\n" + 
			" \n" + 
			"",
			"[Freestyle Mode]\nKeep the ball in the air as long as you could.\n" + 
			" \n" + 
			"Hints for key direction are only available for the first 10 hits.",
			"[Info]\nAvailable Time: Upper Left \nScreenScore: Upper Right \nScreenHints: Lower Left \nScreenEnergy Bar: Lower Right Screen\n" + 
			" \n" + 
			"",
			"[Tips]\nJuggle: observe the Hints for key direction\nSpecial: repeat key presses on the appropriate key to build up your power until it fills up the Energy Bar; A 4-number sequence will then shown on the bottom screen; Input the 4-number key sequence from left to right to unleash the special trick",
			"Next",
			"Try", "Buy", "Trial Version"	},

		{ "選單", "繼續遊戲", "開始遊戲", "榜首", "設定", "說明", "關於", "語言", "英文", "簡體中文", "繁體中文", "音效", "音效: 關", "音效: 開", "震機", "震機: 關", "震機: 開", "載入中", "請稍侯", "確定", "返回", "取消", "退出", "請輸入您的名字", "您被列為最佳玩家之一", "名字", "遊戲背景", "遊戲控制", 
			"遊戲目標\n \n你用你身體不同部位去控球, 令你的花式足球技術提升去比美任何一位花式足球大師。遊戲有兩個模式:\n \n[大師表演賽]\n細心觀察大師表演的花式次序然後模仿。你要完成全部十二關,才能成為真正大師。參考提示只供第一至六關。\n \n[自由耐力賽]\n你要盡你能力控球,防止球掉在地上。越持久分數越多。參考提示在連續十次成功控球後便會消失。", 
			"[遊戲鍵]\n \n上/2: 頭和膊 \n中間/5: 腔和膝 \n下/8: 腳 \n短按: 普通控球 \n連續按: 特別花式\n \n[資訊] \n剩餘時間: 螢幕左上方 \n分數: 螢幕右上方\n參考提示: 螢幕左方\n提升能量: 螢幕右方\n \n[貼士] \n控球: \n留意參考所提示的方向鍵 \n特別花式: \n連續按所需方向鍵直至你提升到有足夠能量;當有足夠能量時,一個四個數字組合會在螢幕下方顯示;跟據顯示由左至右順序輸入數字組合,成功輸入後你便能運用特別花式。", "順利過關", "遊戲玩結", "3D足球小子", "第X關", "檢索玩家", "開始遊戲(2P)", "加入遊戲",
			"加入中", "Missed!", "連按所需方向鍵", "請先啟動藍芽", "Alert", "改變形象", "首先熱身頭部...", "右膊...", "再來左膊...", "運動腔部...", "然後右膝...", "再來左膝...", "運動右腳...", "再來左腳", "完成熱身!", "(按上鍵)", "(按中鍵)", "(按下鍵)", "跳過", "大師表演賽", "自由耐力賽",

		"", "", "", "", "", "", "", "", "", "", "",
		
		"試用", "購買", "試用版"},

		{ "选单", "继续游戏", "开始游戏", "榜首", "设定", "说明", "关于", "语言", "英文", "简体中文", "繁体中文", "音效", "音效: 关", "音效: 开", "震机", "震机: 关", "震机: 开", "载入中", "请稍侯", "确定", "返回", "取消", "退出", "请输入您的名字", "您被列为最佳玩家之一", "名字", "游戏背景", "游戏控制", 
			"游戏目标\n \n你用你身体不同部位去控球, 令你的花式足球技术提升去比美任何一位花式足球大师。游戏有两个模式:\n \n[大师表演赛]\n细心观察大师表演的花式次序然后模仿。你需要完成全部十二关,才能成为真正大师。参考提示只供第一至六关。\n \n[自由耐力赛]\n你要尽你能力控球,防止球掉在地上。越持久分数越多。参考提示在连续十次成功控球后便会消失。",
			"[游戏键] \n上/2: 头和膊 \n中间/5: 腔和膝 \n下/8: 脚 \n短按: 普通控球 \n连续按: 特别花式\n\n[资讯]\n剩余时间: 萤幕左上方\n分数: 萤幕右上方\n参考提示: 萤幕左方\n提升能量: 萤幕右方 \n\n[贴士]\n控球: 留意参考所提示的方向键\n特别花式: 连续按所需方向键直至你提升到有足够能量; 当有足够能量时,一个四个数字组合会在萤幕下方显示; 跟据显示由左至右顺序输入数字组合,成功输入后你便能运用特别花式。", "顺利过关", "游戏玩结", "3D足球小子", "第X关", "检索玩家", "开始游戏(2P)", "加入游戏",
			"加入中", "Missed!", "连按所需方向键", "请先启动蓝芽", "Alert", "改变形象", "首先热身头部...", "右膊...", "再来左膊...", "运动腔部...", "然后右膝...", "再来左膝...", "运动右脚...", "再来左脚", "完成热身!", "(按上键)", "(按中键)", "(按下键)", "略过", "大师表演赛", "自由耐力赛",
			
			"", "", "", "", "", "", "", "", "", "", "",
			
			"试用", "购买", "试用版"	},
	};
	
	/**
	 * Returns the text for id in the application's current language; for example, id 2 gives "New
	 * Game" when the language is 0 and "開始遊戲" when it is 1.
	 */
	public static final String get(int id) {
		// The language field is read on every call rather than cached, so a change to
		// midlet.language shows up on the next lookup. If setMidlet has not been called, midlet is
		// null and this line throws a NullPointerException.
		return getLocalizedText(midlet.language, id);
	}
	
	/**
	 * Looks up a text without the MainMIDlet, so it also works before setMidlet; language must be
	 * 0 to 2 and id 0 to 71. In rows 1 and 2, ids 58 to 68 hold empty strings rather than
	 * translations.
	 */
	public static final String getLocalizedText(int language, int id) {
		// No range check is made, so a language or id outside the table throws
		// ArrayIndexOutOfBoundsException. For example, language 3 fails even with a valid id, and
		// id 72 fails for every language.
		return texts[language][id];
	}
}
