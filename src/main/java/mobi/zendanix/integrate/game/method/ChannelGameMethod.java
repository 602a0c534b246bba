/*
 * Pass-through subclass of CoreGameMethod that adds nothing and only forwards the context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

public class ChannelGameMethod extends CoreGameMethod {

    protected ChannelGameMethod(Context context) {
        super(context);
    }
}
