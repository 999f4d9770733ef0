// Stand-in for the privacy-policy consent dialog library the app calls as i.a.a.a.d_2 (not served here; the
// library's real names are not known, so the stand-in keeps the names the code uses): a dialog listing the
// policy lines and links, with Accept (listener b(true)) and Decline (listener a()).
package i.a.a.a;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    /** Consent callbacks: a() when declined, b(true) when accepted. */
    public interface a {
        void a();

        void b(boolean agreed);
    }

    private final Context context;
    private final String termsUrl;
    private final String policyUrl;
    private final List<String> lines = new ArrayList<>();
    private a listener;

    public d_2(Context context, String termsUrl, String policyUrl) {
        this.context = context;
        this.termsUrl = termsUrl;
        this.policyUrl = policyUrl;
    }

    /** Adds one line of policy text. */
    public void c(String line) {
        lines.add(line);
    }

    public void setOnClickListener(a listener) {
        this.listener = listener;
    }

    /** Shows the dialog; it can only be closed by one of its two buttons. */
    public void g() {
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
                        listener.b(true);
                    }
                })
                .setNegativeButton("Decline", (dialog, which) -> {
                    if (listener != null) {
                        listener.a();
                    }
                })
                .show();
    }
}
