/*
 * Runs the game's login screen: it builds an 800x480 stage, lets render poll an AssetManager until
 * the login textures are loaded, and then, based on LoginType and DataConstant.platFormName,
 * either builds the account/password panel or hands login off to the activity's dorreVikHandler.
 * Server replies come back through executeFinishWithResult and form a chain: kRequestTypeDoLogin
 * stores the server list and asks for the config version; that reply either downloads a database
 * file or starts asyncInit; asyncInit's listener shows a server list or logs into a chosen server;
 * the account login goes on to role choice or to the chat server, which finally leads to the main
 * city. The servers list, the jackCircle spinner and the DataSource singleton are shared across
 * these steps. A JackCircle on the stage doubles as a busy flag that blocks repeated button
 * presses. Failures pass through executeFailWithMessage, which retries the chat connection a few
 * times before giving up.
 */
package com.syritix.dianjiang.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.syritix.dianjiang.CustomTextField;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataConstant.GameUserState;
import com.syritix.dianjiang.app.DataConstant.MainCityType;
import com.syritix.dianjiang.app.DataConstant.PlatFormName;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.DataSourceInfo;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.net.AsyncInit;
import com.syritix.dianjiang.net.AsyncInit.AsyncInitListener;
import com.syritix.dianjiang.net.FileDownLoader;
import com.syritix.dianjiang.net.FileDownLoaderListener;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.screenmanager.TransitionScreenLoading;
import com.syritix.dianjiang.ui.ChooseRoleScreen;
import com.syritix.dianjiang.ui.TransferScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup;
import com.syritix.dianjiang.ui.maincity.dialog.DialogRegisiterBaseGroup.RegisterType;
import com.syritix.dianjiang.util.JackAlert;
import com.syritix.dianjiang.util.JackCircle;
import com.syritix.dianjiang.util.JackHint;
import com.syritix.dianjiang.util.JackTextButton;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;
import com.syritix.dianjiang.util.SuperImage.SuperListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements FileDownLoaderListener so that the config-database download it starts in the
 * kRequestTypeGetCfgVersion case reports back to DownLoadSuccess or DownLoadFailWithMessage.
 */
public class LoginInScreen extends ScreenIM implements FileDownLoaderListener {

	/**
	 * SWITCHACCOUNT makes init skip the platform start-up messages: with PlatFormName.UC it calls
	 * loginUC with the stored sid, and otherwise it shows the panel at once.
	 */
	public static enum LoginType {
		LOGIN, SWITCHACCOUNT
	}

	/**
	 * Static so that the register dialog opened from the panel can get kRequestTypeRegAccount and
	 * kRequestTypeCheckPassport results from executeFinishWithResult; it is set only in the
	 * register click handler.
	 */
	public static DialogRegisiterBaseGroup dialogRegisiterBaseGroup;
	private LoginType type;
	private CustomTextField accountInput;
	private CustomTextField passwordInput;
	/**
	 * Counts delayed chat-server reconnect attempts; executeFailWithMessage stops retrying once it
	 * reaches 3.
	 */
	private int connectNum;
	/**
	 * Assigned only by the kRequestTypeDoLogin result, which also triggers the config-version
	 * request that leads to asyncInit; the asyncInit listener and the server-list dialogs read it
	 * afterwards.
	 */
	private List<Server> servers;
	private Group loginActor;
	private TextureAtlas loginAtlas;
	/**
	 * True while the saved-account dropdown under the account field is open.
	 */
	private boolean isSpread = false;
	private Group itemGroup;
	/**
	 * Passport currently shown in the account field; initItems leaves the matching account out of
	 * the dropdown. It stays empty until an account is loaded or picked.
	 */
	private String checkedItem = "";
	private AccountInfo accountInfo;
	private SuperImage sliderBackImage;
	private JackCircle jackCircle;
	private FileDownLoader fileDownLoad;
	/**
	 * Config version from the last version reply; it is written to DataSource only after the
	 * download succeeds.
	 */
	private String version;

	/**
	 * Session id given to the second constructor and passed to loginUC when switching accounts on
	 * PlatFormName.UC.
	 */
	private String sid;
	/**
	 * Text from the account-login result, passed on to ChooseRoleScreen when the user has no role
	 * yet.
	 */
	private String suggestName;
	
	/**
	 * Resting position of loginActor, recorded in initActor; the keyboard handlers slide the panel
	 * up from this point.
	 */
	private float ox;
	private float oy;
	
	/**
	 * When this is null at willShow, load() creates a fresh manager and queues the login assets;
	 * render polls it until everything is loaded.
	 */
	private AssetManager assetManager;
	private AsyncInit asyncInit;

	/**
	 * Builds an 800x480 stage that keeps its aspect ratio and wires asyncInit. The screen content
	 * itself is built later by init, once render sees the assets loaded.
	 */
	public LoginInScreen(LoginType type, AssetManager manager) {
		this.type = type;
		this.assetManager = manager;
		currentStage = new Stage(800, 480, true);
		connectNum = 0;

		asyncInit = new AsyncInit();
		// Runs when asyncInit finishes. InitStart is called either when no config download is
		// needed or after a download succeeds, so servers is already filled by then.
		asyncInit.setListener(new AsyncInitListener() {

			@Override
			public void AsyncInitFinish() {
				if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}

				// If the server list should be shown, the panel is removed and the user picks a
				// server in DialogServerListGroup; otherwise a server is picked automatically.
				if (DataSource.getInstance().isShowServerList()) {
					if (loginActor != null) {
						loginActor.remove();
						loginActor = null;
					}
					// The uid is reset before any new server login, so nothing from a previous
					// session carries over.
					DataSource.getInstance().setUid(0);
					JackAlert dlg = new JackAlert();
					dlg.setShadowOn(true);
					dlg.getBG().remove();
					DialogServerListGroup serverListDlg = new DialogServerListGroup(
							dlg, servers, LoginInScreen.this,
							assetManager.get(
									"msgdata/data/login/serverlist.txt",
									TextureAtlas.class));
					dlg.setLayout(serverListDlg);
					dlg.show(0, currentStage);
				} else {
					if (jackCircle == null) {
						jackCircle = new JackCircle(330, 200, 0.7f);
						currentStage.addActor(jackCircle);
					}
					Server curServer = null;
					// A suggested server id of 0 means there is no suggestion. For example, with
					// suggestion 5 and servers with ids [3, 5], server 5 is chosen; with
					// suggestion 7 the loop finds nothing and the first server is used, which
					// needs a non-empty list.
					if (DataSource.getInstance().getSuggestServerID() != 0) {
						for (Server server : servers) {
							if (server.getServerID() == DataSource
									.getInstance().getSuggestServerID()) {

								curServer = server;
								break;
							}
						}

					}
					if (curServer == null) {
						curServer = servers.get(0);
					}
					DataSource.getInstance().setUid(0);
					DataConstant.SERVER_IP = "http://" + curServer.getUrl();
					System.out.println("==================" + curServer.getUrl());
					DataSource.getInstance().setServerAddress(
							"http://" + curServer.getUrl() + "/gateway.php");
					DataSource.getInstance().setCurrentServer(curServer);
					// A chat socket left over from an earlier session is logged out before the new
					// account login starts.
					if (RequestManagerHttpUtil.getInstance().socketUtil != null) {
						System.out
								.println("====================接下去logout");
						RequestManagerHttpUtil.getInstance()
								.logoutChatServer();
					}
					// The reply arrives in executeFinishWithResult as kRequestTypeLoginAccount.
					RequestManagerHttpUtil.getInstance().loginAccount(
							DataSource.getInstance().getPassCode(),
							DataSource.getInstance().getLoginCode(), 9999,
							curServer.getServerID());
				}

			}
		});

	}

	/**
	 * Same flow as the first constructor, except the server-list dialog gets no shadow and the
	 * panel is not removed. assetManager stays null here, so willShow's load() creates it.
	 */
	public LoginInScreen(LoginType type, String sid, AssetManager manager) {
		this.type = type;
		this.sid = sid;
		currentStage = new Stage(800, 480, true);
		asyncInit = new AsyncInit();
		asyncInit.setListener(new AsyncInitListener() {

			@Override
			public void AsyncInitFinish() {
				if (jackCircle != null) {
					jackCircle.remove();
					jackCircle = null;
				}

				if (DataSource.getInstance().isShowServerList()) {
					DataSource.getInstance().setUid(0);
					JackAlert dlg = new JackAlert();
					dlg.getBG().remove();
					DialogServerListGroup serverListDlg = new DialogServerListGroup(
							dlg, servers, LoginInScreen.this,
							assetManager.get(
									"msgdata/data/login/serverlist.txt",
									TextureAtlas.class));
					dlg.setLayout(serverListDlg);
					dlg.show(0, currentStage);
				} else {
					if (jackCircle == null) {
						jackCircle = new JackCircle(330, 200, 0.7f);
						currentStage.addActor(jackCircle);
					}
					Server curServer = null;
					if (DataSource.getInstance().getSuggestServerID() != 0) {
						for (Server server : servers) {
							if (server.getServerID() == DataSource
									.getInstance().getSuggestServerID()) {

								curServer = server;
								break;
							}
						}

					}
					if (curServer == null) {
						curServer = servers.get(0);
					}
					DataSource.getInstance().setUid(0);
					DataConstant.SERVER_IP = "http://" + curServer.getUrl();
					System.out.println("==================" + curServer.getUrl());
					DataSource.getInstance().setServerAddress(
							"http://" + curServer.getUrl() + "/gateway.php");
					DataSource.getInstance().setCurrentServer(curServer);
					if (RequestManagerHttpUtil.getInstance().socketUtil != null) {
						System.out
								.println("====================接下去logout");
						RequestManagerHttpUtil.getInstance()
								.logoutChatServer();
					}
					RequestManagerHttpUtil.getInstance().loginAccount(
							DataSource.getInstance().getPassCode(),
							DataSource.getInstance().getLoginCode(), 9999,
							curServer.getServerID());
				}
			}
		});

	}

	/**
	 * Shows a one-button warning; pressing confirm opens the server-list dialog, but only when
	 * isShowServerList is set.
	 */
	public void reInit() {
		final JackWarn jackWarn = new JackWarn();
		jackWarn.oneButton();
		jackWarn.getConfirm().setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				jackWarn.remove();
				if (DataSource.getInstance().isShowServerList()) {
					DataSource.getInstance().setUid(0);
					JackAlert dlg = new JackAlert();
					dlg.setShadowOn(true);
					dlg.getBG().remove();
					DialogServerListGroup serverListDlg = new DialogServerListGroup(
							dlg, servers, LoginInScreen.this,
							assetManager.get(
									"msgdata/data/login/serverlist.txt",
									TextureAtlas.class));
					dlg.setLayout(serverListDlg);
					dlg.show(0, currentStage);
				}
			}
		});
		jackWarn.setContent("請先登錄伺服器");
		jackWarn.show(0, currentStage);
	}

	/**
	 * Called exactly once from render after every queued asset has loaded. It builds the
	 * background, a dark overlay and two link icons, then branches on type and platform.
	 */
	private void init() {

		loginAtlas = assetManager.get("msgdata/data/login/login.txt",
				TextureAtlas.class);
		SuperImage loginBg = new SuperImage(new TextureRegion(assetManager.get(
				"msgdata/data/login/loginbg.jpg", Texture.class)));
		currentStage.addActor(loginBg);
		// A nine-patch with zero borders stretched to 800x480 lays the shadow region over the
		// whole background.
		NinePatch shadow = new NinePatch(Assets.getNewDlgAtlas().findRegion(
				"shadow"), 0, 0, 0, 0);

		Image black = new Image(shadow);
		black.width = 800;
		black.height = 480;
		currentStage.addActor(black);

		SuperImage facebookIcon = new SuperImage(
				loginAtlas.findRegion("facebookicon"));
		facebookIcon.x = 40;
		facebookIcon.y = 15;
		facebookIcon.setDownColor(Color.GRAY);
		currentStage.addActor(facebookIcon);
		facebookIcon.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				((DJActivity) Gdx.app).dorreVikHandler.post(new Runnable() {
					@Override
					public void run() {
						Uri uri = Uri
								.parse("https://www.facebook.com/examplestudio");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						((DJActivity) Gdx.app).startActivity(intent);
					}
				});
			}
		});
		SuperImage emailImage = new SuperImage(
				loginAtlas.findRegion("email"));
		emailImage.x = 684;
		emailImage.y = 15;
		emailImage.setDownColor(Color.GRAY);
		currentStage.addActor(emailImage);
		emailImage.setClickListener(new SuperListener()
		{

			@Override
			public void go(SuperImage superImage)
			{
				((DJActivity) Gdx.app).dorreVikHandler.post(new Runnable() {
					@Override
					public void run() {
						// Opens the system chooser with a prefilled mail; the user picks the mail
						// app.
						Intent email = new Intent(android.content.Intent.ACTION_SEND);
						 email.setType("plain/test");    
						//设置邮件默认地址   
						 email.putExtra(android.content.Intent.EXTRA_EMAIL, "");  
						 //设置邮件默认地址   
						 email.putExtra(android.content.Intent.EXTRA_CC, "feedback@studio.example");  
						 //设置邮件默认标题   
						 email.putExtra(android.content.Intent.EXTRA_SUBJECT, "Bug与建议");   
						 //设置要默认发送的内容   
						 email.putExtra(android.content.Intent.EXTRA_TEXT, "");   
						 //调用系统的邮件系统   
						 ((DJActivity) Gdx.app).startActivity(Intent.createChooser(email, "发送"));  

					}
				});
			
				
			}
			
		});

		// When switching accounts, UC re-logs in with sid and every other platform shows the panel
		// directly.
		if(type==LoginType.SWITCHACCOUNT) {
			
			if(DataConstant.platFormName==PlatFormName.UC) {
				RequestManagerHttpUtil.getInstance().loginUC("", sid, 9999, 0);
			}else {
				initActor();
			}
			
		}else {
		// UC asks the activity to start its own login ("initUC") and only restores the saved
		// DataSourceInfo; no panel is built here.
		if (DataConstant.platFormName == PlatFormName.UC) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "initUC");
			msg.setData(b);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);

			DataSourceInfo dataSourceInfo = SerializeToFlatFile
					.restoreDataSourceInfo();
			if (dataSourceInfo != null) {
				DataSource.getInstance().setAccountInfos(
						dataSourceInfo.getAccountInfos());
				DataSource.getInstance().setAppInfo(
						dataSourceInfo.getAppInfo());
				DataSource.getInstance().setConfigVersion(
						dataSourceInfo.getConfigVersion());
				DataSource.getInstance().setCurrentMusicVolume(
						dataSourceInfo.getCurrentMusicVolume());
				DataSource.getInstance().setCurrentSoundVolume(
						dataSourceInfo.getCurrentSoundVolume());
				DataSource.getInstance().setMute(dataSourceInfo.isMute());
				SoundManager.setMute(DataSource.getInstance().isMute());
				DataSource.getInstance().setStb(
						dataSourceInfo.getLiShuString());
				DataSource.getInstance().setM_employHeros(
						dataSourceInfo.getM_employHeros());
				DataSource.getInstance().setServerAddress(
						dataSourceInfo.getServerAddress());

			}
		} else if (DataConstant.platFormName == PlatFormName.MIUI) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "progress");
			b.putString("msg", "小米賬號登錄中...");
			msg.setData(b);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
		} else if (DataConstant.platFormName == PlatFormName.TENCENT) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "tqlogin");
			msg.setData(b);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
		}else if(type==LoginType.LOGIN)
		{
			initActor();
		}
		}
	}

	/**
	 * Without saved data it starts a device auto-login; with saved data it restores DataSource,
	 * including the leave time, and calls login(). The spinner is added first in both cases.
	 */
	private void doLogin() {
		DataSourceInfo dataSourceInfo = SerializeToFlatFile
				.restoreDataSourceInfo();
		if (dataSourceInfo == null) {

			if (jackCircle == null) {
				jackCircle = new JackCircle(330, 200, 0.7f);
				currentStage.addActor(jackCircle);
			}
			RequestManagerHttpUtil.getInstance().loginAuto(
					DataConstant.DEVICE, DataConstant.Sign, 9999, 0);

		} else {
			DataSource.getInstance().setAccountInfos(
					dataSourceInfo.getAccountInfos());
			DataSource.getInstance().setAppInfo(dataSourceInfo.getAppInfo());
			DataSource.getInstance().setConfigVersion(
					dataSourceInfo.getConfigVersion());
			DataSource.getInstance().setCurrentMusicVolume(
					dataSourceInfo.getCurrentMusicVolume());
			DataSource.getInstance().setCurrentSoundVolume(
					dataSourceInfo.getCurrentSoundVolume());
			DataSource.getInstance().setMute(dataSourceInfo.isMute());
			SoundManager.setMute(DataSource.getInstance().isMute());
			DataSource.getInstance().setStb(dataSourceInfo.getLiShuString());
			DataSource.getInstance().setM_employHeros(
					dataSourceInfo.getM_employHeros());
			DataSource.getInstance().setServerAddress(
					dataSourceInfo.getServerAddress());
			DataSource.getInstance().setLeaveTime(
					dataSourceInfo.getLastQuiteTimet());

			if (jackCircle == null) {
				jackCircle = new JackCircle(330, 200, 0.7f);
				currentStage.addActor(jackCircle);
			}

			RequestManagerHttpUtil.getInstance().login();
		}
	}

	/**
	 * Queues the login textures and atlases on a new manager; nothing is loaded until render calls
	 * update.
	 */
	private void load() {
		assetManager = new AssetManager();
		assetManager.load("msgdata/data/login/loginbg.jpg", Texture.class);
		assetManager
				.load("msgdata/data/login/login.txt", TextureAtlas.class);
		assetManager
				.load("msgdata/data/login/spinnerbg.png", Texture.class);
		assetManager.load("msgdata/data/login/serverlist.txt",
				TextureAtlas.class);
		assetManager.load("msgdata/data/login/loginbg.png", Texture.class);

	}

	/**
	 * Restores saved settings, then rebuilds the login panel. Removing any old loginActor first
	 * keeps a second panel from stacking when this runs again after a failed kRequestTypeDoLogin.
	 */
	public void initActor() {
		DataSourceInfo dataSourceInfo = SerializeToFlatFile
				.restoreDataSourceInfo();
		if (dataSourceInfo != null) {
			DataSource.getInstance().setAccountInfos(
					dataSourceInfo.getAccountInfos());
			DataSource.getInstance().setAppInfo(dataSourceInfo.getAppInfo());
			DataSource.getInstance().setConfigVersion(
					dataSourceInfo.getConfigVersion());
			DataSource.getInstance().setCurrentMusicVolume(
					dataSourceInfo.getCurrentMusicVolume());
			DataSource.getInstance().setCurrentSoundVolume(
					dataSourceInfo.getCurrentSoundVolume());
			DataSource.getInstance().setMute(dataSourceInfo.isMute());
			SoundManager.setMute(DataSource.getInstance().isMute());
			DataSource.getInstance().setStb(dataSourceInfo.getLiShuString());
			DataSource.getInstance().setM_employHeros(
					dataSourceInfo.getM_employHeros());
			DataSource.getInstance().setServerAddress(
					dataSourceInfo.getServerAddress());

		}
		if (loginActor != null) {
			loginActor.remove();
			loginActor = null;
		}
		// The first saved account fills the fields and becomes checkedItem.
		if (DataSource.getInstance().getAccountInfos().size() > 0) {
			accountInfo = DataSource.getInstance().getAccountInfos().get(0);
			checkedItem = accountInfo.getPassPort();
		}
		
		

		
		loginActor = new Group() {

		};

		SuperImage dialogBg = new SuperImage(
				new TextureRegion(assetManager.get(
						"msgdata/data/login/loginbg.png", Texture.class)));
		
		loginActor.x = 143;
		loginActor.y = 83;
		loginActor.addActor(dialogBg);
		
		Label showTitle = new Label(
				"帳號登錄",
				new LabelStyle(
						Assets.liFont,
						new Color(255f / 255f, 232f / 255f, 138f / 255f, 1)));
		// Centres the title in the 514-wide panel: a 114-wide title gives x = 200.
		showTitle.x = (514 - showTitle.getTextBounds().width) / 2;
		showTitle.y = 240;
		loginActor.addActor(showTitle);
		
		// finishLoading blocks until the divider texture is ready, because the get call below
		// needs it at once.
		if (!assetManager.isLoaded("msgdata/data/public/screenbg/title_cutter.png")) {
			assetManager.load("msgdata/data/public/screenbg/title_cutter.png",
					Texture.class);
			assetManager.finishLoading();
		}
		Image line = new Image(
				assetManager.get("msgdata/data/public/screenbg/title_cutter.png",
						Texture.class));
		line.y = 225;
		line.scaleX = 0.7536657f;
		loginActor.addActor(line);
		

		Label account = new Label(
				"帳     號",
				new LabelStyle(
						Assets.liFont,
						new Color(255f / 255f, 232f / 255f, 138f / 255f, 1)));
		account.x = 75;
		account.y = 166;


		NinePatch patch = new NinePatch(loginAtlas.findRegion("Input"), 5, 5,
				5, 5);
		// A 2x2 solid texture serves as the cursor patch; the pixmap can be disposed once the
		// Texture has been built from it.
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(new Color(7f / 255f, 153f / 255f, 1, 1));
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		NinePatch cursorPatch = new NinePatch(texture);

		TextFieldStyle textFileds = new TextFieldStyle(Assets.font,
				Color.BLACK, null, null, cursorPatch, null, patch);
		accountInput = new CustomTextField("", textFileds);
		accountInput.width = 243;
		accountInput.height = 35;
		// Places each input 5 px to the right of its label's text.
		accountInput.x = account.x + account.getTextBounds().width + 5;
		accountInput.y = 162;
		if (accountInfo != null) {
			accountInput.setText(accountInfo.getPassPort());
		}
		Label password = new Label(
				"密     碼",
				new LabelStyle(
						Assets.liFont,
						new Color(255f / 255f, 232f / 255f, 138f / 255f, 1)));
		password.x = 75;
		password.y = 100;

		passwordInput = new CustomTextField("", textFileds);
		passwordInput.width = 243;
		passwordInput.height = 35;
		passwordInput.x = password.x + password.getTextBounds().width + 5;
		passwordInput.y = 96;

		passwordInput.setPasswordCharacter('*');
		passwordInput.setPasswordMode(true);
		if (accountInfo != null) {
			passwordInput.setText(accountInfo.getPassWord());
		}


		JackTextButton register = new JackTextButton(
				loginAtlas.findRegion("btn_out_up"), null, "");
		register.setText("註冊帳號");
		register.setDownColor(Color.GRAY);
		register.x = 55;
		register.y = 20;
		
	
		
		JackTextButton mLogin = new JackTextButton(
				loginAtlas.findRegion("btn_out_up"), null, "");
		mLogin.setText("設備登錄");
		mLogin.setDownColor(Color.GRAY);
		mLogin.x = 160;
		mLogin.y = 20;
		
		JackTextButton login = new JackTextButton(
				loginAtlas.findRegion("btn_out_up"), null, "");
		login.setText("登錄");
		login.setDownColor(Color.GRAY);
		login.x = 265;
		login.y = 20;
		
		
		

		final SuperImage faceBookLogin = new SuperImage(loginAtlas.findRegion("facebookbutton"));
		faceBookLogin.x = 370;
		faceBookLogin.y = 20;
		faceBookLogin.setDownColor(Color.GRAY);
		faceBookLogin.setClickListener(new SuperListener() {
			
			@Override
			public void go(SuperImage superImage) {
				
				
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("type", "facebooklogin");
				msg.setData(b);
				((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
				System.out.println("=================="
						+ "faceBookLogin.setClickListener()======================");
			}
		});
		final SuperImage sliderImage = new SuperImage(
				loginAtlas.findRegion("spinnerbutton"));
		sliderImage.setDownColor(Color.GRAY);
		sliderImage.originX = sliderImage.width / 2;
		sliderImage.originY = sliderImage.height / 2;
		// Puts the dropdown button 5 px inside the right end of the account field and centres it
		// vertically: a field 35 high with a 25-high button gives a y offset of 5.
		sliderImage.x = accountInput.x + accountInput.width
				- sliderImage.width - 5;
		sliderImage.y = accountInput.y
				+ (int) ((accountInput.height - sliderImage.height) / 2);

		loginActor.addActor(account);
		loginActor.addActor(accountInput);
		loginActor.addActor(password);
		loginActor.addActor(passwordInput);
		loginActor.addActor(register);
		loginActor.addActor(mLogin);
		loginActor.addActor(login);
		loginActor.addActor(faceBookLogin);
		loginActor.addActor(sliderImage);
		// The position is stored before the panel is added to the stage, so the keyboard slides
		// start from this spot.
		oy = loginActor.y;
		ox = loginActor.x;
		currentStage.addActor(loginActor);
		
		sliderImage.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Opening rotates the arrow to 180 and builds the list; closing rotates it to 360
				// and removes the list.
				if (!isSpread) {
					sliderImage.action(RotateTo.$(180, 0.2f));
					createSpinnerItems(loginActor);
					isSpread = true;
				} else {
					sliderImage.action(RotateTo.$(360, 0.2f));
					isSpread = isSpread ? false : true;
					if (itemGroup != null) {
						itemGroup.remove();
						itemGroup = null;
					}
				}
			}
		});
		login.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// Both fields must be non-empty; otherwise a hint shows for 3 seconds.
				if (accountInput.getText().length() == 0
						|| passwordInput.getText().length() == 0) {
					JackHint hint = JackHint.getInstance("帳號或密碼不能為空");
					hint.show(3, currentStage);
				} else {
					// Any JackCircle already on the stage means a request is running, so the click
					// is ignored.
					for (Actor actor : currentStage.getActors()) {
						if (actor instanceof JackCircle) {
							return;
						}
					}

					// This local AccountInfo hides the field; it carries only the typed passport
					// and password to loginAccount.
					AccountInfo accountInfo = new AccountInfo();
					accountInfo.setPassPort(accountInput

							.getText());
					accountInfo.setPassWord(passwordInput
							.getText());

					jackCircle = new JackCircle(330, 200, 0.7f);
					currentStage.addActor(jackCircle);

					RequestManagerHttpUtil.getInstance().loginAccount(
							accountInfo);

					// The panel is removed as soon as the request is sent; the spinner stays until
					// the reply or failure arrives.
					if (loginActor != null) {
						loginActor.remove();
						loginActor = null;
					}
				}
			}
		});
		mLogin.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				// The same busy check as the login button, then a device login with the same
				// arguments doLogin uses when nothing is saved.
				for (Actor actor : currentStage.getActors()) {
					if (actor instanceof JackCircle) {
						return;
					}
				}

				jackCircle = new JackCircle(330, 200, 0.7f);
				currentStage.addActor(jackCircle);

				RequestManagerHttpUtil.getInstance().loginAuto(
						DataConstant.DEVICE, DataConstant.Sign, 9999, 0);

			
			}
		});
		register.setClickListener(new SuperListener() {

			@Override
			public void go(SuperImage superImage) {
				
				for (Actor actor : currentStage.getActors()) {
					if (actor instanceof JackCircle) {
						return;
					}
				}					
				// Loaded synchronously because DialogRegisiterBaseGroup receives the manager and
				// is built right away.
				assetManager.load(
						"msgdata/data/maincity/setting/setting.txt",
						TextureAtlas.class);
				assetManager.finishLoading();
				
				JackAlert dialog2 = new JackAlert();
				DialogRegisiterBaseGroup dialogUserGroup = new DialogRegisiterBaseGroup(
						assetManager, dialog2, RegisterType.LOGIN);
				dialog2.setLayout(dialogUserGroup);
				dialog2.setExitBtn(780, 560);
				dialog2.removeExitButton();
				dialog2.show(0, currentStage);
				
				dialogRegisiterBaseGroup = dialogUserGroup;

			}
		});
	}

	/**
	 * Puts the dropdown under the account field with its top at y 219 inside the panel: a
	 * background 120 high gives itemGroup.y = 99.
	 */
	private void createSpinnerItems(Group group) {
		itemGroup = new Group();

		sliderBackImage = new SuperImage(
				new TextureRegion(assetManager.get(
						"msgdata/data/login/spinnerbg.png", Texture.class)));
		sliderBackImage.x = 0;
		sliderBackImage.y = 0;
		itemGroup.x = accountInput.x + 5;
		itemGroup.y = 219 - sliderBackImage.height;

		itemGroup.addActor(sliderBackImage);

		group.addActor(itemGroup);
		initItems();

	}

	/**
	 * A transparent 2x2 texture, taken as a region of background width by 30, is each row's hit
	 * area. Rows stack down from the top, one for each saved account except checkedItem. For
	 * example, with three accounts and the first one checked, rows land at height-30 and
	 * height-60.
	 */
	private void initItems() {
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA8888);
		pixmap.setColor(1, 1, 1, 0);
		pixmap.fill();
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		TextureRegion region = new TextureRegion(texture,
				(int) this.sliderBackImage.width, 30);
		int count = 0;
		for (int i = 0; i < DataSource.getInstance().getAccountInfos().size(); i++) {
			if(!DataSource.getInstance().getAccountInfos().get(i).getPassPort().equals(checkedItem))
			{
				count++;
				// The passport is stored as the item's name, which the click handler reads back
				// into checkedItem.
				SuperImage item = new SuperImage(region, null, DataSource
						.getInstance().getAccountInfos().get(i).getPassPort());
						item.setClickListener(new SuperListener() {
				
							@Override
							public void go(SuperImage superImage) {
								checkedItem = superImage.name;
								doActionForChangeItem();
							}
						});
						item.x = sliderBackImage.x;
						item.y = sliderBackImage.y + sliderBackImage.height - count
								* 30;
						itemGroup.addActor(item);
						Label itemString = new Label("",
								new LabelStyle(Assets.font, Color.WHITE));
						itemString.setText(DataSource.getInstance().getAccountInfos()
								.get(i).getPassPort());
						itemString.x = item.x
								+ (item.width - itemString.getTextBounds().width)
								/ 2;
						itemString.y = item.y
								+ (item.height - itemString.getTextBounds().height)
								/ 2;
						itemGroup.addActor(itemString);
			}

		}
	}

	/**
	 * Closes the dropdown, shows the chosen passport and points accountInfo at the matching saved
	 * account. The password is cleared, so the user must type it again.
	 */
	private void doActionForChangeItem() {
		if (itemGroup != null) {
			itemGroup.remove();
			itemGroup = null;
		}
		isSpread = false;
		accountInput.setText(checkedItem);
		for (int i = 0; i < DataSource.getInstance().getAccountInfos().size(); i++) {
			if (DataSource.getInstance().getAccountInfos().get(i).getPassPort()
					.equals(checkedItem)) {
				accountInfo = DataSource.getInstance().getAccountInfos().get(i);
				break;
			}
		}
		passwordInput.setText("");
		

	}

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * loadFinished makes init run only once, on the first frame where update reports everything
	 * loaded and progress is 1.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (assetManager != null && !loadFinished && assetManager.update()) {
			if (assetManager.getProgress() == 1) {
				loadFinished = true;

				init();

			}
		}
		currentStage.act(delta);
		currentStage.draw();

	}

	/**
	 * Receives every successful request for this screen and moves the login chain on by request
	 * type.
	 */
	@Override
	public void executeFinishWithResult(Object resultObject, RequestType type) {

		switch (type) {
		// After the register dialog updates, both fields are filled from the first stored account.
		case kRequestTypeRegAccount:
			dialogRegisiterBaseGroup.updateActionByRequest(type, resultObject);
			accountInput.setText(DataSource.getInstance().getAccountInfos()
					.get(0).getPassPort());
			passwordInput.setText(DataSource.getInstance().getAccountInfos()
					.get(0).getPassWord());
			checkedItem = DataSource.getInstance().getAccountInfos().get(0)
					.getPassPort();

			break;
		case kRequestTypeGetServerList:
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			JackAlert dlg = new JackAlert();
			dlg.setShadowOn(true);
			dlg.getBG().remove();
			DialogServerListGroup serverListDlg = new DialogServerListGroup(
					dlg, servers, this, assetManager.get(
							"msgdata/data/login/serverlist.txt",
							TextureAtlas.class));
			dlg.setLayout(serverListDlg);
			dlg.show(0, currentStage);
			break;
		case kRequestTypeCheckPassport:
			if (dialogRegisiterBaseGroup != null) {
				dialogRegisiterBaseGroup
						.updateActionByRequest(type, resultObject);
			}
			break;
		// The result is the server list; the next step is the config-version check, reported to
		// the activity as progress.
		case kRequestTypeDoLogin:
			servers = (List<Server>) resultObject;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "progress");
			b.putString("msg", "檢測配置...");
			msg.setData(b);
			((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
			RequestManagerHttpUtil.getInstance().getCfgVersion();

			break;
		// getCfgData is requested in both branches. A user whose state is EMPTY goes to role
		// creation; anyone else gets a spinner while the chat server connects.
		case kRequestTypeLoginAccount:
			if(resultObject!=null) {
				suggestName = resultObject.toString();
			}
			if (jackCircle != null) {
				jackCircle.remove();
				jackCircle = null;
			}
			RequestManagerHttpUtil.getInstance().getCfgData();
			if (DataSource.getInstance().getCurrentUser().getUserInfo()
					.getState() == GameUserState.EMPTY.ordinal()) {

				for (Actor actor : currentStage.getActors()) {
					if (actor instanceof JackCircle) {
						actor.remove();
						break;
					}
				}
				TransitionScreenLoading ts = new TransitionScreenLoading(
						1.0f, new ChooseRoleScreen(suggestName));
				Assets.game.screenReplace(ts);
			} else {
				JackCircle circle = new JackCircle();
				JackCircle.addCircle(circle, this.currentStage);
				RequestManagerHttpUtil.getInstance().connectChatServer();
			}

			break;
		// datas[0] is the download url and datas[1] the version. The flag is cleared before the
		// download, so each set flag leads to a single download.
		case kRequestTypeGetCfgVersion:
			Object[] datas = (Object[]) resultObject;
			version = datas[1].toString();
			if (RequestManagerHttpUtil.getInstance().shouldDownLoaderConfig) {
				RequestManagerHttpUtil.getInstance().shouldDownLoaderConfig = false;
				String fileurl = datas[0].toString() + "?t="
						+ Gdx.graphics.getRawDeltaTime();
				// The target folder depends on In_Or_Out; the value 1 selects the "out" subfolder.
				String folder = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ (DataConstant.In_Or_Out == 1 ? "/msgdata/data/database/out/"
								: "/msgdata/data/database/");
				// The file name is built from the server's version string, so a value such as
				// "../x" would resolve outside the folder; that case is rejected and reported as a
				// network failure.
				if (!isInsideFolder(new File(folder), new File(folder
						+ datas[1] + ".s3db"))) {
					executeFailWithMessage("網絡異常！連接伺服器失敗。", type);
					break;
				}
				// The download goes to the same path that was just checked, in the same folder
				// choice.
				if(DataConstant.In_Or_Out==1){
					fileDownLoad = new FileDownLoader(fileurl,
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/msgdata/data/database/out/"
									+ datas[1]
									+ ".s3db");
					System.out.println("=======" + fileurl);
				}
				else{
					fileDownLoad = new FileDownLoader(fileurl,
							Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/msgdata/data/database/"
									+ datas[1]
									+ ".s3db");
				}
				fileDownLoad.setListener(this);
				fileDownLoad.start();
				Message msg1 = new Message();
				Bundle b1 = new Bundle();
				b1.putString("type", "progress");
				b1.putString("msg", "下載配置...");
				msg1.setData(b1);
				((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg1);
			} else {
				msg = new Message();
				b = new Bundle();
				b.putString("type", "removeProgress");
				msg.setData(b);
				((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);

				asyncInit.InitStart();
			}
			break;

		// Players who still need the growth guide see TransferScreen first; everyone else goes
		// straight to the main city.
		case kRequestTypeSwitchCity:
			if (DataSource.getInstance().getCurrentUser().getFunctionOpenInfo()
					.isShouldGuideGrowUp()) {
				Assets.game.screenReplace(new TransferScreen());
			} else {
				Assets.game.screenReplace(new MainCityScreen(
						MainCityType.LOGIN));
			}
			break;
		// The chat connection finished the login chain: the spinner is removed and the main city
		// opens.
		case kRequestTypeConnectChatServer:
			JackCircle.removeCircle(currentStage);
			Assets.game.screenReplace(new MainCityScreen(
					MainCityType.LOGIN));
			break;
		default:
			break;
		}
	}

	/**
	 * Every failure first goes to the parent handler, then the spinner is dropped so the busy
	 * check lets buttons work again.
	 */
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
		System.out.println(errorMessage.toString());
		if (jackCircle != null) {
			jackCircle.remove();
			jackCircle = null;
		}

		// Each chat failure below the limit schedules a retry 1 second later through a Delay on a
		// helper group. Trace: failures at counts 0, 1 and 2 each retry, raising the count to 3;
		// the next failure shows a warning whose confirm calls OverActivity.
		if (type == RequestType.kRequestTypeFailConnectChatServer) {
			if (connectNum < 3) {
				Group temp = new Group("connectNum");
				temp.action(Delay.$(1f).setCompletionListener(new OnActionCompleted() {

					@Override
					public void completed(Action action) {
						connectNum++;
						RequestManagerHttpUtil.getInstance()
								.connectChatServer();
					}
				}));
				currentStage.addActor(temp);

			} else {
				final JackWarn jackWarn = new JackWarn();
				jackWarn.getConfirm().setClickListener(new SuperListener() {
					@Override
					public void go(SuperImage superImage) {
						jackWarn.remove();
						((DJActivity) Gdx.app).OverActivity();
					}
				});
				jackWarn.oneButton();
				jackWarn.setContent("網絡異常！連接伺服器失敗。");
				jackWarn.show(0, currentStage);
			}
		} else if (type == RequestType.kRequestTypeDoLogin) {	
			if (DataConstant.platFormName==PlatFormName.NONE) {
				initActor();
			}else {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("type", "reloginUC");
				b.putString("msg", "請重新登錄");
				msg.setData(b);
				((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
			}
			
			JackHint hint = JackHint.getInstance(errorMessage.toString());
			hint.show(3, currentStage);
		} else {
			// A failed registration also removes the register dialog's own spinner.
			if(type==RequestType.kRequestTypeRegAccount)
			{
				DialogRegisiterBaseGroup.removeCircle();
			}
			JackHint hint = JackHint.getInstance(errorMessage.toString());
			hint.show(3, currentStage);
		}

	}

	/**
	 * Unloads three of the login assets by name, then disposes the manager, which frees whatever
	 * is still loaded.
	 */
	@Override
	public void dispose() {
		if (assetManager != null) {
			assetManager.unload("msgdata/data/login/loginbg.jpg");
			assetManager.unload("msgdata/data/login/login.txt");
			assetManager.unload("msgdata/data/login/spinnerbg.png");
			assetManager.dispose();
		}
	}

	/**
	 * Builds a new AccountInfo from whatever the two fields hold at call time.
	 */
	public AccountInfo getAccount() {
		AccountInfo account = new AccountInfo();
		account.setPassPort(accountInput
				.getText());
		account.setPassWord(passwordInput
				.getText());
		return account;
	}

	/**
	 * Slides the panel up 100 px for the account field and 150 px for the password field. The
	 * slide starts from ox/oy and runs whether visible is true or false.
	 */
	private void doScreenOnKeyBordListener() {
		accountInput
				.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

					@Override
					public void show(boolean visible) {
						Gdx.input.setOnscreenKeyboardVisible(visible);
						loginActor
								.action(MoveTo.$(ox,
										oy + 100, 0.5f));
					}
				});
		passwordInput
				.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {

					@Override
					public void show(boolean visible) {
						Gdx.input.setOnscreenKeyboardVisible(visible);
						loginActor
								.action(MoveTo.$(ox,
										oy + 150, 0.5f));
					}
				});
	}

	/**
	 * A manager handed in through the first constructor is kept as it is and is not given the
	 * queue from load().
	 */
	@Override
	public void willShow() {
		if (assetManager == null) {
			load();
		}
		super.willShow();
	}

	/**
	 * The new config version is stored only now, once the file exists, and then the same asyncInit
	 * path runs as when no download was needed.
	 */
	@Override
	public void DownLoadSuccess(FileDownLoader filedownloader) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "removeProgress");
		msg.setData(b);
		((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
		DataSource.getInstance().setConfigVersion(version);
		asyncInit.InitStart();
	}

	/**
	 * Reported as a kRequestTypeGetCfgVersion failure, so it ends in the generic hint branch of
	 * executeFailWithMessage.
	 */
	@Override
	public void DownLoadFailWithMessage(FileDownLoader filedownloader,
			String errorMessage) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("type", "removeProgress");
		msg.setData(b);
		((DJActivity) Gdx.app).dorreVikHandler.sendMessage(msg);
		executeFailWithMessage("網絡異常！連接伺服器失敗。", RequestType.kRequestTypeGetCfgVersion);
	}

	@Override
	public void DownLoadProgress(FileDownLoader filedownloader,
			float percentProgress, float speed) {
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. Adding a trailing separator keeps a
	 * folder "/a/db" from matching "/a/dbX/f". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
