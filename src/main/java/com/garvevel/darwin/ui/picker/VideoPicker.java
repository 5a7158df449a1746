/*
 * Lets the user choose an existing video or record a new one, and reports the resulting file path
 * to a callback. One shared instance stores the activity and callback, which a source dialog or
 * attach() sets. pickVideo and captureVideo start system intents with separate request codes. The
 * host activity must pass its results to onActivityResult, which turns the returned Uri into a
 * path through MediaPathUtils and sends it to the callback.
 */
package com.garvevel.darwin.ui.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import com.garvevel.darwin.R;
import com.telmevik.http.RxTransformers;

public class VideoPicker {
  public interface ResultCallback {
    void onPicked(String path);
  }

  public static final String TAG = "VideoPicker";

  /**
   * These codes tell the two sources apart in onActivityResult, and only results carrying one of
   * them are handled.
   */
  public static final int REQUEST_VIDEO_PICK = 200;
  public static final int REQUEST_VIDEO_CAPTURE = 201;

  private static VideoPicker instance;

  private Activity activity;
  private ResultCallback callback;

  public static VideoPicker getInstance() {
    if (instance == null) {
      instance = new VideoPicker();
    }

    return instance;
  }

  public void showSourceDialog(Activity activity, ResultCallback callback) {
    // Clears the earlier pair. The new pair is stored only when an item is tapped, so cancelling
    // leaves the picker empty.
    release();

    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.select_video);
    String[] items = new String[] {
            activity.getString(R.string.video),
            activity.getString(R.string.make_video)
    };

    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        VideoPicker.this.activity = activity;
        VideoPicker.this.callback = callback;
        // Index 0 picks an existing video and index 1 records a new one.
        switch (which) {
          case 0: {
            pickVideo();
            break;
          }

          case 1: {
            captureVideo();
            break;
          }
        }
      }
    });
    builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    AlertDialog dialog = builder.create();

    // Because the dialog cannot be cancelled, it closes only through an item or the cancel button.
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Both start methods read the activity field, so call this first when the dialog is not used.
   */
  public void attach(Activity activity, ResultCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public void pickVideo() {
    try {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // Accepts any video MIME type. If no app handles the intent, the exception is swallowed and
      // the callback never runs.
      intent.setType("video/*");
      activity.startActivityForResult(intent, REQUEST_VIDEO_PICK);
    } catch (ActivityNotFoundException e) {
    }
  }

  public void captureVideo() {
    try {
      Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
      activity.startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    } catch (ActivityNotFoundException e) {
    }
  }

  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Results are ignored unless they succeeded, a callback is attached and the request code is
    // one of the two codes above.
    if (callback != null && resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_VIDEO_PICK || requestCode == REQUEST_VIDEO_CAPTURE) {
        final Uri uri = data.getData();

        // The path lookup runs inside an Observable composed with RxTransformers.ioToMain and is
        // passed to the callback. The picker is not released afterwards, so the pair stays until
        // release() or the next dialog.
        Observable.create(new Observable.OnSubscribe<String>() {
          @Override
          public void call(Subscriber<? super String> subscriber) {
            subscriber.onNext(MediaPathUtils.getPath(activity, uri));
          }
        })
                .compose(RxTransformers.<String>ioToMain())
                .subscribe(new rx.functions.Action1<String>() {
                  @Override
                  public void call(String path) {
                    callback.onPicked(path);
                    Log.d(TAG, path);
                  }
                });
      }
    }
  }

  /**
   * Queries the DATA column for the Uri and returns null if the cursor is null or has no rows. The
   * finally block closes the cursor on every return.
   */
  private String getPathFromUri(Uri uri) {
    Cursor cursor = null;
    String[] projection = { MediaStore.Video.Media.DATA };

    try {
      cursor = activity.getContentResolver().query(uri, projection,
              null, null, null);
      if (cursor == null) {
        return null;
      }
      if (!cursor.moveToFirst()) {
        return null;
      }
      return cursor.getString(cursor
              .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }


  /**
   * Only the activity and callback are cleared, since this picker holds no crop scratch or
   * options.
   */
  public void release() {
    activity = null;
    callback = null;
  }
}
