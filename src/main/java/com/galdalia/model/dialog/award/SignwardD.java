/*
 * Login-award dialog. Field initializers read the login-award table, the stored isGuess flag and
 * the current VIP record. The constructor then picks one of three outcomes: the next sequential
 * award, a matched guess paid at a multiplier, or a missed guess paid as listed. Each outcome
 * calls normalUI, then addItem (which credits the items), sets a close action that stores
 * isShowLogin as false, and shifts the layout. The constructor ends by clearing isGuess, so the
 * next dialog takes the plain path.
 */
package com.galdalia.model.dialog.award;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.NextOpt;
import com.galdalia.helper.SPUtil;
import com.galdalia.helper.SPUtil.SPValueType;
import com.galdalia.model.GoodsData;
import com.galdalia.model.icon.Icon;
import com.galdalia.model.icon.MaterialIcon;
import com.galdalia.model.icon.PropIcon;
import com.galdalia.model.icon.TokenIcon;
import com.galdalia.table.TableManager;
import com.galdalia.table.parser.LoginAward;
import com.galdalia.table.parser.Vip;
import com.galdalia.ui.TTFLabel;
import com.galdalia.ui.TTFLabel.TTFLabelStyle;
import com.galdalia.utils.manager.VIPManager;
import com.galdalia.utils.task.parser.Award;

import java.util.ArrayList;
import java.util.List;

public class SignwardD extends GoodsD{

	/**
	 * Base multiplier for a matched guess. The VIP branch adds the VIP login factor to it, once
	 * per dialog.
	 */
	private int loginFactor = 2;
	Array<LoginAward> load = TableManager.getInstance().getDataList("json_file/login_award.json", LoginAward.class);
	boolean isGuess = (boolean) SPUtil.getInstance().getData("isGuess", SPValueType.BOOL, false);
	boolean flagGues;
	Vip vip = VIPManager.getInst().getVip();

	public SignwardD() {
		List<GoodsData> datas = new ArrayList<GoodsData>();
		// Not a guess: plain daily award
		if (!isGuess) {
			// defaultId starts at 1 and advances by one each time, e.g. award 1 is shown and 2 is
			// stored; past the table's last row, the last row is shown.
			int wardId = Math.min((int) SPUtil.getInstance().getData("defaultId", SPValueType.INT, 1), load.size);
			List<Award> award = TableManager.getInstance()
					.getData("json_file/login_award.json", wardId, LoginAward.class).getAward();
			for (int i = 0; i < award.size(); i++) {
				GoodsData goodData = new GoodsData(award.get(i));
				goodData.addNum(0);
				datas.add(goodData);
			}
			// Only this plain path advances defaultId; the guess path leaves it as it was.
			wardId++;
			SPUtil.getInstance().commit("defaultId", wardId);
			normalUI("txt/signNowTxt.png");
			addItem(datas);
			setOpt(new NextOpt() {

				@Override
				public void nextDone() {
					SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
				}
			});

			// Moves the title from normalUI's (393, 373) and lifts the item row 24 pixels above
			// where addItem centred it, leaving room for the note below.
			title.setPosition(396, 378);
			goodsG.setPosition(478.5f, 291.5f + 24, Align.center);

			// 291.5 - 61.5 puts the note's centre at y 230, the same height as the missed-guess
			// note.
			Actor signCuo = new Image(JAsset.getInstance().getTexture("txt/signCuo.png"))
					.setPosition(478.5f, 291.5f - 61.5f, Align.center);

			addActorBefore(btnBack, signCuo);

			// is a guess
		} else {

			// popId is the player's stored choice, default 1. guessWard0 to guessWard2 hold three
			// award ids, defaults 1, 2 and 3.
			int popId = (int) SPUtil.getInstance().getData("useChoose", SPValueType.INT, 1);

			int guessId[] = new int[3];

			guessId[0] = (int) SPUtil.getInstance().getData("guessWard0", SPValueType.INT, 1);
			guessId[1] = (int) SPUtil.getInstance().getData("guessWard1", SPValueType.INT, 2);
			guessId[2] = (int) SPUtil.getInstance().getData("guessWard2", SPValueType.INT, 3);

			// MathUtils.random(2) returns 0, 1 or 2 inclusive, so one of the three ids is drawn,
			// and that row is paid whether or not it matches. For example, with choice 2 and ids
			// {1,2,3}, a draw of 1 gives row 2 and a match, while a draw of 0 gives row 1 and a
			// miss.
			int guesWard = MathUtils.random(2);

			int guessI = guessId[guesWard];
			List<Award> award = TableManager.getInstance()
					.getData("json_file/login_award.json", guessI, LoginAward.class).getAward();

			if (popId == guessI) {

				if (vip.getLv() == 0) {// not Vip
					for (int i = 0; i < award.size(); i++) {
						GoodsData goodData = new GoodsData(award.get(i));
						// Each item's own count is passed to its addNum, while the label beside it
						// is fixed at 2. The VIP branch instead sets the count to count times
						// loginFactor.
						goodData.addNum(goodData.getNum());
						datas.add(goodData);
					}
					normalUI("txt/signNowTxt.png");
					addItem(datas);
					setOpt(new NextOpt() {
						@Override
						public void nextDone() {
							SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
						}
					});

					title.setPosition(396, 378);
					goodsG.setPosition(478.5f, 291.5f + 24, Align.center);

					// This description image is placed by its bottom-left corner at (283.5, 230),
					// unlike the centred notes of the other outcomes.
					Actor signNowDesc = new Image(JAsset.getInstance().getTexture("txt/signNowDesc.png"))
							.setPosition(283.5f, 230);

					addActorBefore(btnBack, signNowDesc);

					// Multiplier shown to the player
					TTFLabel ttfNum = new TTFLabel(String.valueOf(2), new TTFLabelStyle(26, Color.valueOf("ffc600"), 2,
							Color.valueOf("422b0a")));
					// The multiplier label is centred at (659, 243) and added beneath btnBack, so
					// taps still reach the button.
					ttfNum.setPosition(659, 243, Align.center);
					addActorBefore(btnBack, ttfNum);

				} else { // Is Vip

					loginFactor += vip.getLoginFactor();

					for (int i = 0; i < award.size(); i++) {
						GoodsData goodData = new GoodsData(award.get(i));
						// With a VIP factor of 1, loginFactor is 3 and a count of 5 becomes 15.
						// The label shows loginFactor.
						goodData.setNum(goodData.getNum() * loginFactor);
						datas.add(goodData);
					}
					normalUI("txt/signNowTxt.png");
					addItem(datas);
					setOpt(new NextOpt() {
						@Override
						public void nextDone() {
							SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
						}
					});

					title.setPosition(396, 378);
					goodsG.setPosition(478.5f, 291.5f + 24, Align.center);

					Actor signNowDesc = new Image(JAsset.getInstance().getTexture("txt/signNowDesc.png"))
							.setPosition(283.5f, 230);

					addActorBefore(btnBack, signNowDesc);

					// Multiplier shown to the player
					TTFLabel ttfNum = new TTFLabel(String.valueOf(loginFactor), new TTFLabelStyle(26,
							Color.valueOf("ffc600"), 2, Color.valueOf("422b0a")));
					ttfNum.setPosition(659, 243, Align.center);
					addActorBefore(btnBack, ttfNum);
				}

			} else { // Guess wrong
				// A miss pays the drawn row's listed items with the same addNum(0) call as the
				// plain path.
				for (int i = 0; i < award.size(); i++) {
					GoodsData goodData = new GoodsData(award.get(i));
					goodData.addNum(0);
					datas.add(goodData);
				}
				normalUI("txt/signNowTxt.png");
				addItem(datas);
				setOpt(new NextOpt() {
					@Override
					public void nextDone() {
						SPUtil.getInstance().commit("isShowLogin", SPValueType.BOOL, false);
					}
				});

				title.setPosition(396, 378);
				goodsG.setPosition(478.5f, 291.5f + 24, Align.center);

				Actor signCuo = new Image(JAsset.getInstance().getTexture("txt/signCuo.png"))
						.setPosition(478.5f, 230, Align.center);

				addActorBefore(btnBack, signCuo);
			}
		}
		// Runs after every branch, so one dialog uses up the guess even when it is missed.
		SPUtil.getInstance().commit("isGuess", SPValueType.BOOL, false);
	}

	/**
	 * Same overlay layout as the boss-level dialog: an icon-sized group with an "X n" label
	 * anchored bottom-right, 5 pixels in and 3 up.
	 */
	@Override
	protected Group single(GoodsData res) {
		Group group = new Group();
		Icon icon = null;
		switch (res.getType()) {
		case coin:
		case diamond:
		case stamina:
			icon = new TokenIcon(res.getType());
			break;
		case prop:
			icon = new PropIcon(res.getId());
			break;
		case material:
			icon = new MaterialIcon(res.getId());
			break;
		default:
			break;
		}
		group.addActor(icon);
		group.setSize(icon.getWidth(), icon.getHeight());
		TTFLabel numL = new TTFLabel("X " + String.valueOf(res.getNum()), new TTFLabelStyle(18, Color.WHITE, true));
		numL.setPosition(group.getWidth() - 5, 3, Align.bottomRight);
		group.addActor(numL);
		return group;
	}

}
