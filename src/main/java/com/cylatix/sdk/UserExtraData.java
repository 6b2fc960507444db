/*
 * Role and server details the game passes to HYUPPlatform.submitExtraData, which forwards them to
 * the channel's user adapter. Each field is set on its own. Unset ints and longs stay 0 and unset
 * strings stay null, so a reader cannot tell an omitted value from a zero. Only role id, name and
 * level, server id and name, and power have getters.
 */
package com.cylatix.sdk;

public class UserExtraData {

    /**
     * No values for it are defined here; the game and the channel must agree on them.
     */
    private int dataType;
    private int moneyNum;
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    /**
     * A String here, while PayParams holds roleLevel as an int, so copying between the two needs a
     * conversion.
     */
    private String roleLevel;
    private long roleLevelUpTime;
    /**
     * An int here, while PayParams holds serverId as a String.
     */
    private int serverID;
    private String serverName;
    private String power;
    private String partyID;
    private String partyName;
    private String vip;
    private String professionID;
    private String professionName;
    private int roleGender;

    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }
    public void setServerID(int serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setPower(String power) { this.power = power; }
    public void setPartyID(String partyID) { this.partyID = partyID; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setProfessionID(String professionID) { this.professionID = professionID; }
    public void setProfessionName(String professionName) { this.professionName = professionName; }
    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }

    public String getRoleID() { return roleID; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public int getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getPower() { return power; }
}
