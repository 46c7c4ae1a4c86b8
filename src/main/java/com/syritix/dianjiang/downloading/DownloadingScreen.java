/*
 * Runs the startup sequence that gets the game's resource files onto external storage and then
 * hands off to login. The constructor checks the network and storage, copies bundled assets on
 * first run, starts a fading splash and requests the app version. Replies arrive through
 * executeFinishWithResult. The app-version reply waits until the splash sets playLogoFinished,
 * then receiveAPKVersionInfo either offers an update or requests resource info. Resources come
 * either as one zip unpacked by FileUpZipper, or as a properties list of url-to-MD5 entries whose
 * files are checked and fetched through FileDownLoader callbacks. A "<version>.msdat" marker under
 * msgdata/data records a completed set, so a later launch that finds it goes straight to
 * doLoginAction.
 */
package com.syritix.dianjiang.downloading;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;
import com.syritix.dianjiang.app.Assets;
import com.syritix.dianjiang.app.DataConstant;
import com.syritix.dianjiang.app.GameConfigContext;
import com.syritix.dianjiang.net.FileDownLoader;
import com.syritix.dianjiang.net.FileDownLoaderListener;
import com.syritix.dianjiang.net.FileUpZipListener;
import com.syritix.dianjiang.net.FileUpZipper;
import com.syritix.dianjiang.net.RequestManagerHttpUtil;
import com.syritix.dianjiang.net.RequestType;
import com.syritix.dianjiang.screenmanager.ScreenIM;
import com.syritix.dianjiang.ui.ChooseInternetScreen;
import com.syritix.dianjiang.ui.LoadingGroup;
import com.syritix.dianjiang.ui.login.LoginInScreen;
import com.syritix.dianjiang.util.CallAction;
import com.syritix.dianjiang.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;

/**
 * Acts as the listener for its own downloads and unzips, and receives HTTP request replies through
 * the overridden executeFinishWithResult and executeFailWithMessage, so progress is driven by
 * these callbacks rather than by render.
 */
public class DownloadingScreen extends ScreenIM implements FileDownLoaderListener, FileUpZipListener{
	
	private Image backImage;
	private Label percentLabel, tipLabel, countLabel;
	private LoadingGroup loadingGroup;
	private ProgressDialog progressDialog;
	
	private FileDownLoader fileDownLoad;
	private FileUpZipper fileUpZipper;
	
	/**
	 * Obtained in the constructor and used again before each download to decide whether to ask
	 * about downloading without Wi-Fi.
	 */
	ConnectivityManager connectivityManager;
	
	/**
	 * Holds the list keys, which are remote urls, still waiting to be checked. It is created in
	 * setDownloadDisplay, so that must run before readMD5List or checkFilesAndDownLoad touch it.
	 */
	private Stack<String> pathStrings;
	/**
	 * Loaded from check<version>.txt. Each key is a file url and each value is the MD5 string the
	 * downloaded file must match.
	 */
	private Properties fileProperties;
	/**
	 * Counts failures per url for the retry logic in DownLoadFailWithMessage. It is created lazily
	 * on the first failure.
	 */
	private Map<String, Integer> timedOutFiles;
	private int playOrder;
	
	/**
	 * count is the number of list entries accepted by isInsideResFolder. finished is the number of
	 * files whose MD5 matched. downloading is the number of file downloads counted as in flight by
	 * checkFilesAndDownLoad. Completion requires finished == count, downloading == 0 and an empty
	 * stack.
	 */
	private int count, finished, downloading, current;
	
	private String version; // 当前服务器上资源版本号
	
	private String md5Url;  // 当前服务器返回的资源文件index下载地址
	
	private boolean playLogoFinished, resume = false; //等待版本判断之前logo播放完成
	
	/**
	 * The delayed recheck in executeFinishWithResult reads this field instead of its captured
	 * parameter.
	 */
	private Object resultObject; //如果执行executeFinishWithResult时，logo未播完，暂存object
	
	/**
	 * Selects between the single-zip path (downloadRes followed by unzipping) and the per-file
	 * list path (downloadMD5List followed by readMD5List).
	 */
	private boolean isZip; // 是否整包下载
	
	/**
	 * Set false while bundled assets are being copied, and true once the splash texture can be
	 * loaded.
	 */
	private boolean isCopyFinished;
	
	
	/**
	 * Every failure dialog here is non-cancelable and its only button ends the process, so the
	 * screen never continues past a failed precondition. Dialogs are posted to the activity's
	 * editTextHandler rather than shown directly from this constructor.
	 */
	public DownloadingScreen() {
		currentStage = new Stage(800, 480, true);
		assetManager = new AssetManager();
		connectivityManager = (ConnectivityManager)((DJActivity)Gdx.app).getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so both null and
		// unavailable lead to the exit dialog.
		if (info == null || !info.isAvailable()) {
			((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("網絡提示")
					.setMessage("當前無可用網絡，請先連接網絡")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.setCancelable(false);
					alertbBuilder.show();
				}});
		} else {
			// All resources live under getExternalStorageDirectory, so nothing can proceed unless
			// external storage reports MEDIA_MOUNTED.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("SD不存在")
					.setMessage("您的SD卡沒準備好！可能是您手機中沒有SD卡或正在用USB接口連接電腦。")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.show();
				}});
			} else {
				// In a full package the resources ship with the app, so there is no splash
				// animation. playLogoFinished is set true at once, which lets the version reply be
				// processed as soon as it arrives.
				if (DataConstant.isFullApk) {
					isCopyFinished = true;
					playLogoFinished = true;
					FileTextureData.copyToPOT = true;
					assetManager.load("msgdata/data/loading/start.png", Texture.class);
					assetManager.finishLoading();
					backImage = new Image((Texture)assetManager.get("msgdata/data/loading/start.png", Texture.class));
					currentStage.addActor(backImage);
					// The outer server address is selected before the version request.
					// doLoginAction may switch it again later.
					DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_OUT;
					RequestManagerHttpUtil.getInstance().getApkVersion();
					File desFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msgdata/data/database/out/out/");
					if (!desFile.exists()) {
						desFile.mkdirs();
					}
				} else {
					// This font file acts as the first-run marker. It is created only after the
					// whole bundled "data" asset tree has been copied, so its absence means the
					// copy must run now.
					File desFile = new File(Environment.getExternalStorageDirectory() + File.separator + "msgdata" + File.separator + "data" + File.separator + "font" + File.separator + "cf130701.dat");
					if (!desFile.exists()) {
						File path     = Environment.getExternalStorageDirectory();
				        StatFs stat   = new StatFs(path.getPath());
				        long blockSize    = stat.getBlockSize();
				        long availableBlocks = stat.getAvailableBlocks();
				        // Requires roughly 30,000,000 free bytes. For example, 4096-byte blocks ×
				        // 10,000 available = 40,960,000, which passes. On failure the method
				        // returns with no splash and no version request.
				        if ((blockSize * availableBlocks) < 30000000L) {
							((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {
								public void run() {
									AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
									alertbBuilder.setTitle("存儲提示")
									.setMessage("您的剩餘存儲空間不足")
									.setPositiveButton("確定",
											new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											((DJActivity)Gdx.app).exit();
											System.exit(0);
										}
									})
									.create();
									alertbBuilder.show();
								}});
							return;
						}
						
						isCopyFinished = false;
						
						if (DataConstant.isFullApk) {
							CopyAssets("data/msgdata/data/loading", Environment.getExternalStorageDirectory() + File.separator + "msgdata/data/loading/");
							FileTextureData.copyToPOT = true;
							assetManager.load("msgdata/data/loading/start.png", Texture.class);
							assetManager.finishLoading();
							backImage = new Image((Texture)assetManager.get("msgdata/data/loading/start.png", Texture.class));
							currentStage.addActor(backImage);
							return;
						} else {
							// A ".nomedia" file tells Android's media scanner to skip the folder,
							// which keeps the game's images out of galleries.
							File noMediaFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator + ".nomedia");
							// Copying the asset folder "data" into the storage root puts the asset
							// "data/msgdata/..." at "<sd>/msgdata/...", which is the layout every
							// later path assumes.
							CopyAssets("data", Environment.getExternalStorageDirectory() + File.separator);
							try {
								// The marker is created only after the copy returns, so a copy
								// interrupted by a crash is repeated on the next launch.
								System.out.println("===================================" + desFile.createNewFile());
								System.out.println("===================================" + noMediaFile.createNewFile());
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
					}
					isCopyFinished = true;
					FileTextureData.copyToPOT = true;
					assetManager.load("msgdata/data/loading/start.png", Texture.class);
					assetManager.finishLoading();
					backImage = new Image((Texture)assetManager.get("msgdata/data/loading/start.png", Texture.class));
					// Alpha starts at 0 so the FadeIn below starts from invisible.
					backImage.color.a = 0;
					currentStage.addActor(backImage);
					DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_OUT;
					
					// Splash timeline: a 1.6 s fade-in, then a 0.1 s delay whose completion
					// initializes the font, a 1.5 s hold and a 0.6 s fade-out. playLogoFinished
					// therefore becomes true about 3.8 s after the stage starts acting on it.
					Sequence sequence = Sequence.$(FadeIn.$(1.6F), Delay.$(0.1f).setCompletionListener(new OnActionCompleted() {

						@Override
						public void completed(Action action) {
							Assets.initFont();
						}
					}), Delay.$(1.5F), FadeOut.$(0.6f));

					sequence.setCompletionListener(new OnActionCompleted(){

						@Override
						public void completed(Action action) {
							playLogoFinished = true;
						}});
					// The version request is sent before the animation is attached, so its reply
					// can arrive mid-splash. executeFinishWithResult handles that case by waiting.
					RequestManagerHttpUtil.getInstance().getApkVersion();
					backImage.action(sequence);

					// The completion listener fires only during a later stage act, so this
					// assignment always happens before it.
					playLogoFinished = false;
				}
			}
		}
	}

	
	/**
	 * Blocks until the login background, both atlases and the spinner image have been loaded into
	 * this screen's asset manager.
	 */
	public void setLoginDisplay() {
		assetManager.load("msgdata/data/login/loginbg.jpg", Texture.class);
		assetManager.load("msgdata/data/login/login.txt", TextureAtlas.class);
		assetManager.load("msgdata/data/login/spinnerbg.png", Texture.class);
		assetManager.load("msgdata/data/login/serverlist.txt", TextureAtlas.class);
		assetManager.finishLoading();
	}
	
	/**
	 * Must run before any download starts, because the download and unzip callbacks use
	 * pathStrings, loadingGroup and percentLabel created here. The label starts as
	 * "finished/count", which reads 0/0.
	 */
	public void setDownloadDisplay() {
		assetManager.load("msgdata/data/loading/loadingRoll.png", Texture.class);
		assetManager.finishLoading();
		Assets.initFont();
		Assets.initDownloadUIRes();
		pathStrings = new Stack<String>();
		loadingGroup = new LoadingGroup(true);
		percentLabel = new Label(finished + "/" + count, new Label.LabelStyle(Assets.font, Color.WHITE));
		percentLabel.x = 310;
		percentLabel.y = 91;
		tipLabel = new Label("（因資源包較大，推薦在wifi環境下下載）", new Label.LabelStyle(Assets.font, Color.WHITE));
		tipLabel.x = 232;
		tipLabel.y = 41;
		currentStage.addActor(loadingGroup);
		currentStage.addActor(percentLabel);
	}
	
	/**
	 * Requires about 160,000,000 free bytes for the zip plus its unpacked contents. On shortage it
	 * shows the exit dialog and returns without starting a download.
	 */
	public void downloadRes() {
		File path     = Environment.getExternalStorageDirectory();
        StatFs stat   = new StatFs(path.getPath());
        long blockSize    = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if ((blockSize * availableBlocks) < 160000000L) {
			((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("存儲提示")
					.setMessage("您的剩餘存儲空間不足")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.show();
				}});
			return;
		}
       String fileurl = "http://downloads.example/data.zip";
       System.out.println("返回資源下載地址=================" + md5Url);
       // A non-empty url from the resource-info reply overrides the default. The zip is saved as
       // "data<version>.zip" in the storage root, the same name the unzip callbacks later delete.
       if (md5Url != null && !md5Url.equals("")) {
    	   fileurl = md5Url;
       }
       File file = new File(Environment.getExternalStorageDirectory() + File.separator + "data" + version + ".zip");
	   fileDownLoad = new FileDownLoader(fileurl, Environment.getExternalStorageDirectory() + File.separator + "data" + version + ".zip");
	   fileDownLoad.setListener(this);
	   // Without Wi-Fi the download starts only when the user confirms in the dialog. Choosing
	   // cancel exits the process.
	   NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	   if (!wifi.isConnected()) {
		   ((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("下載提示")
					.setMessage("推薦使用WLAN下載，檢測到您當前WLAN還未打開或連接，是否繼續下載？")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.cancel();
							fileDownLoad.start();
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.setCancelable(false);
					alertbBuilder.show();
				}});
	   } else {
		   fileDownLoad.start();
	   }
	}

	
	/**
	 * Acting the stage is what advances the splash sequence, the delay polling and the CallAction
	 * below, so all of them depend on render being called.
	 */
	@Override
	public void render(float delta) {
		if (currentStage != null) {
			currentStage.act(delta);
			currentStage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * Finishes any queued asset loads synchronously before the screen draws again.
	 */
	@Override
	public void resume() {
		super.resume();
		if(assetManager != null) {
			assetManager.update();
			assetManager.finishLoading();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		assetManager.dispose();
	}

	/**
	 * Routes each finished download by its url. If it is the list (md5Url) and not zip mode, the
	 * list is parsed. In zip mode the archive is unpacked. Any other url is a single resource file
	 * that still needs its MD5 checked.
	 */
	@Override
	public void DownLoadSuccess(FileDownLoader filedownloader) {
		System.out.println(filedownloader.getUrlString() + "===================DownLoadSuccess");
		if (filedownloader.getUrlString().equals(md5Url) && !isZip) {
			readMD5List();
		} else if (isZip) {
			percentLabel.x = 347;
			percentLabel.y = 91;
			percentLabel.setText("解壓中");
			File dirFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator);
			
			tipLabel.visible = false;
			// Unpacks "data<version>.zip" into "<sd>/msgdata/". Progress, success and failure come
			// back to this screen.
			fileUpZipper = new FileUpZipper
			(new File(Environment.getExternalStorageDirectory() + File.separator + "data" + version + ".zip"), 
			Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator);
			fileUpZipper.setListener(this);
			fileUpZipper.start();
		} else {
			checkFileAndDownLoad(filedownloader.getUrlString());
		}
	}

	@Override
	public void DownLoadFailWithMessage(
			FileDownLoader filedownloader, String errorMessage) {
		System.out.println(errorMessage);
		System.out.println("===================網絡連接錯誤請重新下載=====================");
		// Without the list nothing can be verified, so a failure on md5Url is fatal and ends in
		// the exit dialog.
		if (filedownloader.getUrlString().equals(md5Url)) {
			((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder ab = new AlertDialog.Builder((DJActivity)Gdx.app);
					ab.setMessage("網絡連接錯誤，請重啟遊戲下載資源");
					ab.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					});
					ab.setCancelable(false);
					ab.show();
				}});
		} else {
			if (timedOutFiles == null) {
				timedOutFiles = new HashMap<String, Integer>();
			}
			// Per-url retry counter. Since the fatal dialog needs i > 99999, a url is retried up
			// to 100,000 times. On the first failure i is 0, 1 is stored and the file is fetched
			// again.
			int i = timedOutFiles.get(filedownloader.getUrlString()) == null ? 0 : timedOutFiles.get(filedownloader.getUrlString());
			System.out.println("===================網絡連接錯誤請重新下載====================="
					+ filedownloader.getUrlString() + "=========" + i);
			if (i > 99999) {
				((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

					@Override
					public void run() {
						AlertDialog.Builder ab = new AlertDialog.Builder((DJActivity)Gdx.app);
						ab.setMessage("網絡連接錯誤，請重啟遊戲下載資源");
						ab.setPositiveButton("確定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								((DJActivity)Gdx.app).exit();
								System.exit(0);
							}
						});
						ab.setCancelable(false);
						ab.show();
					}});
			} else {
				timedOutFiles.put(filedownloader.getUrlString(), ++i);
				String willdown = filedownloader.getUrlString();
				// Maps a url to a local path by keeping everything from the last "data/" and
				// prefixing "msgdata/". For example, ".../res/data/ui/a.png" becomes
				// "<sd>/msgdata/data/ui/a.png".
				String path = willdown.substring(willdown.lastIndexOf("data/"), willdown.length());
				String localPath = "msgdata/" + path;
				File file = new File(Environment.getExternalStorageDirectory() + File.separator +  localPath);
				// The partial file is deleted before the restart. The retry takes over the failed
				// download's slot, so downloading is not changed.
				file.delete();
				FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
				fileDownLoad.setListener(this);
				fileDownLoad.start();
			}
		}
	}

	/**
	 * Download progress is not shown. The file-level percentage is updated instead as each file is
	 * verified.
	 */
	@Override
	public void DownLoadProgress(FileDownLoader filedownloader, float progress, float speed) {
	}

	/**
	 * Writes the "<version>.msdat" marker first so a later launch takes the shortcut. It then
	 * deletes the zip, initializes assets and config, and proceeds to login.
	 */
	@Override
	public void UpZipSuccess(FileUpZipper fileUpZipper) {
		File desFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator + version + ".msdat");
		try {
			System.out.println("===================================" + desFile.createNewFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		File resZip = new File(Environment.getExternalStorageDirectory() + File.separator + "data" + version + ".zip");
		resZip.delete();
		Assets.init();
		GameConfigContext.getInstance();
		doLoginAction();
	}

	/**
	 * 触发登陆，初始化sdk
	 */
	private void doLoginAction() {
		
		// 友盟
		if (DataConstant.updateType == DataConstant.UpdateType.UMENG) {
			// Sends a message whose "type" is "update" to the activity's dorreVikHandler. That
			// handler decides what to do with it.
			Message msg1 = new Message();
			Bundle b1 = new Bundle();
			b1.putString("type", "update");
			msg1.setData(b1);
			((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg1);
		}
		
		// Selects the inner server settings (In_Or_Out 0, inner IP and address) before asking the
		// activity's handler to run the login.
		if(DataConstant.platFormName == DataConstant.PlatFormName.DORREVIK) { // 交给sdk处理登录
			DataConstant.In_Or_Out = 0;
			DataConstant.SERVER_IP = DataConstant.SERVER_IP_IN;
			DataConstant.isRC4KeyOpen = 1;
			DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_IN;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("type", "login");
			msg.setData(b);
			((DJActivity)Gdx.app).dorreVikHandler.sendMessage(msg);
		} else if(DataConstant.platFormName == DataConstant.PlatFormName.MIUI || DataConstant.platFormName == DataConstant.PlatFormName.UC) {// 小米和UC 直接替换为登录界面
			// 区分内外网
			DataConstant.In_Or_Out = 1;
			DataConstant.SERVER_IP = DataConstant.SERVER_ADDRESS_OUT;
			DataConstant.isRC4KeyOpen = 1;
			DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_OUT;
			// Uses screenReplace here, whereas the default branch uses screenPush.
			Assets.game.screenReplace(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
		} else {
			// When ISGMUSE is set, server settings are left unchanged and the choice of network is
			// left to ChooseInternetScreen.
			if (DataConstant.ISGMUSE) {
				Assets.game.screenReplace(new ChooseInternetScreen());
			} else {
				// 区分内外网
				DataConstant.In_Or_Out = 1;
				DataConstant.SERVER_IP = DataConstant.SERVER_ADDRESS_OUT;
				DataConstant.isRC4KeyOpen = 1;
				DataConstant.SERVER_ADDRESS = DataConstant.SERVER_ADDRESS_OUT;
				Assets.game.screenPush(new LoginInScreen(LoginInScreen.LoginType.LOGIN, null));
			}
		}
	}

	/**
	 * Deleting the zip and writing no marker means the next launch downloads the archive again.
	 * The dialog then ends the process.
	 */
	@Override
	public void UpZipFailWithMessage(FileUpZipper fileUpZipper, String errorMessage) {
		System.out.println("===================壓縮文件錯誤請重新下載=====================");
		percentLabel.setText("壓縮文件錯誤，請重啟遊戲下載資源");
		File resZip = new File(Environment.getExternalStorageDirectory() + File.separator + "data" + version + ".zip");
		resZip.delete();
		((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder ab = new AlertDialog.Builder((DJActivity)Gdx.app);
				ab.setMessage("壓縮文件錯誤，請重新下載資源");
				ab.setPositiveButton("確定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						((DJActivity)Gdx.app).exit();
						System.exit(0);
					}
				});
				ab.setCancelable(false);
				ab.show();
			}});
	}

	@Override
	public void UpZipProgress(FileUpZipper fileUpZipper, float progress) {
		// progress is a fraction from 0 to 1. For example, 0.537 is shown as "53%" because the
		// cast truncates.
		percentLabel.setText("資源解壓中" + (int)(progress * 100) + "%");
		loadingGroup.setProgress(progress);
	}

	@Override
	public void executeFinishWithResult(final Object resultObject, RequestType type) {
		super.executeFinishWithResult(resultObject, type);
		// If the splash has not finished, the reply is parked in the field and a copy of a 0.1 s
		// Delay is queued on the stage root. The listener set on delay checks playLogoFinished and
		// either processes the stored reply or queues another copy.
		if (type == RequestType.kRequestTypeGetApkVersion) { // 等logo播放完
			this.resultObject = resultObject;
			if (playLogoFinished) {
				receiveAPKVersionInfo(resultObject);
			} else {
				final Delay delay = Delay.$(0.1f);
				delay.setCompletionListener(new OnActionCompleted(){

					@Override
					public void completed(Action action) {
						System.out.println("callAction finished");
						if (playLogoFinished) {
							receiveAPKVersionInfo(DownloadingScreen.this.resultObject);
						} else {
							currentStage.getRoot().action(delay.copy());
						}
					}
					
				});
				currentStage.getRoot().action(delay.copy());
				
			}
		}
		// The reply carries the resource version string at index 0 and the list or zip url at
		// index 1.
		if (type == RequestType.kRequestTypeGetResInfo) {
			Object[] objects = (Object[]) resultObject;
			DownloadingScreen.this.version = (String) objects[0];
			Assets.game.version = version;
			md5Url = (String) objects[1];
			// The marker means this version is already complete. The splash stage is replaced by
			// an empty one, and the asset init and login run from a CallAction on that stage's
			// next act.
			File desFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator + version + ".msdat");
			if (desFile.exists()) {
				CallAction callAction = CallAction.$();
				callAction.setCompletionListener(new OnActionCompleted() {

					@Override
					public void completed(Action action) {
						Assets.initFont();
						Assets.init();
						Assets.initDownloadUIRes();
						GameConfigContext.getInstance();
						doLoginAction();						
					}});
				
				currentStage = new Stage(800, 480, true);
				currentStage.getRoot().action(callAction);	
			} else {// 资源不存在
				// A version with no dot always gets the full download.
				String[] numStrings = version.split("\\.");
				if (numStrings.length == 1) {
					setDownloadDisplay();
					if (isZip) {
						downloadRes();
					} else {
						downloadMD5List();
					}
					return;
				}
				// Otherwise only the first .msdat marker found is compared with the new version,
				// and only on the first dot-separated component. For example, new "3.2" against
				// "2.9.msdat" gives "2" ≠ "3", so the full download is chosen. Against "3.1.msdat"
				// the list path below is used. With no marker at all, needDownloadFullRes stays
				// false.
				boolean needDownloadFullRes = false;
				File resRootPath = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator);
				for (String string : resRootPath.list()) {
					if (string.endsWith(".msdat")) {
						String[] existResNumStrings = string.split("\\.");
						for (int i = 0; i < 1; i++) {
							if (!existResNumStrings[i].equals(numStrings[i])) {
								needDownloadFullRes = true;
								break;
							}
						}
						break;
					}
				}
				if (needDownloadFullRes) {
					setDownloadDisplay();
					if (isZip) {
						downloadRes();
					} else {
						downloadMD5List();
					}
				} else {
					// The incremental path fetches the list directly, with no space check or Wi-Fi
					// prompt. DownLoadSuccess recognizes md5Url and calls readMD5List, which
					// re-checks every file by MD5.
					setDownloadDisplay();
					fileDownLoad = new FileDownLoader(md5Url, Environment.getExternalStorageDirectory() + File.separator + "check" + version + ".txt");
					fileDownLoad.setListener(this);
					fileDownLoad.start();
				}
				
			}
		}
		
	}


	/**
	 * Same space rule and Wi-Fi prompt as downloadRes, but the target is the list file
	 * check<version>.txt.
	 */
	private void downloadMD5List() {
		
		File path     = Environment.getExternalStorageDirectory();
        StatFs stat   = new StatFs(path.getPath());
        long blockSize    = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if ((blockSize * availableBlocks) < 160000000L) {
			((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("存儲提示")
					.setMessage("您的剩餘存儲空間不足")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.show();
				}});
			return;
		}
       String fileurl = "http://192.168.88.67/incoming/res1/list.txt";
       System.out.println("返回資源下載地址=================" + md5Url);
       if (md5Url != null && !md5Url.equals("")) {
    	   fileurl = md5Url;
       }
       // Any earlier copy of the list is removed before it is fetched again.
       File file = new File(Environment.getExternalStorageDirectory() + File.separator + "check" + version + ".txt");
       if (file.exists()) {
    	   file.delete();
       }
	   fileDownLoad = new FileDownLoader(fileurl, Environment.getExternalStorageDirectory() + File.separator + "check" + version + ".txt");
	   fileDownLoad.setListener(this);
	   NetworkInfo wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	   if (!wifi.isConnected()) {
		   ((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
					alertbBuilder.setCancelable(false);
					alertbBuilder.setTitle("下載提示")
					.setMessage("推薦使用WLAN下載，檢測到您當前WLAN還未打開或連接，是否繼續下載？")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							dialog.cancel();
							fileDownLoad.start();
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							((DJActivity)Gdx.app).exit();
							System.exit(0);
						}
					})
					.create();
					alertbBuilder.setCancelable(false);
					alertbBuilder.show();
				}});
	   } else {
		   fileDownLoad.start();
		   // The status text is set only when the download starts immediately. The dialog path
		   // leaves the label unchanged.
		   percentLabel.setText("檢查資源文件中，請稍候。。。");
	   }
	}
	
	
	@Override
	public void executeFailWithMessage(String errorMessage, RequestType type) {
		super.executeFailWithMessage(errorMessage, type);
	}
	
	

	/**
	 * Loads the list and pushes each accepted key onto the stack. If loading throws, the exception
	 * is printed and the properties stay empty, so count stays unchanged.
	 */
	private void readMD5List() {
		File md5File = new File(Environment.getExternalStorageDirectory() + File.separator + "check" + version + ".txt");
		fileProperties = new Properties();
		try {
			fileProperties.load(new FileInputStream(md5File));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Iterator<Object> iterator = fileProperties.keySet().iterator();
		while (iterator.hasNext()) {
			String string = (String) iterator.next();
			if (!isInsideResFolder(string)) {
				continue;
			}
			pathStrings.push(string);
			if (string.contains("loginbg.jpg")) {
				System.err.println(string);
			}
			count++;
		}
		// Shows the percentage to one decimal place. For example, finished 37 and count 120 give
		// 37 / 120 × 1000 = 308.33, truncated to 308, which is shown as 30.8%.
		percentLabel.setText("下載文件中  " + (int)(finished * 1.0F / count * 1000.0F) / 10.0F + "%");
		checkFilesAndDownLoad();
	}
	
	/**
	 * Accepts a url only if it contains "data/" and its mapped local path, once canonicalized,
	 * lies strictly inside "<sd>/msgdata". A key whose remainder contains "../" segments that
	 * climb out of that folder is rejected.
	 */
	private boolean isInsideResFolder(String url) {
		int index = url.lastIndexOf("data/");
		if (index < 0) {
			return false;
		}
		try {
			String base = new File(Environment.getExternalStorageDirectory() + File.separator + "msgdata").getCanonicalPath();
			String target = new File(Environment.getExternalStorageDirectory() + File.separator + "msgdata/" + url.substring(index)).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Pops entries while fewer than five downloads are counted as running, so the stack is
	 * consumed in reverse list order. A file whose MD5 already matches counts as finished with no
	 * download. A mismatched or missing file is deleted if present and fetched. A file whose MD5
	 * cannot be read is fetched as well.
	 */
	private void checkFilesAndDownLoad() {
		while (!pathStrings.empty() && downloading < 5) {
			String willdown = pathStrings.pop();
			String path = willdown.substring(willdown.lastIndexOf("data/"), willdown.length());
			String localPath = "msgdata/" + path;
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + localPath);
			String md5String = fileProperties.getProperty(willdown);
			
			try {
				if (file.exists()) {
					if (MD5Util.getFileMD5String(file).equals(md5String)) {
						finished++;
						percentLabel.setText("下載文件中  " + (int)(finished * 1.0F / count * 1000.0F) / 10.0F + "%");
						loadingGroup.setProgress((float)finished / count);
					} else {
						file.delete();
						FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
						fileDownLoad.setListener(this);
						fileDownLoad.start();
						downloading++;
					}
				} else {
					FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
					fileDownLoad.setListener(this);
					fileDownLoad.start();
					downloading++;
				}
				
			} catch (IOException e) {
				if (file.exists()) {
					file.delete();
				}
				FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
				fileDownLoad.setListener(this);
				fileDownLoad.start();
				downloading++;
			}
		}
		// If every file already matched, which happens when nothing was downloaded, the completion
		// steps run here because no download callback will arrive.
		if (finished == count && downloading == 0 && pathStrings.empty()) {
			File desFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator + version + ".msdat");
			try {
				System.out.println("===================================" + desFile.createNewFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			Assets.init();
			GameConfigContext.getInstance();
			doLoginAction();
		}
	}
	
	/**
	 * Called when one file's download succeeds. It re-checks that file against its list MD5 before
	 * counting it.
	 */
	private void checkFileAndDownLoad(String url) {
		String willdown = url;
		String path = willdown.substring(willdown.lastIndexOf("data/"), willdown.length());
		String localPath = "msgdata/" + path;
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + localPath);

		String md5String = fileProperties.getProperty(willdown);
		try {
			if (file.exists()) {
				if (MD5Util.getFileMD5String(file).equals(md5String)) {
					finished++;
					percentLabel.setText("下載文件中  " + (int)(finished * 1.0F / count * 1000.0F) / 10.0F + "%");
					loadingGroup.setProgress((float)finished / count);
					// Only a verified file releases its slot. The next step either finishes the
					// whole set or refills the free slots from the stack.
					downloading--;
					if (finished == count && downloading == 0 && pathStrings.empty()) {
						File desFile = new File(Environment.getExternalStorageDirectory() + File.separator +  "msgdata" + File.separator + "data" + File.separator + version + ".msdat");
						try {
							System.out.println("===================================" + desFile.createNewFile());
						} catch (IOException e) {
							e.printStackTrace();
						}
						Assets.init();
						GameConfigContext.getInstance();
						doLoginAction();
					} else {
						checkFilesAndDownLoad();
					}
				} else {
					// A download whose MD5 does not match is deleted and fetched again in the same
					// slot.
					file.delete();
					FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
					fileDownLoad.setListener(this);
					fileDownLoad.start();
				}
			} else {
				if (file.exists()) {
					file.delete();
				}
				FileDownLoader fileDownLoad = new FileDownLoader(willdown, Environment.getExternalStorageDirectory() + File.separator + localPath);
				fileDownLoad.setListener(this);
				fileDownLoad.start();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	


	/**
	 * Recursively copies an asset folder to a directory on storage. Each entry's failure is
	 * printed and the loop moves on to the next entry.
	 */
	private void CopyAssets(String assetDir, String dir)
	{
	    String[] files;
	    try {
	        files = ((DJActivity) Gdx.app).getResources().getAssets().list(assetDir);
	    } catch (IOException e1) {
	        return;
	    }
	    // The target directory is created up front so that the FileOutputStream below has a parent
	    // to write into.
	    File mWorkingPath = new File(dir);
	    // if this directory does not exists, make one.
	    if (!mWorkingPath.exists())
	    {
	        if (!mWorkingPath.mkdirs())
	        {
	            System.out.println("mkdirs() is failure");
	        }
	    }

	    for (int i = 0; i < files.length; i++)
	    {
	        try {
	            String fileName = files[i];
	            // a name containing '.' is copied as a file, anything else is treated as a folder.
	            if (fileName.contains("."))
	            {
	                File outFile = new File(mWorkingPath, fileName);
	                // Existing files are deleted first, so a copy overwrites whatever is on
	                // storage.
	                if(outFile.exists()) {
	                	outFile.delete();
	                }
	                InputStream in = null;
	                if (0 != assetDir.length())
	                    in = ((DJActivity) Gdx.app).getAssets().open(assetDir+"/"+fileName);
	                else
	                    in = ((DJActivity) Gdx.app).getAssets().open(fileName);
	                OutputStream out = new FileOutputStream(outFile);

	                // Transfer bytes from in to out
	                byte[] buf = new byte[1024];
	                int len;
	                while ((len = in.read(buf)) > 0)
	                {
	                    out.write(buf, 0, len);
	                }
	                in.close();
	                out.close();
	            }
	            else
	            {
	                // Recursion example: CopyAssets("data", "/sd/") meeting the folder "msgdata"
	                // calls CopyAssets("data/msgdata", "/sd/msgdata/").
	                if(0 == assetDir.length())
	                    CopyAssets(fileName, dir + fileName + "/");
	                else
	                    CopyAssets(assetDir + "/" + fileName, dir + fileName + "/");
	            }
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	}

	/**
	 * 更新APK 版本
	 */
	private void receiveAPKVersionInfo(Object resultObject) {
		Object[] objects = (Object[]) resultObject;
		// 版本号
		int i = (Integer) objects[0];
		// apk更新地址
		final String url = (String) objects[1];
		// 是否强制更新，true 强制更新
		final boolean force_update = (Boolean) objects[2];
		
		System.out.println("====================================" + getVerCode((DJActivity)Gdx.app));
		// getVerCode returns -1 when the lookup fails, so any positive server code then counts as
		// newer. For example, installed 12 against server 13 shows the dialog.
		if (getVerCode((DJActivity)Gdx.app) < i) {
			// With a forced update both buttons end the process. Confirm first opens the url
			// through an ACTION_VIEW intent.
			if (force_update) {
				((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
						alertbBuilder.setCancelable(false);
						alertbBuilder.setTitle("更新提示")
						.setMessage("有新版本，馬上就去下載嗎？")
						.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse(url);
								Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
								((DJActivity)Gdx.app).startActivity(downloadIntent);
								((DJActivity)Gdx.app).exit();
								System.exit(0);
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								((DJActivity)Gdx.app).exit();
								System.exit(0);
							}
						})
						.create();
						alertbBuilder.show();
					}});
			} else {
				((DJActivity)Gdx.app).editTextHandler.post(new Runnable() {
					public void run() {
						AlertDialog.Builder alertbBuilder = new AlertDialog.Builder((DJActivity)Gdx.app);
						alertbBuilder.setCancelable(false);
						alertbBuilder.setTitle("更新提示")
						.setMessage("有新版本，馬上就去下載嗎？")
						.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse(url);
								Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
								((DJActivity)Gdx.app).startActivity(downloadIntent);
								((DJActivity)Gdx.app).exit();
								System.exit(0);
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// With an optional update, cancel continues exactly as when no
								// update is needed.
								if (DataConstant.isFullApk) {
									Assets.initFont();
									Assets.init();
									Assets.initDownloadUIRes();
									GameConfigContext.getInstance();
									doLoginAction();
								} else {
									try {
										// Requests resource info using the installed versionName
										// together with DataConstant.SERVEICEID and the argument
										// 3.
										RequestManagerHttpUtil.getInstance().getResInfo("" + ((DJActivity)Gdx.app).getPackageManager().getPackageInfo(((DJActivity)Gdx.app).getPackageName(), 0).versionName, 
												DataConstant.SERVEICEID, 3);
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
								}
							}
						})
						.create();
						alertbBuilder.show();
					}});
			}
		} else {
			// A full package has its resources bundled, so it skips the resource-info request and
			// initializes assets and login directly.
			if (DataConstant.isFullApk) {
				Assets.initFont();
				Assets.init();
				Assets.initDownloadUIRes();
				GameConfigContext.getInstance();
				doLoginAction();
			} else {
				try {
					RequestManagerHttpUtil.getInstance().getResInfo("" + ((DJActivity)Gdx.app).getPackageManager().getPackageInfo(((DJActivity)Gdx.app).getPackageName(), 0).versionName, 
							DataConstant.SERVEICEID, 3);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 獲取程序的版本號，版本校驗時使用到此方法 */
	public int getVerCode(Context context) {

		// -1 is returned when the package lookup fails. It is lower than any real version code, so
		// it compares as older.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("版本號獲取異常", e.getMessage());

		}

		return verCode;
	}
}
