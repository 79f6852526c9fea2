/*
 * Builds the battle controls: an active-skill button, pause and flip buttons, and a hero-switch
 * button outside PK mode when there is a support hero. The skill and switch buttons are SkillBtn
 * energy gauges. Every button reports to this group's touchUp, which checks the hero and the game
 * state on screen before acting on the touched actor. Outside code adds energy through addMp, and
 * switchHero swaps the icons after the hero changes. A SkillBtn becomes touchable only when its
 * gauge fills, and use empties it again.
 */
package com.galdalia.model.game.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.touchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.dialog.game.PauseD;
import com.galdalia.model.game.PassiveSkillSpine;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.model.game.sprite.info.SkillData;
import com.galdalia.model.icon.SkillIcon;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GSPk;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.spine.SpineSkel;
import com.galdalia.ui.ImgCut;
import com.galdalia.ui.button.Button;
import com.galdalia.ui.button.ColorChangeBtn;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.MyDialog;
import com.galdalia.utils.SoundUtil;
import com.galdalia.utils.manager.lock.RoleManager;
import com.galdalia.utils.task.CheckObj;
import com.galdalia.utils.task.CompReqType;
import com.galdalia.utils.task.game.LevelTask;
import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.teach.Teach;

public class GameButton extends Group implements Button.InputListenerEx {

	private GameScreen screen = (GameScreen) GameMain.screen();
	private SkillBtn activeSB;
	private SkillBtn switchSB;
	private Button pauseBtn;
	private Button flipBtn;
	public boolean isStateLq;

	/**
	 * Field initializers run in order, so screen is already set when this reads the starting
	 * hero's id; touchUp uses skillId to pick the skill sound.
	 */
	private int skillId = ((HeroData) screen.selfHero.getData()).getId();
	public GameButton() {
		Image icon = SkillIcon.getTopIcon(((HeroData)screen.selfHero.getData()).getActiveSkill().getSkillId());
		icon.setSize(81,80);
		int skillNum;
		// The teaching run uses a smaller active gauge, 100 instead of 250.
		if (Teach.getInstance().isTeach(Teach.TeachKind.game)) {
			skillNum = 100;
		} else {
			skillNum = 250;
		}
		activeSB = new SkillBtn(skillNum, icon);
		activeSB.setPosition(Gdx.blackWidth + 811, 16 - Gdx.blackHeight);
		activeSB.addListener(this);
		addActor(activeSB);
		// Empties the new gauge, so the active skill starts unusable until energy is added.
		activeSB.use();
		SkillData statePS = screen.selfHero.statePS;
		// With passive skill 2010, a MathUtils.perc() roll at or below its first value starts the
		// gauge with extra energy and shows an effect; isStateLq records that this happened.
		if(statePS.getSkillId() == 2010){
			if(MathUtils.perc()<=statePS.getValue()[0]){
				screen.effectG.addSkillTxt(new PassiveSkillSpine("TX_2010",screen.selfHero));
				isStateLq=true;
				activeSB.addMp(statePS.getResult());
			}
		}

		int suppHeroId = RoleManager.getInst().getSuppHeroId();
		// switchSB stays null when there is no support hero or the screen is a PK screen, which is
		// why the other methods check it.
		if (suppHeroId != 0 && !(screen instanceof GSPk)) {
			Image icon1 = new Image(JAsset.getInstance()
					.getTexture(JUtil.concat("icon/heroIcon/roleIcon", suppHeroId, ".png")));
			// The switch gauge is not emptied, so it starts with currMp at its limit: 150, or 600
			// while teaching.
			int mpLimit = 150;
			if (Teach.getInstance().isTeach(Teach.TeachKind.game)) {
				mpLimit = 600;
			}

			switchSB = new SkillBtn(mpLimit, icon1);
			switchSB.setPosition(Gdx.blackWidth + 837, 143 - Gdx.blackHeight);
			switchSB.addListener(this);
			addActor(switchSB);
		}

		pauseBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "pauseBtn"));
		// Subtracting -473 adds it, placing the pause button 473 above blackHeight.
		pauseBtn.setPosition(Gdx.blackWidth + 885, Gdx.blackHeight - -473);
		pauseBtn.addListener(this);
		addActor(pauseBtn);
		
		flipBtn = new ColorChangeBtn(JAsset.getInstance().getTexture("gameRes/ui/ui.txt","flipBtn"));
		flipBtn.setPosition(Gdx.blackWidth + 687, 10 - Gdx.blackHeight);
		flipBtn.addListener(this);
		addActor(flipBtn);

		// While teaching, the buttons start hidden and showBtn reveals them one by one.
		if (Teach.getInstance().isTeach(Teach.TeachKind.game)) {
			pauseBtn.setVisible(false);
			switchSB.setVisible(false);
			activeSB.setVisible(false);
			flipBtn.setVisible(false);
		}
	}
     /**
      * 显示不同的按钮 0 显示切换 1 显示主动  2 显示翻转 
      * @param i
      */
	public void showBtn(int i){
		switch (i) {
		case 0:
			switchSB.setVisible(true);
			break;
		case 1:
			activeSB.setVisible(true);
			// Case 1 also fills the active gauge: the float overload turns 1f into ceil(initMp *
			// 1), so an empty gauge reaches its limit and becomes touchable. Other values of i do
			// nothing.
			activeSB.addMp(1f);
			break;	
		case 2:
			flipBtn.setVisible(true);
			break;
		}
	}

	public void switchHero(final boolean isMainHero,final boolean isDeath) {
		// Each button fades out for 0.2s, gets its new icon while invisible, then fades back in.
		activeSB.addAction(sequence(fadeOut(0.2f), run(new Runnable() {

			@Override
			public void run() {
				HeroData data;
				if (isMainHero) {
					data = screen.selfHero.getMainHeroData();
				} else {
					data = screen.selfHero.getSuppHeroData();
				}
				// Updating skillId makes the next active-skill press play the new hero's sound.
				skillId = data.getId();
				Image icon = SkillIcon.getTopIcon(data.getActiveSkill().getSkillId());
				icon.setSize(81, 80);
				activeSB.chageIcon(icon);
			}
		}), fadeIn(0.2f)));

		if (switchSB != null) {
			switchSB.addAction(sequence(fadeOut(0.2f), run(new Runnable() {

				@Override
				public void run() {

					// The switch button shows the hero that is not active: the support hero after
					// switching to the main one, and the reverse.
					int roleId;
					if (isMainHero) {
						roleId = RoleManager.getInst().getSuppHeroId();
					} else {
						roleId = RoleManager.getInst().getMainHeroId();
					}
					Image icon = new Image(
							JAsset.getInstance().getTexture(JUtil.concat("icon/heroIcon/roleIcon", roleId, ".png")));
					switchSB.chageIcon(icon);

					// When the hero just left has died, the switch button turns gray and
					// untouchable until revive restores it.
					if (isDeath) {
						switchSB.setColor(Color.GRAY);
						switchSB.setTouchable(Touchable.disabled);
					}
				}
			}), fadeIn(0.2f)));
		
		}
	}

	public void setPauseBtnVisble(boolean isVisble) {
		pauseBtn.setVisible(isVisble);
	}

	/**
	 * Each call adds one point to each gauge that exists.
	 */
	public void addMp() {
		if (switchSB != null) {
			switchSB.addMp(1);
		}
		activeSB.addMp(1);
	}

	public void revive() {
		if (switchSB != null) {
			switchSB.setColor(Color.WHITE);
			switchSB.setTouchable(Touchable.enabled);
		}
	}

	@Override
	public boolean touchDown(Actor actor, float x, float y, int pointer) {
		// The click sound plays on any press, even when touchUp later ignores it.
		SoundUtil.getIns().playSound("click");
		return true;
	}

	@Override
	public void touchUp(Actor actor, float x, float y, int pointer) {
		// No button acts once the hero is dead, all enemies are cleared, or a challenge screen is
		// speeding.
		if (screen.selfHero.isDeath() || screen.enemyGroup.isClearAll())
			return;
		 if (screen instanceof GSChallenge) {
			GSChallenge challenge = (GSChallenge) screen;
			if (challenge.isSpeeding()) {
				return;
			}
		}
		if (actor == activeSB) {
			// The skill needs the game started and no skill already running. The button is then
			// emptied and both task trackers are told a skill was used.
			if (!screen.selfHero.isSkill() && screen.gameControl.isStartGame()) {
				screen.setGameState(1);
				SoundUtil.getIns().playSound(JUtil.concat("skillActive_", skillId));
				String fileName = ((HeroData) screen.selfHero.getData()).getSkillEffect();
				screen.mainStage.addActor(new SkillEffect(screen, fileName));
				activeSB.use();
				LevelTask.getInstance().completeCheck(new CheckObj(CompReqType.useSkillLimit, 0));
				Task.getInstance().completeCheck(new CheckObj(CompReqType.useSkill, 0));
			}
		} else if (actor == pauseBtn) {
			// The game state is set before the pause dialog opens.
			screen.setGameState(1);
			MyDialog.getInst().show(new PauseD());
		} else if (actor == switchSB) {
			// Switching uses the same checks as the active skill, and empties the switch gauge
			// before the hero swaps.
			if (!screen.selfHero.isSkill() && screen.gameControl.isStartGame()) {
				switchSB.use();
				screen.selfHero.switchHero();
			}
		}else if (actor == flipBtn) {
			if (screen.gameControl.isStartGame()) {
				// Touch is off for 0.5s after each flip, so taps within that half second are
				// ignored.
				flipBtn.setTouchable(Touchable.disabled);
				flipBtn.addAction(delay(0.5f, touchable(Touchable.enabled)));
				screen.selfHero.setFaceLeft(!screen.selfHero.isFaceLeft());
				// The flip effect plays once at the hero's skeleton position and then removes
				// itself.
				SpineSkel effect = new SpineSkel(
						JAsset.getInstance().getSkeletonData("gameRes/flipEffect.atlas"), "animation", false,screen.selfHero.getSkelX(), screen.selfHero.getSkelY());
				effect.setAutoRemove(true);
				screen.effectG.addActor(effect);
			}
		}
	}

	/**
	 * A skill button holding an energy gauge: initMp is the capacity and currMp the stored energy,
	 * drawn by the mp ImgCut. A flame animation shows only while the gauge is full.
	 */
	public static class SkillBtn extends NormalBtn {
		int initMp;// 初始能量
		int currMp;// 当前能量
		ImgCut mp;
		private SpineSkel procBgSpine;
		Image icon;

		public SkillBtn(int count, Image icon) {
			super(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "activeSkillBg"));
			this.icon = icon;
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
			currMp = count;
			initMp = count;

			// 创建能量条
			mp = new ImgCut(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "procFront"), currMp, false);
			mp.setPosition(70, 8);
			mp.initRegion(currMp);
			// Both bars are inserted at index 0, so procBg, added last, draws beneath mp, and both
			// draw beneath the icon and the flame.
			addActorAt(0, mp);
			Image procBg = new Image(JAsset.getInstance().getTexture("gameRes/ui/ui.txt", "procBg"));
			procBg.setPosition(51, 1);
			addActorAt(0, procBg);
			procBgSpine = new SpineSkel(
					JAsset.getInstance().getSkeletonData("gameRes/ui/zhandoujiemian_fire.atlas"));
			procBgSpine.setAnim("animation", true);
			procBgSpine.setPosition(91, 59).addTo(this);
		}

		public void addMp(int num) {
			// Energy is ignored once the gauge is full. Example with initMp 250: currMp 249 plus 5
			// gives 254, which is clamped to 250 and enables touch and the flame.
			if (currMp < initMp) {
				currMp += num;
				if (currMp >= initMp) {
					currMp = initMp;
					setTouchable(Touchable.enabled);
					procBgSpine.setVisible(true);
				}
				mp.setRegion(currMp);
			}
		}

		public void chageIcon(Image icon) {
			// The old icon is taken out of the button before the new one is centred in its place.
			if (this.icon != null) {
				this.icon.remove();
			}
			this.icon = icon;
			icon.setPosition(getWidth() / 2, getHeight() / 2, Align.center).addTo(this);
		}

		public void addMp(float perc) {
			// Rounds up, so 250 at 0.5 adds 125, and any fraction that gives 1.5 adds 2.
			addMp(MathUtils.ceil(initMp * perc));
		}

		public void use() {
			// Empties the gauge, disables touch and hides the flame until addMp fills it again.
			currMp = 0;
			mp.setRegion(0);
			setTouchable(Touchable.disabled);
			procBgSpine.setVisible(false);
		}
	}


	/**
	 * Returns null when no switch button was built.
	 */
	public SkillBtn getSwitchSB() {
		return switchSB;
	}

}
