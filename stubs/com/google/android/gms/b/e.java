/*
 * Stand-in for a finished task: a listener added to it is called at once, the success listeners
 * when it succeeded, the failure listeners when it failed.
 */
package com.google.android.gms.b;

public class e<T> {
    private final T result;
    private final Exception exception;

    private e(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> e<T> succeeded(T result) {
        return new e<>(result, null);
    }

    public static <T> e<T> failed(Exception exception) {
        return new e<>(null, exception);
    }

    public e<T> a(b_2<? super T> listener) {
        if (exception == null) {
            listener.a(result);
        }
        return this;
    }

    public e<T> a(a_2 listener) {
        if (exception != null) {
            listener.a(exception);
        }
        return this;
    }
}
