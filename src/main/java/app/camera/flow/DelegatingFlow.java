/*
 * Wraps another Flow. collect wraps the given transform in a CollectContinuation and passes it to
 * the delegate with the same continuation, and getData forwards directly.
 */
package app.camera.flow;

import functions.Request;
import coroutines.Continuation;
import flow.DataSource;
import store.Flow;

public final class DelegatingFlow implements Flow {
    public final Flow delegate;

    public DelegatingFlow(Flow delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object collect(Request transform, Continuation continuation) {
        CollectContinuation collectContinuation = new CollectContinuation(transform, null);
        return delegate.collect(collectContinuation, continuation);
    }

    @Override
    public final DataSource getData() {
        return delegate.getData();
    }
}
