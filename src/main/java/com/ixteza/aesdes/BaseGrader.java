/*
 * Reads the JavaScript asset javascript/crypto_enc_dec.js through the given Context and keeps its
 * text in a static field that subclasses read with getBaseJs. Each construction reads the asset
 * again and overwrites that shared value.
 */
package com.ixteza.aesdes;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

abstract class BaseGrader implements Executor {
    private final String cryptoJsFileNames = "crypto_enc_dec";
    private final String aesCryptoFileName = "aes_crypto";
    private final String jsRootDir = "javascript";

    private final String JS_FILEPATH_GRADER = jsRootDir + "/" + cryptoJsFileNames + ".js";
    private final Context mContext;
    private static String mBaseJs;

    // ======================================================================
    // Constructors
    // ======================================================================

    BaseGrader(Context context) {
        mContext = context;
        mBaseJs = loadJs();
    }

    private String loadJs() {
        String js = null;
        try {
            InputStream input = mContext.getAssets().open(JS_FILEPATH_GRADER);
            js = IoUtils.readInputStream(input);
        } catch (IOException ignore) {
        }
        // The IOException is swallowed, so a missing or unreadable asset returns null, and that
        // null replaces any script loaded earlier.
        return js;
    }

    static String getBaseJs() {
        return mBaseJs;
    }
}
