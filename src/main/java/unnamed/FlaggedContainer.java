package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public class FlaggedContainer extends y5 {

    public boolean dirty = false;

    @Override
    public void a(v5 optimizedContainer) {
        // Sets C on every non-null widget among the first p0 slots of o0. The argument is ignored.
        for (int i = 0; i < p0; i++) {
            ConstraintWidget widget = o0[i];
            if (widget != null) {
                widget.C = true;
            }
        }
    }
}
