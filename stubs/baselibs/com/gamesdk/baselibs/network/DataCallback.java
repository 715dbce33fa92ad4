// Stand-in for the maker's base library: the callback that a request's result is handed to.
package com.gamesdk.baselibs.network;

public interface DataCallback<T> {
    void callbackSuccess(T paramObject);

    void callbackError(String error, Throwable t);
}
