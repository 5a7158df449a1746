package com.garvevel.darwin;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's contacts provider in tests and the start: the owner's profile holds
 * one email address, answered in the columns asked for.
 */
public class DeviceProfile extends ReadOnlyProvider {

    public static final String EMAIL = "owner@example.com";

    public static void register() {
        Robolectric.setupContentProvider(DeviceProfile.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            row.add(ContactsContract.CommonDataKinds.Email.ADDRESS.equals(column) ? EMAIL : 1);
        }
        return cursor;
    }
}
