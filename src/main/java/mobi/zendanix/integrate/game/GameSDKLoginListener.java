/*
 * Login callback; verifyLogin reports the server's verdict to it on the main thread.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int errorCode, String failedMsg);

    void onLoginCancel();
}
