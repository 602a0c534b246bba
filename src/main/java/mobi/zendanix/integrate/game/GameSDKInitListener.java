/*
 * Init callback; DefaultGameMethod stores it in initListener for subclass use.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int errorCode, String failedMsg);
}
