/*
 * Runs the email and password sign-in screen. The email field gets suggestions from the device
 * owner's profile emails through a loader. Submitting from the keyboard or the button validates
 * the fields, shows a progress view and hands the credentials to the presenter. onLoginSuccess
 * opens the main screen and finishes; onLoginError hides the progress view and shows the error
 * message as a toast.
 */
package com.garvevel.darwin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseActivity;
import com.garvevel.darwin.feedback.Notifier;
import com.garvevel.darwin.feedback.WindowUtils;
import com.garvevel.darwin.ui.main.MainActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telmevik.http.ApiException;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoaderManager.LoaderCallbacks {

    /**
     * Starts the screen with no intent flags, so it opens on top of the calling activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    private static final String[] DUMMY_CREDENTIALS = new String[]{
            "foo@example.com:hello", "bar@example.com:world"
    };
    /**
     * Looked up in onCreate; all of these must be set before attemptLogin or showProgress runs.
     */
    AutoCompleteTextView emailView;
    EditText passwordView;
    View progressView;
    View formView;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw Loader type forces a cast; the data is the Cursor from onCreateLoader's profile
        // query.
        addEmailsFromCursor(loader, (Cursor) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setupWindow(getWindow());
        setContentView(R.layout.activity_login);

        emailView = findViewById(R.id.email);
        // Started after emailView is assigned, because loader results feed its adapter.
        initEmailLoader();

        passwordView = findViewById(R.id.password);
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The custom login action or a plain Enter (IME_NULL) submits. Returning false for
                // other actions leaves them to default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        formView = findViewById(R.id.email_login_form);
        progressView = findViewById(R.id.login_progress);
    }

    @NonNull
    public LoginPresenter newPresenter() {
        return new LoginPresenter();
    }


    private void initEmailLoader() {
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Validates the fields before sending. The password is checked first and the email second, so
     * when both fail the email field gets the focus.
     */
    private void attemptLogin() {
        emailView.setError(null);
        passwordView.setError(null);
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        boolean cancel = false;
        View focusView = null;
        // An empty password passes; only a non-empty one of four characters or fewer is rejected,
        // e.g. "abcd" fails and "abcde" passes.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordView.setError(getString(R.string.error_invalid_password));
            focusView = passwordView;
            cancel = true;
        }
        // The email is only checked for being non-empty here.
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            focusView = emailView;
            cancel = true;
        }
        // focusView is set whenever cancel is true, because every failing branch sets both.
        if (cancel)
            focusView.requestFocus();
        else {
            // The progress view is shown before the call, so the form is hidden while the
            // presenter works.
            showProgress(true);
            getPresenter().login(email, password);
        }
    }

    public void onLoginSuccess() {
        showProgress(false);
        MainActivity.start(this);
        // Finishing means back from the main screen does not return to the login form.
        finish();
    }

    public void onLoginError(Throwable e) {
        showProgress(false);
        if (e instanceof ApiException) {
            Notifier.showToast(LoginActivity.this, e.getMessage());
        } else
            Notifier.showToast(LoginActivity.this, e.getMessage());
    }

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is applied again when the fade ends, so the final state holds
                    // after the alpha change completes.
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the data rows of the device owner's profile, keeps only email rows, and orders
        // primary emails first, using the ProfileQuery projection.
        return new CursorLoader(this,
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        "data"), ProfileQuery.PROJECTION,

                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},

                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    public void addEmailsFromCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<String>();
        // On an empty cursor isAfterLast is already true, so the loop never runs and the adapter
        // gets an empty list.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // Column 0 is the address, matching the order of ProfileQuery.PROJECTION.
            emails.add(cursor.getString(ProfileQuery.ADDRESS_COLUMN));
            cursor.moveToNext();
        }

        setEmailAdapter(emails);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    private void setEmailAdapter(List<String> emails) {
        // A new adapter is built on each load, so the suggestions follow the latest cursor.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(LoginActivity.this,
                        android.R.layout.simple_dropdown_item_1line, emails);

        emailView.setAdapter(adapter);
    }


    /**
     * The column indexes here must match the order of PROJECTION.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int ADDRESS_COLUMN = 0;
        int IS_PRIMARY_COLUMN = 1;
    }
}
