package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * Adds nothing to ExtraGameMethod beyond a protected constructor.
 */
public class CoreGameMethod extends ExtraGameMethod {

    protected CoreGameMethod(Context context) {
        super(context);
    }
}
