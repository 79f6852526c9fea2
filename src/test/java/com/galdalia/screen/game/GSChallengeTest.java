package com.galdalia.screen.game;

import static com.galdalia.GameRun.field;
import static com.galdalia.GameRun.topDialog;
import static com.galdalia.screen.ShopPurchaseTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.GameRun;
import com.galdalia.model.dialog.game.BosslevelD;
import com.galdalia.model.game.sprite.info.HeroData;
import com.galdalia.screen.MainScreen;
import com.galdalia.utils.manager.same.TokenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The boss challenge from the main screen for a player who owns only role 1, so has no support hero. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GSChallengeTest {

	@Test
	public void startsWithProp5AndNoSupportHero() {
		GameRun run = GameRun.launch().toMainScreenOnALateSave();
		press(run, field(((MainScreen) run.screen()).frontButton, "challengeBtn"));
		press(run, field(topDialog(), "exitBtn")); // the rank dialog leads to the challenge's
		assertTrue(run.untilDialog(BosslevelD.class, 60));
		BosslevelD challenge = topDialog();
		Group prop5 = (Group) ((Group) field(challenge, "vsg")).getChild(4);
		run.drag(656, 380, 656, 100); // the prop list, up to prop 5
		press(run, field(prop5, "okBtn"));
		press(run, field(topDialog(), "okBtn")); // the coin dialog: 1000 coins for 10 diamonds
		press(run, field(prop5, "okBtn"));
		assertEquals(200, TokenManager.getInst().getCoin());
		press(run, field(challenge, "startBtn"));
		assertTrue(run.within(60, () -> run.shows(GSChallenge.class)));
		GSChallenge game = (GSChallenge) run.screen();
		assertNull(field(game.selfHero, "suppHeroData"));
		assertEquals(650, ((HeroData) field(game.selfHero, "mainHeroData")).getInitHp()); // 500 and 30%
	}
}
