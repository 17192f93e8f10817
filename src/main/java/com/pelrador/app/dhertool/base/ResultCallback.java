package com.pelrador.app.dhertool.base;

/**
 * Two-method callback that passes an untyped result object to finish or to error.
 */
public interface ResultCallback {
    void finish(Object o);

    void error(Object o);
}
