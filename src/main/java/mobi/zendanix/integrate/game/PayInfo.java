/*
 * Mutable holder for one purchase request, with no validation. pay() turns nine of its fields into
 * the order form it posts to the game server, then passes the whole object, including roleInfo, on
 * to channelSdkPay.
 */
package mobi.zendanix.integrate.game;

/**
 * 支付信息类
 */
public class PayInfo {

    // 游戏id
    private String appId;

    // 服务器id
    private int gameServerId;

    // 游戏订单号
    private String cpOrderId;

    // 支付金额
    private int totalFee;

    // 游戏币兑换比例
    private int ratio;

    // 游戏币名称
    private String coinName;

    // 游戏用户id
    private String userId;

    // 商品id
    private String productId;

    // 商品名称
    private String productName;

    // 支付角色信息
    private RoleInfo roleInfo;

    /**
     * A null appId is posted as an empty value, the same as an empty string.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Posted via String.valueOf, so an unset server id is sent as "0".
     */
    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * The int amount is posted as decimal text, so 600 becomes "600"; no unit is fixed by this
     * class.
     */
    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * Also sent as text, and reads 0 when never set.
     */
    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    /**
     * Not part of the posted form; only channelSdkPay sees it, inside the PayInfo it receives.
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
