/*
 * Mutable holder for one purchase, filled by the game through setters and passed to
 * HYUPPlatform.pay. Only price, role id, server id and order id have getters; the other fields are
 * stored but cannot be read back through this class.
 */
package com.cylatix.sdk;

public class PayParams {

    private int buyNum;
    private int coinNum;
    private String payNotifyUrl;
    private String productName;
    private String productId;
    private String productDesc;
    /**
     * An int, so the amount must be a whole number in whatever unit the game uses; nothing here
     * checks its sign or range.
     */
    private int price;
    private String extension;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String vip;
    private String serverId;
    private String serverName;
    /**
     * Set by the game and read back by getOrderID; nothing in this class creates one.
     */
    private String orderID;

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setPrice(int price) { this.price = price; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setVip(String vip) { this.vip = vip; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setOrderID(String orderID) { this.orderID = orderID; }

    public int getPrice() { return price; }
    public String getRoleId() { return roleId; }
    public String getServerId() { return serverId; }
    public String getOrderID() { return orderID; }
}
