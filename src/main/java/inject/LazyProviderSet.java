/*
 * A set built lazily from providers: the first get asks every provider once, stores their values
 * and drops the providers, and later gets return a read-only view of that same set.
 */
package inject;

import dispatch.TargetedRunnable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import provider.ValueProvider;

public class LazyProviderSet implements ValueProvider {
    public volatile Set<Object> values;
    public final Set<ValueProvider> providers = new HashSet<>();

    public LazyProviderSet(Collection<ValueProvider> initial) {
        providers.addAll(initial);
    }

    public void add(ValueProvider provider) {
        new TargetedRunnable(8, this, provider).run();
    }

    @Override
    public synchronized Object get() {
        if (values == null) {
            values = Collections.synchronizedSet(new HashSet<>());
            for (ValueProvider provider : providers) {
                // Equal values collapse, e.g. two providers both yielding "a" leave one element.
                values.add(provider.get());
            }
            providers.clear();
        }
        return Collections.unmodifiableSet(values);
    }
}
