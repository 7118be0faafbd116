/*
 * Plays the game's audio through a single shared instance that init creates and that other code
 * reaches through instance. Two looping tracks are kept: musicplaying, switched by the music flag,
 * and loop2mus, switched by the sound flag. One-shot effects go through playsound, which is gated
 * by the sound flag and throttles bump and laser by timestamp. Tracks are fetched from the
 * MyAssets manager, so each path must already be loaded there before loopMuisc or loop2 is called.
 */
package com.calnotra.ball.music;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.calnotra.assets.MyAssets;

public class SoundPlayer {
	/**
	 * Null until init runs; the panels call instance.playsound directly, so init must come first.
	 */
	public static SoundPlayer instance;
	
	
	public SoundPlayer(boolean music,boolean sound){
		this.music=music;
		this.sound=sound;
	}
	
	public void loopMuisc(String musicName){
		loopMuisc(musicName,MyAssets.getManager());
	}

	int k = 0;
	/**
	 * Millisecond time of the last accepted bump or laser play. Starting at 0 lets the first call
	 * through.
	 */
	long lasttimebump = 0;
	long lasttimelaser = 0;

	public void loopMuisc(String  musicName,AssetManager manager) {
		// Asking again for the current track returns early, so it is not restarted. Null always
		// falls through and stops whatever is playing.
		if(musicName!=null&&musicName.equals(this.musicplayingname)){
			return;
		}
		if (musicplaying != null) {
			musicplaying.stop();
		}
		this.musicplayingname=musicName;
		if (musicName != null && !musicName.equals("")) {
			// AssetManager.get throws if this path was not loaded first.
			musicplaying =  manager.get(musicName);
			musicplaying.setVolume(3);

			musicplaying.setLooping(true);
			// While music is off, the track is fetched and configured but not started.
			if (!music) {
				return;
			}

			musicplaying.play();
		}else{
			// A null or empty name leaves no current track, so changemusic, pause and resume skip
			// it.
			musicplaying = null;
		}
	}

	public void playsound(String soundPath) {
		if (!sound) {
			return;
		}
		// bump and laser sounds are throttled to one play every 50 ms
		if (soundPath.equals(SoundData.bump)) {
			long nowtime = System.currentTimeMillis();
			// Example: a bump at 1000 ms plays, one at 1030 is dropped (30 is not above 50), one
			// at 1051 plays. The timestamp advances even when the asset is not loaded.
			if ((nowtime - lasttimebump) > 50) {
				if (MyAssets.getManager().isLoaded(soundPath)) {
					((Sound) MyAssets.getManager().get(soundPath)).play(1);
				}
				lasttimebump = nowtime;
			}
		}else if (soundPath.equals(SoundData.laser)) {
			long nowtime = System.currentTimeMillis();
			if ((nowtime - lasttimelaser) > 50) {
				if (MyAssets.getManager().isLoaded(soundPath)) {
					((Sound) MyAssets.getManager().get(soundPath)).play(1);
				}
				lasttimelaser = nowtime;
			}
		}else {
			if (MyAssets.getManager().isLoaded(soundPath)) {
				((Sound) MyAssets.getManager().get(soundPath)).play(1);
			}
		}
	}

	public void playmusic(String musicPath) {
		// This is gated by the sound flag, not the music flag.
		if (!sound) {
			return;
		}
		if (MyAssets.getManager().isLoaded(musicPath)) {
			((Music) MyAssets.getManager().get(musicPath)).play();
		}
	}

	/**
	 * The value is passed to Sound.play as the volume, not as a pitch.
	 */
	public void playsound(Sound sound,float volume) {
		if (!this.sound) {
			return;
		}

		sound.play(1*volume);

	}

	/**
	 * Turning music off calls stop, so turning it back on starts the track from the beginning.
	 */
	public void changemusic(boolean music) {
		this.music = music;
		if (this.music) {
			if (musicplaying != null)
				musicplaying.play();
		} else {
			if (musicplaying != null)
				musicplaying.stop();
		}
	}

	/**
	 * Only the loop2 track follows this flag. One-shot sounds already playing are not stopped.
	 */
	public void changesound(boolean sound) {
		this.sound = sound;
		if (this.sound) {
			if(loop2mus!=null)
			loop2mus.play();
		} else {
			if(loop2mus!=null)
			loop2mus.stop();
		}
	}

	boolean music;//false is close,true is open
	boolean sound;//false is close,true is open

	/**
	 * Second looping track, set by loop2 at volume 1 and started only while sound is on.
	 */
	Music loop2mus;
	String loop2str;

	Music musicplaying;
	String musicplayingname;
	
	public static void init(boolean music,boolean sound) {
		instance = new SoundPlayer(music,sound);
	}

	public void loop2(String musicName) {
		if(musicName!=null&&musicName.equals(this.loop2str)){
			return;
		}
		if (loop2mus != null) {
			loop2mus.stop();
		}
		this.loop2str=musicName;
		if (musicName != null && !musicName.equals("")) {
			loop2mus =  MyAssets.getManager().get(musicName);
			loop2mus.setVolume(1);

			loop2mus.setLooping(true);
			if (!sound) {
				return;
			}

			loop2mus.play();
		} else {
			loop2mus = null;
		}
	}

	/**
	 * Pauses only tracks that are playing. resume then restarts each one only if its own flag is
	 * still on.
	 */
	public void pause() {
		if (musicplaying != null&&musicplaying.isPlaying()) {
			musicplaying.pause();
		}
		if (loop2mus != null&&loop2mus.isPlaying()) {
			loop2mus.pause();
		}
	}

	public void resume() {
		if (music && musicplaying != null) {
			musicplaying.play();
		}
		if (sound && loop2mus != null) {
			loop2mus.play();
		}
	}

	public void stop() {
		if (musicplaying != null&&musicplaying.isPlaying()) {
			musicplaying.stop();
		}
		if (loop2mus != null&&loop2mus.isPlaying()) {
			loop2mus.stop();
		}
	}
	
	/**
	 * Starts a looping Sound only when sound is on and the asset is loaded.
	 */
	public void loopsound(String soundPath) {
		if (!sound) {
			return;
		}
		if (MyAssets.getManager().isLoaded(soundPath)) {
			((Sound) MyAssets.getManager().get(soundPath)).loop();
		}
	}

}
