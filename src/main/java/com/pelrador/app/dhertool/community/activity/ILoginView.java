/*
 * Lets login code read the phone, area id and password, with their lengths, from a view, and drive
 * its loading state and navigation.
 */
package com.pelrador.app.dhertool.community.activity;

public interface ILoginView {
    String getPhone();

    int getPhoneLenght();

    String getAreaID();

    String getPassWord();

    int getPassWordLength();

    void startView(String s);

    void startInfoView(int id);

    void showLoading();

    void hideLoading();

    void checkCode(Object result);
}
