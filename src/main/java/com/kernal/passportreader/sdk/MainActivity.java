/*
 * Runs the launcher screen of the document reader: it sizes and stacks a column of buttons, then
 * routes each tap to activation, camera capture, gallery import or exit. Activation binds
 * AuthService through authConnection, which sends devCode and the typed serial and unbinds once it
 * has a return code. Import picks an image with request code 9, resolves it to a file path in
 * getPathFromUri, keeps it in picpath, then binds RecogService, whose connection callback runs
 * recognition and opens ShowResultActivity with either field text or an error message. The stored
 * "nMainId" and several static RecogService fields are set here before any screen or service that
 * reads them is started.
 */
package com.kernal.passportreader.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kernal.EncodedStringConstants;
import com.kernal.R;
import com.kernal.passport.sdk.utils.ActivityRecogUtils;
import com.kernal.passport.sdk.utils.AppManager;
import com.kernal.passport.sdk.utils.CheckPermission;
import com.kernal.passport.sdk.utils.PermissionActivity;
import com.kernal.passport.sdk.utils.SharedPreferencesHelper;

import java.util.Timer;
import java.util.TimerTask;

import kernal.idcard.android.AuthRequest;
import kernal.idcard.android.AuthService;
import kernal.idcard.android.RecogParams;
import kernal.idcard.android.RecogResult;
import kernal.idcard.android.RecogService;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button takePictureButton;//拍摄图片按钮
    private Button exitButton;//退出按钮
    private Button importRecogButton;//导入识别按钮
    private Button activationButton;//激活按钮
    private Button edgeDetectButton;//智能检测边缘按钮
    private String[] permissionList = null;
    /**
     * Filled from the display metrics in onCreate before initViews runs, because every button
     * width and the first top margin are derived from them.
     */
    private int screenHeight, screenWidth;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    // 要申请的权限
    static final String[] DANGEROUS_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.INTERNET};
    /**
     * Set by the first back press and cleared by a timer task 2000 ms later; it is written from
     * both the main thread and the timer thread.
     */
    private boolean isExit = false;
    /**
     * One timer serves every back-press reset task, and onDestroy cancels it so no reset runs
     * after the activity is gone.
     */
    private Timer exitTimer = new Timer();
    private EditText serialEditText;
    private AlertDialog activationDialog;
    /**
     * Set from the picked image's URI in onActivityResult and read later by the recogConnection
     * callback and by the request-code-8 branch; it stays "" until an import happens and becomes
     * null when the URI cannot be resolved.
     */
    private String picpath = "";//导入识别的图片全路径
    /**
     * Built by the recogConnection callback, which appends to it; nothing in this class clears it.
     */
    private String recogResultText = "";//识别结果
    /**
     * Holds the last code from authbinder.authenticate; 0 is shown as activation success and any
     * other value is shown raw in a toast.
     */
    private int ReturnAuthority = -1;//激活返回值
    private String serialNumber = "";
    /**
     * The same value goes into the AuthRequest, the RecogParams, every camera intent and every
     * PermissionActivity call.
     */
    private String devCode = EncodedStringConstants.encodedValue;//算法激活所需字符串
    private Button idCardTypeButton;//选择证件类型按钮
    /**
     * Non-null only from onServiceConnected until onServiceDisconnected; the connection callback
     * unbinds right after its single authenticate call.
     */
    private AuthService.AuthBinder authbinder;
    public RecogService.RecogBinder recogbinder;
    /**
     * Static, so it outlives this instance; it is set to 1 each time the activation dialog opens,
     * whether or not the user goes on to activate.
     */
    public static int activationState = -1;//激活状态


    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so a locale change made while it was
        // stopped picks a new engine before any recognition starts.
        super.onStart();
        // Only language "zh" with country "CN" or "TW" picks engine 3; every other locale picks 4,
        // so for example zh-HK or en-US both get 4.
        if (getResources().getConfiguration().locale.getLanguage().equals("zh") && getResources().getConfiguration().locale.getCountry().equals("CN")) {
            RecogService.engineLanguage = 3;//选择中文识别引擎
        } else if (getResources().getConfiguration().locale.getLanguage().equals("zh") && getResources().getConfiguration().locale.getCountry().equals("TW")) {
            RecogService.engineLanguage = 3;//选择中文识别引擎
        } else {
            RecogService.engineLanguage = 4;//选择英文识别引擎
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why the window flags
        // are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Metrics must be read before initViews, which divides screenWidth and screenHeight to
        // size the buttons.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The layout and, in initViews, the button ids are looked up by name at runtime, so a
        // renamed resource makes getIdentifier return 0 and findViewById return null.
        setContentView(getResources().getIdentifier("activity_main_idcard", "layout", getPackageName()));
        initViews();
        AppManager.getAppManager().finishAllActivity();
        // Resets the stored document type to 2 on every create; each later read also falls back to
        // 2 when the key is absent.
        SharedPreferencesHelper.putInt(getApplicationContext(), "nMainId", 2);

    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops the timer thread and drops a pending isExit
        // reset.
        exitTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        // Every button is wired to this activity's onClick, which tells them apart by comparing
        // the tapped view's id with ids resolved by name.
        idCardTypeButton = this.findViewById(getResources().getIdentifier("btn_chooserIdCardType", "id", getPackageName()));
        takePictureButton = this.findViewById(getResources().getIdentifier("btn_takePicture", "id", getPackageName()));
        exitButton = this.findViewById(getResources().getIdentifier("btn_exit", "id", getPackageName()));
        importRecogButton = this.findViewById(getResources().getIdentifier("btn_importRecog", "id", getPackageName()));
        activationButton = this.findViewById(getResources().getIdentifier("btn_ActivationProgram", "id", getPackageName()));
        edgeDetectButton = this.findViewById(getResources().getIdentifier("btn_Intelligent_detecting_edges", "id", getPackageName()));
        activationButton.setOnClickListener(this);
        idCardTypeButton.setOnClickListener(this);
        edgeDetectButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        importRecogButton.setOnClickListener(this);

        // All six buttons are half the screen width and horizontally centred; for a 1080x1920
        // screen that is 540 px wide, and the activation button gets a top margin of 480 px.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = (int) (screenHeight * 0.25);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        activationButton.setLayoutParams(layoutParams1);//激活布局

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The chain activation, type chooser, camera, edge detect, import, exit is built from
        // BELOW rules using R.id constants, which must name the same views that getIdentifier
        // found by name.
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.btn_ActivationProgram);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        idCardTypeButton.setLayoutParams(layoutParams2);//选择证件类型布局
        // The type chooser is hidden, and RelativeLayout resolves a gone anchor through that
        // view's own BELOW rule, so the camera button sits directly under the activation button.
        idCardTypeButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.BELOW, R.id.btn_chooserIdCardType);
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        takePictureButton.setLayoutParams(layoutParams3);//拍摄图片按钮布局

        //智能检测边缘按钮布局
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams6.addRule(RelativeLayout.BELOW, R.id.btn_takePicture);
        layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);
        edgeDetectButton.setLayoutParams(layoutParams6);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(RelativeLayout.BELOW, R.id.btn_Intelligent_detecting_edges);
        layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        importRecogButton.setLayoutParams(layoutParams4);//导入识别按钮布局

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams5.addRule(RelativeLayout.BELOW, R.id.btn_importRecog);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        exitButton.setLayoutParams(layoutParams5);//退出按钮布局
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved on each tap and compared in order; a view whose id matches none of the
        // five names does nothing.
        if (getResources().getIdentifier("btn_ActivationProgram", "id", getPackageName()) == view.getId()) {//算法激活
            showActivationDialog();
        } else if (getResources().getIdentifier("btn_takePicture", "id", getPackageName()) == view.getId()) {//拍摄图片
            // From API 23 on, runtime permissions are checked first; below that the camera intent
            // is sent directly with the same extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上版本请放开
                // When permissionSet returns true the launch goes through PermissionActivity; the
                // last int argument is 0 here and 1 in the edge-detect branch, matching the
                // nCropType extras.
                if (new CheckPermission(this).permissionSet(DANGEROUS_PERMISSIONS)) {
                    PermissionActivity.startActivityForResult(MainActivity.this, 0, SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2), devCode, 0, 2, 0, DANGEROUS_PERMISSIONS);
                } else {
                    Intent cameraintent = new Intent(MainActivity.this, CameraActivity.class);
                    // The document type comes from the stored preference that onCreate set to 2,
                    // with 2 as the fallback.
                    cameraintent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                    cameraintent.putExtra("devcode", devCode);
                    cameraintent.putExtra("flag", 0);
                    cameraintent.putExtra("nCropType", 0);
                    cameraintent.putExtra("VehicleLicenseflag", 2);
                    // This screen is finished rather than kept on the back stack when the camera
                    // screen opens.
                    finish();
                    startActivity(cameraintent);
                }
            } else {
                Intent cameraintent = new Intent(MainActivity.this, CameraActivity.class);
                cameraintent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                cameraintent.putExtra("devcode", devCode);
                cameraintent.putExtra("flag", 0);
                cameraintent.putExtra("nCropType", 0);
                cameraintent.putExtra("VehicleLicenseflag", 2);
                finish();
                startActivity(cameraintent);
            }
        } else if (getResources().getIdentifier("btn_Intelligent_detecting_edges", "id", getPackageName()) == view.getId()) {//智能检测边缘
            // Same flow as the camera button; the only difference is crop type 1 instead of 0,
            // both in the PermissionActivity call and in the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上版本请放开
                if (new CheckPermission(this).permissionSet(DANGEROUS_PERMISSIONS)) {
                    PermissionActivity.startActivityForResult(MainActivity.this, 0, SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2), devCode, 0, 2, 1, DANGEROUS_PERMISSIONS);
                } else {
                    Intent cameraintent = new Intent(MainActivity.this, CameraActivity.class);
                    cameraintent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                    cameraintent.putExtra("devcode", devCode);
                    cameraintent.putExtra("flag", 0);
                    // nCropType 1 is the only extra that differs from the camera branch.
                    cameraintent.putExtra("nCropType", 1);
                    cameraintent.putExtra("VehicleLicenseflag", 2);
                    finish();
                    startActivity(cameraintent);
                }
            } else {
                Intent cameraintent = new Intent(MainActivity.this, CameraActivity.class);
                cameraintent.putExtra("nMainId", SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2));
                cameraintent.putExtra("devcode", devCode);
                cameraintent.putExtra("flag", 0);
                cameraintent.putExtra("nCropType", 1);
                cameraintent.putExtra("VehicleLicenseflag", 2);
                finish();
                startActivity(cameraintent);
            }
        } else if (getResources().getIdentifier("btn_exit", "id", getPackageName()) == view.getId()) {//退出
            finish();
        } else if (getResources().getIdentifier("btn_importRecog", "id", getPackageName()) == view.getId()) {//导入识别
            // Request code 9 is the one onActivityResult matches to run import recognition on the
            // picked image.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                // The chooser lets the user pick among gallery apps; if starting it throws, for
                // example when no app handles the pick, a toast is shown instead.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_picture)), 9);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.install_fillManager), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 激活dialog
     */
    private void showActivationDialog() {
        // Set before the dialog is built, so it stays 1 even if the user cancels.
        activationState = 1;
        LayoutInflater factory = getLayoutInflater();
        // Inflated with no parent because AlertDialog.setView supplies the container.
        final View textEntryView = factory.inflate(R.layout.serialdialog, null);
        serialEditText = (EditText) textEntryView.findViewById(R.id.serialdialogEdittext);
        activationDialog = new AlertDialog.Builder(MainActivity.this).setView(textEntryView).setPositiveButton(getString(R.string.online_activation), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //hide soft
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so this hides a keyboard left open by
                // typing the serial.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The serial is upper-cased, so "ab12" and "AB12" are sent the same.
                String serialstr = serialEditText.getText().toString().toUpperCase();
                if (serialstr != null) {
                    serialNumber = serialstr;
                }
                // Activation needs an active network that reports available and then either the
                // Wi-Fi or the mobile network reporting available; only then is AuthService bound
                // and the dialog dismissed.
                if (isNetworkAvailable(MainActivity.this)) {//判断网络是否连接
                    if (isWifiAvailable(MainActivity.this) || isMobileAvailable(MainActivity.this)) {//判断网络是否可用
                        startAuthService();
                        dialog.dismiss();
                    } else if (!isWifiAvailable(MainActivity.this) && !isMobileAvailable(MainActivity.this)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_unused), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.please_connect_network), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create();
        activationDialog.show();

    }

    /**
     * ServiceConnection callbacks arrive on the main thread, so the authenticate call and the
     * toasts both run there.
     */
    public ServiceConnection authConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            authbinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            // Each bind triggers exactly one authentication using devCode and the serialNumber
            // stored by the dialog's positive button.
            authbinder = (AuthService.AuthBinder) s;
            try {
                AuthRequest authRequest = new AuthRequest();
                authRequest.devCode = devCode;//devCode
                authRequest.serialNumber = serialNumber;//serialNumber
                // A thrown exception skips both result toasts and shows the license-failure toast
                // instead.
                ReturnAuthority = authbinder.authenticate(authRequest);
                if (ReturnAuthority != 0) {
                    Toast.makeText(getApplicationContext(), "ReturnAuthority:" + ReturnAuthority, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.activation_success), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getString(R.string.license_verification_failed), Toast.LENGTH_LONG).show();
            } finally {
                // Unbinding in finally releases the service after every attempt, so each
                // activation tap binds again.
                if (authbinder != null) {
                    unbindService(authConnection);
                }
            }
        }
    };


    /**
     * Bound from onActivityResult after picpath is set; the callback reads picpath, so the path
     * has to be stored before bindService.
     */
    public ServiceConnection recogConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recogbinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder s) {
            // The binder is used for one recognize call and the connection is unbound in finally.
            recogbinder = (RecogService.RecogBinder) s;
            if (recogbinder != null) {
                RecogParams recogParams = new RecogParams();
                recogParams.regionType = 0;//国家和地区类型
                recogParams.imageType = 2;//图片类型
                recogParams.imageData = null;//bytes
                recogParams.outputHeadImage = true;//是否输出头像
                recogParams.layoutAnalysis = true;//是否进行版面分析
                recogParams.outputFields = "";//输出识别字段
                recogParams.hiddenFields = "";//不输出识别字段
                recogParams.blacklist = "";//识别黑名单
                recogParams.whitelist = "";//识别白名单
                recogParams.showMrzBorder = true;//是否显示mrz边框
                recogParams.sensitiveFieldReplace = 0;//是否开启敏感字段替换，1 使用替换字符，0.不使用替换字符
                recogParams.devCode = devCode;//devCode
                recogParams.autoFlashByDepth = true;//是否根据景深决定需不需要开启闪光灯
                recogParams.outputAllWhitelistFields = true;//白名单字段输出控制策略 true : 输出白名单中所有字段; false: 不输出白名单中所有字段
                recogParams.adjustImage = 7;//AdjustImage 参数设置
                recogParams.advancedFunctionMask = 1;//OpenSdkAdvancedFunctionMask 参数设置
                // The image is given only by its path; imageData stays null.
                recogParams.imagePath = picpath;
                recogParams.outputCropImage = true;//设置是否输出crop图宽高范围2048x2048的图片
                try {
                    RecogResult recogResult = recogbinder.recognize(recogParams);
                    // Success needs all three stage codes at 0 and a positive returnRecogIdCard;
                    // any other combination goes to the error branch.
                    if (recogResult.returnAuthority == 0 && recogResult.returnInitIdCard == 0 && recogResult.returnLoadImageToMemory == 0 && recogResult.returnRecogIdCard > 0) {
                        String[] skeyname = recogResult.fieldNames;
                        String[] valuename = recogResult.fieldValues;
                        // Field 0 is skipped and null values are dropped. Each kept pair is added
                        // as "name:value," with a trailing comma. For example, names
                        // {n0,"Name","No"} and values {v0,"A","B"} give "Name:A,No:B,". The text
                        // is appended to the recogResultText field, not to a local.
                        for (int i = 1; i < skeyname.length; i++) {
                            if (valuename[i] != null) {
                                if (!recogResultText.equals("")) {
                                    recogResultText = recogResultText + skeyname[i] + ":" + valuename[i] + ",";
                                } else {
                                    recogResultText = skeyname[i] + ":" + valuename[i] + ",";
                                }
                            }
                        }
                        // The result screen gets the full picture path, the derived cut path, the
                        // joined field text and the importRecog flag.
                        Intent showresultIntent = new Intent(MainActivity.this, ShowResultActivity.class);
                        showresultIntent.putExtra("fullPagePath", picpath);
                        // The cut-image path puts "Cut.jpg" in place of the picture's extension, so
                        // "/sdcard/a.jpg" and "/sdcard/a.PNG" give "/sdcard/aCut.jpg"; a null path
                        // gives none, and the result screen shows the full picture.
                        showresultIntent.putExtra("cutPagePath", picpath == null ? null : picpath.replaceFirst("\\.[^./]*$", "") + "Cut.jpg");
                        showresultIntent.putExtra("recogResult", recogResultText);
                        showresultIntent.putExtra("importRecog", true);
                        showresultIntent.putExtra("VehicleLicenseflag", 2);
                        // Finishing before starting closes this screen so the result screen
                        // replaces it.
                        finish();
                        startActivity(showresultIntent);
                    } else {
                        // Only the first failing stage is reported, in order authority, init,
                        // image load, recognition; for example authority 0, init 0 and load 3
                        // gives the exception3 text followed by "3".
                        String errorString = "";
                        // -100000 is also the default used in onActivityResult when a return-code
                        // extra is absent.
                        if (recogResult.returnAuthority == -100000) {
                            errorString = getString(R.string.exception) + recogResult.returnAuthority;
                        } else if (recogResult.returnAuthority != 0) {
                            errorString = getString(R.string.exception1) + recogResult.returnAuthority;
                        } else if (recogResult.returnInitIdCard != 0) {
                            errorString = getString(R.string.exception2) + recogResult.returnInitIdCard;
                        } else if (recogResult.returnLoadImageToMemory != 0) {
                            if (recogResult.returnLoadImageToMemory == 3) {
                                errorString = getString(R.string.exception3) + recogResult.returnLoadImageToMemory;
                            } else if (recogResult.returnLoadImageToMemory == 1) {
                                errorString = getString(R.string.exception4) + recogResult.returnLoadImageToMemory;
                            } else {
                                errorString = getString(R.string.exception5) + recogResult.returnLoadImageToMemory;
                            }
                        } else if (recogResult.returnRecogIdCard <= 0) {
                            // A recognition code of -6 gets its own message with no number
                            // appended; any other non-positive code is appended to the generic
                            // text.
                            if (recogResult.returnRecogIdCard == -6) {
                                errorString = getString(R.string.exception9);
                            } else {
                                errorString = getString(R.string.exception6) + recogResult.returnRecogIdCard;
                            }
                        }
                        Intent showresultIntent = new Intent(MainActivity.this, ShowResultActivity.class);
                        showresultIntent.putExtra("exception", errorString);
                        showresultIntent.putExtra("VehicleLicenseflag", 2);
                        showresultIntent.putExtra("fullPagePath", picpath);
                        showresultIntent.putExtra("importRecog", true);
                        finish();
                        startActivity(showresultIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unbinding in finally runs after both the success and the error path.
                    if (recogbinder != null) {
                        unbindService(recogConnection);
                    }
                }
            }
        }
    };


    /**
     * Pressing back twice within 2000 ms exits. The timer thread clears isExit after the delay.
     * Back is always consumed; every other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the key-repeat events of a held back key, so holding it is
        // not a double press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!isExit) {
                isExit = true;
                // The first press only arms exit; a second press before the timer task runs
                // finishes the activity.
                Toast.makeText(getBaseContext(), R.string.back_confirm, 2000).show();
                TimerTask timerTask = new TimerTask() {
                    public void run() {
                        isExit = false;
                    }
                };
                // The reset runs on the timer thread 2000 ms after the first press.
                exitTimer.schedule(timerTask, 2000);
            } else {
                finish();
            }
        }
        // Back is reported as handled whether it armed exit or finished; other keys go to the
        // default handler.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 is the gallery pick started from onClick; any other code or a cancelled
        // pick is ignored.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上版本请放开
                // On API 23 and up the permission check runs again before the image is read; when
                // permissionSet returns true the flow goes to PermissionActivity and the picked
                // image is not processed here.
                if (new CheckPermission(this).permissionSet(DANGEROUS_PERMISSIONS)) {
                    PermissionActivity.startActivityForResult(MainActivity.this, 0, SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2), devCode, 0, 0, 0, DANGEROUS_PERMISSIONS);
                } else {
                    Uri originalUri = data.getData();
                    // Stored in the field because recogConnection reads it later; a URI that
                    // cannot be resolved leaves it null.
                    picpath = getPathFromUri(getApplicationContext(), originalUri);//根据uri获取路径
                    // mainId and isImportRecog are static fields on RecogService, set before
                    // binding so the service sees them when it starts.
                    RecogService.mainId = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2);
                    // bindService is called from a new thread, but the connection callback that
                    // runs recognition still arrives on the main thread.
                    new Thread() {//新开线程调用服务
                        public void run() {
                            RecogService.isImportRecog = true;
                            Intent intent = new Intent(MainActivity.this, RecogService.class);
                            bindService(intent, recogConnection, Context.BIND_AUTO_CREATE);
                        }
                    }.start();
                }
            } else {
                Uri originalUri = data.getData();
                picpath = getPathFromUri(getApplicationContext(), originalUri);//根据uri获取路径
                RecogService.mainId = SharedPreferencesHelper.getInt(getApplicationContext(), "nMainId", 2);
                new Thread() {//新开线程调用服务
                    public void run() {
                        RecogService.isImportRecog = true;
                        Intent intent = new Intent(MainActivity.this, RecogService.class);
                        bindService(intent, recogConnection, Context.BIND_AUTO_CREATE);
                    }
                }.start();
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            int nAuthReturn = data.getIntExtra("ReturnAuthority", -100000);
            RecogResult recogResult = new RecogResult();
            recogResult.returnAuthority = data.getIntExtra("ReturnAuthority", -100000);
            recogResult.returnInitIdCard = data.getIntExtra("ReturnInitIDCard", -100000);
            recogResult.returnLoadImageToMemory = data.getIntExtra("ReturnLoadImageToMemory", -100000);
            recogResult.returnRecogIdCard = data.getIntExtra("ReturnRecogIDCard", -100000);
            recogResult.fieldNames = (String[]) data.getSerializableExtra("GetFieldName");
            recogResult.fieldValues = (String[]) data.getSerializableExtra("GetRecogResult");
            // Same cut-path rule as the import branch.
            ActivityRecogUtils.goShowResultActivity(this, recogResult, 2, picpath, picpath == null ? null : picpath.replaceFirst("\\.[^./]*$", "") + "Cut.jpg");//进入结果输出界面
        }
    }

    private void startAuthService() {
        // offlineAuthOnly is a static field, so false stays in effect for later service uses in
        // this process.
        RecogService.offlineAuthOnly = false;
        final Intent intent = new Intent(MainActivity.this, AuthService.class);
        bindService(intent, authConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise the active
     * network's isAvailable result.
     */
    public boolean isNetworkAvailable(Context mContext) {
        if (mContext != null) {
            // 获取手机所有连接管理对象(包括对wi-fi, net等连接的管理)
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public boolean isWifiAvailable(Context mContext) {
        // NetworkInfo.isAvailable reports that connectivity is possible, not that a connection
        // exists; a null context or no Wi-Fi info returns false.
        if (mContext != null) {
            // 获取手机所有连接管理对象(包括对wi-fi, net等连接的管理)
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取wi-fi网络连接管理的对象
            NetworkInfo info = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断Mobile网络是否可用
     */
    public boolean isMobileAvailable(Context mContext) {
        // Same rule as isWifiAvailable for the mobile network type.
        if (mContext != null) {
            // 获取手机所有连接管理对象(包括对wi-fi, net等连接的管理)
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取Mobile网络连接管理的对象
            NetworkInfo info = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 通过Uri获取绝对路径
     */
    public static String getPathFromUri(Context ctx, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try (Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
                // Any exception here, such as a null cursor or a missing DATA column, is swallowed
                // and the method returns null; try-with-resources closes the cursor on every path.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) { }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
