/*
 * Drives a bouncing enemy built from row 10001 of the monster table. in() shows it at a random
 * spot with its entry animation, act() switches to a looping idle once entry completes and then
 * bounces it off the play area each frame, and out() plays an exit animation after which it hides.
 */
package com.galdalia.model.game.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.model.game.sprite.info.SpriteData;
import com.galdalia.screen.game.GSChallenge;
import com.galdalia.screen.game.GameScreen;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.EnemyInfo;

public class SoulEnemy extends Sprite {
	private String in, out, gongji;
	private float speedX, speedY;

	public SoulEnemy() {
		initEnemy();
	}

	private void initAnimName(String s){
		gongji = "idle";
		in = "in";
		out = "out";
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isInit && isVisible()){
			if(currName.equals(gongji)){
				edgeCheck();
				moveBy(speedX, speedY);
			}else if(skelIsComplete(in)){
				setAnim(gongji, true);
			}else if(skelIsComplete(out)){
				setVisible(false);
			}
		}
	}
	
	private SpriteData initEnemy() {

		this.polygon = new Polygon();
		this.collisionAtk = 1000000;

		EnemyInfo e_Data = TableManager.getInstance().getData("json_file/mons_info.json", 10001, EnemyInfo.class);

		String enemyName = e_Data.getRes();
		
		initAnimName(enemyName);
		
		setFile(JAsset.getInstance().getSkeletonData(JUtil.concat("gameRes/enemy/", enemyName, ".atlas")));
		
		int width = e_Data.getWidth();
		int height = e_Data.getHeight();
		setSize(width, height);

		int originX = e_Data.getX_ofs();
		int originY = e_Data.getY_ofs();
		setOrigin(originX, originY);

		float[] bounds = e_Data.getBounds();
		polygon.setVertices(bounds);
		setVisible(false);
		
		return null;
	}
	
	public void in(){
		setVisible(true);
		setAnim(in, false);
		// Both speeds are random whole numbers from -3 to -1, applied once per act call without
		// delta, so it starts drifting left and down until edgeCheck reverses them.
		speedX = MathUtils.random(-3, -1);
		speedY = MathUtils.random(-3 , -1);
		setPosition(MathUtils.random(0, Gdx.designWidth), MathUtils.random(0.0F, GameScreen.getBgHeight()));
		edgeCheck();
	}
	
	public void out(){
		setAnim(out, false);
	}
	
	/**
	 * Clamps each axis to the design width or background height minus the sprite's size and flips
	 * that axis's speed, so x -2 with speedX -2 ends at x 0 with speedX 2.
	 */
	private void edgeCheck(){
			
		 if(getX() <= 0){
			 setX(0);
			 speedX = -speedX;
		 }else if(getX() >= Gdx.designWidth - getWidth()){
			 setX(Gdx.designWidth - getWidth());
			 speedX = -speedX;
		 }
		
		if(getY() <= 0){
			 setY(0);
			 speedY = -speedY;
		 }else if(getY() >= GameScreen.getBgHeight() - getHeight()){
			 setY(GameScreen.getBgHeight() - getHeight());
			 speedY = -speedY;
		 }
	}
	
	@Override
	public boolean notCheck() {
		if(screen instanceof GSChallenge && ((GSChallenge)screen).isSpeeding()){
			return true;
		}else if(isVisible() && !currName.equals(in) && !currName.equals(out)){
			return super.notCheck();
		}else{
			return true;
		}
	}
}
