/*
 * Launches a camera-based identity card scan and hands the parsed result to a callback. scan
 * stores the activity and listener in the shared singleton, checks permissions on Android M and
 * later, and starts CameraActivity for a result. The host activity must forward its
 * onActivityResult here, where the "datajson" extra is deserialized into a CNIdentityCard for the
 * listener.
 */
package com.kernal.passport.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.kernal.EncodedStringConstants;
import com.kernal.bankcard.utils.AppManager;
import com.kernal.bankcard.utils.CheckPermission;
import com.kernal.passport.sdk.module.CNIdentityCard;
import com.kernal.passport.sdk.utils.ScanIDResponse;
import com.kernal.passportreader.sdk.CameraActivity;

/**
 * Description:身份证扫描入口
 */
public class IDCardScan {
    public static final int REQUEST_IDCARD = 301;
    private Activity mActivity;
    private IDCardScanLinstener mScanLinstener;
    private static IDCardScan instance;

    public static IDCardScan getInstance() {
        if (instance == null) {
            instance = new IDCardScan();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on every result, before any check, so AppManager's tracked activities are finished
        // even on cancel or a foreign request code.
        AppManager.getAppManager().finishAllActivity();
        // A result is reported only for RESULT_OK with request code 301; anything else reaches no
        // listener.
        if (mScanLinstener != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_IDCARD) {
            String result = data.getStringExtra("datajson");
            CNIdentityCard cnIdentityCard = CNIdentityCard.fromJson(result);//反序列化
            mScanLinstener.success(new ScanIDResponse(true, cnIdentityCard));
        }
    }

    /**
     * 校验权限
     */
    public static final String[] PERMISSION = new String[]{
            // 写的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            // 用于读取手机当前的状态
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE, // 控制手机振动
            Manifest.permission.INTERNET// 访问网络
    };

    /**
     * 开启扫描
     */
    public void scan(int nMainId, Activity activity, IDCardScanLinstener linstener) {
        mActivity = activity;
        // Each call replaces the stored listener, so only the latest scan's listener receives a
        // result.
        mScanLinstener = linstener;
        Intent intent = new Intent(mActivity, CameraActivity.class);
        // Runtime permission checks apply only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CheckPermission permission = new CheckPermission(activity);
            if (permission.permissionSet(PERMISSION)) {
                Toast.makeText(activity, "Insufficient permissions to perform this action！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A negative id falls back to 2, e.g. -1 becomes 2; zero and positives pass unchanged.
        intent.putExtra("nMainId", nMainId < 0 ? 2 : nMainId);
        intent.putExtra("devcode", EncodedStringConstants.encodedValue);
        intent.putExtra("flag", 0);
        intent.putExtra("nCropType", 0);
        mActivity.startActivityForResult(intent, REQUEST_IDCARD);
    }

    public interface IDCardScanLinstener {
        void success(ScanIDResponse response);
    }
}
