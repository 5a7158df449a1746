/*
 * Builds and shows a bottom menu. A BottomSheetDialog holds a list backed by MenuAdapter, with an
 * optional title, the items, an optional special entry and a Cancel row. Each tap is reported to
 * ItemListener and then closes the dialog. Touching outside or pressing back cancels the dialog
 * through cancelListener instead.
 */
package com.telmevik.browser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telmevik.browser.R;

public class ChooserDialog {

    public static Dialog showMenu(Context context, final String title, String[] items,
                       String specialItem, final ItemListener itemListener, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dialog = new BottomSheetDialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        // The minimum width is larger than any screen, so the menu spreads to the full width the
        // window allows.
        layout.setMinimumWidth(10000);

        ListView listView = layout.findViewById(R.id.content_list);
        MenuAdapter adapter = new MenuAdapter(context, title, items, specialItem, context.getResources()
                .getString(R.string.cancel));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The title row is disabled in MenuAdapter, so it is never clicked and the shifted
                // index is never -1.
                if (itemListener != null) {
                    // Indexes count from the first entry of items, as a non-empty title takes a
                    // row. The special and cancel rows reach the listener too: with a title, three
                    // items and no special entry, cancel arrives as 3.
                    itemListener.onItemSelected(title == null || "".equals(title) ? position
                            : position - 1);
                }
                // Every tap closes the menu, including taps on the special and Cancel rows, using
                // the animated dismissal.
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // The changed layout parameters take effect only when they are pushed back to the window
        // here.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        dialog.setContentView(layout);
        dialog.show();

        return dialog;
    }

    public static Dialog showMenu(Context context, String title, String[] items, String specialItem,
                                       ItemListener itemListener) {
        // Same as the full form, except that outside-touch and back cancellations call no
        // listener.
        return showMenu(context, title, items, specialItem, itemListener, null);
    }

    public interface ItemListener {
        void onItemSelected(int index);
    }
}
