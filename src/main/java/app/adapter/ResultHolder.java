/*
 * Holds one Dependency, which TaggedAdapter later files under its runtime class.
 */
package app.adapter;

import component.Dependency;

public final class ResultHolder {
    public final Dependency delegate;

    public ResultHolder(Dependency delegate) {
        this.delegate = delegate;
    }
}
