// Stand-in for the GDT ad SDK's template ad view (ad SDK not served): never filled, since the
// stand-in loads no ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Renders nothing and raises no render callback, unlike the SDK's view.
     */
    public void render() {
    }

    public void destroy() {
    }
}
