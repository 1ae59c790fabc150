package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();
    @Override
    public void B() {
        children.clear();
        super.B();
    }
    @Override
    public void D(SolverContext solverContext) {
        super.D(solverContext);
        final int widgetsCount = children.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = children.get(i);
            widget.D(solverContext);
        }
    }
    /**
     * Walks nested WidgetContainer children depth-first; other widgets are passed over.
     */
    public void resetChildren() {
        if (children == null) {
            return;
        }
        final int widgetsCount = children.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).resetChildren();
            }
        }
    }
}
