/*
 * Base callback with no-op start, message, error and finish hooks that subclasses override as
 * needed.
 */
package com.talrolio.app.moviehub.callback;

public abstract class StringCallback {
    public void onStart() {}

    public void onMessage(String message) {}

    public void onError(String error) {}

    public void onFinished(boolean success) {}
}
