/*
 * Payment callback; pay() reports server order failures through onPayFailed when one is set.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int errorCode, String failedMsg);

    void onPayCancel();

    void onPayFinished(int code, String msg);
}
