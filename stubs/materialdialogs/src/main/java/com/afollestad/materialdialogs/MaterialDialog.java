// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core): its AAR is built on the pre-AndroidX
// support library, which cannot load beside AndroidX here. A plain dialog with a title, content text or a custom
// view, and up to two buttons; only the members this app calls.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out the title, the content, the custom view and at most a negative and a positive button in
 * one vertical linear layout, built once in the constructor. Unlike material-dialogs, this stub
 * has no neutral button and no list, progress or input dialogs, even though DialogAction still
 * names NEUTRAL.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected final Builder builder;
    protected final LinearLayout view;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) {
            view.addView(text(builder.title, builder.titleColor, builder.mediumFont));
        }
        if (builder.content != null) {
            TextView content = text(builder.content, builder.contentColor, builder.regularFont);
            content.setLineSpacing(0f, builder.contentLineSpacingMultiplier);
            view.addView(content);
        }
        if (builder.customView == null && builder.customViewRes != 0) {
            builder.customView = LayoutInflater.from(context).inflate(builder.customViewRes, view, false);
        }
        if (builder.customView != null) {
            view.addView(builder.customView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.negativeText != null) {
            buttons.addView(button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE, builder.onNegative));
        }
        if (builder.positiveText != null) {
            buttons.addView(button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE, builder.onPositive));
        }
        if (buttons.getChildCount() > 0) {
            view.addView(buttons);
        }
        setContentView(view);
        setCancelable(builder.cancelable);
        if (builder.dimAmount >= 0f && getWindow() != null) {
            getWindow().setDimAmount(builder.dimAmount);
        }
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private TextView text(CharSequence value, int color, Typeface typeface) {
        TextView textView = new TextView(builder.context);
        textView.setText(value);
        if (color != 0) {
            textView.setTextColor(color);
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return textView;
    }

    private Button button(CharSequence label, int color, final DialogAction which, final SingleButtonCallback callback) {
        Button button = new Button(builder.context);
        button.setText(label);
        if (color != 0) {
            button.setTextColor(color);
        }
        if (builder.mediumFont != null) {
            button.setTypeface(builder.mediumFont);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, which);
                }
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
        return button;
    }

    public final Builder getBuilder() {
        return builder;
    }

    /** The dialog's root view. */
    public final View getView() {
        return view;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int titleColor;
        protected int contentColor;
        protected int positiveColor;
        protected int negativeColor;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected Typeface mediumFont;
        protected Typeface regularFont;
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected boolean autoDismiss = true;
        protected float contentLineSpacingMultiplier = 1.2f;
        protected float dimAmount = -1f;
        protected int customViewRes;
        protected View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColor = context.getResources().getColor(colorRes, context.getTheme());
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder dimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            this.contentColor = context.getResources().getColor(colorRes, context.getTheme());
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            this.positiveColor = context.getResources().getColor(colorRes, context.getTheme());
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = context.getResources().getColor(colorRes, context.getTheme());
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** medium: title and buttons; regular: content. */
        public Builder typeface(Typeface medium, Typeface regular) {
            this.mediumFont = medium;
            this.regularFont = regular;
            return this;
        }

        public Builder contentLineSpacing(float multiplier) {
            this.contentLineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * wrapInScrollView is ignored in this stub, unlike material-dialogs, which puts the custom
         * view inside a ScrollView when it is true. The layout is also inflated only when the
         * dialog is built, not at this call.
         */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.customView = null;
            return this;
        }

        /**
         * wrapInScrollView is ignored here too, so the view is added as it is, with no ScrollView
         * around it.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.customViewRes = 0;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
