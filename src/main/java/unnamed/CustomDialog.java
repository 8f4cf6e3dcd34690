/*
 * A Dialog built by the nested Builder. Builder keeps the theme, size in dp and cancel flags, and
 * inflates one layout; text and click listeners are set straight on that layout's views by id.
 * build creates the dialog, sets the layout, applies the cancel flags in a fixed order, and sets
 * the window size only when both dimensions were given.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A Dialog showing one layout, built by {@link Builder}: size in dp, texts and click listeners set
 * on the layout's views by id.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        /**
         * Left at 0 unless style is called, and 0 is passed to Dialog as is.
         */
        private int theme;
        private int widthDp;
        private int heightDp;
        /**
         * Both cancel flags default to true.
         */
        private boolean cancelTouchOutside = true;
        private boolean cancelable = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder width(int dp) {
            this.widthDp = dp;
            return this;
        }

        public Builder height(int dp) {
            this.heightDp = dp;
            return this;
        }

        public Builder cancelTouchOutside(boolean cancel) {
            this.cancelTouchOutside = cancel;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Inflates the layout; call before title, text and addViewOnClick.
         */
        public Builder view(int layoutId) {
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            this.view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder title(int viewId, String title) {
            return text(viewId, title);
        }

        public Builder text(int viewId, String text) {
            ((TextView) view.findViewById(viewId)).setText(text);
            return this;
        }

        public Builder addViewOnClick(int viewId, View.OnClickListener listener) {
            // Same precondition as text: view() must have been called, and the id must exist in
            // the layout.
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            CustomDialog dialog = new CustomDialog(context, theme);
            dialog.setContentView(view);
            // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it goes first.
            dialog.setCanceledOnTouchOutside(cancelTouchOutside);
            // setCancelable is applied second, so it can override the cancelable state set by the
            // line above.
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            // The size is set only when both dimensions are positive; otherwise the window keeps
            // its default layout.
            if (window != null && widthDp > 0 && heightDp > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                // Converts dp to pixels and truncates, e.g. 300 dp at density 2.0 gives 600 px.
                window.setLayout((int) (widthDp * density), (int) (heightDp * density));
            }
            return dialog;
        }
    }
}
