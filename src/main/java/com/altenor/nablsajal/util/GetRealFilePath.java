package com.altenor.nablsajal.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri that the file chooser returned into a path the app can read: a file Uri is used as
 * it is, and a content Uri is copied under its display name into the app's documents folder.
 */
public class GetRealFilePath {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        // Used as the name when the provider supplies no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                name = cursor.getString(0);
            cursor.close();
        }
        // Only the last path segment of the name is kept, so the copy lands directly in the
        // documents folder. An earlier copy with the same name is overwritten.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // Null when the content cannot be read or written.
            return null;
        }
        return file.getPath();
    }
}
