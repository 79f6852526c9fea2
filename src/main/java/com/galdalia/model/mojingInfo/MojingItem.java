/*
 * A 68x68 button that shows a card's icon with overlays for selection, lock and equipped marks.
 * The constructor reads MojingManager to set the start state: LOCK if the card is not unlocked,
 * EQUIP if its id is the stored equipped id, otherwise NOTE. MjSeclectGroup then drives it through
 * choose, setState and unlock.
 */
package com.galdalia.model.mojingInfo;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.JUtil;
import com.galdalia.table.parser.MojingCard;
import com.galdalia.ui.button.NormalBtn;
import com.galdalia.utils.manager.lock.MojingManager;
import com.galdalia.utils.manager.lock.data.LockObjData;

public class MojingItem extends NormalBtn
{
	private MojingCard card;
    
	private Image selectImg;
	private Image suoIg;
	private Image dhIg;

	private int state;

	public MojingItem(MjSeclectGroup tablegroup,MojingCard cardData)
	{
		super(new Image(JAsset.getInstance().getTexture("common/iconBg.png")).setSize(68,68));
		setOrigin(Align.center);
		card = cardData;
		// Icon path is built from the card's icon name under icon/mjIcon/.
		Image ig = new Image(JAsset.getInstance().getTexture(JUtil.concat("icon/mjIcon/",card.getIcon(),".png")));
		ig.setPosition(getWidth()/2,getHeight()/2,Align.center).addTo(this);
		
		selectImg = new Image(JAsset.getInstance().getTexture("mojingRes/cardSelect.png"));
		selectImg.setPosition(-1, -1).addTo(this);
		selectImg.setVisible(false);	
		
	    suoIg = new Image(JAsset.getInstance().getTexture("common/lock.png"));
	    suoIg.setScale(0.4f).setPosition(33, 35, Align.center).addTo(this);
	    suoIg.setVisible(false);
	    
	    dhIg = new Image(JAsset.getInstance().getTexture("common/duiBg.png"));
	    dhIg.setScale(0.6f).setPosition(62, 63, Align.center).addTo(this);
	    dhIg.setVisible(false);
		
		if(!MojingManager.getInst().isUnlocked(card.getId()))
		{
			setState(MjSeclectGroup.LOCK);
		}else
		{
			if(MojingManager.getInst().getMjId()==card.getId())
			{
				setState(MjSeclectGroup.EQUIP);
			}else
			{
				setState(MjSeclectGroup.NOTE);
			}
		}
	}
	
	public MojingCard getCard()
	{
		return card;
	}

	public int getState()
	{
		return state;
	}
	
	/**
	 * Records the unlock in MojingManager with a new LockObjData. setState(NOTE) only hides the
	 * equipped mark, so the lock image is hidden here as well.
	 */
	public void unlock()
	{
		MojingManager.getInst().unlock(card.getId(), new LockObjData());
		setState(MjSeclectGroup.NOTE);
		suoIg.setVisible(false);
	}

	/**
	 * Each case only switches one overlay on or off and leaves the others unchanged.
	 */
	public void setState(int state)
	{
		this.state = state;
		switch (state)
		{
		case MjSeclectGroup.EQUIP:
			dhIg.setVisible(true);
			break;
		case MjSeclectGroup.LOCK:
			suoIg.setVisible(true);
			break;
		case MjSeclectGroup.NOTE:
			dhIg.setVisible(false);
			break;
		}
	}

	/**
	 * Scaling acts about the centre origin set in the constructor, so the selected icon grows in
	 * place.
	 */
	public void choose(boolean choosen)
	{
		if(choosen)
		{
			selectImg.setVisible(true);
			setScale(1.2f);
		}else
		{
			selectImg.setVisible(false);
			setScale(1f);
		}
	}
}
