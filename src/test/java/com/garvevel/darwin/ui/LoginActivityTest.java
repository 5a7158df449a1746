/*
 * Robolectric tests for the login form. They cover field validation, email suggestions, and the
 * sign-in request to the mock backend, with success, error-status and connection-failure replies.
 * `open` clears the session and token, registers the device profile, then builds the activity and
 * looks up the two fields. `submit` fills the fields and clicks sign-in. `awaitToast` polls the
 * looper until a toast appears.
 */
package com.garvevel.darwin.ui;

import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.garvevel.darwin.AccountPrefs;
import com.garvevel.darwin.DeviceProfile;
import com.garvevel.darwin.R;
import com.garvevel.darwin.TestBackend;
import com.garvevel.darwin.ui.main.MainActivity;
import com.telmevik.cache.CacheManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static android.os.Looper.getMainLooper;
import static com.garvevel.darwin.ui.AppLaunchActivityTest.SESSION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;
    private AutoCompleteTextView email;
    private EditText password;

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void open() throws Exception {
        // Reuses the launch test's setup to drain old requests and remove any cached session.
        new AppLaunchActivityTest().noSession();
        // A null token means the sign-in request must go out without a `token` header;
        // `validLoginSavesSessionAndOpensMain` checks this.
        AccountPrefs.token = null;
        DeviceProfile.register();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        email = (AutoCompleteTextView) login.findViewById(R.id.email);
        password = (EditText) login.findViewById(R.id.password);
    }

    /**
     * Validation and the network request both start from the click, so errors or the progress bar
     * can be checked right after.
     */
    private void submit(String emailText, String passwordText) {
        email.setText(emailText);
        password.setText(passwordText);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    private String awaitToast() throws InterruptedException {
        // Polls for up to 300 rounds. Afterwards the form must be visible again, and the toast
        // text is returned, which may be null if none came.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_login_form).getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emailSuggestionsComeFromOwnerProfile() throws Exception {
        // The suggestion adapter is set after the activity starts, so the looper is idled until it
        // appears.
        for (int i = 0; i < 300 && email.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(DeviceProfile.EMAIL, email.getAdapter().getItem(0));
    }

    @Test
    public void emptyEmailAndShortPasswordShowErrors() {
        // An empty email gets the "required" error and the four-character "abcd" gets the
        // invalid-password error. The progress bar stays hidden because no request was sent.
        submit("", "abcd");
        assertEquals(login.getString(R.string.error_field_required), email.getError().toString());
        assertEquals(login.getString(R.string.error_invalid_password), password.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
    }

    @Test
    public void validLoginSavesSessionAndOpensMain() throws Exception {
        TestBackend.answerJson("{\"status\":\"0\",\"data\":{\"token\":\"tok1\",\"user\":{\"name\":\"Ann\"}}}");
        submit("ann@example.com", "secret");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_progress).getVisibility());

        RecordedRequest request = TestBackend.takeRequest();
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("ann@example.com") && body.contains("secret"));
        assertNull(request.getHeader("token"));
        assertEquals(MainActivity.class.getName(), AppLaunchActivityTest.awaitNextScreen(login));
        assertTrue(CacheManager.getCache(SESSION).content.contains("tok1"));
        // The saved `AccountPrefs.token` is the Base64 of the reply's user object, not the session
        // token.
        assertEquals("{\"name\":\"Ann\"}", new String(Base64.decode(AccountPrefs.token, Base64.DEFAULT)));
    }

    @Test
    public void failureStatusToastsServersFirstMessage() throws Exception {
        // Status "2" is a failure. Only the first of the two messages is toasted.
        TestBackend.answerJson("{\"status\":\"2\",\"errorMessages\":[\"wrong password\",\"other\"]}");
        submit("ann@example.com", "secret");
        assertEquals("wrong password", awaitToast());
        // A failed login caches nothing and opens no screen.
        assertNull(CacheManager.getCache(SESSION));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noServerToasts() throws Exception {
        // The server drops the connection at once, so the request fails. Some toast must appear,
        // but its text is not checked.
        TestBackend.answer(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        submit("ann@example.com", "secret");
        assertNotNull(awaitToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
