/*
 * Builds a row of seven login-day items (days 1 to 7), reading the stored current day (default 1)
 * and the isShowLogin flag once at construction. Only the item for the current day accepts
 * touches, and only while isShowLogin is true. Touching it clears the flag and advances the stored
 * day.
 */
package com.galdalia.model.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.galdalia.helper.SPUtil;
import com.galdalia.utils.SoundUtil;

public class LoginD extends Group{
	
	private int currDay;
	private boolean showLogin;

	public LoginD() {
		setSize(Gdx.designWidth, Gdx.designHeight);
		//获取当前天数    初始是第一天
		currDay = (Integer) SPUtil.getInstance().getData("currDay", SPUtil.SPValueType.INT, 1);
		showLogin = (Boolean) SPUtil.getInstance().getData("isShowLogin");
		/*整个项*/
		HorizontalGroup itemsGroup = new HorizontalGroup();
		itemsGroup.space(55);
		itemsGroup.setPosition(270, 299);
		
		// Items cover days 1 to 7.
		for (int i = 0; i < 7; i++) {
			LoginItem item = new LoginItem(i+1);
			itemsGroup.addActor(item);
		}
		addActor(itemsGroup);
	}
	
	
	/*单独一项*/
	private class LoginItem extends Group {
		
		public LoginItem(int day) {
			// Past and future days are always untouchable, and today is untouchable too once
			// isShowLogin is false.
			if (day < currDay) {
				setTouchable(Touchable.disabled);
			}else if (day > currDay || !showLogin) {
				setTouchable(Touchable.disabled);
			}
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundUtil.getIns().playSound("click");
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					SPUtil.getInstance().commit("isShowLogin", false);
					// Advances the day, wrapping after 7, e.g. touching day 7 stores 1; the item
					// then disables itself.
					currDay = currDay + 1;
					if (currDay > 7) {
						currDay = 1;
					}
					SPUtil.getInstance().commit("currDay", currDay);
					setTouchable(Touchable.disabled);
				}
			});
		}
		
		
		
	}

}
