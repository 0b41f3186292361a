/*
 * Carries one purchase as a mutable bean with no checks: every String may be null and every int
 * zero until set, and toString prints it as JSON for logs.
 */
package com.gs.sdk.params;

import com.alibaba.fastjson.JSON;

/**
 * A pay request from the game (price in fen unless currencyUnit says otherwise), completed with
 * the server's order id, channel sign and notify url.
 */
public class PayParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int in the smallest unit, so 600 means 6.00 when that unit is fen; the int range caps it
     * at 2147483647.
     */
    private int price;
    /**
     * Defaults to 1, so a game map without buyNum still yields one unit when converted into this
     * bean.
     */
    private int buyNum = 1;
    private String coinName;
    private int coinNum;
    /**
     * A String the bean only carries; nothing here parses or checks it.
     */
    private String payNotifyUrl;
    private String serverId;
    private String serverName;
    /**
     * roleId and roleLevel are Strings here, as in RoleParams, so a level reaches the bean as text
     * such as "5".
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extension;
    private String currencyCode;
    private String currencyUnit;
    /**
     * Null until set, so code reading it before an order exists gets null.
     */
    private String orderId;
    /**
     * Null until set; toString then leaves it out, so a log line without serverExtension shows it
     * was never filled.
     */
    private String serverExtension;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters and by default skips null fields, so a fresh
        // bean prints as PayParams{...} with only its primitives, such as
        // "buyNum":1,"coinNum":0,"price":0.
        return "PayParams" + JSON.toJSONString(this);
    }
}
