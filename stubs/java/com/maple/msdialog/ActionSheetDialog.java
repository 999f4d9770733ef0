// Stand-in for the action-sheet dialog library com.maple.msdialog (not served here):
// a bottom sheet listing items; a tapped item closes it and goes to the item listener; the cancel row closes it.
package com.maple.msdialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the added items and the cancel row's style until show(), which builds the rows and puts
 * the window at the bottom. A tapped item dismisses the dialog, then passes the item and its index
 * to the listener; the cancel row only dismisses.
 */
public class ActionSheetDialog extends Dialog {

    private final List<SheetItem> items = new ArrayList<>();
    private OnSheetItemClickListener listener;
    private String cancelText = "Cancel";
    private int cancelColor = 0xFF000000;
    private float cancelSize = 16;
    private boolean cancelBold;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    /** Adds an item row. */
    public void addSheetItem(SheetItem item) {
        items.add(item);
    }

    public void setItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    /** Sets the cancel row's text, colour, size (sp) and weight. */
    public void setCancelText(String text, int color, float sizeSp, boolean bold) {
        cancelText = text;
        cancelColor = color;
        cancelSize = sizeSp;
        cancelBold = bold;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final SheetItem item = items.get(i);
            final int position = i;
            TextView row = row(item.getName(), item.getShowColor(), 16, false);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            });
            list.addView(row);
        }
        TextView cancel = row(cancelText, cancelColor, cancelSize, cancelBold);
        cancel.setOnClickListener(v -> dismiss());
        list.addView(cancel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(list);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        super.show();
    }

    private TextView row(String text, int color, float sizeSp, boolean bold) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        if (bold) {
            row.setTypeface(row.getTypeface(), android.graphics.Typeface.BOLD);
        }
        return row;
    }
}
