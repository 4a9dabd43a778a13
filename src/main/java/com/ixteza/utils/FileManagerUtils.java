/*
 * Downloads a URL over HTTP into a file named fileName, in a folder named after the app_name
 * string on external storage, copying the response in 8 KB chunks and reporting the outcome as a
 * boolean. The result flag is set only after the last write and the flush. The finally block then
 * closes both streams and disconnects. When the flag is still false, it deletes the file at the
 * target path, so a download that fails partway leaves no truncated file.
 */
package com.ixteza.utils;

import android.app.Activity;
import android.os.Environment;

import com.ixteza.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads into the app folder of the external storage.
 */
public class FileManagerUtils {

    /**
     * Download the url into &lt;external storage&gt;/&lt;app_name&gt;/&lt;fileName&gt;.
     * Must be called off the UI thread.
     *
     * @return true when the whole file was saved.
     */
    public static boolean DownloadFile(Activity mActivity, String url, String fileName) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file = null;
        boolean isDownloaded = false;
        try {
            File folder = new File(Environment.getExternalStorageDirectory().toString() +
                    "/" + mActivity.getString(R.string.app_name));
            // A missing folder that cannot be created ends the call with false before any
            // connection opens. At that point file is still null, so the finally block deletes
            // nothing.
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            file = new File(folder, fileName);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            // Any status other than 200, such as 404 or 206, gives false. The return still passes
            // through the finally block, which disconnects and removes the file at the target
            // path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            inputStream = new BufferedInputStream(connection.getInputStream());
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            // read gives -1 only at the end of the stream. Each pass writes only the count bytes
            // just read, so a short final read of, say, 1000 bytes does not copy stale bytes left
            // in the buffer.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            isDownloaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed close makes the result false, so the file is deleted below even though
                // every chunk was written.
                isDownloaded = false;
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (!isDownloaded && file != null && file.exists()) {
                file.delete();
            }
        }
        return isDownloaded;
    }
}
