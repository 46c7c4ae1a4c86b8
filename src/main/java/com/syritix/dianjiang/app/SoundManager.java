/*
 * Plays and tracks music and sound effects through a single static `AssetManager` that holds both
 * kinds of asset. `getMusic` and `getSound` load a file on first use and block until it is ready.
 * `loadMusicRes` and `loadSoundRes` only queue files, which `isLoadFinished` then loads step by
 * step. Music started by `playMusic` is recorded in `playingMusicList`, and the pause, stop,
 * volume and mute calls act on that list. The mute flag stops new playback, and turning it off
 * restarts every recorded track.
 */
package com.syritix.dianjiang.app;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private static AssetManager musicAssetManager = new AssetManager();
    /**
     * The same `Music` object can appear here more than once if `playMusic` is called repeatedly
     * for one path, since the manager returns the cached instance.
     */
    private static List<Music> playingMusicList = new ArrayList<Music>();
    private static boolean isMute;

    /**
     * 播放音乐
     * @param resPath 音乐路径
     */
    public static void playMusic(String resPath) {
        Music music = getMusic(resPath);
        music.setVolume(DataSource.getInstance().getCurrentMusicVolume());
        music.setLooping(true);
        if (!isMute) {
            music.play();
        }
        // The track is recorded even when muted, so that `setMute(false)` later starts it.
        playingMusicList.add(music);
    }

    public static long playSound(String resPath) {
        // Returns 0 when muted instead of a real sound id.
        return isMute ? 0L : getSound(resPath).play(DataSource.getInstance().getCurrentSoundVolume());
    }

    public static void pauseMusic(String resPath) {
        Music music = getMusic(resPath);
        music.pause();
    }

    public static void stopMusic(String resPath) {
        Music music = getMusic(resPath);
        music.stop();
        // `List.remove(Object)` drops only the first occurrence of a track added more than once.
        playingMusicList.remove(music);
    }

    public static void pauseAllPlayingMusic() {
        for (Music music : playingMusicList) {
            music.pause();
        }
    }

    public static void stopAllPlayingMusic() {
        for (int i = 0; i < playingMusicList.size(); i++) {
            Music music = playingMusicList.get(i);
            music.stop();
        }
        playingMusicList.clear();
    }

    public static List<Music> getPlayingMusic() {
        return playingMusicList;
    }

    public static void stopSound(String resPath) {
        Sound sound = getSound(resPath);
        sound.stop();
    }

    public static void stopSound(String resPath, long soundId) {
        Sound sound = getSound(resPath);
        sound.stop(soundId);
    }

    public static Music getMusic(String filePath) {
        // 缓存机制
        if (!musicAssetManager.isLoaded(filePath)) {
            musicAssetManager.load(filePath, Music.class);
            musicAssetManager.finishLoading();
        }
        Music music = musicAssetManager.get(filePath, Music.class);
        return music;
    }

    public static Sound getSound(String filePath) {
        if (!musicAssetManager.isLoaded(filePath)) {
            musicAssetManager.load(filePath, Sound.class);
            musicAssetManager.finishLoading();
        }
        Sound sound = musicAssetManager.get(filePath, Sound.class);
        return sound;
    }

    public static boolean isLoadFinished() {
        // Each call advances the queued loads and returns true once every queued file is loaded.
        return musicAssetManager.update();
    }

    public static void loadMusicRes(String res) {
        musicAssetManager.load(res, Music.class);
    }

    public static void loadSoundRes(String res) {
        musicAssetManager.load(res, Sound.class);
    }

    public static void disposeRes(String res) {
        // Anything not registered as a `Sound` is treated as music and stopped and untracked
        // before being unloaded.
        if (musicAssetManager.getAssetType(res) != Sound.class) {
            stopMusic(res);
        }
        musicAssetManager.unload(res);
    }

    public static void disposeAllRes() {
        stopAllPlayingMusic();
        musicAssetManager.dispose();
    }

    /**
     * Changes only the tracks currently recorded; later `playMusic` calls still take the volume
     * from `DataSource`.
     */
    public static void setMusicVolume(float volume) {
        for (Music music : playingMusicList) {
            music.setVolume(volume);
        }
    }

    public static void setMute(boolean mute) {
        if (mute) {
            isMute = true;
            pauseAllPlayingMusic();
        } else {
            isMute = false;
            // Unmuting restarts every recorded track, including ones paused earlier through
            // `pauseMusic`, and resets them to the stored music volume.
            for (Music music : playingMusicList) {
                music.setVolume(DataSource.getInstance().getCurrentMusicVolume());
                music.setLooping(true);
                music.play();
            }
        }
    }
}
