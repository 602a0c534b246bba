// Stand-in for the UC game SDK's order info, handed to the order-created and pay-view-closed
// events.
package cn.gundam.sdk.shell.open;

public class OrderInfo {

    // 订单号
    private final String orderId;
    // 订单金额
    private final String orderAmount;
    // 支付方式编号
    private final int payWay;
    // 支付方式名称
    private final String payWayName;

    public OrderInfo(String orderId, String orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
