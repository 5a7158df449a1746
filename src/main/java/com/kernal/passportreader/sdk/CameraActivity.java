/*
 * Runs a full-screen document-capture screen on the legacy camera API and returns the fields it
 * recognizes to the caller as a JSON string in the result Intent. onPreviewFrame receives each
 * preview frame and starts a FrameThread only when no frame is in progress. That thread runs
 * processPreviewFrame, which binds RecogService on the first frame, sets a crop rectangle for the
 * document type and passes the frame to the service binder. When the binder reports an acceptable
 * frame, startRecognition runs full recognition, saves images and finishes the activity. The busy
 * flag and frameCounter gate that loop; main-thread Handlers re-lay out the UI after rotation,
 * repeat autofocus and recolour the viewfinder.
 */
package com.kernal.passportreader.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.kernal.EncodedStringConstants;
import com.kernal.KeyFilter;
import com.kernal.R;
import com.kernal.passport.sdk.utils.AppManager;
import com.kernal.passport.sdk.utils.CameraParametersUtils;
import com.kernal.passport.sdk.utils.FrameCapture;
import com.kernal.passport.sdk.view.ViewfinderView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import kernal.idcard.android.CornerPoints;
import kernal.idcard.android.RecogParams;
import kernal.idcard.android.RecogResult;
import kernal.idcard.android.RecogService;

/**
 * The activity is its own preview callback, surface callback and click listener, so camera frames,
 * surface lifecycle events and button taps all arrive on this one object and share its fields
 * directly.
 */
@SuppressLint("NewApi")
public class CameraActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Read from the "nMainId" extra in onStart, defaulting to 2. It is static, so it outlives a
     * single instance. The value 3000 selects the MRZ branch of processPreviewFrame and hides the
     * eject button. The MRZ branch later overwrites it with the code the engine reports.
     */
    public static int docType;// 识别的证件类型
    /**
     * Base folder on external storage for every image written here. The path fields below are
     * first built from it at construction and are later replaced with timestamped names for each
     * capture.
     */
    public String imageDir = Environment.getExternalStorageDirectory().toString() + "/wtimage/";
    private final String captureDir = Environment.getExternalStorageDirectory().toString() + "/AndroidWT/IdCapture/";
    /**
     * Default output paths. processPreviewFrame replaces them with names that carry the value from
     * getTimeStamp before startRecognition reads them.
     */
    private String cutImagePath = imageDir + "AcmeIDCard.jpg";
    private String headImagePath = imageDir + "head.jpg";
    private String captureTextPath = imageDir + "idcapture.txt";
    private String resultText = "";
    private Camera.Parameters cameraParameters;
    private List<Camera.Size> supportedSizes;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private ToneGenerator toneGenerator;
    private RelativeLayout rootLayout;
    private ViewfinderView viewfinderView;
    private ImageButton backButton, takePicButton, ejectButton, flashButton;
    private Bitmap bitmap;
    private int[] rectBuffer = new int[4];
    /**
     * 获取矫正照片左上角的 X 轴坐标
     */
    private int cropLeft;
    /**
     * 获取矫正照片右下角的 X 轴坐标
     */
    private int cropRight;
    /**
     * 获取矫正照片左上角的 Y 轴坐标
     */
    private int cropTop;
    /**
     * 获取矫正照片右下角的 Y 轴坐标
     */
    private int cropBottom;
    /**
     * 正在处理的帧计数，为 0 时才启动识别线程
     */
    private int frameCounter;
    /**
     * SDK 调用算法所需的超级密码
     */
    private String devCode = EncodedStringConstants.encodedValue;
    /**
     * 屏幕对角线尺寸（英寸），8 以上为平板
     */
    private double screenDiagonal;
    /**
     * 裁切类型，由 Intent 的 nCropType 传入
     */
    private int cropType;
    /**
     * Stays null until the service connection delivers the binder. Every use in
     * processPreviewFrame first checks for null, so frames that arrive before the bind completes
     * are skipped. startRecognition and onDestroy unbind the service and set this back to null.
     */
    public RecogService.RecogBinder recogBinder;
    /**
     * Callbacks that keep recogBinder in step with the binding started on the first processed
     * frame. They run on the main thread, while the frame thread only reads the field.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recogBinder = (RecogService.RecogBinder) service;
        }
    };
    /**
     * Latest full recognition result. frameColorHandler reads its status to choose the frame
     * colour, and the finally block of startRecognition reads it to decide whether scanning
     * resumes.
     */
    private RecogResult recogResult;
    /**
     * While true, onPreviewFrame and processPreviewFrame skip work. It is set on a rotation
     * change, when a picture is taken, and on back navigation. layoutHandler, restartCameraTask
     * and clearBusyTask clear it.
     */
    public boolean busy = false;
    /**
     * True until the first frame is processed. Until then surfaceChanged takes the
     * restartCameraTask path, which starts the camera. After that it takes layoutHandler, which
     * only refreshes the layout and parameters.
     */
    private boolean firstFrame = true;
    /**
     * Set by the take-picture button. The next processed frame then calls takePicture instead of
     * recognizing the frame. Both UI-init methods clear it, and so does startRecognition when the
     * result status is -6.
     */
    private boolean takePicRequested = false;
    /**
     * Guards the MRZ branch so startRecognition runs once per accepted frame. It is reset only
     * after a fully successful result.
     */
    private boolean sideCaptured = false;
    /**
     * Guards the non-MRZ branch. Once a frame is accepted, later frames are ignored until
     * startRecognition sees status -6 and clears the flag.
     */
    private boolean frameCaptured = false;
    /**
     * Torch state. startCamera reapplies torch mode from it whenever the camera is reconfigured,
     * so the light survives a restart.
     */
    private boolean flashOn = false;
    /**
     * Static toggle for light-spot checking, flipped by the spot button. While it is true, every
     * non-MRZ frame calls detectLightSpot before the frame can be accepted.
     */
    public static boolean spotDetection = false;
    public static boolean ejected = false;
    /**
     * True from onResume until the next layout pass clears it. updateCameraParameters uses it to
     * choose between a full startCamera and only resetting the display orientation.
     */
    private boolean resumed = false;

    /**
     * 图像帧的尺寸
     */
    private Camera.Size previewSize;
    /**
     * 照相机参数工具类
     */
    private CameraParametersUtils cameraParamsUtils;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 控件相对与图像帧的缩放比
     */
    private float scale;
    /**
     * 屏幕当前的旋转方向
     */
    private int rotation = 0;
    /**
     * Last display rotation seen. processPreviewFrame compares it with rotation, which is sampled
     * on each frame, to detect that the device turned.
     */
    private int lastRotation = 0;
    /**
     * 照相机的旋转角度
     */
    private int cameraOrientation = 0;

    private int pendingRetries = 0;
    private int jpegQuality = 100;
    /**
     * Shared between processPreviewFrame and pictureCallback, so the image saved after takePicture
     * carries the same stamp as the paths chosen just before the shot.
     */
    private String timeStampId = "";
    /**
     * The launching Intent. startRecognition reuses it as the result Intent and attaches
     * "datajson" to it.
     */
    private Intent activityIntent;
    /**
     * Outline corners of the document. With crop type 1 the binder fills them in preview pixels,
     * and processPreviewFrame maps them to screen pixels before viewfinderView draws them.
     */
    private CornerPoints cornerPoints = new CornerPoints();
    private RelativeLayout docTypeLayout;
    private TextView docTypeLabel, rejectRecogText;
    /**
     * Written only when no frame thread is active. startRecognition, saveFrameJpeg and
     * pictureCallback read this same buffer after acceptance.
     */
    private byte[] previewData;// 浏览数据
    /**
     * Code from getRecogResult(0), starting at -1. Acceptance needs it to be positive.
     * frameColorHandler shows red for -139 and -145. startRecognition resets it to -1 when status
     * is -6.
     */
    private int recogCode = -1;
    private int spareCode = -1;
    private int recogStatus = -1;// 浏览状态
    /**
     * The legacy camera delivers NV21 preview frames by default, and startCamera does not change
     * the preview format, so every YuvImage built here assumes NV21.
     */
    private int imageFormat = ImageFormat.NV21;
    private ImageView spotDetectionView;
    private long captureStartTime;
    private long captureEndTime;
    private Vibrator vibrator;
    /**
     * Static and shared by all instances. Back navigation and onDestroy remove clearBusyTask from
     * it and set it to null. onStart creates a new one when it finds null.
     */
    public static Handler mainHandler = new Handler();

    /***
     * 自动聚焦
     */
    private Handler autoFocusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 runs autoFocus, which posts 100 again after 2500 ms. This loop continues
            // until onStop, onDestroy, back navigation or a capture removes message 100.
            if (msg.what == 100) {
                autoFocus();
            }
        }
    };
    /**
     * Re-measures the screen and recomputes the display orientation, then rebuilds the landscape
     * or portrait layout. Message 100 comes from the camera-failure paths of initCameraParameters
     * and leaves the camera alone. Other messages, from rotation changes or from surfaceChanged
     * after the first frame, also refresh the preview parameters.
     */
    private Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cameraParamsUtils.setScreenSize(CameraActivity.this);
            srcWidth = cameraParamsUtils.srcWidth;
            srcHeight = cameraParamsUtils.srcHeight;
            // An orientation of 0 or 180 is laid out as landscape and 90 or 270 as portrait. Any
            // other value leaves the layout unchanged but still clears the flags below.
            cameraOrientation = CameraParametersUtils.setRotation(srcWidth, srcHeight,
                    rotation, cameraOrientation);
            if (msg.what == 100) {
                if (cameraOrientation == 0 || cameraOrientation == 180) {
                    initLandscapeUI();
                } else if (cameraOrientation == 90 || cameraOrientation == 270) {
                    initPortraitUI();
                }
            } else {
                if (cameraOrientation == 0 || cameraOrientation == 180) {
                    updateCameraParameters(rotation);
                    initLandscapeUI();
                } else if (cameraOrientation == 90 || cameraOrientation == 270) {
                    updateCameraParameters(rotation);
                    initPortraitUI();
                }
            }
            // Clearing busy here reopens the frame gate that processPreviewFrame closed when it
            // noticed the rotation change. Clearing resumed makes later updateCameraParameters
            // calls only reset the display orientation.
            busy = false;
            resumed = false;
        }
    };
    /**
     * Drives viewfinder feedback. It turns red with a hint when the last result status is -6 or
     * recogCode is -139 or -145, and green otherwise. Each pass posts the next one 600 ms later,
     * with 100 after red and 101 after green, so the loop runs from onResume until its messages
     * are removed.
     */
    private Handler frameColorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (recogResult != null && recogResult.status == -6) {
                ViewfinderView.FRAMECOLOR = Color.rgb(238, 65, 86);
                // With crop type 1 and all eight corner values zero, meaning no outline was found,
                // the red frame shows no text. Otherwise it shows the "please_place" string
                // followed by the current document label.
                if (cropType == 1 && cornerPoints.x1 == 0
                        && cornerPoints.y1 == 0 && cornerPoints.x2 == 0
                        && cornerPoints.y2 == 0 && cornerPoints.x3 == 0
                        && cornerPoints.y3 == 0 && cornerPoints.x4 == 0
                        && cornerPoints.y4 == 0) {
                    viewfinderView.setFourLines(cornerPoints, "");
                } else {
                    viewfinderView
                            .setFourLines(
                                    cornerPoints,
                                    getString(getResources().getIdentifier(
                                            "please_place", "string",
                                            getPackageName()))
                                            + docTypeLabel.getText()
                                            .toString());
                }
                // Posting 100 rather than 101 makes the next pass run the status reset at the
                // bottom of this handler.
                frameColorHandler.sendEmptyMessageDelayed(100, 600);
            } else if (recogCode == -139) {
                ViewfinderView.FRAMECOLOR = Color.rgb(238, 65, 86);
                if (cropType == 1 && cornerPoints.x1 == 0
                        && cornerPoints.y1 == 0 && cornerPoints.x2 == 0
                        && cornerPoints.y2 == 0 && cornerPoints.x3 == 0
                        && cornerPoints.y3 == 0 && cornerPoints.x4 == 0
                        && cornerPoints.y4 == 0) {
                    viewfinderView.setFourLines(cornerPoints, "");
                } else {
                    viewfinderView
                            .setFourLines(
                                    cornerPoints,
                                    getString(getResources().getIdentifier(
                                            "please_place", "string",
                                            getPackageName()))
                                            + docTypeLabel.getText()
                                            .toString());
                }
                frameColorHandler.sendEmptyMessageDelayed(100, 600);
            } else if (recogCode == -145) {
                // Same red frame as above. This case shows the "too_far_away" hint and does not
                // append the document label.
                ViewfinderView.FRAMECOLOR = Color.rgb(238, 65, 86);
                if (cropType == 1 && cornerPoints.x1 == 0
                        && cornerPoints.y1 == 0 && cornerPoints.x2 == 0
                        && cornerPoints.y2 == 0 && cornerPoints.x3 == 0
                        && cornerPoints.y3 == 0 && cornerPoints.x4 == 0
                        && cornerPoints.y4 == 0) {
                    viewfinderView.setFourLines(cornerPoints, "");
                } else {
                    viewfinderView
                            .setFourLines(
                                    cornerPoints,
                                    getString(getResources().getIdentifier(
                                            "too_far_away", "string",
                                            getPackageName())));
                }
                frameColorHandler.sendEmptyMessageDelayed(100, 600);
            } else {
                // Green state. Posting 101 keeps the loop running without resetting any status.
                ViewfinderView.FRAMECOLOR = Color.rgb(77, 223, 68);
                viewfinderView.setFourLines(cornerPoints, "");
                frameColorHandler.sendEmptyMessageDelayed(101, 600);
            }
            // On a pass handling message 100, a negative status becomes -1 so red clears on the
            // pass after. Trace: status -6 is seen on a 101 pass, which turns red and posts 100.
            // The 100 pass is red again and resets status to -1. The next pass is green, so red
            // lasts about 1.2 seconds. recogCode is not reset here, so red stays while it is -139
            // or -145.
            if (recogResult != null && msg.what == 100) {
                if (recogResult != null && recogResult.status < 0) {
                    recogResult.status = -1;
                }
            }
        }
    };
    private Intent serviceIntent;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Screen size as measured by CameraParametersUtils. Layout percentages and the
     * screen-to-preview crop math both use it.
     */
    private int srcWidth;
    private int srcHeight;
    // 用户传入的 flag 参数
    private int flag = 0;

    /**
     * Preview size chosen by CameraParametersUtils, copied in startCamera. The flash toggle,
     * FrameCapture in the non-MRZ branch and RecogParams all use it.
     */
    private int preWidth;
    private int preHeight;
    private String fullImagePath = "";

    /**
     * Zero means detectLightSpot found a spot. That frame then shows a toast and is not evaluated
     * further. The value -2 is stored when detection is off, so the later != 0 test passes.
     */
    private int lightSpotResult = 0;
    private int vehicleLicenseFlag = 0;
    /**
     * Messages 1, 2 and 3 show the spot-detected, detection-on and detection-off texts. One Toast
     * is reused and only its text is replaced. Below API N a 300 ms timer controls how long it
     * shows; from N on the standard short duration is used.
     */
    private Handler lightSpotToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (toast != null) {
                    toast.setText(R.string.detectLightspot);
                } else {
                    toast = Toast.makeText(CameraActivity.this.getApplicationContext(),
                            getString(R.string.detectLightspot), Toast.LENGTH_SHORT);
                }
            } else if (msg.what == 2) {
                if (toast != null) {
                    toast.setText(R.string.opendetectLightspot);
                } else {
                    toast = Toast.makeText(CameraActivity.this.getApplicationContext(),
                            getString(R.string.opendetectLightspot), Toast.LENGTH_SHORT);
                }
            } else if (msg.what == 3) {
                if (toast != null) {
                    toast.setText(R.string.closeddetectLightspot);
                } else {
                    toast = Toast.makeText(CameraActivity.this.getApplicationContext(),
                            getString(R.string.closeddetectLightspot), Toast.LENGTH_SHORT);
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showToastDuration(toast, 300);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    };

    /**
     * 自动回复到原来的颜色
     */
    private Runnable resetFrameColorTask = new Runnable() {
        @Override
        public void run() {
            // Posted to the UI thread after a fully successful recognition. Removing every pending
            // frameColorHandler message stops the colour loop, so the frame stays green with no
            // hint while the activity finishes.
            ViewfinderView.FRAMECOLOR = Color.rgb(77, 223, 68);
            frameColorHandler.removeCallbacksAndMessages(null);
            viewfinderView.setFourLines(cornerPoints, "");
        }
    };
    private int cropArea1;
    private Runnable restartCameraTask = new Runnable() {
        @Override
        public void run() {
            // First-time setup path from surfaceChanged. It computes the preview size for the
            // current orientation and then starts the camera. Only then does it build the layout,
            // so the layout reads the preview surface size that was just chosen.
            cameraParamsUtils.setScreenSize(CameraActivity.this);
            srcWidth = cameraParamsUtils.srcWidth;
            srcHeight = cameraParamsUtils.srcHeight;
            cameraOrientation = CameraParametersUtils.setRotation(srcWidth, srcHeight,
                    rotation, cameraOrientation);
            if (cameraOrientation == 0 || cameraOrientation == 180) {
                cameraParamsUtils.getCameraPreParameters(camera, cameraOrientation, supportedSizes);
                startCamera();
                initLandscapeUI();
            } else if (cameraOrientation == 90 || cameraOrientation == 270) {
                cameraParamsUtils.getCameraPreParameters(camera, cameraOrientation, supportedSizes);
                startCamera();
                initPortraitUI();
            }
            // Clearing busy and resumed here matches layoutHandler, so either path leaves the
            // frame gate open and later orientation changes on the lighter update path.
            busy = false;
            resumed = false;
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        if (mainHandler == null)
            mainHandler = new Handler();
        // A zero count reopens the frame gate. Back navigation sets it to -1 to block new frame
        // threads.
        frameCounter = 0;
        // Chinese locales for China and Taiwan both select engine language 3, and every other
        // locale selects 4. These are static fields on RecogService, so the last activity started
        // sets them for the service.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh")
                && getResources().getConfiguration().locale.getCountry().equals("CN")) {
            RecogService.languageType = 3;
        } else if (getResources().getConfiguration().locale.getLanguage().equals("zh")
                && getResources().getConfiguration().locale.getCountry().equals("TW")) {
            RecogService.languageType = 3;
        } else {
            RecogService.languageType = 4;
        }
        // takePicMode and resetFlag are static on RecogService and persist between sessions, so
        // they are reset before scanning starts.
        RecogService.takePicMode = false;
        RecogService.resetFlag = false;
        // Views are looked up by resource name at runtime through getIdentifier, so the layout
        // resources are resolved against whichever package hosts this activity.
        docTypeLayout = findViewById(getResources()
                .getIdentifier("bg_camera_doctype", "id", getPackageName()));
        viewfinderView = findViewById(getResources()
                .getIdentifier("viewfinder_view", "id", getPackageName()));
        surfaceView = findViewById(getResources()
                .getIdentifier("surfaceViwe", "id", getPackageName()));

        flashButton = findViewById(getResources().getIdentifier(
                "imbtn_flash", "id", getPackageName()));
        backButton = findViewById(getResources().getIdentifier(
                "imbtn_camera_back", "id", getPackageName()));
        takePicButton = findViewById(getResources()
                .getIdentifier("imbtn_takepic", "id", getPackageName()));
        takePicButton.setOnClickListener(this);
        ejectButton = findViewById(getResources().getIdentifier(
                "imbtn_eject", "id", getPackageName()));
        spotDetectionView = findViewById(getResources()
                .getIdentifier("imbtn_spot_dection", "id", getPackageName()));
        ejectButton.setOnClickListener(this);
        ejectButton.setVisibility(View.VISIBLE);

        docTypeLabel = findViewById(getResources().getIdentifier("tv_camera_doctype", "id", getPackageName()));
        rejectRecogText = findViewById(getResources().getIdentifier(
                "tv_reject_recog", "id", getPackageName()));
        rejectRecogText.setText("");
        surfaceHolder = surfaceView.getHolder();

        surfaceHolder.addCallback(this);
        // This surface type is deprecated and ignored on newer API levels. Older levels require it
        // for a camera preview surface.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        activityIntent = getIntent();
        // Caller options: "nMainId" is the document type with default 2, "devcode" is a string,
        // "flag" and "VehicleLicenseflag" default to 0, and "nCropType" defaults to 0 and controls
        // the outline drawing and the engine rotation below.
        docType = activityIntent.getIntExtra("nMainId", 2);
        devCode = activityIntent.getStringExtra("devcode");
        flag = activityIntent.getIntExtra("flag", 0);
        vehicleLicenseFlag = activityIntent.getIntExtra("VehicleLicenseflag", 0);
        cropType = activityIntent.getIntExtra("nCropType", 0);
        viewfinderView.setIdcardType(docType);
        viewfinderView.setnCropType(cropType);
        viewfinderView.setTvRejectRecog(rejectRecogText);
        docTypeLabel.setTextColor(Color.rgb(238, 65, 86));
        // Sets the localized label for each known type. The label is also appended to the
        // red-frame hint. An unlisted type leaves whatever text the layout gives the label.
        switch (docType) {
            case 1001:
                docTypeLabel.setText(getString(R.string.HK_IDcard));
                break;
            case 2:
                docTypeLabel.setText(getString(R.string.ID_card));
                break;
            case 4:
                docTypeLabel.setText(getString(R.string.Interim_ID_card));
                break;
            case 22:
                docTypeLabel.setText(getString(R.string.NEEPT_HK_Macau));
                break;
            case 9:
                docTypeLabel.setText(getString(R.string.EPT_HK_Macau));
                break;
            case 2003:
                docTypeLabel.setText(getString(R.string.Driver_license));
                break;
            case 1005:
                docTypeLabel.setText(getString(R.string.IDCard_Macau));
                break;
            case 12:
                docTypeLabel.setText(getString(R.string.visa));
                break;
            case 1030:
                docTypeLabel.setText(getString(R.string.National_health_insurance_card));
                break;
            case 1031:
                docTypeLabel.setText(getString(R.string.Taiwan_IDcard_front));
                break;
            case 1032:
                docTypeLabel.setText(getString(R.string.Taiwan_IDcard_reverse));
                break;
            case 2002:
                docTypeLabel.setText(getString(R.string.California_driver_license));
                break;
            case 5:
                docTypeLabel.setText(getString(R.string.china_driver));
                break;
            case 2001:
                docTypeLabel.setText(getString(R.string.MyKad));
                break;
            case 14:
                docTypeLabel.setText(getString(R.string.HRPO));
                break;
            case 15:
                docTypeLabel.setText(getString(R.string.HRPR));
                break;
            case 16:
                docTypeLabel.setText(getString(R.string.Household_Register));
                break;
            case 6:
                docTypeLabel.setText(getString(R.string.china_driving_license));
                break;

            case 28:
                docTypeLabel.setText(getString(R.string.china_driver01));
                break;
            case 1013:
                docTypeLabel.setText(getString(R.string.Shenzhen_Resident_Permit));
                break;
            case 1021:
                docTypeLabel.setText(getString(R.string.Beijingsscard));
                break;
            case 1012:
                docTypeLabel.setText(getString(R.string.New_IDCard_Macau));
                break;
            case 2004:
                docTypeLabel.setText(getString(R.string.Singapore_IDcard));
                break;
            case 25:
                docTypeLabel.setText(getString(R.string.NTRTTTMTP));
                break;
            case 26:
                docTypeLabel.setText(getString(R.string.NTRTTTMTP_01));
                break;
            case 2010:
                docTypeLabel.setText(getString(R.string.Indonesia_Id_Card));
                break;
            case 10:
                docTypeLabel.setText(getString(R.string.TRTTTMTP));
                break;
            case 2011:
                docTypeLabel.setText(getString(R.string.Thailand_id_card));
                break;
            case 11:
                docTypeLabel.setText(getString(R.string.MRTTTP));
                break;
            case 7:
                docTypeLabel.setText(getString(R.string.ChineseOfficer));
                break;
            case 3000:
                docTypeLabel.setText(getString(R.string.mrz));
                break;
        }

    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent status and navigation bars are applied only above API 18, because these
        // flags are available only from KitKat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(getResources().getIdentifier("demo_camera", "layout", getPackageName()));

        cameraParamsUtils = new CameraParametersUtils(this);
        srcWidth = cameraParamsUtils.srcWidth;
        srcHeight = cameraParamsUtils.srcHeight;
        // Diagonal in inches, from pixel counts divided by dpi on each axis. Example: 1080 by 1920
        // pixels at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) is about 5.5. Values
        // of 8 or more get the larger text sizes in the UI-init methods.
        screenDiagonal = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));
        cameraParamsUtils.hiddenVirtualButtons(getWindow().getDecorView());
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Registers this activity with AppManager, which tracks the app's open activities.
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 竖屏的适配UI
     */

    public void initPortraitUI() {
        // Each portrait layout pass returns to automatic scanning: the take-picture button is
        // hidden and ejected is cleared, even if the user opened manual capture before rotating.
        takePicRequested = false;
        ejected = false;
        takePicButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        rotation = getWindowManager().getDefaultDisplay().getRotation();
        viewfinderView.setDirecttion(rotation);
        // Sizes scale with the screen. Example: with srcHeight 1920 and srcWidth 1080, the flash
        // button is 96 px square at left 961 px and top 153 px.
        RelativeLayout.LayoutParams flashParams =
                new RelativeLayout.LayoutParams((int) (srcHeight * 0.05), (int) (srcHeight * 0.05));
        flashParams.leftMargin = (int) (srcWidth * 0.89);
        flashParams.topMargin = (int) (srcHeight * 0.08);
        flashButton.setLayoutParams(flashParams);

        RelativeLayout.LayoutParams backParams =
                new RelativeLayout.LayoutParams((int) (srcHeight * 0.05), (int) (srcHeight * 0.05));
        backParams.leftMargin = (int) (srcWidth * 0.02);
        backParams.topMargin = (int) (srcHeight * 0.08);
        backButton.setLayoutParams(backParams);

        RelativeLayout.LayoutParams spotParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.15), (int) (srcWidth * 0.12));
        spotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        spotParams.topMargin = (int) (srcHeight * 0.07);
        spotDetectionView.setLayoutParams(spotParams);
        spotDetectionView.setOnClickListener(this);

        if (spotDetection) {
            spotDetectionView.setBackgroundResource(R.drawable.spot_dection_on);
        } else {
            spotDetectionView.setBackgroundResource(R.drawable.spot_dection_off);
        }
        int surfaceWidth = cameraParamsUtils.surfaceWidth;
        int surfaceHeight = cameraParamsUtils.surfaceHeight;
        // The full-screen surface is applied only while the surface still spans the screen height
        // or has not been measured yet (height 0). Otherwise the size set by a previous pass
        // stays.
        if (srcHeight == surfaceView.getHeight() || surfaceView.getHeight() == 0) {

            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                    srcWidth, srcHeight);
            surfaceView.setLayoutParams(surfaceParams);

            RelativeLayout.LayoutParams rejectParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rejectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rejectParams.topMargin = (int) (srcHeight * 0.8);
            rejectRecogText.setLayoutParams(rejectParams);

            RelativeLayout.LayoutParams takePicParams =
                    new RelativeLayout.LayoutParams((int) (srcHeight * 0.1), (int) (srcHeight * 0.1));
            takePicParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            takePicParams.topMargin = (int) (srcHeight * 0.75);
            takePicButton.setLayoutParams(takePicParams);

        }

        RelativeLayout.LayoutParams ejectParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.6), (int) (srcHeight * 0.03));
        ejectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ejectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ejectButton.setLayoutParams(ejectParams);
        ejectButton.setBackgroundResource(R.drawable.locker_btn_def01);
        // When CameraParametersUtils picked a preview surface smaller than the screen, the surface
        // is centred and the take-picture button moves to the right edge at 83 percent of the
        // width.
        if (surfaceWidth < srcWidth || surfaceHeight < srcHeight) {
            RelativeLayout.LayoutParams surfaceParams =
                    new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
            surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(surfaceParams);

            RelativeLayout.LayoutParams takePicParams =
                    new RelativeLayout.LayoutParams((int) (srcHeight * 0.1), (int) (srcHeight * 0.1));
            takePicParams.addRule(RelativeLayout.CENTER_VERTICAL);
            takePicParams.leftMargin = (int) (srcWidth * 0.83);
            takePicButton.setLayoutParams(takePicParams);

        }
        if (screenDiagonal >= 8) {
            docTypeLabel.setTextSize(25);
            rejectRecogText.setTextSize(25);
        } else {
            docTypeLabel.setTextSize(20);
            rejectRecogText.setTextSize(20);
        }

        // MRZ scanning has no manual capture, so type 3000 hides the eject button that would
        // reveal it.
        if (docType == 3000) {
            ejectButton.setVisibility(View.GONE);
        } else {
            ejectButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 横屏的适配UI
     */
    public void initLandscapeUI() {
        // Same reset as in portrait: rebuilding the layout cancels manual capture mode and hides
        // the take-picture button.
        takePicRequested = false;
        ejected = false;
        takePicButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        rotation = getWindowManager().getDefaultDisplay().getRotation();
        viewfinderView.setDirecttion(rotation);
        RelativeLayout.LayoutParams flashParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.05), (int) (srcWidth * 0.05));
        flashParams.leftMargin = (int) (srcWidth * 0.06);
        flashParams.topMargin = (int) (srcHeight * 0.08);
        flashButton.setLayoutParams(flashParams);

        RelativeLayout.LayoutParams backParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.05), (int) (srcWidth * 0.05));
        backParams.leftMargin = (int) (srcWidth * 0.06);
        // The back button is placed from the bottom. Example: srcHeight 1080 and srcWidth 1920
        // give 1047 - 153 = 894 px from the top.
        backParams.topMargin = (int) (srcHeight * 0.97) - (int) (srcWidth * 0.08);
        backButton.setLayoutParams(backParams);

        RelativeLayout.LayoutParams spotParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.08), (int) (srcWidth * 0.07));
        spotParams.leftMargin = (int) (srcWidth * 0.05);
        spotParams.topMargin = (int) (srcHeight * 0.57) - (int) (srcWidth * 0.08);
        spotDetectionView.setLayoutParams(spotParams);
        spotDetectionView.setOnClickListener(this);

        RelativeLayout.LayoutParams rejectParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rejectParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rejectParams.topMargin = (int) (srcHeight * 0.85);
        rejectRecogText.setLayoutParams(rejectParams);
        if (spotDetection) {
            spotDetectionView.setBackgroundResource(R.drawable.spot_dection_on);
        } else {
            spotDetectionView.setBackgroundResource(R.drawable.spot_dection_off);
        }

        int surfaceWidth = cameraParamsUtils.surfaceWidth;
        int surfaceHeight = cameraParamsUtils.surfaceHeight;

        // As in portrait, the full-screen surface is applied only while the surface width matches
        // the screen or is still 0.
        if (srcWidth == surfaceView.getWidth() || surfaceView.getWidth() == 0) {

            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                    srcWidth, srcHeight);
            surfaceView.setLayoutParams(surfaceParams);

            RelativeLayout.LayoutParams takePicParams =
                    new RelativeLayout.LayoutParams((int) (srcWidth * 0.1), (int) (srcWidth * 0.1));
            takePicParams.addRule(RelativeLayout.CENTER_VERTICAL);
            takePicParams.leftMargin = (int) (srcWidth * 0.885);
            takePicButton.setLayoutParams(takePicParams);
        }
        RelativeLayout.LayoutParams ejectParams =
                new RelativeLayout.LayoutParams((int) (srcWidth * 0.03), (int) (srcHeight * 0.4));
        ejectParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ejectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ejectButton.setLayoutParams(ejectParams);
        ejectButton.setBackgroundResource(R.drawable.locker_btn);

        // With a smaller, centred surface, the flash and back buttons shift right to 10 percent of
        // the width, and the back button's top becomes srcHeight*0.92 - srcWidth*0.04.
        if (surfaceWidth < srcWidth || surfaceHeight < srcHeight) {
            RelativeLayout.LayoutParams surfaceParams =
                    new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
            surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(surfaceParams);

            RelativeLayout.LayoutParams flashParams1 =
                    new RelativeLayout.LayoutParams((int) (srcWidth * 0.05), (int) (srcWidth * 0.05));
            flashParams1.leftMargin = (int) (srcWidth * 0.1);
            flashParams1.topMargin = (int) (srcHeight * 0.08);
            flashButton.setLayoutParams(flashParams1);

            RelativeLayout.LayoutParams backParams2 =
                    new RelativeLayout.LayoutParams((int) (srcWidth * 0.05), (int) (srcWidth * 0.05));
            backParams2.leftMargin = (int) (srcWidth * 0.1);
            backParams2.topMargin = (int) (srcHeight * 0.92) - (int) (srcWidth * 0.04);
            
            backButton.setLayoutParams(backParams2);
            RelativeLayout.LayoutParams takePicParams =
                    new RelativeLayout.LayoutParams((int) (srcWidth * 0.1), (int) (srcWidth * 0.1));
            takePicParams.addRule(RelativeLayout.CENTER_VERTICAL);
            takePicParams.leftMargin = (int) (srcWidth * 0.885);
            takePicButton.setLayoutParams(takePicParams);
        }
        if (screenDiagonal >= 8) {
            docTypeLabel.setTextSize(25);
            rejectRecogText.setTextSize(20);
        } else {
            docTypeLabel.setTextSize(20);
            rejectRecogText.setTextSize(15);
        }

        if (docType == 3000) {
            ejectButton.setVisibility(View.GONE);
        } else {
            ejectButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // Acts only once onResume has opened the camera. The first call takes restartCameraTask on
        // the UI thread. Later calls post a layoutHandler message other than 100, which refreshes
        // camera parameters and layout. Either way the autofocus loop is then started with message
        // 100.
        if (camera != null) {
            try {
                if (firstFrame) {
                    runOnUiThread(restartCameraTask);
                } else {
                    message = new Message();
                    layoutHandler.sendMessage(message);
                }

            } catch (Exception e) {
            }
            Message msg = new Message();
            msg.what = 100;
            autoFocusHandler.sendMessage(msg);
        }
    }

    private Toast toast;

    /**
     * Reconfigures and starts the preview. The preview size is applied only when
     * CameraParametersUtils chose a non-zero one, the torch is reapplied when flashOn is set, and
     * auto focus is set if supported. The frame callback and display orientation are set before
     * startPreview. Any exception is printed and the preview stays stopped.
     */
    public void startCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            preWidth = cameraParamsUtils.preWidth;
            preHeight = cameraParamsUtils.preHeight;
            cameraParameters = camera.getParameters();
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            cameraParameters.setExposureCompensation(0);
            if (preWidth != 0 && preHeight != 0) {
                cameraParameters.setPreviewSize(preWidth, preHeight);
            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (flashOn) {
                if (cameraParameters.getSupportedFlashModes().contains(
                        Camera.Parameters.FLASH_MODE_TORCH)) {
                    cameraParameters
                            .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
            }

            if (cameraParameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setPreviewCallback(this);
            camera.setParameters(cameraParameters);
            camera.setDisplayOrientation(cameraOrientation);
            camera.startPreview();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private Message message;

    /**
     * The camera is opened in onResume and configured from surfaceChanged, so nothing happens at
     * creation.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Locks the same monitor as the synchronized processPreviewFrame, so the camera is not
        // released while a frame thread is still using it.
        synchronized (this) {
            try {
                if (camera != null) {
                    // The frame callback is removed before stopPreview and release, so no frame is
                    // delivered after the camera is gone.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                Log.i("TAG", e.getMessage());
            }
        }
    }

    /**
     * 销毁摄像头
     */
    public void closeCamera() {
        // Same release sequence as surfaceDestroyed, under the same lock. Both check for null
        // first, so calling either one after the other does nothing more.
        synchronized (this) {
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                Log.i("TAG", e.getMessage());
            }

        }
    }

    @Override
    protected void onStop() {
        // Stopping the autofocus loop before release keeps it from calling into a released camera.
        // onResume reopens the camera.
        super.onStop();
        autoFocusHandler.removeMessages(100);
        closeCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the orientation, opens the camera and picks preview parameters, then starts
        // the preview. Setting resumed makes the first layout pass do a full startCamera. The
        // empty message with what 0 starts the frame-colour loop.
        cameraOrientation = CameraParametersUtils.setRotation(srcWidth, srcHeight,
                rotation, cameraOrientation);
        initCameraParameters();
        startCamera();
        resumed = true;
        Message msg = new Message();
        frameColorHandler.sendMessage(msg);
    }

    /**
     * Picks preview parameters for the current orientation. Right after a resume it restarts the
     * camera fully; otherwise only the display orientation changes, and any failure, such as a
     * null camera, is ignored.
     */
    public void updateCameraParameters(int rotation) {

        cameraParamsUtils.getCameraPreParameters(camera, cameraOrientation, supportedSizes);
        if (resumed) {
            startCamera();
        } else {
            try {
                camera.setDisplayOrientation(cameraOrientation);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取相机参数，如果相机被占用弹窗提醒
     */

    private void initCameraParameters() {
        // Opens the camera if needed. When opening fails a permission toast is shown, and only if
        // that toast also fails is layoutHandler message 100 posted before returning.
        try {
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
            try {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.openCameraPermission), Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e1) {
                message = new Message();
                message.what = 100;
                layoutHandler.sendMessage(message);
                return;
            }
        }

        // Reads the supported preview sizes and lets CameraParametersUtils choose one. Any failure
        // here, for example a null camera after a failed open, posts layoutHandler message 100 so
        // the layout is still built without touching the camera.
        try {
            cameraParameters = camera.getParameters();
            supportedSizes = cameraParameters.getSupportedPreviewSizes();
            cameraParamsUtils.getCameraPreParameters(camera, cameraOrientation, supportedSizes);
        } catch (Exception e) {
            message = new Message();
            message.what = 100;
            layoutHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {

        // Pending messages are removed first so no handler runs against this instance after it is
        // destroyed. The binder is unbound only if startRecognition has not already done so.
        frameColorHandler.removeMessages(100);
        frameColorHandler.removeMessages(101);
        autoFocusHandler.removeMessages(100);
        if (mainHandler != null) {
            mainHandler.removeCallbacks(clearBusyTask);
            mainHandler = null;
        }
        if (recogBinder != null) {
            unbindService(serviceConnection);
            recogBinder = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        closeCamera();
        super.onDestroy();
    }

    /**
     * 自动聚焦
     */
    public void autoFocus() {
        // Triggers one autofocus pass with no completion callback and schedules the next one 2.5 s
        // later. If the camera does not support auto focus, a toast is shown and no repeat is
        // posted, so the loop ends.
        try {
            if (camera != null) {
                if (camera.getParameters().getSupportedFocusModes() != null && camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

                    try {
                        camera.autoFocus(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    autoFocusHandler.sendEmptyMessageDelayed(100, 2500);
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.unsupport_auto_focus), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重写onKeyDown方法 点击返回键退出相机
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, busy is set and the frame counter is set to -1 so
        // onPreviewFrame starts no more threads. The autofocus loop and the busy-clearing task are
        // removed. The default handling then finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            busy = true;
            frameCounter = -1;
            autoFocusHandler.removeMessages(100);
            if (mainHandler != null) {
                mainHandler.removeCallbacks(clearBusyTask);
                mainHandler = null;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Clears the frame gate. Back navigation and onDestroy remove it from mainHandler.
     */
    private Runnable clearBusyTask = new Runnable() {

        @Override
        public void run() {
            busy = false;
        }
    };

    /**
     * Runs for every preview frame. A worker thread starts only when busy is false and the counter
     * is 0; the thread raises the counter and lowers it when done, so at most one frame is
     * normally in flight. processPreviewFrame is synchronized, so threads that do start are
     * serialized.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!busy) {// 资源标志位使用数
            // Rotation is sampled on every frame so processPreviewFrame can spot a change and
            // trigger a re-layout.
            rotation = getWindowManager().getDefaultDisplay().getRotation();

            if (frameCounter == 0) {
                previewData = data;
                FrameThread frameThread = new FrameThread();
                frameThread.start();
            }
        }

    }
    /**
     * 开启线程调用算法识别图像帧
     */
    class FrameThread extends Thread {
        public void run() {
            // Raises this worker's priority so recognition keeps up with the preview while the UI
            // thread stays free.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            processPreviewFrame();
        }
    }

    public synchronized void processPreviewFrame() {
        // Marks a frame in progress. The matching decrement is at the end of the !busy block
        // below, which reopens the gate in onPreviewFrame.
        frameCounter++;
        if (!busy) {
            // On a rotation change, busy is raised so no new frames start, and layoutHandler is
            // asked to rebuild the layout and clear busy. This frame still continues with the old
            // crop settings.
            if (rotation != lastRotation) {
                busy = true;
                Message msg = new Message();
                layoutHandler.sendMessage(msg);
                lastRotation = rotation;
            }
            // One-time setup: reads the preview size, tells the service which document code to
            // look for (1034 for type 3000), computes the screen-per-preview scale and starts
            // binding the service. The binder arrives later on the main thread, so this frame and
            // the next few skip recognition.
            if (firstFrame) {
                firstFrame = false;
                previewSize = camera.getParameters().getPreviewSize();
                if (docType == 3000) {// 检测MRZ
                    RecogService.docCode = 1034;
                } else {
                    RecogService.docCode = docType;
                }
                RecogService.takePicMode = false;
                // Scale is the surface width divided by the preview side that runs along the
                // screen width. In portrait that side is the preview height because the image is
                // rotated. Example: surface width 1080 with a 1280x720 preview in portrait gives
                // 1080/720 = 1.5.
                if (cameraOrientation == 90 || cameraOrientation == 270) {
                    scale = (float) cameraParamsUtils.surfaceWidth
                            / (float) previewSize.height;
                } else {
                    scale = (float) cameraParamsUtils.surfaceWidth
                            / (float) previewSize.width;
                }

                serviceIntent = new Intent(CameraActivity.this,
                        RecogService.class);
                bindService(serviceIntent, serviceConnection,
                        Service.BIND_AUTO_CREATE);
                // Half the margin between screen and surface on each axis. Example: srcWidth 1080
                // and surface width 1000 give a bar 40 px wide.
                viewfinderView.barWidth = (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                viewfinderView.barHeight = (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
            }
            // Manual capture: new timestamped paths are chosen, busy is raised to stop further
            // frames, autofocus stops, and takePicture starts. pictureCallback continues the work.
            if (takePicRequested && recogBinder != null) {// 是否需要拍照
                RecogService.takePicMode = true;
                timeStampId = getTimeStamp();
                fullImagePath = imageDir + "Android_AcmeIDCard_"
                        + timeStampId + "_full.jpg";
                cutImagePath = imageDir + "Android_AcmeIDCard_"
                        + timeStampId + "Cut.jpg";
                busy = true;
                autoFocusHandler.removeMessages(100);
                camera.takePicture(shutterCallback, null, pictureCallback);
            } else {
                if (recogBinder != null && !takePicRequested) {
                    if (docType == 3000) {// 检测MRZ
                        // MRZ crop: the middle 70 percent of the width and the middle third of the
                        // height. Example: a 1920x1080 preview gives left 288, right 1632, top 360
                        // and bottom 720.
                        frameWidth = previewSize.width;
                        frameHeight = previewSize.height;
                        cropLeft = (int) (previewSize.width * 0.15);
                        cropRight = (int) (previewSize.width * 0.85);
                        cropTop = previewSize.height / 3;
                        cropBottom = previewSize.height * 2 / 3;
                        recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                cropBottom);
                        recogStatus = recogBinder.recognizeFrame(previewData,
                                previewSize.width, previewSize.height,
                                24, Surface.ROTATION_0);
                        int checkFrame = -1;
                        if (recogStatus == 0) {// 浏览成功添加浏览结果
                            // No light-spot check is done for MRZ. The -2 here only lets the
                            // following != 0 test pass.
                            lightSpotResult = -2;
                            if (lightSpotResult != 0) {
                                recogCode = recogBinder.getRecogResult(0);
                                System.out.println("ConfirmSideSuccess："
                                        + recogCode);
                                // Only these three codes are accepted. A checkFrame result of 0
                                // lights all four edges of the viewfinder.
                                if (recogCode == 1034
                                        || recogCode == 1033
                                        || recogCode == 1036) {
                                    checkFrame = recogBinder.checkFrame();// 证件是否符合要求
                                    if (checkFrame == 0) {
                                        viewfinderView.setCheckLeftFrame(1);
                                        viewfinderView.setCheckTopFrame(1);
                                        viewfinderView.setCheckRightFrame(1);
                                        viewfinderView.setCheckBottomFrame(1);
                                    }
                                }
                            }
                        }
                        if ((recogCode == 1034 || recogCode == 1033 || recogCode == 1036)
                                && checkFrame == 0) {
                            // The detected code replaces docType, so startRecognition uses the
                            // specific code. Because docType is no longer 3000, any later frame of
                            // this instance takes the non-MRZ branch.
                            docType = recogCode;

                            timeStampId = getTimeStamp();

                            fullImagePath = imageDir + "Android_AcmeIDCard_"
                                    + timeStampId + "_full.jpg";

                            // The whole frame is saved before recognition under the _full name,
                            // which is the path startRecognition passes as fullPath.
                            saveFrameJpeg(fullImagePath);
                            switch (recogCode) {

                                case 1033:

                                    // sideCaptured lets only the first accepted frame run
                                    // recognition. startRecognition runs synchronously on this
                                    // thread while the processPreviewFrame lock is held.
                                    if (!sideCaptured) {

                                        sideCaptured = true;
                                        captureStartTime = System
                                                .currentTimeMillis();
                                        timeStampId = getTimeStamp();
                                        cutImagePath = imageDir
                                                + "Android_AcmeIDCard_"
                                                + timeStampId + ".jpg";
                                        captureTextPath = imageDir + "idcapture_"
                                                + timeStampId + ".txt";
                                        headImagePath = imageDir + "head_"
                                                + timeStampId + ".jpg";
                                        startRecognition();
                                        // 保存浏览结果帧
                                        new FrameCapture(previewData, frameWidth,
                                                frameHeight, cropLeft, cropTop, cropRight, cropBottom, "11");
                                    }
                                    break;
                                case 1034:

                                    if (!sideCaptured) {

                                        sideCaptured = true;
                                        captureStartTime = System
                                                .currentTimeMillis();
                                        timeStampId = getTimeStamp();
                                        cutImagePath = imageDir
                                                + "Android_AcmeIDCard_"
                                                + timeStampId + ".jpg";
                                        captureTextPath = imageDir + "idcapture_"
                                                + timeStampId + ".txt";
                                        headImagePath = imageDir + "head_"
                                                + timeStampId + ".jpg";
                                        startRecognition();

                                        new FrameCapture(previewData, frameWidth,
                                                frameHeight, cropLeft, cropTop, cropRight, cropBottom, "11");
                                    }

                                    break;
                                case 1036:

                                    if (!sideCaptured) {

                                        sideCaptured = true;
                                        captureStartTime = System.currentTimeMillis();
                                        timeStampId = getTimeStamp();
                                        cutImagePath = imageDir + "Android_AcmeIDCard_" + timeStampId + ".jpg";
                                        captureTextPath = imageDir + "idcapture_" + timeStampId + ".txt";
                                        headImagePath = imageDir + "head_" + timeStampId + ".jpg";
                                        startRecognition();

                                        new FrameCapture(previewData, frameWidth,
                                                frameHeight, cropLeft, cropTop, cropRight, cropBottom, "11");
                                    }

                                    break;
                            }
                        }

                    } else {
                        // Only runs until a frame is accepted. After that frames are ignored
                        // unless startRecognition resets frameCaptured.
                        if (!frameCaptured) {// 如果没有捕获到图像帧，就继续识别
                            if (docType == 2
                                    || docType == 1013
                                    || docType == 22
                                    || docType == 1030
                                    || docType == 1031
                                    || docType == 1032
                                    || docType == 1005
                                    || docType == 1001
                                    || docType == 2001
                                    || docType == 2004
                                    || docType == 2002
                                    || docType == 2003
                                    || docType == 14
                                    || docType == 15
                                    || docType == 25
                                    || docType == 26
                                    || docType == 2010
                                    || docType == 2011) {


                                // In portrait the crop spans 2.5 to 97.5 percent of the preview
                                // height, with a band of 0.59375 times that height centred on the
                                // long side. The (int) cast applies before the integer division by
                                // 2. Example: 1920x1080 gives left 27, right 1053, top 639 and
                                // bottom 1280.
                                if (cameraOrientation == 90 || cameraOrientation == 270) {
                                    cropLeft = (int) (previewSize.height * 0.025);
                                    cropTop =
                                            (int) (previewSize.width - previewSize.height * 0.59375) / 2;
                                    cropRight = (int) (previewSize.height * 0.975);
                                    cropBottom =
                                            (int) (previewSize.width + previewSize.height * 0.59375) / 2;

                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                } else if (cameraOrientation == 0
                                        || cameraOrientation == 180) {
                                    // In landscape a screen-space guide box is mapped to preview
                                    // pixels: the surface offset is subtracted and the result is
                                    // divided by scale. Example: a 1920x1080 screen and surface
                                    // with scale 1 give left 384, right 1632, top 146 and bottom
                                    // 933.
                                    cropLeft = (int) ((srcWidth * 0.2 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropTop = (int) (((float) (srcHeight - srcWidth * 0.41004673) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    cropRight = (int) ((srcWidth * 0.85 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropBottom = (int) (((float) (srcHeight + srcWidth * 0.41004673) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                }
                            } else if (docType == 5 || docType == 6) {
                                // Types 5 and 6 use a taller band of 0.64 in portrait, and in
                                // landscape a narrower box from 24 to 81 percent of the width.
                                if (cameraOrientation == 90 || cameraOrientation == 270) {
                                    cropLeft = (int) (previewSize.height * 0.025);
                                    cropTop =
                                            (int) (previewSize.width - previewSize.height * 0.64) / 2;
                                    cropRight = (int) (previewSize.height * 0.975);
                                    cropBottom =
                                            (int) (previewSize.width + previewSize.height * 0.64) / 2;

                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                } else if (cameraOrientation == 0
                                        || cameraOrientation == 180) {

                                    cropLeft = (int) ((srcWidth * 0.24 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropTop = (int) (((float) (srcHeight - srcWidth * 0.41004673) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    cropRight = (int) ((srcWidth * 0.81 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropBottom = (int) (((float) (srcHeight + srcWidth * 0.41004673) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                }
                            } else {
                                // All other types use a 0.659 band in portrait, and in landscape a
                                // box 0.45 times the screen width tall.
                                if (cameraOrientation == 90 || cameraOrientation == 270) {
                                    cropLeft = (int) (previewSize.height * 0.025);
                                    cropTop =
                                            (int) (previewSize.width - previewSize.height * 0.659) / 2;
                                    cropRight = (int) (previewSize.height * 0.975);
                                    cropBottom =
                                            (int) (previewSize.width + previewSize.height * 0.659) / 2;

                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                } else if (cameraOrientation == 0
                                        || cameraOrientation == 180) {
                                    cropLeft = (int) ((srcWidth * 0.2 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropTop = (int) (((float) (srcHeight - srcWidth * 0.45) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    cropRight = (int) ((srcWidth * 0.85 - (srcWidth - cameraParamsUtils.surfaceWidth) * 0.5) / scale);
                                    cropBottom = (int) (((float) (srcHeight + srcWidth * 0.45) / 2.0F - (cameraParamsUtils.surfaceHeight - srcHeight) * 0.5) / scale);
                                    recogBinder.setCropRect(cropLeft, cropTop, cropRight,
                                            cropBottom);
                                }
                            }
                            // Crop type 0 passes the camera's display orientation to the engine.
                            // Any other crop type always uses ROTATION_0.
                            if (cropType == 0) {
                                if (cameraOrientation == 0) {
                                    recogBinder.setRotation(Surface.ROTATION_0);
                                } else if (cameraOrientation == 180) {
                                    recogBinder.setRotation(Surface.ROTATION_180);
                                } else if (cameraOrientation == 90) {
                                    recogBinder.setRotation(Surface.ROTATION_90);
                                } else if (cameraOrientation == 270) {
                                    recogBinder.setRotation(Surface.ROTATION_270);
                                }
                            } else {
                                recogBinder.setRotation(Surface.ROTATION_0);
                            }
                            recogBinder.setCropType(cropType);

                            recogStatus = recogBinder.recognizeFrame(previewData,
                                    previewSize.width, previewSize.height,
                                    24, Surface.ROTATION_0);
                            // For crop type 1 the spot threshold is set after the frame is passed
                            // and before detectLightSpot runs below.
                            if (cropType == 1) {
                                recogBinder.setSpotThreshold(40);
                            }
                            int checkFrame;
                            // A detected spot (result 0) shows a toast and sets checkFrame to -1
                            // below, so that frame cannot be accepted.
                            if (spotDetection) {
                                lightSpotResult = recogBinder.detectLightSpot();//是否检测到光斑
                                if (lightSpotResult == 0) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    lightSpotToastHandler.sendMessage(msg);
                                }
                            } else {
                                lightSpotResult = -2;
                            }

                            if (recogStatus == 0) { // 浏览成功添加浏览到的结果

                                if (lightSpotResult != 0) {
                                    recogCode = recogBinder.getRecogResult(0);
                                    if (cropType == 1) {
                                        // Corners come back in preview pixels. They are multiplied
                                        // by scale and offset by half the screen-minus-surface
                                        // margin. Portrait uses the height margin for x and the
                                        // width margin for y, because the preview is rotated.
                                        // Example: in landscape with scale 1.5 and equal screen
                                        // and surface widths, x = 100 becomes 150.
                                        recogBinder.fillCornerPoints(cornerPoints);

                                        if (cameraOrientation != 0 && cameraOrientation != 180) {
                                            cornerPoints.x1 = (int) (cornerPoints.x1 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.y1 = (int) (cornerPoints.y1 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.x3 = (int) (cornerPoints.x3 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.y3 = (int) (cornerPoints.y3 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.x2 = (int) (cornerPoints.x2 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.y2 = (int) (cornerPoints.y2 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.x4 = (int) (cornerPoints.x4 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.y4 = (int) (cornerPoints.y4 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);

                                        } else {
                                            cornerPoints.x1 = (int) (cornerPoints.x1 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.y1 = (int) (cornerPoints.y1 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.x3 = (int) (cornerPoints.x3 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.y3 = (int) (cornerPoints.y3 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.x2 = (int) (cornerPoints.x2 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.y2 = (int) (cornerPoints.y2 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                            cornerPoints.x4 = (int) (cornerPoints.x4 * scale)
                                                    + (int) ((srcWidth - cameraParamsUtils.surfaceWidth) * 0.5);
                                            cornerPoints.y4 = (int) (cornerPoints.y4 * scale)
                                                    + (int) ((srcHeight - cameraParamsUtils.surfaceHeight) * 0.5);
                                        }
                                    }

                                    // checkFrame is called only when the engine returned a
                                    // non-negative code. Otherwise the frame counts as not
                                    // acceptable.
                                    if (recogCode >= 0) { // 如果是证件，调用checkframe返回值检查是否符合提取条件
                                        checkFrame = recogBinder.checkFrame();
                                    } else {
                                        checkFrame = -1;
                                    }
                                } else {
                                    checkFrame = -1;
                                }
                            } else {
                                checkFrame = -1;
                            }

                            viewfinderView.setFourLines(cornerPoints, null);
                            // Acceptance needs status 0, a positive code and checkFrame 0. All
                            // output paths then share one fresh timestamp, the frame is marked
                            // captured, autofocus stops and full recognition runs on this thread.
                            if (recogStatus == 0 && recogCode > 0 && checkFrame == 0) {// 识别出的数据是否为证件
                                timeStampId = getTimeStamp();
                                cutImagePath = imageDir 
                                        + "Android_AcmeIDCard_" + timeStampId
                                        + ".jpg";
                                captureTextPath = imageDir + "idcapture_"
                                        + timeStampId + ".txt";
                                headImagePath = imageDir + "head_" + timeStampId
                                        + ".jpg";
                                fullImagePath = imageDir
                                        + "Android_AcmeIDCard_" + timeStampId
                                        + "_full.jpg";
                                frameCaptured = true;
                                new FrameCapture(
                                        previewData, preWidth, preHeight, cropLeft,
                                        cropTop, cropRight, cropBottom, "11");
                                autoFocusHandler.removeMessages(100);

                                captureStartTime = System.currentTimeMillis();
                                RecogService.takePicMode = false;
                                startRecognition();
                            }
                        }
                    }
                }
                // Reopens the frame gate for onPreviewFrame. If startRecognition threw, this line
                // is skipped and the counter stays raised.
                frameCounter--;
            }
        }
    }

    /**
     * 保存浏览结果帧
     */
    private void saveFrameJpeg(String fullImagePath) {
        // Encodes the whole current preview frame as a JPEG at quality 100 and writes it to the
        // given path, creating imageDir first if needed. It reads previewData and previewSize, so
        // it needs the first-frame setup to have run.
        FileOutputStream fos = null;

        File fileDir = new File(imageDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        YuvImage image = new YuvImage(previewData, imageFormat,
                previewSize.width, previewSize.height, null);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Rect rect = new Rect(0, 0, previewSize.width, previewSize.height);
        image.compressToJpeg(rect, jpegQuality, stream);

        try {
            try {
                fos = new FileOutputStream(fullImagePath);
                fos.write(stream.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }

        } finally {
            try {
                fos.close();
                stream.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 初始化自定义UI的点击事件
     */
    @Override
    public void onClick(View v) {
        // Each tap compares the view's id with resource ids looked up by name. Back does the same
        // teardown as the back key, then finishes.
        if (getResources().getIdentifier("imbtn_camera_back", "id",
                getPackageName()) == v.getId()) {
            busy = true;
            frameCounter = -1;
            autoFocusHandler.removeMessages(100);
            if (mainHandler != null) {
                mainHandler.removeCallbacks(clearBusyTask);
                mainHandler = null;
            }
            finish();
        } else if (getResources().getIdentifier("imbtn_flash", "id",
                getPackageName()) == v.getId()) {
            // Opens the camera if needed. For one device model string the preview is stopped
            // around the parameter change. The torch is toggled only if both torch and off modes
            // are supported. The whole parameter set, including focus, format, exposure and
            // preview size, is written back along with the new flash mode.
            try {
                if (camera == null) {
                    camera = Camera.open();
                }
                cameraParameters = this.camera.getParameters();
                if ("MX4".equals(Build.MODEL)) {
                    camera.stopPreview();
                }
                    if (cameraParameters.getSupportedFlashModes() != null
                            && cameraParameters.getSupportedFlashModes().contains(
                            Camera.Parameters.FLASH_MODE_TORCH)
                            && cameraParameters.getSupportedFlashModes()
                            .contains(Camera.Parameters.FLASH_MODE_OFF)) {

                        if (flashOn == false) {

                            flashOn = true;
                            cameraParameters
                                    .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            if (cameraParameters.getSupportedFocusModes()
                                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                cameraParameters
                                        .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            }
                            cameraParameters.setPictureFormat(ImageFormat.JPEG);
                            cameraParameters.setExposureCompensation(0);

                            cameraParameters.setPreviewSize(preWidth, preHeight);
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            camera.setPreviewCallback(this);
                            camera.setParameters(cameraParameters);
                            // While the torch is on, the button shows the flash_off drawable;
                            // while it is off, it shows flash_on.
                            flashButton.setBackgroundResource(R.drawable.flash_off);

                        } else {
                            flashOn = false;
                            cameraParameters
                                    .setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            if (cameraParameters.getSupportedFocusModes()
                                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                cameraParameters
                                        .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            }
                            cameraParameters.setPictureFormat(ImageFormat.JPEG);
                            cameraParameters.setExposureCompensation(0);
                            cameraParameters.setPreviewSize(preWidth, preHeight);

                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            camera.setPreviewCallback(this);
                            camera.setParameters(cameraParameters);
                            flashButton.setBackgroundResource(R.drawable.flash_on);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.unsupportflash),
                                Toast.LENGTH_SHORT).show();
                    }
                if ("MX4".equals(Build.MODEL)) {
                    camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getResources()
                .getIdentifier("imbtn_takepic", "id", getPackageName()) == v.getId()) {
            // The request is handled by the next processed frame, and only once the binder is
            // bound.
            takePicRequested = true;
        } else if (getResources().getIdentifier("imbtn_eject", "id",
                getPackageName()) == v.getId()) {
            // Switches to manual capture: the take-picture button appears and the eject button
            // hides. Any UI-init pass, such as after a rotation, undoes this.
            ejected = true;
            takePicButton.setVisibility(View.VISIBLE);
            ejectButton.setVisibility(View.GONE);
        } else if (getResources().getIdentifier("imbtn_spot_dection", "id",
                getPackageName()) == v.getId()) {
            // Flips the static toggle, updates its icon and shows the matching toast: message 3
            // when turned off, 2 when turned on.
            if (spotDetection) {
                spotDetection = false;
                spotDetectionView
                        .setBackgroundResource(R.drawable.spot_dection_off);
                Message msg = new Message();
                msg.what = 3;
                lightSpotToastHandler.sendMessage(msg);
            } else {
                spotDetection = true;
                spotDetectionView
                        .setBackgroundResource(R.drawable.spot_dection_on);
                Message msg = new Message();
                msg.what = 2;
                lightSpotToastHandler.sendMessage(msg);
            }
        }
    }

    /**
     * When save is true, writes msg to path, replacing any existing file, after creating the
     * parent folder from the text before the last '/'. The path must contain '/', since
     * lastIndexOf gives -1 otherwise and substring throws. getBytes uses the platform default
     * charset.
     */
    public void saveText(String path, String msg, boolean save) {

        if (save) {
            System.out.println("path:" + path);
            File path1 = new File(path.substring(0, path.lastIndexOf("/")));

            if (!path1.exists()) {
                path1.mkdirs();
            }
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    OutputStream os = new FileOutputStream(path);

                    byte[] buff = msg.getBytes();

                    os.write(buff, 0, buff.length);

                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
                try {
                    file.createNewFile();
                    OutputStream os = new FileOutputStream(path);
                    byte[] buff = msg.getBytes();
                    os.write(buff, 0, buff.length);

                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 自定义Toast显示时长
     *
     * @param toast    需要显示的内容
     * @param duration //时长
     */
    public static void showToastDuration(final Toast toast, final int duration) {
        // Shows the toast at once on one Timer. A second Timer cancels the toast and both timers
        // after duration milliseconds. Example: 300 keeps the toast up for about 0.3 s instead of
        // the standard short duration.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();

            }
        }, 0);
        final Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                cancelTimer.cancel();
            }
        }, duration);
    }

    /**
     * 解析图像帧的尺寸大小
     */
    private ArrayList<Camera.Size> parseSizes(String string, Camera camera) {
        // Splits a comma-separated list such as "640x480,1280x720" into two sizes. Tokens without
        // 'x' are skipped. A null string or a list with no valid token returns null rather than an
        // empty list.
        if (string != null) {
            StringTokenizer tokenizer = new StringTokenizer(string, ","); //$NON-NLS-1$
            ArrayList<Camera.Size> sizes = new ArrayList<Camera.Size>();
            while (tokenizer.hasMoreElements()) {
                Camera.Size size = parseSize(tokenizer.nextToken(), camera);
                if (size != null) {
                    sizes.add(size);
                }
            }
            if (sizes.size() != 0) {
                return sizes;
            }
        }
        return null;
    }

    /**
     * 将 "宽x高" 格式的字符串解析为Camera.Size
     */
    private Camera.Size parseSize(String string, Camera camera) {
        // Splits at the first 'x'. Text on either side that is not an integer makes parseInt throw
        // NumberFormatException. Size is an inner class of Camera, so a camera instance is needed
        // to create one.
        if (string != null) {
            int pos = string.indexOf('x');
            if (pos != -1) {
                String width = string.substring(0, pos);
                String height = string.substring(pos + 1);
                return camera.new Size(Integer.parseInt(width),
                        Integer.parseInt(height));
            }
        }
        return null;
    }

    /**
     * Preview dimensions copied in the MRZ branch and passed to FrameCapture. The non-MRZ branch
     * passes preWidth and preHeight instead.
     */
    private int frameWidth;
    private int frameHeight;

    /**
     * 获取矫正后的Jpeg图像
     */
    public void saveCroppedJpeg(byte[] data, String jpgName, String path,
                                int dataWidth, int dataHeight, int clipLeft, int clipTop,
                                int clipRight, int clipBottom) {
        // Writes the source-coordinate rectangle of the NV21 frame as a JPEG named jpgName in
        // folder path. For one device model string the frame is first turned 180 degrees with
        // convertNv21. YuvImage.compressToJpeg throws IllegalArgumentException if the rectangle
        // does not lie inside the image.
        FileOutputStream fos = null;
        if ("Nexus 5X".equals(Build.MODEL)) {
            data = convertNv21(data, dataWidth, dataHeight);
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        YuvImage image = new YuvImage(data, imageFormat, dataWidth, dataHeight,
                null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Rect rect = new Rect(clipLeft, clipTop, clipRight, clipBottom);
        image.compressToJpeg(rect, jpegQuality, stream);

        String fullPictureName = path + jpgName;
        try {
            try {
                fos = new FileOutputStream(fullPictureName);
                fos.write(stream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                fos.close();
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将NV21数据旋转180度
     */
    private static byte[] convertNv21(byte[] data, int dataWidth,
                                      int dataHeight) {
        // Turns an NV21 frame 180 degrees: the Y plane is copied in reverse, and the interleaved
        // chroma plane is copied in reverse pair by pair, keeping V before U in each pair. Example
        // for 2x2: Y bytes a, b, c, d become d, c, b, a, and the single chroma pair stays as it
        // is. The output is width*height*3/2 bytes.
        byte[] dst = new byte[dataWidth * dataHeight * 3 / 2];
        int j = 0;
        for (int i = dataWidth * dataHeight - 1; i >= 0; i--) {
            dst[j] = data[i];
            j++;
        }
        for (int i = dataWidth * dataHeight * 3 / 2 - 1; i >= dataWidth
                * dataHeight; i -= 2) {
            dst[j] = data[i - 1];
            j++;
            dst[j] = data[i];
            j++;
        }
        return dst;
    }

    /**
     * 保存数据时确定保存的时间
     */
    public String getTimeStamp() {
        // Builds a compact local time stamp of year, month, day, hour, minute and second, with
        // every part after the year padded to two digits. Time.month counts from 0, hence the +1.
        // Example: 9:05:03 ends in "090503". Two captures in the same second get the same names.
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month + 1;
        int day = t.monthDay;
        int hour = t.hour;
        int minute = t.minute;
        int second = t.second;

        String time = "";

        if (month < 10) {
            time = String.valueOf(year) + "0" + String.valueOf(month);
        } else {
            time = String.valueOf(year) + String.valueOf(month);
        }

        if (day < 10) {
            time = time + "0" + String.valueOf(day);
        } else {
            time = time + String.valueOf(day);
        }

        if (hour < 10) {
            time = time + "0" + String.valueOf(hour);
        } else {
            time = time + String.valueOf(hour);
        }

        if (minute < 10) {
            time = time + "0" + String.valueOf(minute);
        } else {
            time = time + String.valueOf(minute);
        }

        if (second < 10) {
            time = time + "0" + String.valueOf(second);
        } else {
            time = time + String.valueOf(second);
        }

        return time;
    }

    /**
     * 拍照调用的线程方法
     */
    public void startRecognition() {
        // Runs full recognition on the current preview frame with the paths chosen beforehand.
        // Type 2 sets isIdCard and leaves headPath empty. Every other type passes headImagePath.
        // Manual capture sets takePic with type 7 and a count of 1.
        RecogParams mrA = new RecogParams();
        mrA.recogMode = 0;
        mrA.docType = docType;
        mrA.inputPath = null;
        mrA.enableCrop = true;
        mrA.enableFrame = true;
        mrA.text1 = "";
        mrA.text2 = "";
        mrA.text3 = "";
        mrA.text4 = "";
        mrA.enableDetect = true;
        mrA.timeout = 0;
        mrA.devCode = EncodedStringConstants.encodedValue;
        mrA.enableAll = true;

        if (docType == 2) {

            mrA.isIdCard = true;
            mrA.imageData = previewData;
            mrA.width = preWidth;
            mrA.height = preHeight;
            mrA.headPath = "";
            mrA.fullPath = fullImagePath;
            mrA.cutPath = cutImagePath;
        } else {
            mrA.imageData = previewData;
            mrA.width = preWidth;
            mrA.height = preHeight;
            mrA.headPath = headImagePath;
            mrA.fullPath = fullImagePath;
            mrA.cutPath = cutImagePath;
        }

        if (takePicRequested) {
            mrA.takePic = true;
            mrA.takePicType = 7;
            mrA.takePicCount = 1;
        } else {
            mrA.takePic = false;
        }
        try {
            // The call blocks the calling thread. In automatic mode the full frame is saved again
            // unless the status is -6.
            recogResult = this.recogBinder.recognize(mrA);
            if (!takePicRequested) {
                if (recogResult.status != -6) {
                    saveFrameJpeg(fullImagePath);
                }
            }
            // Success needs all three codes 0 and a positive status. Keys and values are paired up
            // to the shorter array. Keys lose surrounding and inner spaces, so " Given Name "
            // becomes "GivenName". Null keys and keys that KeyFilter matches are dropped.
            if (recogResult.code3 == 0 && recogResult.code2 == 0 && recogResult.code1 == 0
                    && recogResult.status > 0) {
                runOnUiThread(resetFrameColorTask);
                sideCaptured = false;
                vibrator = (Vibrator) getApplication().getSystemService(
                        Service.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                String[] key = recogResult.keys;
                String[] value = recogResult.values;
                int count = key.length < value.length ? key.length
                        : value.length;
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < count; i++) {
                    String k = key[i];
                    String v = value[i];
                    if (k != null) {
                        k = k.trim().replace(" ", "");
                        if (!KeyFilter.isFiltered(k))
                            jsonObject.put(k, v);
                    }
                }
                activityIntent.putExtra("datajson",
                        JSONObject.toJSONString(jsonObject));
                setResult(RESULT_OK, activityIntent);
                finish();
            } else {
                // Any other outcome, including status -6, shows the exception9 message on the UI
                // thread and finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraActivity.this, R.string.exception9, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after either branch. Status -6 clears the capture state and restarts autofocus
            // at once, and unbinds only after a manual shot. Any other status unbinds the service.
            if (recogResult.status == -6) {
                frameCaptured = false;
                recogCode = -1;
                recogStatus = -1;
                autoFocusHandler.sendEmptyMessageDelayed(100, 0);
                if (takePicRequested) {
                    takePicRequested = false;
                    if (this.recogBinder != null) {
                        unbindService(serviceConnection);
                        recogBinder = null;
                    }
                }
            } else {
                if (this.recogBinder != null) {
                    unbindService(serviceConnection);
                    recogBinder = null;
                }
            }
        }

    }

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        // The ToneGenerator is created at minimum volume on the first shutter and reused;
        // onDestroy releases it.
        public void onShutter() {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MIN_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        }
    };

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] _data, Camera _camera) {
            // The JPEG bytes from the camera are not written. The last preview frame is saved
            // whole under a "_full" name with the stamp chosen before takePicture.
            // startRecognition then runs with takePicRequested still set, so the engine gets
            // take-picture mode.
            saveCroppedJpeg(previewData, "AcmeIDCard_" + timeStampId
                            + "_full.jpg", imageDir,
                    previewSize.width, previewSize.height, 0, 0,
                    previewSize.width, previewSize.height);

            startRecognition();
        }
    };

    private Handler docTypeToastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Shows the current recogCode in a short toast each time the handler receives a
            // message.
            Toast.makeText(getApplicationContext(), "Document type:" + recogCode, Toast.LENGTH_SHORT)
                    .show();
        }
    };

}
