/*
 * A plain mutable holder for one order, with a getter and a setter for each field and no checks at
 * all. Strings that are never set stay null and numbers stay 0.
 */
package com.u8.sdk;

/**
 * An order as the game hands it to the pay plug-in.
 */
public class PayParams {
    private String productId;
    private String productName;
    /**
     * An int, held apart from floatPrice; nothing here keeps the two in step.
     */
    private int price;
    private String floatPrice;
    private String spid;
    /**
     * payType and coinNum are stored exactly as given; no value is checked against any list.
     */
    private int payType;
    private int coinNum;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * Only stored here; this class never generates an order id.
     */
    private String orderID;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getFloatPrice() {
        return floatPrice;
    }

    public void setFloatPrice(String floatPrice) {
        this.floatPrice = floatPrice;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
