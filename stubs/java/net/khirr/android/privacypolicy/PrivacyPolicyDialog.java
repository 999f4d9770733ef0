// Stand-in for the privacy-policy consent dialog library net.khirr.android.privacypolicy (not served here): a
// dialog listing the policy lines and links, with Accept (listener onAccept(true)) and Decline (listener onCancel()).
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicyDialog {

    /** Consent callbacks: onCancel() when declined, onAccept(true) when accepted. */
    public interface OnClickListener {
        void onCancel();

        void onAccept(boolean isFirstTime);
    }

    private final Context context;
    private final String termsUrl;
    private final String policyUrl;
    private final List<String> lines = new ArrayList<>();
    private OnClickListener listener;

    public PrivacyPolicyDialog(Context context, String termsUrl, String policyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.policyUrl = policyUrl;
    }

    /** Adds one line of policy text. */
    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog; it can only be closed by one of its two buttons. */
    public void show() {
        StringBuilder message = new StringBuilder();
        for (String line : lines) {
            message.append("\u2022 ").append(line).append("\n\n");
        }
        message.append("Terms of service: ").append(termsUrl).append("\nPrivacy policy: ").append(policyUrl);
        new AlertDialog.Builder(context)
                .setTitle("Privacy policy")
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> {
                    if (listener != null) {
                        listener.onAccept(true);
                    }
                })
                .setNegativeButton("Decline", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
