package unnamed;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.SolverVariable;

import java.lang.reflect.Field;

/**
 * The solver variables of a Cache by id, which the solver keeps package-private
 * (Cache.mIndexedVariables): SparseLinearRow reads its variables back through it.
 */
final class CacheVariables {
    private CacheVariables() {
    }

    static SolverVariable[] of(Cache cache) {
        try {
            Field field = Cache.class.getDeclaredField("mIndexedVariables");
            field.setAccessible(true);
            return (SolverVariable[]) field.get(cache);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
