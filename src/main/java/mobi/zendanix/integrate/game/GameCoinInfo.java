/*
 * Mutable record of one game-coin change for a role. It holds the coin time, the amount in this
 * change, a running total, and the role's identity, server and guild details. Its values are
 * filled through setters and read back through getters, and it can be dumped with toString. No
 * field is checked against another. For example, nothing ties totalCoin to the sum of earlier
 * coinNumber values, and numeric fields left unset read as 0.
 */
package mobi.zendanix.integrate.game;

/**
 * 游戏币信息类
 */

public class GameCoinInfo {
    // 游戏币的时间戳,获得游戏币的时间
    private long coinTime;

    // 角色id,唯一的标识
    private String roleId;

    //游戏币的数量
    private int coinNumber;

    //累计的游戏币的总数量
    private long totalCoin;

    //角色名
    private String roleName;

    // 角色等级
    private String roleLevel;

    // 服务器id
    private String serverId;

    // 拓展信息
    private String extStr;

    // 角色VIP等级
    private String vip;

    //服务器的名字
    private String serverName;

    //角色帮派|家族|公会
    private String sociaty;

    /**
     * The timestamp is a bare long with no unit or range enforced here, and an object whose time
     * was never set returns 0.
     */
    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    /**
     * The amount for a single change is an int, while the running total below is a long. A total
     * past the int range therefore fits, but one change must stay within int.
     */
    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    /**
     * The total is stored exactly as given. No arithmetic with coinNumber happens in this class.
     */
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    @Override public String toString() {
        // Numeric fields (coinTime, coinNumber, totalCoin) print unquoted, and string fields print
        // in single quotes. An unset string therefore shows as 'null', and an unset number shows
        // as 0.
        return "GameCoinInfo{"
            + "coinTime="
            + coinTime
            + ", roleId='"
            + roleId
            + '\''
            + ", coinNumber="
            + coinNumber
            + ", totalCoin="
            + totalCoin
            + ", roleName='"
            + roleName
            + '\''
            + ", roleLevel='"
            + roleLevel
            + '\''
            + ", serverId='"
            + serverId
            + '\''
            + ", extStr='"
            + extStr
            + '\''
            + ", vip='"
            + vip
            + '\''
            + ", serverName='"
            + serverName
            + '\''
            + ", sociaty='"
            + sociaty
            + '\''
            + '}';
    }
}
