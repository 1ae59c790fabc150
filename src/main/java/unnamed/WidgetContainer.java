/*
 * A ConstraintWidget that holds a list of child widgets and passes its reset steps down to them.
 * reset empties the list before resetting itself. resetSolverVariables resets its own variables,
 * then each child's with the same cache. resetChildren walks nested containers recursively.
 */
package unnamed;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();
    @Override
    public void reset() {
        // The children are only removed from the list, not reset themselves.
        children.clear();
        super.reset();
    }
    @Override
    public void resetSolverVariables(Cache solverContext) {
        super.resetSolverVariables(solverContext);
        final int widgetsCount = children.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(solverContext);
        }
    }
    public void resetChildren() {
        if (children == null) {
            return;
        }
        final int widgetsCount = children.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = children.get(i);
            // Only nested WidgetContainer children are recursed into; other widgets are passed
            // over.
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).resetChildren();
            }
        }
    }
}
