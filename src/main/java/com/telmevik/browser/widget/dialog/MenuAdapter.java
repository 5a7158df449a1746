/*
 * Supplies the rows of the chooser menu as plain strings: an optional title, the caller's items,
 * an optional special entry and an optional cancel entry. A parallel viewTypes array gives each
 * row's type, and that type picks one of four row layouts from layoutIds. Example: title "T",
 * items {a,b}, no special entry and cancel "Cancel" give rows [T,a,b,Cancel] and viewTypes
 * [1,0,0,3,0].
 */
package com.telmevik.browser.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmevik.browser.R;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_CANCEL = 3;

    private List<String> items = new ArrayList<String>();

    private Context context;

    /**
     * Indexed by the TYPE_ constants, so the order here must match their values.
     */
    int[] layoutIds;

    private int[] viewTypes;


    public MenuAdapter(Context context, String titleName, String[] items, String specialName, String cancelName) {
        this.context = context;
        layoutIds = new int[]{R.layout.alert_dialog_menu_list_layout, R.layout.alert_dialog_menu_list_layout_title,
                R.layout.alert_dialog_menu_list_layout_special, R.layout.alert_dialog_menu_list_layout_cancel};
        // There is room for up to three extra rows. Slots that are never set stay 0, which is
        // TYPE_ITEM.
        viewTypes = new int[items.length + 3];

        if (titleName != null && !"".equals(titleName)) {
            this.items.add(titleName);
            viewTypes[0] = TYPE_TITLE;
        }
        for (String str : items) {
            this.items.add(str);
        }
        if (specialName != null && !"".equals(specialName)) {
            // The type is stored at the current size before the string is appended, so it lands on
            // the row the string will occupy.
            viewTypes[this.items.size()] = TYPE_SPECIAL;
            this.items.add(specialName);
        }
        if (cancelName != null && !"".equals(cancelName)) {
            viewTypes[this.items.size()] = TYPE_CANCEL;
            this.items.add(cancelName);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify rows by position.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = viewTypes[position];
        ViewHolder holder = null;
        // The adapter reports a single view type, so the list may pass back a view inflated from a
        // different row layout. Such a view is replaced instead of reused.
        if (convertView == null || ((ViewHolder) convertView.getTag()).viewType != type) {
            convertView = View.inflate(context, layoutIds[type], null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.popup_text);
            holder.viewType = type;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(this.items.get(position));

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // The title row cannot be clicked. Every other row follows the default.
        if (position == 0 && viewTypes[0] == TYPE_TITLE) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Stores the row's type next to its text view, so getView can tell whether a recycled view
     * matches.
     */
    static class ViewHolder {
        TextView text;
        int viewType;
    }

}
