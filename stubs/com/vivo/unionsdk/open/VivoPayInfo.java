package com.vivo.unionsdk.open;

/** Stand-in for the vivo union SDK's order description (the SDK is not rebuilt). */
public class VivoPayInfo {
    private final String productName;
    private final String productDesc;
    private final String productPrice;

    public VivoPayInfo(String productName, String productDesc, String productPrice) {
        this.productName = productName;
        this.productDesc = productDesc;
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }
}
