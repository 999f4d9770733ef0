/*
 * Observable wrapper that turns every error from its source into a StatusCodeException before it
 * reaches the subscriber. Items and completion pass through unchanged.
 */
package support.reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import network.errors.StatusCodeException;

/**
 * An Observable over a source whose failures reach the observer as StatusCodeException.
 */
public class DataStream<T> extends Observable<T> {
    private final ObservableSource<T> source;

    public DataStream(ObservableSource<T> source) {
        this.source = source;
    }

    public static <T> DataStream<T> from(ObservableSource<T> source) {
        return new DataStream<>(source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // An existing StatusCodeException passes through as it is, so a DataStream wrapped in
        // another does not nest the exception.
        Observable.wrap(source)
                .onErrorResumeNext((Throwable e) -> Observable.<T>error(e instanceof StatusCodeException ? e : new StatusCodeException(e)))
                .subscribe(observer);
    }
}
