/*
 * Logout callback; handleLogout calls onLogoutSuccess with no null check first.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(int errorCode, String failedMsg);
}
