/*
 * Retrofit callback that hands the result of an asynchronous call to a waiting coroutine
 * continuation. The Response object itself is passed as the success value, whatever its HTTP
 * status. A failure throwable is first wrapped as a failed Result.
 */
package unnamed;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Resumes the continuation with the response of the call, or with the failure.
 */
public final class ContinuationCallback implements Callback {
    /**
     * Both callbacks cast this to CancellableContinuationImpl, so any other implementation fails
     * there with ClassCastException.
     */
    public final CancellableContinuation continuation;

    public ContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ParamChecks.checkParameterIsNotNull(call, "call");
        ParamChecks.checkParameterIsNotNull(response, "response");
        ((CancellableContinuationImpl) this.continuation).resumeWith(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ParamChecks.checkParameterIsNotNull(call, "call");
        ParamChecks.checkParameterIsNotNull(t, "t");
        ((CancellableContinuationImpl) this.continuation).resumeWith(ResultKt.createFailure(t));
    }
}
