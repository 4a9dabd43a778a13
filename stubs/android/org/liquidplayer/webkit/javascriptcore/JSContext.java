// Stand-in for LiquidCore's JSContext (LiquidCore is not served here): hands the script on to Mozilla
// Rhino, so the app's JavaScript really runs; one global scope per context.
package org.liquidplayer.webkit.javascriptcore;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSContext {
    private final Scriptable mScope;

    public JSContext() {
        Context context = enter();
        try {
            mScope = context.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    public JSValue evaluateScript(String script) {
        Context context = enter();
        try {
            return new JSValue(context.evaluateString(mScope, script, "script", 1, null));
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context context = Context.enter();
        context.setOptimizationLevel(-1);
        return context;
    }
}
