/*
 * When the dropdown closes, this marks its controller as dismissed, records the time in
 * milliseconds and collapses it through the controller's static setExpanded.
 */
package unnamed;

import android.widget.AutoCompleteTextView;

public class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownController owner;

    public DropdownDismissListener(DropdownController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.dismissed = true;
        owner.dismissTime = System.currentTimeMillis();
        DropdownController.setExpanded(owner, false);
    }

}
