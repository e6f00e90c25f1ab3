package com.garvorio.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog that shows one custom view, built through {@link Builder}. Callers style the window
 * themselves (a transparent background lets the view's own shape show).
 */
public class MaterialDialog extends AppCompatDialog {

    /**
     * Private: dialogs are built only through Builder.
     */
    private MaterialDialog(Builder builder) {
        super(builder.context);
        // A window feature must be requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = builder.customView;
        // A long custom view can be wrapped so that it scrolls inside the dialog.
        if (builder.wrapInScrollView) {
            ScrollView scrollView = new ScrollView(builder.context);
            // The view must not already have a parent, or addView throws.
            scrollView.addView(content);
            content = scrollView;
        }
        setContentView(content);
    }

    public static class Builder {
        private final Context context;
        private View customView;
        private boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
