package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import org.junit.Test;

/** The ConstraintLayout solver copies, on the real solver classes. */
public class SolverCopiesTest {
    @Test
    public void sparseRowAddsSumsAndDropsCancelledTerms() {
        LinearSystem system = new LinearSystem();
        SolverVariable x = system.createExtraVariable();
        SolverVariable y = system.createExtraVariable();
        SparseLinearRow row = new SparseLinearRow(new ArrayRow(system.getCache()), system.getCache());
        row.add(y, 3f, false);
        row.add(x, 2f, false);
        row.add(x, -2f, true);
        assertEquals(1, row.getCurrentSize());
        assertEquals(3f, row.get(y), 0f);
        assertEquals(1, y.usageInRowCount);
        assertSame(y, row.getVariable(0));
    }

    @Test
    public void containerResetDropsItsChildren() {
        WidgetContainer container = new WidgetContainer();
        container.children.add(new ConstraintWidget());
        container.reset();
        assertTrue(container.children.isEmpty());
    }

    @Test
    public void virtualLayoutMarksItsWidgets() {
        FlaggedContainer layout = new FlaggedContainer();
        ConstraintWidget widget = new ConstraintWidget();
        layout.add(widget);
        layout.updateConstraints(null);
        assertTrue(widget.isInVirtualLayout());
    }
}
