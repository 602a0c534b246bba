/*
 * Exit callback pair; DefaultGameMethod keeps one in exitListener for subclasses.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {
    void onExit(int code, String msg);

    void onCancel(int code, String msg);
}
