package unnamed;

import android.widget.Checkable;

import com.google.android.material.textfield.TextInputLayout;

/**
 * An exposed dropdown menu's end icon state (Material's package-private
 * DropdownMenuEndIconDelegate): whether and when its list was dismissed, and the arrow that shows
 * the list open.
 */
public class DropdownController {
    public final TextInputLayout layout;
    public boolean dismissed;
    public long dismissTime;
    public boolean expanded;

    public DropdownController(TextInputLayout layout) {
        this.layout = layout;
    }

    /**
     * Turns the end icon's arrow to show the list open or closed.
     */
    public static void setExpanded(DropdownController owner, boolean expanded) {
        if (owner.expanded != expanded) {
            owner.expanded = expanded;
            Checkable endIcon = owner.layout.findViewById(com.google.android.material.R.id.text_input_end_icon);
            endIcon.setChecked(expanded);
        }
    }
}
