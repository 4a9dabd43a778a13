// Stand-in for LiquidCore's JSValue (LiquidCore is not served here): the result of a Rhino evaluation.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;

public class JSValue {
    private final Object mValue;

    JSValue(Object value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return Context.toString(mValue);
    }
}
