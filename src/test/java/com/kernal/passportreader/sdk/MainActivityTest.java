/*
 * Exercises the start menu screen under Robolectric by clicking its buttons by resource name and
 * following each outcome. Activation goes through AuthService and a serial-number dialog. The
 * camera opens either through PermissionActivity or directly once permissions are granted. An
 * imported picture goes through a picker and on to RecogService. The services are real instances
 * whose binders are registered for bindService. Refused authorisation is checked twice: once as a
 * toast, and once in the result screen's text box. A fresh menu is built before each test.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.garvevel.darwin.webview.PageHost;
import com.kernal.R;
import com.kernal.passport.sdk.utils.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import kernal.idcard.android.AuthService;
import kernal.idcard.android.RecogService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kernal start menu: activation, take picture / edge detection, import recognition, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both fields are reset by open() before every test; menu is the activity the click helper
     * targets.
     */
    private Application app;
    private MainActivity menu;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void activationIsRefusedAndExitCloses() {
        // Registering AuthService's binder lets the activation dialog bind to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class),
                Robolectric.buildService(AuthService.class).create().get().onBind(null));
        click("btn_ActivationProgram");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.serialdialogEdittext)).setText("abcd-1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the activation result reach the toast before it is read.
        PageHost.idle();
        assertEquals("ReturnAuthority:" + RecogService.NOT_AUTHORIZED, ShadowToast.getTextOfLatestToast());

        click("btn_exit");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void cameraOpensThroughThePermissionScreenOrDirectly() {
        // Without the dangerous permissions granted, taking a picture first starts
        // PermissionActivity.
        click("btn_takePicture");
        Intent asking = shadowOf(menu).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asking.getComponent().getClassName());
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, asking).setup().get();
        int[] granted = new int[MainActivity.DANGEROUS_PERMISSIONS.length];
        // An all-zero results array reports every permission as granted, since PERMISSION_GRANTED
        // is 0. The permission screen then starts CameraActivity with nCropType 0 and nMainId 2.
        permissions.onRequestPermissionsResult(1, MainActivity.DANGEROUS_PERMISSIONS, granted);
        Intent camera = shadowOf(permissions).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(0, camera.getIntExtra("nCropType", -1));
        assertEquals(2, camera.getIntExtra("nMainId", -1));

        // Once the permissions are granted, edge detection goes straight to CameraActivity with
        // nCropType 1, and the menu finishes itself.
        shadowOf(app).grantPermissions(MainActivity.DANGEROUS_PERMISSIONS);
        click("btn_Intelligent_detecting_edges");
        camera = shadowOf(menu).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("nCropType", -1));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void importedPictureIsRefusedAndTheResultScreenShowsWhy() throws Exception {
        shadowOf(app).grantPermissions(MainActivity.DANGEROUS_PERMISSIONS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class),
                Robolectric.buildService(RecogService.class).create().get().onBind(null));
        click("btn_importRecog");
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // The picker is started for a result under request code 9, and the result handed back
        // carries a file URI for the image.
        assertEquals(9, pick.requestCode);
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/card.jpg")));
        // The poll idles the main looper on every try, so the test waits until the import has been
        // handled and the menu is finishing.
        PageHost.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PageHost.idle();
                return menu.isFinishing();
            }
        });

        // The menu starts ShowResultActivity. Built from that intent, its et_recogPicture field
        // shows exception1 followed by NOT_AUTHORIZED.
        Intent shown = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShowResultActivity.class.getName(), shown.getComponent().getClassName());
        ShowResultActivity result = Robolectric.buildActivity(ShowResultActivity.class, shown).setup().get();
        assertEquals(menu.getString(R.string.exception1) + RecogService.NOT_AUTHORIZED,
                ((EditText) result.findViewById(R.id.et_recogPicture)).getText().toString());
    }

    /**
     * Resolves the id by name in the menu's package and clicks that view.
     */
    private void click(String id) {
        menu.findViewById(menu.getResources().getIdentifier(id, "id", menu.getPackageName())).performClick();
    }
}
