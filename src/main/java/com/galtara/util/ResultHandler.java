package com.galtara.util;

/**
 * Receives the outcome of an asynchronous call, possibly on another thread. On failure result is
 * usually null or an error text.
 */
public interface ResultHandler<T> {
    void onResult(T result, boolean success);
}
