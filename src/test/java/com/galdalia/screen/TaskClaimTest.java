package com.galdalia.screen;

import static com.galdalia.GameRun.field;
import static com.galdalia.GameRun.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.GameRun;
import com.galdalia.helper.JAsset;
import com.galdalia.helper.SPUtil;
import com.galdalia.model.dialog.TaskD;
import com.galdalia.model.dialog.award.GoodsD;
import com.galdalia.ui.button.Button;
import com.galdalia.utils.manager.same.TokenManager;
import com.galdalia.utils.task.normal.Task;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cmgame.billing.api.GameInterface;

/**
 * A task reward claimed in the task dialog: diamonds bought in the shop complete the achievement for 100
 * diamonds gained, whose claim button takes the tap, credits 5000 coins and leaves the task claimed. Then, on
 * the mojing screen with card 1 selected, the top bar's back button takes a tap at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TaskClaimTest {

	@After
	public void unpay() {
		GameInterface.paid = false;
	}

	@Test
	public void achievementClaimedInTaskDialogThenMojingBack() {
		GameRun run = GameRun.launch("46000");
		assertTrue(run.untilScreen(StartScreen.class, 60 * 20));
		SPUtil.getInstance().commit("currLevelId", 3); // past level 2: the mojing screen opens
		run.toMainScreen();

		GameInterface.paid = true;
		Actor row = ((Group) field(ShopPurchaseTest.toShop(run), "hGp")).getChild(2); // 128 diamonds
		ShopPurchaseTest.press(run, field(row, "buyBtn"));
		assertEquals(128, TokenManager.getInst().getDiamond());
		run.tap(field(((ShopScreen) run.screen()).stw, "backBtn"));
		assertTrue(run.untilScreen(MainScreen.class, 600));

		int coins = TokenManager.getInst().getCoin();
		ShopPurchaseTest.press(run, field(((MainScreen) run.screen()).bgBtn, "taskBtn"));
		assertTrue(run.untilDialog(TaskD.class, 60));
		TaskD tasks = topDialog();
		ShopPurchaseTest.press(run, field(tasks, "achTab"));
		Group list = field(tasks, "itemG");
		Button claim = buttonIn((Group) list.getChild(0)); // complete and unclaimed comes first
		ShopPurchaseTest.press(run, claim);
		assertTrue(run.untilDialog(GoodsD.class, 60));
		assertEquals(coins + 5000, TokenManager.getInst().getCoin());
		assertTrue(Task.getInstance().isRecieve(210));
		// Claimed: the task moves to the end, showing the claimed mark, and no claim button is left.
		Group claimed = (Group) list.getChild(list.getChildren().size - 1);
		assertTrue(claimed.getChildren().toString(), showsClaimed(claimed));
		for (Actor item : list.getChildren()) assertNull(buttonIn((Group) item));
		assertFalse(((Actor) field(tasks, "achRedP")).isVisible());

		run.tap(topDialog()); // closes the reward
		assertTrue(run.until(() -> topDialog() == tasks, 60));
		ShopPurchaseTest.press(run, field(tasks, "btnBack"));
		assertTrue(run.until(() -> topDialog() == null, 60));
		ShopPurchaseTest.press(run, field(((MainScreen) run.screen()).bgBtn, "mjBtn"));
		assertTrue(run.untilScreen(MojingScreen.class, 600));
		MojingScreen mojing = (MojingScreen) run.screen();
		assertSame(field(mojing.mjSeclectGroup, "goldItem"), field(mojing.mjSeclectGroup, "chooseItem"));
		Actor back = field(mojing.topW, "backBtn");
		assertTrue("back button reachable", run.reaches(back, back.getWidth() / 2, back.getHeight() / 2));
		run.tap(back);
		assertTrue(run.untilScreen(MainScreen.class, 600));
	}

	private static boolean showsClaimed(Group item) {
		for (Actor a : item.getChildren()) {
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable) ((Image) a)
					.getDrawable()).getRegion().getTexture() == JAsset.getInstance().getTexture("txt/dacheng.png")) return true;
		}
		return false;
	}

	private static Button buttonIn(Group item) {
		for (Actor a : item.getChildren()) if (a instanceof Button) return (Button) a;
		return null;
	}
}
