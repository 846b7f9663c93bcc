/*
 * Bundles the app name, token and sku used to redeem one character.
 */
package com.minovex.pp.model;

public class RedeemCharacterBody {

    String app_name;
    String token;
    String sku;

    public RedeemCharacterBody(String app_name, String token, String sku) {

        this.app_name = app_name;
        this.token = token;
        this.sku = sku;
    }
}
