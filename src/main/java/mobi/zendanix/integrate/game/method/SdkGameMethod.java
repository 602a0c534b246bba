package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * Adds nothing to BaseGameMethod beyond a protected constructor.
 */
public class SdkGameMethod extends BaseGameMethod {

    protected SdkGameMethod(Context context) {
        super(context);
    }
}
