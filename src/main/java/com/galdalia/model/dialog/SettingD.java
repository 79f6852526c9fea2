/*
 * Builds the settings dialog: avatar and nickname, music and sound toggles, a caption with a
 * button beside it, and a button to change the avatar. The constructor reads the saved avatar id,
 * music flag, sound flag and name from SPUtil and lays out every actor at fixed coordinates on a
 * design-sized group. All buttons report to this class as listener, and touchUp routes by
 * comparing the touched actor with each button field. A music or sound tap flips the matching
 * flag, saves it straight away and swaps the toggle image.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galdalia.extensions.NineImg;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.TtfUtil;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Dictionary;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.ScaleChangeBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;

public class SettingD extends Group implements Button.InputListenerEx{
	//音乐按钮
	Button musicBtn;
	/**
	 * Mirrors the saved "isMusicOn" value; touchUp saves it after every flip, so the field and the
	 * stored value stay in step.
	 */
	boolean isMusic;
	/**
	 * The same Image is handed to the ScaleChangeBtn, so swapping its drawable in touchUp changes
	 * the button's look without rebuilding the button.
	 */
	Image music_Ig;
	//音效按钮
	Button soundBtn;
	boolean isSound;
	Image sound_Ig;
	//大家都在玩按钮
	Button DJBtn;
	Button changeBtn;
	Button closeBtn;
	/**
	 * Read only once, here; changeBtn reads the stored value again rather than using this field.
	 */
	int idIcon;
	Image iconIg;
	private String data;

	public SettingD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		// Falls back to 1 when nothing is saved, so the avatar path then ends in roleIcon1.png.
		idIcon=(Integer)SPUtil.getInstance().getData("userIcon", SPUtil.SPValueType.INT_EN, 1);
		
		new NineImg(4).setSize(500, 336).setPosition(239, 94).addTo(this);
		new Image(JAsset.getInstance().getTexture("common/warTitle.png")).setPosition(317, 392).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/settingTxt.png")).setPosition(430, 403).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseMusic.png")).setPosition(347, 266).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/musicBg.png")).setPosition(392, 274).addTo(this);//添加音乐音效字体
		isMusic=(Boolean)SPUtil.getInstance().getData("isMusicOn");
		if(isMusic) {
			music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		}else {
			music_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		}
		musicBtn=new ScaleChangeBtn(music_Ig);
		musicBtn.setPosition(557, 285,Align.center).addTo(this);
		musicBtn.addListener(this);
		
		new Image(JAsset.getInstance().getTexture("gameRes/pause/pauseSound.png")).setPosition(350, 212).addTo(this);
		new Image(JAsset.getInstance().getTexture("txt/soundBg.png")).setPosition(392, 217).addTo(this);//添加音乐音效字体
		isSound=(Boolean)SPUtil.getInstance().getData("isSoundOn");
		if(isSound) {
			sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"));
		}else {
			sound_Ig = new Image(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"));
		}
		soundBtn=new ScaleChangeBtn(sound_Ig);
		soundBtn.addListener(this);
		soundBtn.setPosition(557, 224,Align.center).addTo(this);
		
		new Image(JAsset.getInstance().getTexture("common/settingshu.png")).setPosition(309, 134).addTo(this);
		// Entry 2018 of attributeDic.json holds the caption text, and the font is requested for
		// that same string at size 20.
		Dictionary dy=TableManager.getInstance().getData("json_file/attributeDic.json", 2018,Dictionary.class);
		//大家都在玩文字
		TextField tf = new TextField(dy.getText(), new TextField.TextFieldStyle(
				  TtfUtil.getInstace().getFont(dy.getText(), 20), Color.WHITE, null, null, null));
		tf.setSize(198, 30);
		tf.setPosition(316, 143).addTo(this);
		//大家都在玩按钮
		DJBtn = new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/btnBg.png")).setSize(142, 64),
				JAsset.getInstance().getTexture("txt/DJtxt.png"));
		DJBtn.setPosition(546, 127).addTo(this);//添加大家都在玩按钮，和按钮字体
		DJBtn.addListener(this);
		//头像图标
		iconIg = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", idIcon,".png")));
		iconIg.setBounds(290, 313, 84, 83);
		addActor(iconIg);
		//昵称背景
		new Image(JAsset.getInstance().getTexture("common/nameBg.png")).setPosition(380, 333).addTo(this);
		//昵称
		data = (String) SPUtil.getInstance().getData("name");
		new TTFLabel(data, new TTFLabel.TTFLabelStyle(20, Color.WHITE)).setPosition(492, 355,Align.center).addTo(this);
		//更改按钮
		changeBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("txt/ggtxBtn.png"));
		changeBtn.setPosition(624, 321).addTo(this);//添加更改按钮
		changeBtn.addListener(this);
		closeBtn=new ColorChangeBtn(new Image(JAsset.getInstance().getTexture("common/warCloseBtn.png")));
		closeBtn.setPosition(674, 385).setSize(50, 50).addTo(this);
		closeBtn.addListener(this);
		
		
	}

    /**
     * Replaces the avatar's drawable in place, using the same path scheme as the constructor; it
     * does not save iconId.
     */
    public void updateIcon(int iconId){
        iconIg.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", iconId,".png")))));
    }
	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// Every button with this listener plays the click sound here, including the caption
		// button, which has no branch in touchUp.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// This check stands apart from the else-if chain below, so a close tap is also tested
		// against the other buttons and matches none.
		if(actor==closeBtn) {
			MyDialog.getInst().dismiss();
		}
		if (actor == soundBtn) {
			isSound=isSound? false : true;//改变音效
			// The new value is saved before the image changes, so the stored setting follows each
			// tap.
			SPUtil.getInstance().commit("isSoundOn", isSound);//记住音效
			if(isSound) {
				sound_Ig.setDrawable(
						new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
			}else {
				sound_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		}else if(actor == musicBtn) {
			isMusic=isMusic?false:true;//改变音乐
			SPUtil.getInstance().commit("isMusicOn", isMusic);//记住音乐
			if(isMusic) {
				// Unlike the sound branch, this one also starts or stops playback at once.
				SoundUtil.getIns().playMusic("mainStartBg");
				music_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Up.png"))));
			}else {
				SoundUtil.getIns().stopMusic();
				music_Ig.setDrawable(new TextureRegionDrawable(new TextureRegion(JAsset.getInstance().getTexture("txt/sound_msuic_Down.png"))));
			}
		}else if (actor == changeBtn) {
			// Reads the stored icon fresh rather than idIcon, so an avatar changed after this
			// dialog was built is still what ChooseIconD receives.
			int userIcon = (Integer)SPUtil.getInstance().getData("userIcon", SPUtil.SPValueType.INT_EN,1);
			MyDialog.getInst().show(new ChooseIconD(this,userIcon));
		}
	}
}
