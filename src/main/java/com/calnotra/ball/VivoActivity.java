/*
 * Adds vivo payment and exit handling to the game activity. pay looks up a Product, converts its
 * price and starts the SDK payment. The result callback credits the purchase through onPaySuccess,
 * which updates the saved game data and posts the gained amounts to the game thread. quitGame
 * shows the SDK exit dialog and closes the game only when the user confirms.
 */
package com.calnotra.ball;

import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;
import com.calnotra.ball.data.LevelDatas;
import com.calnotra.ball.panel.shop.ShopRubyView;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.math.BigDecimal;

public class VivoActivity extends MainGame{

    private String mOpenId;

    /**
     * Only the latest product given to pay is kept; the pay callback credits whichever product is
     * stored here when its result arrives.
     */
    private Product mLastPurchaseProduct;
    private VivoPayInfo mVivoPayInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void onPaySuccess(String skuId) {
        // Values before the grant are saved so the reward built below lists only what actually
        // rose.
        int diamond = LevelDatas.levelDatas.diamond, item1 = LevelDatas.levelDatas.item1, item2 = LevelDatas.levelDatas.item2;

        // adremove and super match by suffix, every other id by exact equality; an id matching
        // none changes nothing, leaves reward empty and posts nothing.
        if (skuId.endsWith("adremove")) {
            //移除广告
            LevelDatas.levelDatas.setNoAd();
            if (ShopRubyView.shopRubyView != null) ShopRubyView.shopRubyView.reload();
        } else if (skuId.endsWith("super")) {
            //超级瞄准
            LevelDatas.levelDatas.setSuperAim();
            if (ShopRubyView.shopRubyView != null) ShopRubyView.shopRubyView.reload();
        } else if (skuId.equals("diamond_1")) {
            // 买钻石
            LevelDatas.levelDatas.addDiamond(200);
        } else if (skuId.equals("diamond_2")) {
            LevelDatas.levelDatas.addDiamond(410);
        } else if (skuId.equals("diamond_3")) {
            LevelDatas.levelDatas.addDiamond(620);
        } else if (skuId.equals("diamond_4")) {
            LevelDatas.levelDatas.addDiamond(1100);
        } else if (skuId.equals("diamond_5")) {
            LevelDatas.levelDatas.addDiamond(2300);
        } else if (skuId.equals("diamond_6")) {
            LevelDatas.levelDatas.addDiamond(7200);
        } else if (skuId.equals("diamond_7")) {
            LevelDatas.levelDatas.addDiamond(12500);
        } else if (skuId.equals("diamond_8")) {
            LevelDatas.levelDatas.addDiamond(30000);
        } else if (skuId.equals("sale_1")) {
            LevelDatas.levelDatas.addDiamond(10000);
            LevelDatas.levelDatas.addItem(1,15);
            LevelDatas.levelDatas.addItem(2,15);
        } else if (skuId.equals("sale_2")) {
            LevelDatas.levelDatas.addDiamond(26000);
            LevelDatas.levelDatas.addItem(1,35);
            LevelDatas.levelDatas.addItem(2,35);
        }
        // the gain is shown as DailyRecieve2 pairs (type, num): type 1 diamonds, 2 item1, 3 item2
        final IntArray reward = new IntArray();
        if (LevelDatas.levelDatas.diamond > diamond) reward.addAll(1, LevelDatas.levelDatas.diamond - diamond);
        if (LevelDatas.levelDatas.item1 > item1) reward.addAll(2, LevelDatas.levelDatas.item1 - item1);
        if (LevelDatas.levelDatas.item2 > item2) reward.addAll(3, LevelDatas.levelDatas.item2 - item2);
        // The callback list is touched on the libGDX render thread via postRunnable. Example:
        // diamond_2 bought with 50 diamonds gives 460, so reward is [1, 410].
        if (reward.size > 0) Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() { BallGame.getGame().callbacks.add(reward); }
        });
    }

    public void pay(String sku) {
        // sku must be an id in Product's table; for an unknown id getById returns null and the
        // next line throws on it.
        mLastPurchaseProduct = Product.getById(sku);
        // currency is in fen; vivo takes yuan, 600 -> "6.00"
        mVivoPayInfo = new VivoPayInfo(mLastPurchaseProduct.name, mLastPurchaseProduct.info, new BigDecimal(mLastPurchaseProduct.currency).movePointLeft(2).toString());
        VivoUnionSDK.pay(this, mVivoPayInfo, mVivoPayCallback);
    }

    private VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(String orderNO, boolean isSuccess, String msg) {
            // A success with no stored product grants nothing and shows the failure toast.
            if(isSuccess && mLastPurchaseProduct!=null){
                onPaySuccess(mLastPurchaseProduct.id);
                Toast.makeText(VivoActivity.this, "支付成功 " + orderNO + " : " + msg, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(VivoActivity.this, "支付失败 " + orderNO + " : " + msg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void quitGame(){
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // Confirming exits libGDX and finishes this activity; cancelling leaves the game
                // running.
                Gdx.app.exit();
                finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }


}
