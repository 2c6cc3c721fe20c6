/*
 * Stand-in for the UC game SDK (sign-in and billing), which is not rebuilt.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String cpOrderId;
    private final String orderId;

    public OrderInfo(String cpOrderId, String orderId) {
        this.cpOrderId = cpOrderId;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", orderId=" + orderId + "}";
    }
}
