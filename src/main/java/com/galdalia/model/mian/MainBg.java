/*
 * A horizontally draggable background layer whose clip area covers the design area plus the black
 * bars on every side. A gesture listener moves the whole group on pan, clamps it and forwards the
 * same delta to the screen's roleShow for parallax. It also records whether the touch travelled
 * far enough to count as a drag, which BgBtn reads through isMove. Added children are redirected
 * into an inner container holding the background image, and drawing limits the container's culling
 * to the clip area.
 */
package com.galdalia.model.mian;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.galdalia.entry.GameMain;
import com.galdalia.helper.JAsset;
import com.galdalia.screen.MainScreen;
import com.galdalia.ui.ClipGroup;

public class MainBg extends ClipGroup{

	/**
	 * Cast at construction, so MainBg must be created while the current screen is a MainScreen;
	 * pan also needs screen.roleShow to be set.
	 */
	MainScreen screen = (MainScreen) GameMain.screen();
	//实际内容放的容器
	private Group container;
	//判断该蒙版是移动还是点击产生动画
	private boolean isMove;
	private float totalW;
	
	public MainBg() {
		addListener(new ActorGestureListener(){
			/**判断是移动还是点击*/
			float dis;
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				dis = 0;
				isMove = false;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// This handler only ever sets the flag; touchDown clears it, and BgBtn clears it
				// after acting on a drag. More than 10 units of summed horizontal movement counts
				// as a drag.
				if(dis>10){
					isMove = true;
				}
			}
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				dis +=Math.abs(deltaX);
				moveBy(deltaX, 0);
				edgeChecked();
				// Passes the raw delta, even when edgeChecked has clamped the background; RoleShow
				// applies its own limits.
				screen.roleShow.move(deltaX);
			}
		});
		Rectangle clipRect = new Rectangle(-Gdx.blackWidth,-Gdx.blackHeight,Gdx.designWidth+(Gdx.blackWidth<<1),Gdx.designHeight+(Gdx.blackHeight<<1));
		setRectangles(clipRect);
		setLockClipArea(true);
		setPosition(-Gdx.blackWidth, -Gdx.blackHeight);
		
		container = new Group();//做了一个容器 在尺寸变化时方便管理
		//添加背景
		Image bg = new Image(JAsset.getInstance().getTexture("mainRes/bg.jpg"));
		totalW += bg.getWidth();
		container.setSize(totalW,Gdx.designHeight);
		bg.setPosition(0, (container.getHeight()-bg.getHeight())/2).addTo(container);
		
		container.setPosition(0, (clipRect.height-container.getHeight())/2).addTo(MainBg.this);
		// Centres the background horizontally: with designWidth 960 and a 1600-wide image, x
		// starts at -320.
		setX((Gdx.designWidth-totalW)/2);
	}
	@Override
	public void addActor(Actor actor) {
		// The container itself must go to the real child list; routing it through
		// container.addActor would try to add it to itself.
		if(actor != container){
			container.addActor(actor);
		}else{
			super.addActor(actor);
		}
	}
	@Override
	public void addActorAt(int index, Actor actor) {
		container.addActorAt(index, actor);
	}
	@Override
	public void addActorBefore(Actor actorBefore, Actor actor) {
		container.addActorBefore(actorBefore, actor);
	}
	@Override
	public void addActorAfter(Actor actorAfter, Actor actor) {
		container.addActorAfter(actorAfter, actor);
	}
	
	public boolean isMove() {
		return isMove;
	}
	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}
	public float getTotalW() {
		return totalW;
	}
	
	//越界检测 最大程度
	private void edgeChecked(){
		float x = getX();
		// Keeps x between designWidth + blackWidth - totalW and -blackWidth. For example,
		// designWidth 960, blackWidth 40 and totalW 1600 give a range of -600 to -40, so the image
		// edges never move inside the visible screen edges.
		if(getX() < (Gdx.designWidth+Gdx.blackWidth-totalW)){
			setX(Gdx.designWidth+Gdx.blackWidth-totalW);
		}else if(x > -Gdx.blackWidth){
			setX(-Gdx.blackWidth);
		}
	}
	@Override
	protected void drawChildren(Batch batch, float parentAlpha, float x,
			float y, float width, float height) {
		// Subtracts the container's position to express the clip area in container coordinates,
		// then runs the plain Group drawing.
		container.setCullingArea(new Rectangle(x-container.getX(), y-container.getY(), width, height));
		drawChildren(batch, parentAlpha);
	}
}
