/*
 * Holds the game client's session-wide state in one shared instance that is created on first use.
 * It covers account history, login flags, the current user and server, the chat endpoint, audio
 * settings, shop lists and configuration values. The constructor takes the configuration version
 * from the name of a .s3db file on external storage, and callers fill in everything else through
 * setters. Several getters create an empty collection or object when the field is null, so they
 * never return null. Logging out drops the shared instance, so the next getInstance call builds a
 * fresh one.
 */
package com.syritix.dianjiang.app;

import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.facebook.model.GraphUser;
import com.syritix.dianjiang.app.DataConstant.FightType;
import com.syritix.dianjiang.app.DataConstant.GameUserState;
import com.syritix.dianjiang.app.DataConstant.GuideClickType;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.AppInfo;
import com.syritix.dianjiang.entity.ExtendGoodSellInfo;
import com.syritix.dianjiang.entity.GameUser;
import com.syritix.dianjiang.entity.Hero;
import com.syritix.dianjiang.entity.HeroUser;
import com.syritix.dianjiang.entity.Newer;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.net.InformationLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataSource {
	/**
	 * Created by getInstance and set back to null by clearGameUserWhenLogout, which forces a
	 * rebuild on the next access.
	 */
	private static DataSource instance = null;
	/**
	 * 用户最后登入
	 */
	private LinkedList<AccountInfo> accountInfos;
	/**
	 * Built lazily by getAccountInfo. It is separate from the accountInfos history list, and
	 * nothing here keeps the two in step.
	 */
	private AccountInfo accountInfo;
	/**
	 * 是否记住密码
	 */
	private boolean rememberPassword;
	/*
	 * 游戏服务器地址
	 */
	private String serverAddress;
	/**
	 * 游戏自动登录
	 */
	private boolean autoLogin;
	/**
	 * 当前用户
	 */
	private GameUser m_currentUser;
	/*
	 * 当前服务器的聊天主机
	 */
	private String chatHost;
	/*
	 * 当前服务器的聊天服务器的端口
	 */
	private int chatPort;
	/**
	 * 当前服务器ID
	 */
	private int cityID;

	/**
	 * Public and replaceable as a whole through setCfgDatas. getBagContentMax reads its "bagMax"
	 * key.
	 */
	public Map<String, String> cfgDatas;

	private Map<Integer, Hero> m_employHeros;
	/**
	 * Both volumes start at 0.8, while DataSourceInfo defaults its volumes to 0.
	 */
	private float currentMusicVolume = 0.8f;
	private float currentSoundVolume = 0.8f;
	/**
	 * Filled by the constructor from the database file name, and stays null if no .s3db file is
	 * found.
	 */
	private String configVersion;
	/**
	 * 服务器名
	 */
	private String sname;

	private GameUserState state;

	private HeroUser heroUser;
	/**
	 * 游戏应用
	 */
	private AppInfo appInfo;
	/**
	 * 是否静音
	 */
	private boolean isMute;
	/**
	 * 加载文件的类
	 */
	private InformationLoader loader;

	private int uid;
	/*
	 * 是否显示服务器列表的
	 */
	private boolean isShowServerList;
	/*
	 * 当前战斗模式
	 */
	private FightType type;
	/*
	 * 当前战斗模式值
	 */
	private Object object;

	private String loginCode;
	private String passCode;

	/**
	 * Holds each distinct character passed to addStringToStb, in first-seen order. setStb also
	 * hands the buffer to Label.
	 */
	private StringBuffer stb;

	/**
	 * Both shop maps are keyed by Integer and created empty on first get.
	 */
	private Map<Integer, ExtendGoodSellInfo> hotSellGoods;// 热卖商品
	private Map<Integer, ExtendGoodSellInfo> discountSellGoods;// 限时折扣商品
	private int suggestServerID;

	private boolean isNeedBind;
	private GuideClickType guideClickType = GuideClickType.NONE;
	private boolean isHandDo = false;

	private long lastLeaveTime;

	private List<Newer> newers;

	private int currentServerID;

	private Server currentServer;
	/**
	 * Static, so it keeps its value when logout discards the instance.
	 */
	private static int isInvite = 0;

	/**
	 * Facebook 用户
	 */
	private GraphUser graphUser;

	public GraphUser getGraphUser() {
		return graphUser;
	}

	public void setGraphUser(GraphUser graphUser) {
		this.graphUser = graphUser;
	}

	/**
	 * Private so the only way to get an object is getInstance. It reads the database directory
	 * once per created instance.
	 */
	private DataSource() {
		FileHandle f = new FileHandle(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/msgdata/data/database");
		// When DataConstant.In_Or_Out is 1, the "out" subfolder is scanned instead of the base
		// database folder.
		if (DataConstant.In_Or_Out == 1) {
			f = new FileHandle(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/msgdata/data/database/out");
		}
		// Lists only names ending in .s3db and takes the first one. For example, "cfg_3.s3db"
		// gives configVersion "cfg_3". Which file comes first depends on the listing order.
		FileHandle[] array = f.list(".s3db");
		if (array.length > 0) {
			configVersion = array[0].name().substring(0,
					array[0].name().lastIndexOf("."));
		}
		// Starts empty, so getBagContentMax falls back to 60 until configuration data is stored.
		cfgDatas = new HashMap<String, String>();
	}

	public Map<String, String> getCfgDatas() {
		return cfgDatas;
	}

	public boolean isNeedBind() {
		return isNeedBind;
	}

	public void setNeedBind(boolean isNeedBind) {
		this.isNeedBind = isNeedBind;
	}

	public void setCfgDatas(Map<String, String> cfgDatas) {
		this.cfgDatas = cfgDatas;
	}

	/**
	 * Returns the same object on every call until clearGameUserWhenLogout clears it; the next call
	 * then builds and scans again.
	 */
	public static DataSource getInstance() {
		if (instance == null) {
			instance = new DataSource();
		}

		return instance;
	}

	public void saveDataSource() {
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public boolean isShowServerList() {
		return isShowServerList;
	}

	public void setShowServerList(boolean isShowServerList) {
		this.isShowServerList = isShowServerList;
	}

	public InformationLoader getLoader() {

		return loader;
	}

	public void setLoader(InformationLoader loader) {
		this.loader = loader;
	}

	public int getSuggestServerID() {
		return suggestServerID;
	}

	public void setSuggestServerID(int suggestServerID) {
		this.suggestServerID = suggestServerID;
	}

	public FightType getType() {
		return type;
	}

	public void setType(FightType type) {
		this.type = type;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * The hired-hero map is created on first call; storing null through the setter only leads to a
	 * new empty map on the next get.
	 */
	public Map<Integer, Hero> getM_employHeros() {
		if (m_employHeros == null) {
			m_employHeros = new HashMap<Integer, Hero>();
		}
		return m_employHeros;
	}

	public void setM_employHeros(Map<Integer, Hero> m_employHeros) {
		this.m_employHeros = m_employHeros;
	}

	public Map<Integer, ExtendGoodSellInfo> getHotSellGoods() {
		if (hotSellGoods == null) {
			hotSellGoods = new HashMap<Integer, ExtendGoodSellInfo>();
		}
		return hotSellGoods;
	}

	public void setHotSellGoods(Map<Integer, ExtendGoodSellInfo> hotSellGoods) {
		this.hotSellGoods = hotSellGoods;
	}

	public Map<Integer, ExtendGoodSellInfo> getDiscountSellGoods() {
		if (discountSellGoods == null) {
			discountSellGoods = new HashMap<Integer, ExtendGoodSellInfo>();
		}
		return discountSellGoods;
	}

	public void setDiscountSellGoods(
			Map<Integer, ExtendGoodSellInfo> discountSellGoods) {
		this.discountSellGoods = discountSellGoods;
	}

	public String getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(String configVersion) {
		this.configVersion = configVersion;
	}

	/**
	 * Never returns null because it creates a blank GameUser when none is set. setStoryID reads
	 * the field directly, so it relies on this getter or setCurrentUser having run first.
	 */
	public GameUser getCurrentUser() {
		if (m_currentUser == null) {
			m_currentUser = new GameUser();
		}
		return m_currentUser;
	}

	public void setCurrentUser(GameUser currentUser) {
		this.m_currentUser = currentUser;
	}

	public LinkedList<AccountInfo> getAccountInfos() {
		if (accountInfos == null) {
			accountInfos = new LinkedList<AccountInfo>();

		}
		return accountInfos;
	}

	public void setAccountInfos(LinkedList<AccountInfo> accountInfos) {
		this.accountInfos = accountInfos;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	/**
	 * Lazily creates a blank AccountInfo, so the result is never null.
	 */
	public AccountInfo getAccountInfo() {
		if (accountInfo == null) {
			accountInfo = new AccountInfo();
		}
		return accountInfo;
	}

	public String getPassCode() {
		return passCode;
	}

	public void setPassCode(String passCode) {
		this.passCode = passCode;
	}

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public int getCityID() {
		return cityID;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public float getCurrentMusicVolume() {
		return currentMusicVolume;
	}

	public void setCurrentMusicVolume(float currentMusicVolume) {
		this.currentMusicVolume = currentMusicVolume;
	}

	public float getCurrentSoundVolume() {
		return currentSoundVolume;
	}

	public void setCurrentSoundVolume(float currentSoundVolume) {
		this.currentSoundVolume = currentSoundVolume;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public GameUserState getState() {
		return state;
	}

	public void setState(GameUserState state) {
		this.state = state;
	}

	public HeroUser getHeroUser() {
		return heroUser;
	}

	public void setHeroUser(HeroUser heroUser) {
		this.heroUser = heroUser;
	}

	// 退出登入的时候，需要清楚游戏的用户信息
	public void clearGameUserWhenLogout() {
		// Clearing the user and the static reference means the next getInstance call loses every
		// other field too, such as volumes and server data. Code still holding the old reference
		// sees only the user cleared.
		m_currentUser = null;
		instance = null;
	}

	public boolean isMute() {
		return isMute;
	}

	public void setMute(boolean isMute) {
		this.isMute = isMute;
	}

	public String getChatHost() {
		return chatHost;
	}

	public void setChatHost(String chatHost) {
		this.chatHost = chatHost;
	}

	public int getChatPort() {
		return chatPort;
	}

	public void setChatPort(int chatPort) {
		this.chatPort = chatPort;
	}

	/**
	 * Story progress only moves forward. A higher id replaces both id and step, the same id
	 * updates just the step, and a lower id is ignored. For example, with stored id 5, a call with
	 * (4, 2) changes nothing.
	 */
	public void setStoryID(int id, int step) {
		if (m_currentUser.getStoryID() < id) {
			m_currentUser.setStoryID(id);
			m_currentUser.setStoryStep(step);
		} else if (m_currentUser.getStoryID() == id) {
			m_currentUser.setStoryStep(step);
		}
	}

	/**
	 * Adds the account at the front without checking for duplicates, unlike saveLoginAccount.
	 */
	public void bindAccount(AccountInfo accountInfo) {
		if (accountInfo != null) {
			this.getAccountInfos().addFirst(accountInfo);
			// Keeps the history at three entries. Adding to a list of three gives four, and index
			// 3, the oldest, is dropped.
			if (accountInfos.size() == 4) {
				this.getAccountInfos().remove(3);
			}
		}
	}

	/**
	 * Moves a known account to the front of the history, or inserts a new one there, matching
	 * accounts by passport string. Passing null switches autoLogin on, and any account switches it
	 * off.
	 */
	public void saveLoginAccount(AccountInfo accountInfo) {
		if (accountInfo != null) {
			boolean isNewAccount = true;
			// The scan goes through getAccountInfos so the list exists before accountInfos is used
			// directly below.
			for (int i = 0; i < this.getAccountInfos().size(); i++) {
				if (this.getAccountInfos().get(i).getPassPort()
						.equals(accountInfo.getPassPort())) {
					isNewAccount = false;
					break;
				}
			}
			if (isNewAccount) {
				// A new account goes first. The history is then trimmed back to three entries, as
				// in bindAccount.
				accountInfos.addFirst(accountInfo);
				if (accountInfos.size() == 4) {
					this.getAccountInfos().remove(3);
				}
			} else {
				// For a known passport, the element removed is the one AccountInfo.equals matches
				// with the argument. The argument then becomes the newest entry.
				accountInfos.remove(accountInfo);
				accountInfos.addFirst(accountInfo);
			}
			autoLogin = false;
		} else {
			autoLogin = true;
		}
	}

	public StringBuffer getStb() {
		return stb;
	}

	/**
	 * Assigns the same buffer to Label's static stb field, so both read one character set.
	 */
	public void setStb(StringBuffer stb) {
		this.stb = stb;
		Label.stb = stb;
	}

	/**
	 * A buffer created here, when stb is null, is not given to Label; only setStb does that. Each
	 * character is compared against the whole current buffer. For example, buffer "ab" plus input
	 * "bca" yields "abc".
	 */
	public void addStringToStb(String string) {
		if (stb == null) {
			stb = new StringBuffer();
		}
		char[] ch = string.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			if (!stb.toString().contains(ch[i] + "")) {
				this.stb.append(ch[i]);
			}
		}
	}

	/**
	 * Returns the bag capacity from the "bagMax" configuration entry, or 60 when that key is
	 * missing.
	 */
	public int getBagContentMax() {
		String num = cfgDatas.get("bagMax");
		if (num != null) {
			// A value that is not an integer makes parseInt throw NumberFormatException.
			return Integer.parseInt(num);
		} else {
			return 60;
		}
	}

	public void setGuideType(GuideClickType guideType) {
		this.guideClickType = guideType;
	}

	public GuideClickType getGuideType() {
		return guideClickType;
	}

	public void setHandDo(boolean isDo) {
		this.isHandDo = isDo;
	}

	public boolean getHandDo() {
		return isHandDo;
	}

	public void setLeaveTime(long time) {
		this.lastLeaveTime = time;
	}

	public long getLeaveTime() {
		return lastLeaveTime;
	}

	public List<Newer> getNewers() {
		if (newers == null) {
			newers = new ArrayList<Newer>();
		}
		return newers;
	}

	public void setNewers(List<Newer> newers) {
		this.newers = newers;
	}

	public int getCurrentServerID() {
		return currentServerID;
	}

	public void setCurrentServerID(int currentServerID) {
		this.currentServerID = currentServerID;
	}

	public static int getIsInvite() {
		return isInvite;
	}

	public static void setIsInvite(int isInvite) {
		DataSource.isInvite = isInvite;
	}

	public void setCurrentServer(Server currentServer) {
		this.currentServer = currentServer;
	}

	public Server getCurrentServer() {
		return currentServer;
	}
}
