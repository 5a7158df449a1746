/*
 * Shows the extras set by ActivityRecogUtils: the error text if there is one, otherwise the joined
 * fields, one per line. The picture comes from the crop path, or the full page path when the crop
 * is absent or missing on disk. The back button starts MainActivity and finishes this screen.
 */
package com.kernal.passportreader.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kernal.R;

import java.io.File;

/**
 * Shows a recognition's result: its fields one per line, or the error, with the picture.
 */
public class ShowResultActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_idcard_result);
        Intent intent = getIntent();
        String exception = intent.getStringExtra("exception");
        String result = intent.getStringExtra("recogResult");
        EditText text = findViewById(R.id.et_recogPicture);
        // The error wins over the result; "Name:A,Sex:M," becomes "Name:A\nSex:M" once commas are
        // replaced and the trailing break trimmed.
        text.setText(exception != null ? exception : result == null ? "" : result.replace(",", "\n").trim());

        String picture = intent.getStringExtra("cutPagePath");
        // Failed recognitions carry no crop path, so they always fall back to the full page.
        if (picture == null || !new File(picture).exists()) {
            picture = intent.getStringExtra("fullPagePath");
        }
        // decodeFile gives null for an unreadable file, and the image view then keeps what the
        // layout sets.
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_recogPicture)).setImageBitmap(bitmap);
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /** Back to the start menu, which closed itself when it opened this screen. */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
