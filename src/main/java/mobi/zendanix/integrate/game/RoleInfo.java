/*
 * Mutable bean describing a game role, stored as given with no validation. saveRoleInfo hands it
 * to channelSdkSaveRoleInfo, whose default reads only roleId for a log line, and a PayInfo can
 * carry one through to channelSdkPay.
 */
package mobi.zendanix.integrate.game;

/**
 * 角色信息类
 */
public class RoleInfo {

    // 账号的openId
    private String openId;

    // 角色id,唯一的标识
    private String roleId;

    // 角色名
    private String roleName;

    // 角色等级
    private String level;

    // 角色VIP等级
    private String vip;

    // 服务器id
    private String areaId;

    // 服务器的名字
    private String area;

    // 角色帮派|家族|公会
    private String sociaty;

    // 累计的游戏币的总数量
    private long totalCoin;

    // 角色信息的上报类型
    private String roleType;

    // 角色创建时间,为0时取拓展信息
    private long roleCreateTime;

    // 拓展信息
    private String extInfo;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The one field the default channelSdkSaveRoleInfo reads.
     */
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

    /**
     * Level, VIP and area id are strings, so no numeric range is checked or converted.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    /**
     * A long running total that reads 0 when never set.
     */
    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    /**
     * Free-form string; nothing here limits which report types are allowed.
     */
    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * Left unset, this reads 0, which by the field's rule sends the reader to extInfo.
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
