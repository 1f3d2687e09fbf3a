/*
 * Builds an intent that lets another app open a local file through the app's FileProvider, with
 * read access granted on the content uri.
 */
package com.torvinor.shuimian.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.privano.base.util.AppContext;

import java.io.File;

public class FileOpenUtils {

    /**
     * A VIEW intent for the file, typed by its extension; null when the extension is unknown.
     */
    public static Intent getOpenFileIntent(String path) {
        // Takes everything after the last dot and lower-cases it, so photo.PDF gives pdf. A path
        // with no dot uses the whole path as the extension.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            return null;
        }
        // The authority must match the provider the app declares, and the file must lie under that
        // provider's configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(AppContext.getContext(), "com.torvinor.shuimian.fileProvider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
