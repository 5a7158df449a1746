/*
 * Turns a picked video's URI into a file path. A file URI is returned as it stands; a media
 * document URI becomes an _ID lookup in the external video table; any other content URI is queried
 * directly for its data column.
 */
package com.garvevel.darwin.ui.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/** The file path of a picked video's URI. */
public class MediaPathUtils {

  private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

  public static String getPath(Context context, Uri uri) {
    // For a file URI the path is already in the URI.
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    // The media documents check comes before the generic content check, because these URIs also
    // use the content scheme.
    if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
      // a document id reads "video:42"
      String id = DocumentsContract.getDocumentId(uri).split(":")[1];
      return getDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
              MediaStore.Video.Media._ID + "=?", new String[] { id });
    }
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      return getDataColumn(context, uri, null, null);
    }
    // Any other scheme yields null.
    return null;
  }

  private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    String[] projection = { MediaStore.Video.Media.DATA };
    Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
    // A null cursor, meaning the provider could not answer, gives null.
    if (cursor == null) {
      return null;
    }
    try {
      // Only the first row is read; an empty result gives null.
      return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)) : null;
    } finally {
      cursor.close();
    }
  }
}
