/*
 * Exposes phone and password input with their lengths, plus loading and navigation hooks, for a
 * registration view.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IRegistView {
    String getPhone();

    int getPhoneLenght();

    String getPassWord();

    int getPassWordLength();

    void startView(String s);

    void showLoading();

    void hideLoading();
}
