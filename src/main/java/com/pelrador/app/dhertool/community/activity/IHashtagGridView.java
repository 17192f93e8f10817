/*
 * Callbacks telling a hashtag grid view whether its first fetch succeeded or failed.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IHashtagGridView {
    void getFirstHostSucess(Object result);

    void getHostError(Object result);

}
