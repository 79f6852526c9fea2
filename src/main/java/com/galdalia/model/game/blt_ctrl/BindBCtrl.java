/*
 * Ties a bullet-spawning controller to an existing bullet actor. The pooled model starts from that
 * actor's rotation and the given fire point, and each time the model asks for a bullet, the
 * callback builds one. The callback picks the target group from the firing sprite's side, reads
 * the bullet's table row, creates a SkelB or ImgB, and adds it along with its widget. act stops as
 * soon as the model reports removal; otherwise BCtrl's checks apply.
 */
package com.galdalia.model.game.blt_ctrl;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pools;
import com.galdalia.entry.GameMain;
import com.galdalia.jar.ctrl.model.BulletCtrlModel;
import com.galdalia.jar.data.Origin;
import com.galdalia.jar.data.SingleData;
import com.galdalia.jar.data.motion.BulletMotionData;
import com.galdalia.model.game.blt.BaseB;
import com.galdalia.model.game.blt.ImgB;
import com.galdalia.model.game.blt.SkelB;
import com.galdalia.model.game.sprite.MoJing;
import com.galdalia.model.game.sprite.Sprite;
import com.galdalia.model.game.sprite.boss.Boss;
import com.galdalia.model.game.sprite.enemy.Enemy;
import com.galdalia.model.game.sprite.hero.Hero;
import com.galdalia.model.game.sprite.hero.OppoHero;
import com.galdalia.model.game.sprite.hero.SelfHero;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.Bullet;

public class BindBCtrl extends BCtrl {

	public BindBCtrl(final Sprite fireActor, Actor bullet, float fireX, float fireY, final SingleData singleData, Origin origin,final boolean isSkill) {
		super(fireActor, isSkill);

		bulletCtrlModel = Pools.obtain(BulletCtrlModel.class);
		bulletCtrlModel.init(true, bullet.getRotation(), this, origin, singleData, bullet, fireX, fireY, new BulletCtrlModel.AddBullet() {

			@Override
			public void addBullet(float initAngle, float startX, float startY) {
				BulletMotionData bmd = singleData.getBulletData();
				BaseB bullet = null;
				Group bulletGroup = null;
				GameScreen screen = (GameScreen) GameMain.screen();
				// Self-hero and opponent bullets each get their own group, bosses and enemies
				// share one, and a MoJing follows its hero's side; any other sprite spawns
				// nothing.
				if (fireActor instanceof SelfHero) {
					bulletGroup = screen.heroBulletGroup;
				} else if (fireActor instanceof OppoHero) {
					bulletGroup = screen.oppoBulletGroup;
				} else if (fireActor instanceof Boss || fireActor instanceof Enemy) {
					bulletGroup = screen.enemyBulletGroup;
				} else if(fireActor instanceof MoJing) {
					Hero hero = ((MoJing)fireActor).getHero();
					if(hero instanceof SelfHero) {
						bulletGroup = screen.heroBulletGroup;
					} else if(hero instanceof OppoHero) {
						bulletGroup = screen.oppoBulletGroup;
					}
				} else {
					return;
				}

				Bullet bt = TableManager.getInstance().getData("json_file/bullet.json", bmd.getId(), Bullet.class);
				// The spawn point is the callback's start plus the motion data offset, e.g. start
				// (100, 200) with offset (10, -5) gives (110, 195).
				switch (bt.getSkel()) {
				case 0:
					bullet = new SkelB(bulletCtrlModel, bt, fireActor, isSkill, initAngle, startX + bmd.getX(), startY + bmd.getY(), bmd);
					break;
				case 1:
					bullet = new ImgB(bulletCtrlModel, bt, fireActor, isSkill,initAngle, startX + bmd.getX(), startY + bmd.getY(), bmd);
					break;
				default:
				}
				bulletGroup.addActor(bullet);
				bulletGroup.addActor(bullet.getWidget());
			}
		});
	}

	@Override
	public void act(float delta) {
		// The model's own removal flag is checked before the bullet-index checks in BCtrl.
		if (bulletCtrlModel.isRemove()) {
			remove();
		} else {
			super.act(delta);
		}
	}

}
