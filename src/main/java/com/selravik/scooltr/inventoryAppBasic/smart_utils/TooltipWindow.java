/*
 * Builds a single PopupWindow holding a styled TextView with the search tip, and offers calls to
 * show it below an anchor, dismiss it and check whether it is showing. The popup sizes itself to
 * its text.
 */
package com.selravik.scooltr.inventoryAppBasic.smart_utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selravik.scooltr.inventoryAppBasic.R;

/**
 * A small popup beside a view, with a tip on what search looks through.
 */
public class TooltipWindow {

    private final PopupWindow tipWindow;

    public TooltipWindow(Context context) {
        TextView tip = new TextView(context);
        tip.setText(R.string.search_tooltip);
        tip.setTextColor(context.getResources().getColor(R.color.editorColorWhite));
        tip.setBackgroundResource(R.drawable.toast_background_color_settings_act);
        // The padding values are in pixels, not dp, so the tip's spacing changes with screen
        // density.
        tip.setPadding(24, 16, 24, 16);
        tipWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the tip closes it.
        tipWindow.setOutsideTouchable(true);
    }

    public boolean isTooltipShown() {
        return tipWindow.isShowing();
    }

    /**
     * Places the tip just below the anchor view.
     */
    public void showToolTip(View anchor) {
        tipWindow.showAsDropDown(anchor);
    }

    public void dismissTooltip() {
        tipWindow.dismiss();
    }
}
