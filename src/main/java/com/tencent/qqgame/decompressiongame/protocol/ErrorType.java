package com.tencent.qqgame.decompressiongame.protocol;

/**
 * Result of registering a handler or dispatching a request.
 */
public enum ErrorType {
    SUC,
    FAIL,
    PARAM_WRONG
}
