/*
 * Stand-in for the listener of the HTTP library: doInBackground runs on the request's thread,
 * onSuccess and onFailed on the main looper.
 */
package cn.egame.terminal.net.listener;

import cn.egame.terminal.net.exception.TubeException;

public interface StringTubeListener {
    Object doInBackground(Object body);

    void onSuccess(Object result);

    void onFailed(TubeException exception);
}
