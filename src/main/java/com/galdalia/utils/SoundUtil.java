/*
 * Plays background music, short sound effects and three looping effects, gated by the isMusicOn
 * and isSoundOn flags read from SPUtil on each call. Short effects are throttled: playSound
 * records each name in soundList, and every update call ages entries out so the same name can play
 * again. initBtn and changeState build and toggle the music and sound button icons and persist the
 * flipped flag.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ScaleChangeBtn;

import java.util.LinkedList;
import java.util.List;

public class SoundUtil {
	
	private static SoundUtil INST;
	/**
	 * Names played recently; each entry blocks replays of its name until update has aged it out.
	 */
	private List<SoundCotrol> soundList = new LinkedList<>();
	private Music music;
	private Sound groundSound;
	private Sound buletSound;
	private Sound launchSound;
	
	private SoundUtil() {
	}
	
	public static SoundUtil getIns() {
		if (INST == null) {
			INST = new SoundUtil();
		}
		return INST;
	}
	
	/**
	 * 播放音乐
	 * @param name 名字，不用包含后缀 sound/name.mp3
	 */
	public void playMusic(String name) {
		boolean flag = (Boolean)SPUtil.getInstance().getData("isMusicOn");
		if (flag) {
			// A second call while music is playing is ignored, even for a different name. Paused
			// music counts as not playing and is replaced.
			if (music == null || !music.isPlaying()) {
				stopMusic();
				music = Gdx.audio.newMusic(Gdx.files.internal(JUtil.concat("sound/", name, ".mp3")));
				music.play();
				music.setLooping(true);
			}
		}
	}
	/**
	 * 暂停音乐
	 */
	public void pauseMusic() {
		boolean flag = (Boolean)SPUtil.getInstance().getData("isMusicOn");
		if (flag) {
			if (music != null && music.isPlaying()) {
				music.pause();
			}
		}
	}
	/**
	 * 恢复音乐
	 */
	public void resumeMusic() {
		boolean flag = (Boolean)SPUtil.getInstance().getData("isMusicOn");
		if (flag) {
			if (music != null && !music.isPlaying()) {
				music.play();
			}
		}
	}
	/**
	 * 完全停止音乐
	 */
	public void stopMusic() {
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}
	
	/**
	 * 更新
	 */
	public void update() {
		int size = soundList.size();
		// Walks backwards so that removing index i does not shift entries not yet visited.
		for (int i = size-1; i>= 0; i--) {
			SoundCotrol soundCotrol = soundList.get(i);
			soundCotrol.addTimeLine();
			if (soundCotrol.isRemove()) {
				soundList.remove(i);
			}
		}
	}
	/**
	 * 播放音效
	 * @param name 名字，不用包含后缀 sound/name.mp3
	 */
	public long playSound(String name) {
		return playSound(name, 5);
	}
	
	/**
	 * 播放音效
	 * @param name 文件名
	 * @param dura 同名音效再次播放前需要经过的update次数
	 */
	public long playSound(String name, int dura) {
		boolean flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
		if (flag && !contain(name)) {
			Sound sound = JAsset.getInstance().get(JUtil.concat("sound/", name, ".mp3"), Sound.class);
			soundList.add(new SoundCotrol(name, dura));
			return sound.play();
		}
		return 0;
	}
	
	/**
	 * 检查声音现在的列表里是否含有, 如果有则不播放，如果没有才播放，这么做是为了过滤高频重复声音
	 * @param name // 名字，不用包含后缀
	 */
	private boolean contain(String name) {
		boolean contain = false;
		int size = soundList.size();
		int checkHash = name.hashCode();
		for(int i=0; i<size; i++) {
			if (soundList.get(i).keyHash == checkHash) {
				contain = true;
				break;
			}
		}
		return contain;
	}
	
	/**
	 * A non-null field marks the loop as running, so repeated calls do not start overlapping
	 * loops. Nothing starts when sound is off.
	 */
	public void playColGround() {
		if (groundSound == null) {
			boolean flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
			if (flag) {
				groundSound = JAsset.getInstance().getSound("sound/colGround.mp3");
				groundSound.loop();
			}
		}
	}
	
	/**
	 * Clearing the field lets the next playColGround start the loop again.
	 */
	public void stopColGround() {
		if (groundSound != null) {
			groundSound.stop();
			groundSound = null;
		}
	}
	
	public void playBulet() {
		if (buletSound == null) {
			boolean flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
			if (flag) {
				buletSound = JAsset.getInstance().getSound("sound/bulletSound.mp3");
				buletSound.loop();
			}
		}
	}
	
	public void stopBulet() {
		if (buletSound != null) {
			buletSound.stop();
			buletSound = null;
		}
	}
	
	public void playLaunch() {
		if (launchSound == null) {
			boolean flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
			if (flag) {
				launchSound = JAsset.getInstance().getSound("sound/skillLaunch.mp3");
				launchSound.loop();
			}
		}
	}
	
	public void stopLaunch() {
		if (launchSound != null) {
			launchSound.stop();
			launchSound = null;
		}
	}
	/**
	 * 初始化音乐按钮和音效按钮
	 * @param isMusicBtn 是否是音乐按钮，true则是音乐按钮，false则是音效按钮
	 */
	public Button initBtn(boolean isMusicBtn) {
		Button btn = new ScaleChangeBtn(JAsset.getInstance().getTexture("bg_sy.png"));
		btn.addActor(new Image().setName("top"));
		boolean flag;
		if (isMusicBtn) {
			flag = (Boolean)SPUtil.getInstance().getData("isMusicOn");
		}else {
			flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
		}
		UIChange(btn, isMusicBtn, flag);
		return btn;
	}
	
	private void UIChange(Button btn, boolean isMusicBtn, boolean currState) {
		// topImg
		Image topImg = (Image) btn.findActor("top");
		if (isMusicBtn) {
			if (currState) {
				topImg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("music_on.png"))));
			}else {
				topImg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("music_off.png"))));
			}
		}else {
			if (currState) {
				topImg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("sound_on.png"))));
			}else {
				topImg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("sound_off.png"))));
			}
		}
		// Resizes to the new texture's preferred size and recentres the icon on the button.
		topImg.setSize(topImg.getPrefWidth(), topImg.getPrefHeight()).setPosition(btn.getWidth()/2, btn.getHeight()/2, Align.center);
	}
	/**
	 * 改变状态，刷新UI
	 */
	public void changeState(Button btn, boolean isMusicBtn) {
		boolean flag; 
		if (isMusicBtn) {
			flag = (Boolean)SPUtil.getInstance().getData("isMusicOn");
		}else {
			flag = (Boolean)SPUtil.getInstance().getData("isSoundOn");
		}
		if (flag) {
			flag = false;
		}else {
			flag = true;
		}
		UIChange(btn, isMusicBtn, flag);
		if (isMusicBtn) {
			SPUtil.getInstance().commit("isMusicOn", Boolean.valueOf(flag));
		}else {
			SPUtil.getInstance().commit("isSoundOn", Boolean.valueOf(flag));
		}
	}
	
	
	
	
	/**
	 * Throttle entry: timeLine counts update calls since the sound played, and removeLimit is the
	 * count it must exceed.
	 */
	private class SoundCotrol{
		String key;
		int keyHash;
		int timeLine;
		int removeLimit;
		public SoundCotrol(String key, int removeLimit) {
			this.key = key;
			this.removeLimit = removeLimit;
			this.keyHash = key.hashCode();
		}
		
		void addTimeLine() {
			timeLine++;
		}
		
		boolean isRemove() {
			return timeLine > removeLimit;
		}
	}
}
