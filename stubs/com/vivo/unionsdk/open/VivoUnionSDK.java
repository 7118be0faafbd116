package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the vivo union SDK (the store's account, pay and exit service, which is not rebuilt).
 * Payments answer unpaid; only a test's own call to setNextPayResult makes the next one pay.
 */
public class VivoUnionSDK {
    private static boolean nextPaySucceeds;
    private static int orderCounter;

    /**
     * Does nothing in this stub; the real SDK initialises its store service.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
    }

    /** Answers through the main looper, as the store's pay screen would after it closes. */
    public static void pay(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        // No pay screen opens here, unlike the real SDK; setNextPayResult decides the result
        // instead.
        final boolean paid = nextPaySucceeds;
        nextPaySucceeds = false;
        final String orderNo = "order_" + (++orderCounter);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(orderNo, paid, paid ? payInfo.getProductName() : "unpaid");
            }
        });
    }

    /** For tests only: the next pay call succeeds (true) or fails (false). */
    public static void setNextPayResult(boolean paid) {
        nextPaySucceeds = paid;
    }

    /** Asks the player whether to leave the game. */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
