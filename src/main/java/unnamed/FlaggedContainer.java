package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.solver.widgets.HelperWidget;

public class FlaggedContainer extends HelperWidget {

    public boolean dirty = false;

    @Override
    public void updateConstraints(ConstraintWidgetContainer optimizedContainer) {
        // Marks every non-null widget among the first mWidgetsCount slots of mWidgets as in a
        // virtual layout. The argument is ignored.
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            if (widget != null) {
                widget.setInVirtualLayout(true);
            }
        }
    }
}
