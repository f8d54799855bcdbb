/*
 * Dialog built through its nested Builder: the setters only record texts, listeners, a custom view
 * and cancelability, and create inflates the shared layout and applies them. Title, message and
 * both buttons are hidden when their text is empty, so parts left out take no space. A button
 * click calls the given listener with the dialog and the button code, or just dismisses when no
 * listener was set.
 */
package com.ys7.enterprise.core.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys7.enterprise.R;

/** App dialog: title, message (links clickable), custom view, negative and positive buttons. */
public class EZDialog extends Dialog {
    /**
     * Private, so every instance comes through Builder.create.
     */
    private EZDialog(Context context) {
        super(context, R.style.ysCommonDialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message, positiveText, negativeText;
        private OnClickListener positiveListener, negativeListener;
        private View view;
        /**
         * Dialogs can be cancelled unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve the string through the builder's context and then use the
         * text setters.
         */
        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        /** An empty text shows no negative button. */
        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public EZDialog create() {
            EZDialog d = new EZDialog(context);
            d.setContentView(R.layout.core_dialog_ez);
            text(d, R.id.core_ez_title, title);
            // LinkMovementMethod makes clickable spans in a Spanned message respond to taps, and
            // the transparent highlight hides the press tint.
            TextView msg = text(d, R.id.core_ez_message, message);
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            msg.setHighlightColor(Color.TRANSPARENT);
            // The custom view must not already have a parent, or addView throws.
            if (view != null) ((ViewGroup) d.findViewById(R.id.core_ez_custom)).addView(view);
            // Passing null or empty text leaves that button hidden, as the text helper decides
            // visibility.
            button(d, R.id.core_ez_negative, negativeText, negativeListener, BUTTON_NEGATIVE);
            button(d, R.id.core_ez_positive, positiveText, positiveListener, BUTTON_POSITIVE);
            d.setCancelable(cancelable);
            return d;
        }

        /**
         * Sets the text, hides the view for null or empty text, and returns it so callers can add
         * behaviour.
         */
        private static TextView text(Dialog d, int id, CharSequence s) {
            TextView tv = d.findViewById(id);
            tv.setText(s);
            tv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            return tv;
        }

        // The listener gets the dialog and dismisses it itself; without one the button just dismisses.
        private static void button(final EZDialog d, int id, CharSequence s, final OnClickListener l, final int which) {
            text(d, id, s).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (l != null) l.onClick(d, which);
                    else d.dismiss();
                }
            });
        }
    }
}
