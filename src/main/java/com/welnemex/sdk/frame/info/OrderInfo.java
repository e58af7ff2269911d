/*
 * Carries an order's amount, currency, game, server, role, goods and product fields as final
 * values. It hands each one back as a String, so callers can put them straight into text requests.
 */
package com.welnemex.sdk.frame.info;

import java.util.Currency;

/**
 * An order as the game describes it. Every getter returns text.
 */
public class OrderInfo {

    private final double amount;
    private final Currency currency;
    private final String gameName, serverId, serverName, roleId, roleName;
    private final int roleLevel;
    private final String goodsId, goodsName, goodsDesc, productId, productName, extData;

    /**
     * Nothing is checked here, so a null currency fails only later, with a NullPointerException in
     * getCurrencyCode.
     */
    public OrderInfo(double amount, Currency currency, String gameName, String serverId, String serverName,
                     String roleId, String roleName, int roleLevel, String goodsId, String goodsName,
                     String goodsDesc, String productId, String productName, String productImageUrl, String extData) {
        this.amount = amount;
        this.currency = currency;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.extData = extData;
    }

    /**
     * Formats with String.valueOf(double), so 0.99 gives "0.99" and a whole 5 gives "5.0", not
     * "5".
     */
    public String getAmount() {
        return String.valueOf(amount);
    }

    public String getCurrencyCode() {
        // Returns the ISO 4217 code of the Currency, such as "USD" for
        // Currency.getInstance("USD").
        return currency.getCurrencyCode();
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * The int level becomes plain digits, so 3 gives "3".
     */
    public String getRoleLevel() {
        return String.valueOf(roleLevel);
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returned exactly as passed in, including null.
     */
    public String getExtData() {
        return extData;
    }
}
