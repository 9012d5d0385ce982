/*
 * A single-method callback through which SDK calls hand back their result.
 */
package com.games.gp.sdks.inf;

public interface Action<T> {
    void onResult(T value);
}
