// Stand-in for RatingDialog (com.codemybrainsout.rating:ratingdialog 1.0.8). The served AAR is built on the old
// support library (it extends android.support.v7.app.AppCompatDialog) and cannot load next to AndroidX, so this
// is the same dialog on androidx's AppCompatDialog, with the Builder members the app calls: a rating at or above
// the threshold opens the store page, a lower one opens the feedback form; "never" stops it showing again.
package com.codemybrainsout.ratingdialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

/**
 * Builds the whole dialog in code at construction, reading its text, colours, icon and listeners
 * from the Builder it was given: a rating page with an icon, a title, a five-star bar and two
 * buttons, and a hidden feedback page. A rating at or above the threshold tries to open
 * playstoreUrl and dismisses; a lower rating swaps to the feedback page. In both cases the rating
 * listener then gets the rating and whether the threshold was cleared. The negative button stores
 * a flag in the "RatingDialog" preferences, after which show() does nothing. Submit ignores blank
 * feedback. Colour fields hold resource ids, where 0 means unset.
 */
public class RatingDialog extends AppCompatDialog implements RatingBar.OnRatingBarChangeListener {

    private static final String PREFS = "RatingDialog";
    private static final String SHOW_NEVER = "show_never";

    private final Builder builder;
    private final SharedPreferences prefs;
    private LinearLayout ratingLayout;
    private LinearLayout feedbackLayout;
    private EditText feedback;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        setContentView(buildViews(context));
    }

    private View buildViews(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        ratingLayout = new LinearLayout(context);
        ratingLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        if (builder.icon != null) {
            icon.setImageDrawable(builder.icon);
        }
        ratingLayout.addView(icon);
        TextView title = new TextView(context);
        title.setText(builder.title);
        if (builder.titleTextColor != 0) {
            title.setTextColor(ContextCompat.getColor(context, builder.titleTextColor));
        }
        ratingLayout.addView(title);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(this);
        if (builder.ratingBarColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, builder.ratingBarColor)));
        }
        ratingLayout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, builder.negativeText, v -> {
            prefs.edit().putBoolean(SHOW_NEVER, true).apply();
            dismiss();
        }));
        buttons.addView(button(context, builder.positiveText, v -> dismiss()));
        ratingLayout.addView(buttons);
        root.addView(ratingLayout);

        feedbackLayout = new LinearLayout(context);
        feedbackLayout.setOrientation(LinearLayout.VERTICAL);
        feedbackLayout.setVisibility(View.GONE);
        TextView formTitle = new TextView(context);
        formTitle.setText(builder.formTitle);
        feedbackLayout.addView(formTitle);
        feedback = new EditText(context);
        feedback.setHint(builder.feedbackFormHint);
        if (builder.feedbackTextColor != 0) {
            feedback.setTextColor(ContextCompat.getColor(context, builder.feedbackTextColor));
        }
        feedbackLayout.addView(feedback);
        LinearLayout formButtons = new LinearLayout(context);
        formButtons.addView(button(context, builder.cancelText, v -> dismiss()));
        formButtons.addView(button(context, builder.submitText, v -> {
            String text = feedback.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (builder.ratingDialogFormListener != null) {
                builder.ratingDialogFormListener.onFormSubmitted(text);
            }
            dismiss();
        }));
        feedbackLayout.addView(formButtons);
        root.addView(feedbackLayout);
        return root;
    }

    private Button button(Context context, String text, View.OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(listener);
        return b;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        boolean cleared = rating >= builder.threshold;
        if (cleared) {
            if (builder.playstoreUrl != null) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
                } catch (Exception ignored) {
                    // no app to open the store page
                }
            }
            dismiss();
        } else {
            ratingLayout.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);
        }
        if (builder.ratingDialogListener != null) {
            builder.ratingDialogListener.onRatingSelected(rating, cleared);
        }
    }

    @Override
    public void show() {
        if (!prefs.getBoolean(SHOW_NEVER, false)) {
            super.show();
        }
    }

    public static class Builder {

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        private final Context context;
        private String title;
        private String positiveText = "Maybe Later";
        private String negativeText = "Never";
        private String playstoreUrl;
        private String formTitle = "Submit Feedback";
        private String submitText = "Submit";
        private String cancelText = "Cancel";
        private String feedbackFormHint = "Suggest us what went wrong and we'll work on it.";
        private int titleTextColor;
        private int ratingBarColor;
        private int feedbackTextColor;
        private Drawable icon;
        private float threshold = 1;
        private RatingDialogFormListener ratingDialogFormListener;
        private RatingDialogListener ratingDialogListener;

        public Builder(Context context) {
            this.context = context;
            this.title = "How was your experience with us?";
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder positiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder titleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingDialogListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.ratingDialogFormListener = listener;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.feedbackFormHint = formHint;
            return this;
        }

        public Builder formSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder formCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder ratingBarColor(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public Builder feedbackTextColor(int feedbackTextColor) {
            this.feedbackTextColor = feedbackTextColor;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
