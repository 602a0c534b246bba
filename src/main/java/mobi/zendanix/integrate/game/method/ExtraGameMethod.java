/*
 * Pass-through subclass of SdkGameMethod that adds nothing and only forwards the context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ExtraGameMethod extends SdkGameMethod {

    protected ExtraGameMethod(Context context) {
        super(context);
    }
}
