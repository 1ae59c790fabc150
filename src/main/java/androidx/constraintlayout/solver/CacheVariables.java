package androidx.constraintlayout.solver;

/**
 * The solver variables of a Cache by id, which the solver keeps package-private
 * (Cache.mIndexedVariables): unnamed.SparseLinearRow reads its variables back through it.
 */
public final class CacheVariables {
    private CacheVariables() {
    }

    public static SolverVariable[] of(Cache cache) {
        return cache.mIndexedVariables;
    }
}
