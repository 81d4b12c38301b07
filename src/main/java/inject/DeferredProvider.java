/*
 * A provider whose delegate arrives later: until then get returns null, and whenAvailable chains
 * handlers while the delegate is still EMPTY_PROVIDER or runs a handler at once when it is set.
 */
package inject;

import dispatch.TargetedRunnable;
import provider.ValueProvider;

public class DeferredProvider implements ValueProvider {
    public interface Handler {
        void handle(ValueProvider provider);
    }

    public static final ValueProvider EMPTY_PROVIDER = () -> null;

    public Handler handler = provider -> { };
    public volatile ValueProvider delegate = EMPTY_PROVIDER;

    public void provide(ValueProvider provider) {
        new TargetedRunnable(7, this, provider).run();
    }

    public void whenAvailable(Handler next) {
        ValueProvider ready;
        synchronized (this) {
            ready = delegate;
            if (ready == EMPTY_PROVIDER) {
                Handler previous = handler;
                // Chaining keeps registration order, so earlier handlers run before later ones.
                handler = provider -> {
                    previous.handle(provider);
                    next.handle(provider);
                };
                return;
            }
        }
        next.handle(ready);
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
