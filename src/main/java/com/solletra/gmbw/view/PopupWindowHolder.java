/*
 * Builds a PopupWindow from a content view and a size through PopupBuilder, then wraps it so
 * callers can show it anchored under a view. The builder only collects settings in its fields, and
 * build() applies them all to a fresh window in one pass. The holder's constructor is private, so
 * build() is the only way to get one.
 */
package com.solletra.gmbw.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Holds a PopupWindow built by PopupBuilder; a tap outside it dismisses it.
 */
public class PopupWindowHolder {
    private final PopupWindow popupWindow;

    private PopupWindowHolder(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns the holder itself, so a show call can close a builder chain.
     */
    public PopupWindowHolder showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public static class PopupBuilder {
        private final Context context;
        private View view;
        /**
         * Both sizes default to WRAP_CONTENT, so calling setSize is optional.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupWindowHolder build() {
            PopupWindow window = new PopupWindow(context);
            window.setContentView(view);
            window.setWidth(width);
            window.setHeight(height);
            // Focusable lets the window take input focus, so key events such as Back go to it
            // rather than to the screen beneath.
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            return new PopupWindowHolder(window);
        }
    }
}
