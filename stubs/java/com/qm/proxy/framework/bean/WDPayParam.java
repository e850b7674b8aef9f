/*
 * STAND-IN for the channel SDK's order bean (com.qm.proxy.framework.bean.WDPayParam): the fields the
 * plug-in sets, shown by toString in WDSdk's log.
 */
package com.qm.proxy.framework.bean;

public class WDPayParam {
    private String price;
    private String extension;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String orderID;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "WDPayParam{price=" + price + ", extension=" + extension + ", productId=" + productId + ", productName=" + productName + ", roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName + ", orderID=" + orderID + "}";
    }
}
