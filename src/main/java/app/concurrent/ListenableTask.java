/*
 * Future that also accepts a Runnable listener paired with an Executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableTask extends Future {

    void addListener(Runnable runnable, Executor executor);
}
