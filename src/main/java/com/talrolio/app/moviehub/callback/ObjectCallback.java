/*
 * Base callback whose single result hook does nothing unless a subclass overrides it.
 */
package com.talrolio.app.moviehub.callback;

public abstract class ObjectCallback {
    public void onResult(Object any) {}
}
