/*
 * Loading screen that runs the startup login request chain and shows its progress on a
 * LoadingGroup placed on an 800x480 stage. show either restores saved DataSourceInfo into
 * DataSource and logs in, or falls back to an automatic login. executeFinishWithResult moves the
 * bar forward as each request completes, and several of its branches fire the next request, such
 * as account creation or switching, the config download, async init, the chat server connection or
 * the city switch. The branch that finishes the chain stores the target screen in replaceType,
 * which the LoadingGroup's loaded listener reads to replace the screen. When the main city is the
 * target, render drives a new AssetManager and maps its progress onto the last fifth of the bar.
 */
package com.syritix.dianjiang.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.DataSource;
import com.syritix.dianjiang.app.DataSourceInfo;
import com.syritix.dianjiang.app.GameResourceName;
import com.syritix.dianjiang.app.SerializeToFlatFile;
import com.syritix.dianjiang.app.SoundManager;
import com.syritix.dianjiang.entity.AccountInfo;
import com.syritix.dianjiang.entity.Server;
import com.syritix.dianjiang.net.AsyncInit;
import com.syritix.dianjiang.net.FileDownLoader;
import com.syritix.dianjiang.net.FileDownLoaderListener;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.ui.maincity.MainCityScreen;
import com.syritix.dianjiang.util.JackWarn;
import com.syritix.dianjiang.util.SuperImage;

import java.util.List;

public class TitlesAnimationScreen extends ScreenIM implements FileDownLoaderListener{
    /**
     * Integer codes for the screen that follows loading; NEWGUIDE and CREATEROLE both lead to
     * ChooseRoleScreen.
     */
    public static class ReplaceType{

        public static final int MAINCITY = 1;

        public static final int NEWGUIDE = 2;

        public static final int LEAVEHOME = 3;

        public static final int CREATEROLE = 4;
    }

	private LoadingGroup loadingGroup = new LoadingGroup();
	private FileDownLoader fileDownLoad;
    /**
     * Starts at 0, which matches no case in the loaded listener's switch, so no screen is replaced
     * until a request branch sets this field.
     */
    private int replaceType;
    /**
     * Filled from the LoginAccount result and passed to ChooseRoleScreen; it stays null if that
     * result was null.
     */
    private String suggestName;
	private AsyncInit asyncInit;


	public TitlesAnimationScreen() {
		currentStage = new Stage(800.0f,
				480.0f, true);

		currentStage.addActor(loadingGroup);
		
		asyncInit = new AsyncInit();
		// Async init is started either after the config download succeeds or when no download is
		// needed; its completion moves the bar to 0.6.
		asyncInit.setListener(new AsyncInit.AsyncInitListener() {
			
			@Override
			public void AsyncInitFinish() {
				loadingGroup.setProgress(0.6f);
				
			}
		});
		
		loadingGroup.setLoadedListener(new SuperImage.SuperListener() {

			@Override
			public void go(SuperImage sender) {
				// Reads the replaceType most recently set by executeFinishWithResult and swaps in
				// the matching screen; MAINCITY hands over the assetManager that was filled in
				// loadMainCityResource.
				switch (replaceType) {
                    case ReplaceType.MAINCITY:
                        Assets.game.screenReplace(new MainCityScreen(DataConstant.MainCityType.LOGIN,assetManager,true));;
                        break;
                    case ReplaceType.NEWGUIDE:
                    case ReplaceType.CREATEROLE:
                        Assets.game.screenReplace(new ChooseRoleScreen(suggestName));
                        break;

                    case ReplaceType.LEAVEHOME:
                        Assets.game.screenReplace(new TransferScreen());
                        break;
				}
			}
		});
	}


	@Override
	public void dispose() {

	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		float deltaTime = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		currentStage.act(deltaTime);
		currentStage.draw();
		// The asset manager is only pumped once loadMainCityResource has created it.
		if (assetManager!=null ) {
			// While assets are still loading or the bar is short of full, it maps asset progress
			// onto 0.8 to 1.0; for example, half-loaded assets give 0.8 + 0.2 * 0.5 = 0.9.
			if(!assetManager.update() || loadingGroup.getProgress() != 1){
				loadingGroup.setProgress(0.8f+ 0.2f * assetManager.getProgress());
			}
			
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		super.show();
		loadingGroup.setProgress(0.1f);
        // A saved data source means a known device, so its accounts, volumes, mute flag and server
        // address are copied into DataSource before a plain login; without one, an automatic login
        // is sent instead.
        DataSourceInfo dataSourceInfo = SerializeToFlatFile.restoreDataSourceInfo();
        if (dataSourceInfo==null) {
            RequestManagerHttpUtil.getInstance().loginAuto(DataConstant.DEVICE,DataConstant.Sign,9999, 0);
            loadingGroup.setProgress(0.1f);
        }else {
            DataSource.getInstance().setAccountInfos(dataSourceInfo.getAccountInfos());
            DataSource.getInstance().setAppInfo(dataSourceInfo.getAppInfo());
            DataSource.getInstance().setConfigVersion(dataSourceInfo.getConfigVersion());
            DataSource.getInstance().setCurrentMusicVolume(dataSourceInfo.getCurrentMusicVolume());
            DataSource.getInstance().setCurrentSoundVolume(dataSourceInfo.getCurrentSoundVolume());
            DataSource.getInstance().setMute(dataSourceInfo.isMute());
            // The restored mute flag is also pushed to SoundManager, so sound output matches the
            // saved setting from the first frame.
            SoundManager.setMute(DataSource.getInstance().isMute());
            DataSource.getInstance().setStb(dataSourceInfo.getLiShuString());
            DataSource.getInstance().setM_employHeros(dataSourceInfo.getM_employHeros());
            DataSource.getInstance().setServerAddress(dataSourceInfo.getServerAddress());
            RequestManagerHttpUtil.getInstance().login();
            loadingGroup.setProgress(0.1f);
        }
	}


	@Override
    public void executeFinishWithResult(Object resultObject, RequestType type) {

        switch (type){
            case kRequestTypeDoLogin:
                loadingGroup.setProgress(0.2f);
                // The server list must hold at least two entries, because index 1 becomes both the
                // base SERVER_IP and the gateway address that later requests use.
                List<Server> servers = (List<Server>) resultObject;
                DataConstant.SERVER_IP = "http://"+servers.get(1).getUrl();
                DataSource.getInstance().setServerAddress("http://"+servers.get(1).getUrl()+"/gateway.php");
                System.out.println("===================="+servers.get(1).getUrl());
                System.out.println("-----------------------------進來這里了");
                loadingGroup.setProgress(0.6f);
                return;
            case kRequestTypeLoginAccount:
                if (resultObject!=null) {
                    suggestName = resultObject.toString();
                }
                RequestManagerHttpUtil.getInstance().connectChatServer();
                loadingGroup.setProgress(0.7f);
                return;
            case kRequestTypeCreateAccount:
                loadingGroup.setProgress(0.7f);
                // A freshly created account is taken as the first entry of DataSource's account
                // list and switched to at once.
                RequestManagerHttpUtil.getInstance().switchAccount(DataConstant.DEVICE, (AccountInfo)DataSource.getInstance().getAccountInfos().get(0));
                return;
            case kRequestTypeSwitchAccount:
                // A user whose state is EMPTY goes straight to a full bar and the new-guide path,
                // with no city switch.
                if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
                    replaceType = ReplaceType.NEWGUIDE;
                    loadingGroup.setProgress(1.0f);
                }
                else {
                    RequestManagerHttpUtil.getInstance().switchCity(DataSource.getInstance().getCurrentUser().getCityID());
                    loadingGroup.setProgress(0.8f);
                }
                return;
            case kRequestTypeGetAccounts:
                loadingGroup.setProgress(0.5f);
                List<AccountInfo> accountsInfo = DataSource.getInstance().getAccountInfos();
                // With no accounts, one is created, and the CreateAccount branch then switches to
                // it.
                if (accountsInfo.size() == 0) {
                    RequestManagerHttpUtil.getInstance().createAccount(DataConstant.DEVICE);
                }
                else {
                    // pick the account with the latest leave time
                    int least = 0;
                    long temp = accountsInfo.get(0).getLeaveTime();
                    for (int i=0;i<accountsInfo.size();i++) {
                        if (accountsInfo.get(i).getLeaveTime()>temp) {
                            temp = accountsInfo.get(i).getLeaveTime();
                            least = i;
                        }
                    }
                    RequestManagerHttpUtil.getInstance().switchAccount(DataConstant.DEVICE, (AccountInfo)DataSource.getInstance().getAccountInfos().get(least));
                }
                return;
            case kRequestTypeGetCfgVersion:
                // The flag is cleared before the download starts, so the next GetCfgVersion result
                // takes the async-init branch instead of downloading again.
                if (RequestManagerHttpUtil.getInstance().shouldDownLoaderConfig) {
                    RequestManagerHttpUtil.getInstance().shouldDownLoaderConfig = false;
                    loadingGroup.setProgress(0.4f);

                    String fileurl =  DataConstant.SERVER_IP + DataConstant.CONFIG_FILE+"?t="+Gdx.graphics.getRawDeltaTime();
                    // When In_Or_Out is 1 the file goes under an extra out folder; in both cases
                    // it is named after the current config version with an .s3db extension.
                    if(DataConstant.In_Or_Out==1){
                        fileDownLoad = new FileDownLoader(fileurl, "mnt/sdcard/msgdata/data/database/out/"+DataSource.getInstance().getConfigVersion()+".s3db");
                    }else{
                        System.out.println("======="+fileurl);
                        fileDownLoad = new FileDownLoader(fileurl, "mnt/sdcard/msgdata/data/database/"+DataSource.getInstance().getConfigVersion()+".s3db");

                    }
                    // Download events come back to this screen through the DownLoad callbacks
                    // below.
                    fileDownLoad.setListener(this);
                    fileDownLoad.start();
                    return;
                }
                else {
                    loadingGroup.setProgress(0.5f);
                    asyncInit.InitStart();
                }
                return;
                case kRequestTypeConnectChatServer:
                    // An EMPTY user gets CREATEROLE and a full bar, and ChooseRoleScreen is also
                    // swapped in directly, without waiting for the loaded listener.
                    if (DataSource.getInstance().getCurrentUser().getUserInfo().getState() == DataConstant.GameUserState.EMPTY.ordinal()) {
                        replaceType = ReplaceType.CREATEROLE;
                        loadingGroup.setProgress(1.0f);
                        Assets.game.screenReplace(new ChooseRoleScreen(suggestName));
                        return;
                    }
                    RequestManagerHttpUtil.getInstance().switchCity(DataSource.getInstance().getCurrentUser().getCityID());
                    loadingGroup.setProgress(0.8f);
                    return;
                // Only SwitchCity breaks out of the switch to reach the final step below; every
                // other case returns.
                case kRequestTypeSwitchCity:
                    break;
                default:
                    return;
        }
        loadingGroup.setProgress(0.9f);
        // Users who do not need the grow-up guide get the main city, and its textures load while
        // the bar climbs from 0.9; the others get a full bar and TransferScreen.
        if (!DataSource.getInstance().getCurrentUser().getFunctionOpenInfo().isShouldGuideGrowUp()) {
            replaceType = ReplaceType.MAINCITY;
            loadMainCityResource();
        }
        else {
            replaceType = ReplaceType.LEAVEHOME;
            loadingGroup.setProgress(1.0f);
        }
	}

    @Override
    public void executeFailWithMessage(String errorMessage, RequestType type) {
        // Messages equal to "1" or "2" get only the parent's handling and no dialog.
        super.executeFailWithMessage(errorMessage, type);
        if (!errorMessage.equals("1") && !errorMessage.equals("2")) {
            final JackWarn warn = new JackWarn();
            warn.getConfirm().setClickListener(new SuperImage.SuperListener() {
                @Override
                public void go(SuperImage zhe) {
                    warn.remove();
                    // Dismissing the warning drops the whole loading chain and returns to the
                    // login screen in LOGIN mode.
                    Assets.game.screenReplace(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
                }
            });
            warn.oneButton();
            warn.setContent(errorMessage);
            warn.show(0, currentStage);
        }
    }

    /**
     * A new AssetManager is created on each call, and render only starts pumping it once this
     * method has assigned it.
     */
    private void loadMainCityResource(){
        assetManager = new AssetManager();
        DataSource.getInstance().getCurrentUser().getCityID();
        assetManager.load(GameResourceName.MAINCITY, TextureAtlas.class);
        assetManager.load(GameResourceName.JIANBIAN, Texture.class);
        assetManager.load(GameResourceName.HEAD, TextureAtlas.class);

        assetManager.load(GameResourceName.CONTROLLICON, TextureAtlas.class);
    }

	@Override
	public void DownLoadSuccess(FileDownLoader filedownloader) {
		// A finished download sets the bar back to 0.2, the value its own progress callback ends
		// on, before async init begins.
		loadingGroup.setProgress(0.2f);
		asyncInit.InitStart();
	}

	@Override
	public void DownLoadFailWithMessage(FileDownLoader filedownloader,
			String errorMessage) {
		System.out.println("------------DownLoadFailWithMessage");
		// Download failures reuse the request-failure path, tagged as GetCfgVersion, so they show
		// the same one-button warning that leads back to login.
		executeFailWithMessage("網絡異常！連接伺服器失敗。", RequestType.kRequestTypeGetCfgVersion);
	}

	@Override
	public void DownLoadProgress(FileDownLoader filedownloader, float progress,
			float speed) {
		// Download progress fills only the 0.1 to 0.2 band; for example, a download that is half
		// done shows 0.1 + 0.1 * 0.5 = 0.15.
		loadingGroup.setProgress(0.1f+0.1f*progress);
	}

}
