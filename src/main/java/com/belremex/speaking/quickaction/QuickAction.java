/*
 * Builds a popup list of ActionItems and shows it as a drop-down under an anchor view. Items are
 * added first. Each show call rebuilds the rows from the current items and titles. A tap closes
 * the popup, then reports the item's position and action id. Every dismissal passes through
 * onDismiss, which forwards it to the optional dismiss listener.
 */
package com.belremex.speaking.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of ActionItems shown under an anchor view. A tap on an item reports its position
 * and action id, then closes the popup.
 */
public class QuickAction implements PopupWindow.OnDismissListener {
    /**
     * Any orientation value other than HORIZONTAL lays the items out vertically.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final int orientation;
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private final PopupWindow popupWindow;
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    /**
     * The popup is configured once here, focusable and closable by an outside touch, and every
     * show reuses it.
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The popup reports its own dismissal to this object, so dismissListener hears outside
        // touches, item taps and direct dismiss calls alike.
        popupWindow.setOnDismissListener(this);
    }

    public void addActionItem(ActionItem actionItem) {
        actionItems.add(actionItem);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to the item count minus one.
     */
    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Shows the items, with their current titles, under the anchor.
     */
    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // 12 dp in pixels: on a screen of density 2 this is 12 × 2 = 24 px, used for padding and,
        // doubled, for the icon size.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < actionItems.size(); i++) {
            // Copied into final locals so each row's click listener keeps its own position and
            // item.
            final int pos = i;
            final ActionItem item = actionItems.get(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            if (item.getIcon() != null) {
                // The icon is drawn as a square of 2 × padding, 48 px at density 2; bounds must be
                // set first because setCompoundDrawables uses the drawable's bounds as they are.
                item.getIcon().setBounds(0, 0, padding * 2, padding * 2);
                row.setCompoundDrawables(item.getIcon(), null, null, null);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes first; with no item listener set, a tap only closes it.
                    popupWindow.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(QuickAction.this, pos, item.getActionId());
                    }
                }
            });
            list.addView(row);
        }
        // Wrapped in a ScrollView so a list taller than the screen can scroll inside the popup.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // The content view is replaced on each show, so items added or retitled since the last
        // show appear.
        popupWindow.setContentView(scroll);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
