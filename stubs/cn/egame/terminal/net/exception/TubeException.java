/*
 * Stand-in for the HTTP library's failure: it carries the cause.
 */
package cn.egame.terminal.net.exception;

public class TubeException extends Exception {
    public TubeException(Throwable cause) {
        super(cause);
    }
}
