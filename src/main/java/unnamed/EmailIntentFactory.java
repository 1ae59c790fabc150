package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.ixdatec.postcards.R;

/**
 * The mail to support that PurchaseFragment offers when a purchase can't be verified.
 */
public class EmailIntentFactory {
    public final Context context;

    public EmailIntentFactory(Context context) {
        this.context = context;
    }

    /** A mail to the support address, for the mail apps only (mailto:). */
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.support_email_subject));
        return intent;
    }
}
