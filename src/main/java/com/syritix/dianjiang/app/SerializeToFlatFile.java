/*
 * Saves a snapshot of game state to a private file with Java serialization and reads it back.
 * saveDataSourceInfo copies settings, accounts, hired heroes, the server address and Label.stb
 * from the DataSource singleton into one DataSourceInfo and writes it. restoreDataSourceInfo reads
 * that object from the same path. Both cast Gdx.app to DJActivity, so they need that activity to
 * be running.
 */
package com.syritix.dianjiang.app;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.syritix.dianjiang.DJActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 需要本地保存的信息
 */
public class SerializeToFlatFile {

	private SerializeToFlatFile() {
		super();
	}

	private static SerializeToFlatFile serializeToFlatFile = null;

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static SerializeToFlatFile getInstance() {
		if (serializeToFlatFile == null) {
			serializeToFlatFile = new SerializeToFlatFile();
		}
		return serializeToFlatFile;
	}

	/**
	 * 保存DataSource中需要本地保存的信息
	 * 
	 * @param isSaveLeaveTime
	 *            是否需要保存退出游戏的时间，true为保存，false不保存
	 */
	public static void saveDataSourceInfo(boolean isSaveLeaveTime) {
		DataSourceInfo dataSourceInfo = new DataSourceInfo();
		dataSourceInfo.setAccountInfos(DataSource.getInstance()
				.getAccountInfos());
		dataSourceInfo.setAppInfo(DataSource.getInstance().getAppInfo());
		dataSourceInfo.setConfigVersion(DataSource.getInstance()
				.getConfigVersion());
		dataSourceInfo.setCurrentMusicVolume(DataSource.getInstance()
				.getCurrentMusicVolume());
		dataSourceInfo.setCurrentSoundVolume(DataSource.getInstance()
				.getCurrentSoundVolume());
		dataSourceInfo.setMute(DataSource.getInstance().isMute());
		dataSourceInfo.setM_employHeros(DataSource.getInstance()
				.getM_employHeros());
		dataSourceInfo.setLiShuString(Label.stb);
		dataSourceInfo.setServerAddress(DataSource.getInstance()
				.getServerAddress());
		// Passing true stamps the quit time in whole seconds, since integer division drops the
		// milliseconds (12,345 ms becomes 12); passing false keeps DataSource's stored leave time
		// instead.
		if (isSaveLeaveTime) {
			dataSourceInfo.setLastQuiteTimet(System.currentTimeMillis() / 1000);// 设置退出当前游戏的时间戳
		} else {
			dataSourceInfo
					.setLastQuiteTimet(DataSource.getInstance().getLeaveTime());
		}
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			String path;
			// In_Or_Out 0 picks the app files directory, any other value the private "out"
			// directory; restore must choose the same way or it will not find the file.
			if (DataConstant.In_Or_Out == 0) {
				path = ((DJActivity) Gdx.app).getFilesDir()
						.getAbsolutePath()
						+ "/datasourceinfo.txt";
			} else {
				path = ((DJActivity) Gdx.app).getDir("out", Context.MODE_PRIVATE)
						.getAbsolutePath()
						+ "/datasourceinfo.txt";
			}// android平台
			fos = new FileOutputStream(path);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(dataSourceInfo);
			// Flushes the buffered bytes before the finally block closes both streams.
			oos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The object stream is closed before the file stream it wraps.
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static DataSourceInfo restoreDataSourceInfo() {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			String path;
			if (DataConstant.In_Or_Out == 0) {
				path = ((DJActivity) Gdx.app).getFilesDir()
						.getAbsolutePath()
						+ "/datasourceinfo.txt";
			} else {
				path = ((DJActivity) Gdx.app).getDir("out", Context.MODE_PRIVATE)
						.getAbsolutePath()
						+ "/datasourceinfo.txt";
			}// android平台
			fis = new FileInputStream(path);
			ois = new ObjectInputStream(fis);
			DataSourceInfo dataSourceInfo = (DataSourceInfo) ois.readObject();
			// The finally block still closes both streams before this value reaches the caller.
			return dataSourceInfo;
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		} catch (ClassNotFoundException ex) {
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		// Reached when the file is missing or cannot be read or deserialized, so callers must
		// treat null as no saved state.
		return null;
	}
}
