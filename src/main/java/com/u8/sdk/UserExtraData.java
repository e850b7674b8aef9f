/*
 * A plain mutable holder with a getter and a setter for each field and no checks; strings that are
 * never set stay null and numbers stay 0.
 */
package com.u8.sdk;

/**
 * Game data the game reports to the user plug-in, by data type.
 */
public class UserExtraData {
    private int dataType;
    private String dataTypeValue;
    /**
     * An int here, while PayParams keeps its server id as a String.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Held as a String like roleID, not as a number.
     */
    private String roleLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeValue() {
        return dataTypeValue;
    }

    public void setDataTypeValue(String dataTypeValue) {
        this.dataTypeValue = dataTypeValue;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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
}
