/*
 * Immutable pair built by pay() from the server's orderData and sign, each empty when missing,
 * then passed to channelSdkPay.
 */
package mobi.zendanix.integrate.order;

/**
 * 游戏服务器下发的已签名订单
 */
public class PayOrder {

    // 订单数据(JSON文本)
    private final String orderData;

    // 订单签名
    private final String sign;

    public PayOrder(String orderData, String sign) {
        this.orderData = orderData;
        this.sign = sign;
    }

    public String getOrderData() {
        return orderData;
    }

    public String getSign() {
        return sign;
    }
}
