/*
 * Lets the user choose an image from the gallery or camera, with or without cropping, and reports
 * the chosen file path to a callback. One shared instance stores the activity, the callback and
 * the current CropParams. A source dialog or attach() sets the activity and callback. The open
 * methods build CropParams and start the request through CropHelper. The host activity must pass
 * its results to onActivityResult, which hands them to CropHelper with this object as the
 * CropHandler. The handler methods then deliver the path and release the stored state.
 */
package com.garvevel.darwin.ui.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garvevel.darwin.R;

import org.imagecrop.CropHandler;
import org.imagecrop.CropHelper;
import org.imagecrop.CropParams;

public class ImagePicker implements CropHandler {

  /**
   * Receives the path of the final image, taken from the result Uri with getPath().
   */
  public interface ResultCallback {
    void onPicked(String path);
  }

  public static final String TAG = "ImagePicker";
  public static final int SOURCE_GALLERY = 0;
  public static final int SOURCE_CAMERA = 1;

  /**
   * Created on the first getInstance call and reused after that, so every caller shares the
   * activity, callback and options fields.
   */
  private static ImagePicker instance;

  private Activity activity;
  private ResultCallback callback;
  /**
   * Parameters of the request in progress; getParams returns them, and onPhotoReady reads them to
   * decide whether it delivers the path.
   */
  private CropParams options;

  public static ImagePicker getInstance() {
    if (instance == null) {
      instance = new ImagePicker();
    }

    return instance;
  }

  public void showSourceDialog(Activity activity, ResultCallback callback) {
    // Clears the state and crop scratch left by an earlier request. The activity and callback are
    // stored only when an item is tapped, so pressing cancel leaves the picker empty.
    release();

    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
    builder.setTitle(R.string.select_image);
    String[] items = new String[] {
            activity.getString(R.string.gallery),
            activity.getString(R.string.take_photo),
            activity.getString(R.string.gallery_crop),
            activity.getString(R.string.take_photo_crop)
    };

    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ImagePicker.this.activity = activity;
        ImagePicker.this.callback = callback;
        // The value of which is the index into items: 0 is gallery, 1 is camera, 2 is gallery with
        // crop and 3 is camera with crop.
        switch (which) {
          case 0: {
            openGallery();
            break;
          }
          case 1: {
            openCamera();
            break;
          }
          case 2: {
            openGalleryWithCrop();
            break;
          }
          case 3: {
            openCameraWithCrop();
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

    android.support.v7.app.AlertDialog dialog = builder.create();

    // Because the dialog cannot be cancelled, it closes only through an item or the cancel button.
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * The open methods read the activity field, so when the dialog is not used, call this first.
   */
  public void attach(Activity activity, ResultCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  public void openCamera() {
    CropParams options = new CropParams(activity);
    // The plain presets compress without cropping, and the crop presets reverse both flags. With
    // these presets, only one of onPhotoReady and onCompressed delivers the path.
    options.crop = false;
    options.compress = true;

    startPicker(activity, options, SOURCE_CAMERA);
  }

  public void openCameraWithCrop() {
    CropParams options = new CropParams(activity);
    options.crop = true;
    options.compress = false;

    startPicker(activity, options, SOURCE_CAMERA);
  }

  public void openGallery() {
    CropParams options = new CropParams(activity);
    options.crop = false;
    options.compress = true;
    startPicker(activity, options, SOURCE_GALLERY);
  }

  public void openGalleryWithCrop() {
    CropParams options = new CropParams(activity);
    options.crop = true;
    options.compress = false;
    startPicker(activity, options, SOURCE_GALLERY);
  }

  /**
   * Does nothing when activity is null. A null options falls back to the no-crop, compressing
   * defaults, and the value used is kept for getParams.
   */
  public void startPicker(Activity activity, CropParams options, int source) {
    if (activity != null) {
      int requestCode = 0;
      if (options == null) {
        options = new CropParams(activity);
        options.crop = false;
        options.compress = true;
      }

      this.options = options;

      // Request codes are the ones the crop helper recognises in its result handling.
      Intent intent = null;
      if (source == SOURCE_CAMERA) {
        intent = CropHelper.cameraIntent(options);
        requestCode = CropHelper.REQUEST_CAMERA;
      } else if (source == SOURCE_GALLERY) {
        intent = CropHelper.galleryIntent(options);
        // Camera requests always use REQUEST_CAMERA. A gallery request uses REQUEST_CROP when crop
        // is on and REQUEST_PICK otherwise, so openGalleryWithCrop sends REQUEST_CROP.
        requestCode = options.crop ? CropHelper.REQUEST_CROP : CropHelper.REQUEST_PICK;
      }

      activity.startActivityForResult(intent, requestCode);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    CropHelper.onActivityResult(this, requestCode, resultCode, data);
  }

  public void release() {
    CropHelper.clearScratch();
    activity = null;
    options = null;
    callback = null;
  }

  @Override
  public void onPhotoReady(Uri uri) {
    Log.d(TAG, "Crop Uri in path: " + uri.getPath());

    // When compression is on, onCompressed delivers the path instead, so the callback runs only
    // once.
    if (!options.compress) {
      if (callback != null && activity != null) {
        callback.onPicked(uri.getPath());
        release();
      }
    }
  }

  @Override
  public void onCompressed(Uri uri) {
    // Releasing after delivery empties callback and activity, so a later call here finds nulls and
    // sends nothing.
    if (callback != null && activity != null) {
      callback.onPicked(uri.getPath());
      release();
    }
  }

  @Override
  public void onCancel() {
    Log.d(TAG, "Crop canceled.");
    // Cancel and failure only release the state. The callback is never invoked, so the caller gets
    // no signal.
    release();
  }

  @Override
  public void onFailed(String msg) {
    Log.d(TAG, "Crop failed.");
    release();
  }

  @Override
  public void startActivityForResult(Intent intent, int code) {
    // CropHelper's own activity launches go through the stored activity and are dropped once it
    // has been released.
    if (activity != null) {
      activity.startActivityForResult(intent, code);
    }
  }

  @Override
  public CropParams getParams() {
    return options;
  }
}
