/*
 * STAND-IN for the channel SDK's role bean (com.qm.proxy.framework.bean.WDRoleParam): the fields the
 * plug-in sets, shown by toString in WDSdk's log.
 */
package com.qm.proxy.framework.bean;

public class WDRoleParam {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    @Override
    public String toString() {
        return "WDRoleParam{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
