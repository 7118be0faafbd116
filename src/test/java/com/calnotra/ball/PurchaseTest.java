/*
 * Drives in-app purchases through the game's own buttons and checks the saved level data and the
 * popup that follows. Each test starts the game with Device and walks to a buying panel with
 * JobSteps. Before each tap that should pay, willPay primes the vivo SDK. The test then waits for
 * the toast and for the DailyRecieve2 popup before it reads LevelDatas. Toasts are reset before
 * every order, so waitToast sees only that order's answer.
 */
package com.calnotra.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.device.Device;
import com.calnotra.ball.panel.AimBuyPanel;
import com.calnotra.ball.panel.DailyRecieve2;
import com.calnotra.ball.panel.PausePanel2;
import com.calnotra.ball.panel.shop.ShopPanel;
import com.calnotra.ball.screen.GameScreen5;
import com.calnotra.ball.screen.MenuScreen2;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * In-app purchases from the shop, the pause menu and the aim panel: each pays through the vivo
 * SDK, which answers unpaid unless the test makes it pay; a paid SKU is granted and its gain shows
 * as a DailyRecieve2 popup in the open screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void end() {
        // Pauses, stops and destroys the activity the test started, so its controller does not
        // leak into the next test.
        Device.stop();
    }

    @Test
    public void shopOnTheMapSellsDiamondsAndPacksAnUnpaidOrderGrantsNothing() {
        // Seeds 100 diamonds before launch, so the counts below are absolute: 100 while unpaid,
        // 300 after the 200 SKU, then 10300 after the 10,000 pack.
        RuntimeEnvironment.getApplication().getSharedPreferences("BGlevel", Context.MODE_PRIVATE).edit()
                .putInt("diamond", 100).commit();
        JobSteps.startAtMap();
        Device.tapActor("group_shop");
        JobSteps.waitActor(ShopPanel.class);

        // Clears the toasts shown during start, so the failure toast waited for next belongs to
        // this order.
        ShadowToast.reset();
        // willPay has not been called yet, so the SDK answers this order unpaid.
        JobSteps.tapBuy("200钻石");
        waitToast("支付失败");
        // A few frames give any late grant time to appear before the unchanged count and the
        // missing popup are checked.
        Device.frames(5);
        assertEquals(100, LevelDatas.levelDatas.diamond);
        assertNull(Device.find(DailyRecieve2.class));

        willPay();
        JobSteps.tapBuy("200钻石");
        waitToast("支付成功");
        List<String> texts = JobSteps.texts(JobSteps.waitActor(DailyRecieve2.class));
        assertEquals(300, LevelDatas.levelDatas.diamond);
        assertTrue(texts.toString(), texts.contains("×200"));
        // The popup opens over the map, so buying from the map never leaves the menu screen.
        assertTrue(BallGame.getGame().getScreen() instanceof MenuScreen2);
        // The popup is closed before the next order, so the waitActor below finds the new popup
        // and not this one.
        Device.tapActor("button_ok");
        JobSteps.waitGone(DailyRecieve2.class);

        // The item counts are read rather than seeded, so the pack is checked as +15 on each,
        // whatever they were.
        int item1 = LevelDatas.levelDatas.item1, item2 = LevelDatas.levelDatas.item2;
        willPay();
        JobSteps.tapBuy("10,000钻石");
        texts = JobSteps.texts(JobSteps.waitActor(DailyRecieve2.class));
        assertEquals(10300, LevelDatas.levelDatas.diamond);
        assertEquals(item1 + 15, LevelDatas.levelDatas.item1);
        assertEquals(item2 + 15, LevelDatas.levelDatas.item2);
        assertTrue(texts.toString(), texts.contains("×10000") && texts.contains("×15"));
    }

    @Test
    public void inALevelThePauseMenuSellsRemoveAdsTheAimPanelSuperAimAndTheShopDiamonds() {
        JobSteps.startAtMap();
        // Opens the first level, so the pause, aim and shop buttons of the game screen can be
        // reached.
        JobSteps.playFirstLevel();

        Device.tapActor("button_pause");
        JobSteps.waitActor(PausePanel2.class);
        willPay();
        Device.tapActor("group_removeads");
        waitToast("支付成功");
        assertTrue(LevelDatas.levelDatas.no_ad);
        Device.tapActor("button_resume");
        JobSteps.waitGone(PausePanel2.class);

        // Super aim starts off with fresh preferences, so the flip to true proves the purchase
        // granted it.
        assertFalse(LevelDatas.levelDatas.super_aim);
        JobSteps.tapSuperAim();
        JobSteps.waitActor(AimBuyPanel.class);
        willPay();
        Device.tapActor("button_buy");
        waitToast("支付成功");
        assertTrue(LevelDatas.levelDatas.super_aim);

        // The diamond count is read here because playing the level may already have changed it;
        // the shop grant is checked as +200 on top.
        int diamond = LevelDatas.levelDatas.diamond;
        Device.tapActor("button_shop");
        JobSteps.waitActor(ShopPanel.class);
        willPay();
        JobSteps.tapBuy("200钻石");
        List<String> texts = JobSteps.texts(JobSteps.waitActor(DailyRecieve2.class));
        assertEquals(diamond + 200, LevelDatas.levelDatas.diamond);
        assertTrue(texts.toString(), texts.contains("×200"));
        // The shop opened from a level shows its popup over the game screen, not the map.
        assertTrue(BallGame.getGame().getScreen() instanceof GameScreen5);
    }

    /** The next order is paid; the toasts so far are forgotten. */
    private static void willPay() {
        ShadowToast.reset();
        VivoUnionSDK.setNextPayResult(true);
    }

    /**
     * Polls on the GL thread for up to 10 seconds. It matches by prefix, so the toast may carry
     * more text after the given start.
     */
    private static void waitToast(final String start) {
        Device.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String text = ShadowToast.getTextOfLatestToast();
                return text != null && text.startsWith(start);
            }
        }, 10);
    }
}
