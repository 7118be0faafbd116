package com.vivo.unionsdk.open;

/** Stand-in for the vivo union SDK's pay result callback (the SDK is not rebuilt). */
public interface VivoPayCallback {
    void onVivoPayResult(String orderNO, boolean isSuccess, String msg);
}
