/*
 * Lazily creates a single GameMethod from the first context passed. Later calls return that same
 * object and ignore their own context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends ChannelGameMethod {

    private GameMethod(Context context) {
        super(context);
    }

    public static DefaultGameMethod getInstance(Context context) {
        if (instance == null) {
            instance = new GameMethod(context);
        }

        return instance;
    }
}
