/*
 * Keeps a stack of modal dialogs on the current screen's main stage. show wraps an actor with a
 * full-screen mask in a group centred on the camera and plays an entry animation. It also records
 * the screen's previous type, so dismiss can pop the newest entry, play the matching exit, remove
 * the group and restore that type. The isCanShow and isCanDismiss flags drop any show or dismiss
 * requested while an earlier one of the same kind is still animating.
 */
package com.galdalia.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.screen.FatherScreen;

import java.util.LinkedList;

public class MyDialog {
	/**
	 * Each style pairs an entry with an exit: pop fades, scale bounces around the centre, and fall
	 * drops in from above the screen.
	 */
	public enum ShowStyle{pop, scale, fall}
	private static final MyDialog INSTANCE = new MyDialog();
	/**
	 * Group of the newest dialog, set at the end of each show call and again when a dismiss
	 * animation ends.
	 */
	private Group topGroup;
	private ShowStyle defaultStyle = ShowStyle.scale;
	private boolean isCanShow = true;
	private boolean isCanDismiss = true;
	private LinkedList<ChildProp> childs = new LinkedList<ChildProp>();// 弹出框的栈
	
	/*
	 *  弹出框管理类的初始化，注意这里的调用是唯一的，不允许创建其他的弹出框管理类的实例
	 */
	private MyDialog() {
	}
	
	public static MyDialog getInst() {
		return INSTANCE;
	}
	
	/**
	 * 可以自己指定show的效果
	 */
	public void show(final Actor actor, final int type, final ShowStyle showStyle, boolean isAlphaBg, final NextOpt nextOperate) {
		if (!isCanShow) {
			return;
		}
		isCanShow = false;
		actor.setTouchable(Touchable.disabled);
		FatherScreen screen = GameMain.screen();
		Stage stage = screen.mainStage;
		Group group = new Group();
		group.setSize(Gdx.designWidth, Gdx.designHeight);
		Image maskImg;
		if (isAlphaBg) {
			maskImg = new Image(JAsset.getInstance().getTexture(1, 1, Color.CLEAR));
		}else {
			maskImg = new Image(JAsset.getInstance().getTexture(1, 1, 0, 0, 0, 0.5f));
		}
		// Shift binds looser than +, so each side is (design + black) * 2. For example, width 720
		// and black 40 give 1520, and centred on the group the mask spans the whole view including
		// the black borders.
		maskImg.setSize(Gdx.designWidth+Gdx.blackWidth << 1, Gdx.designHeight+Gdx.blackHeight << 1);
		maskImg.setPosition(Gdx.designWidth >> 1, Gdx.designHeight >> 1, Align.center);
		group.addActor(maskImg);
		group.addActor(actor);
		
		// show is reopened before nextOperate runs, so nextOperate may itself show another dialog.
		// Touch is restored only after it returns.
		Action end = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				isCanShow = true;
				if (nextOperate != null) {
					nextOperate.nextDone();
				}
				actor.setTouchable(Touchable.enabled);
			}
		});
		
		float screenCenterX = stage.getCamera().position.x;
		float screenCenterY = stage.getCamera().position.y;
		group.setPosition(screenCenterX, screenCenterY, Align.center);
		switch (showStyle) {
		case pop:
			actor.setPosition(group.getWidth()/2, group.getHeight()/2, Align.center);
			actor.addAction(Actions.sequence(Actions.fadeIn(0.05f), end));
			break;
		case scale:
			actor.setPosition(group.getWidth()/2, group.getHeight()/2, Align.center);
			actor.setOrigin(Align.center);
			// Scaling a Group's children needs transform enabled, and the scale exit in dismiss
			// relies on it too.
			if (actor instanceof Group) {
				((Group)actor).setTransform(true);
			}
			actor.setScale(0.f);
			actor.addAction(Actions.sequence(
					Actions.scaleTo(1.1f, 1.1f, 0.15f),
					Actions.scaleTo(0.95f, 0.95f, 0.075f),
					Actions.scaleTo(1.02f, 1.02f, 0.07f),
					Actions.scaleTo(1.0f, 1.0f, 0.075f),
					end
			));
			break;
		case fall:
			// Starts centred above the view. The moveTo target puts its bottom edge half a height
			// plus 70 below the middle, and moveBy 70 then lifts it to rest centred.
			actor.setPosition(group.getWidth()/2, Gdx.designHeight+Gdx.blackHeight, Align.center);
			actor.addAction(Actions.sequence(
				Actions.moveTo(actor.getX(), (Gdx.designHeight >> 1) - actor.getHeight() / 2 - 70, 0.2f),
				Actions.moveBy(0, 70, 0.1f),
				end
			));
			break;
		}
		stage.addActor(group);
		topGroup = group;

		int lastBackType;
		// Type chain example: screen type 0, show type 2 stores back-type 0, then show type 1
		// stores back-type 2. Dismissing the second dialog restores 2.
		if (childs.isEmpty()) {
			//父类类型是=当前的界面类型
			lastBackType = screen.type;
		}else {
			//父类类型设置为上一个压栈类型
			lastBackType = childs.getLast().selfBackType;
		}
		ChildProp childProp = new ChildProp(group, actor, showStyle, type, lastBackType);
		childs.add(childProp);
		//修改当前类型
		screen.type = type;
	}
	
	public Group getTopGroup() {
		return topGroup;
	}
	
	/**
	 * 给外部调用的show接口，只帮你指定了一部分常用参数的默认值
	 * @param actor 在最外层包装的组里面放入的弹出框，是用来做缩放等动画的目标物体
	 * @param type 压栈的类型，用来在关闭时回滚到上次的类型
	 * @param showStyle 压栈的时候给的展示效果
	 * @param isAlphaBg 是否是透明的barBg
	 */
	public void show(Actor actor, int type, ShowStyle showStyle, boolean isAlphaBg) {
		show(actor, type, showStyle, isAlphaBg, null);
	}
	
	public void show(Actor actor, int type, ShowStyle showStyle) {
		show(actor, type, showStyle, false, null);
	}
	/**
	 * 给外部调用的show接口，只帮你指定了一部分常用参数的默认值
	 */
	public void show(Actor actor, ShowStyle showStyle) {
		show(actor, 2, showStyle, false, null);
	}
	
	public void show(Actor actor) {
		show(actor, 2, defaultStyle, false, null);
	}
	
	public void show(Actor actor, NextOpt nextOperate) {
		show(actor, 2, defaultStyle, false, nextOperate);
	}
	
	public void dismiss() {
		dismiss(null);
	}
	
	/**
	 * Ignored when the stack is empty or another dismiss is animating. The entry is popped at
	 * once, but the screen type, topGroup and group removal wait for the exit animation, and
	 * operate runs last.
	 */
	public void dismiss(final NextOpt operate) {
		if (childs.isEmpty()) {
			return;
		}
		if (!isCanDismiss) {
			return;
		}
		isCanDismiss = false;
		final ChildProp childProp = childs.removeLast();
		Action action = null;
		switch (childProp.showStyle) {
		case pop:
			action = Actions.fadeOut(0.05f);
			break;
		case scale:
			action = Actions.sequence(
					Actions.sequence(
							Actions.scaleTo(0.95f, 0.95f, 0.075f),
							Actions.scaleTo(1.1f, 1.1f, 0.095f),
							Actions.scaleTo(0.f, 0.f, 0.15f)
					)
			);
			break;
		case fall:
			action = Actions.sequence(
				Actions.moveBy(0, -70, 0.1f),
				Actions.moveTo(childProp.showActor.getX(), Gdx.designHeight + 70+Gdx.blackHeight, 0.2f)
			);
			break;
		}
		// Touch is disabled first, so the dialog cannot be clicked during its exit.
		childProp.showActor.addAction(Actions.sequence(
			Actions.touchable(Touchable.disabled),
			action,
			Actions.run(new Runnable() {
				
				@Override
				public void run() {
					isCanDismiss = true;
					GameMain.screen().type = childProp.lastBackType;
					if (childs.isEmpty()) {
						topGroup = null;
					}else {
						topGroup = childs.getLast().group;
					}
					childProp.group.remove();
					if (operate != null) {
						operate.nextDone();
					}
				}
			})
		));
	}
	/**
	 * 清空弹出框栈，并把所有控制都开放
	 */
	public void clearGab() {
		childs.clear();
		isCanShow = true;
		isCanDismiss = true;
	}
	/**
	 * selfBackType becomes the back-type of the next show, and lastBackType is what dismiss
	 * restores.
	 */
	private class ChildProp{
		Group group;// 外层大的组的引用，用来移除和回滚切换的界面类型
		Actor showActor;// 用来对主actor做动画
		ShowStyle showStyle;
		int selfBackType;// 自身的类型
		int lastBackType;// 这个栈上一个类型，用于回滚操作
		public ChildProp(Group group, Actor showActor, ShowStyle showStyle, int selfBackType, int lastBackType) {
			super();
			this.group = group;
			this.showActor = showActor;
			this.showStyle = showStyle;
			this.selfBackType = selfBackType;
			this.lastBackType = lastBackType;
		}
	}
}
