/*
 * Handles taps on dictionary entries by passing the tapped entry's text to the host
 * DHMakeNewSubtitleActivity as subtitle text. In movie mode the two descriptions are merged into
 * one middle argument with an empty title. In other modes the title and both descriptions are
 * passed as they are.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DictionaryItemClickListener implements AdapterView.OnItemClickListener {

    final DHMakeSubtitleDictionaryconsultFragemnt fragment;

    DictionaryItemClickListener(DHMakeSubtitleDictionaryconsultFragemnt fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 点击的不是列表尾部的附加项
        if (position != fragment.adapter.getCount()) {

            DHDictionaryconsultBean consultBean = fragment.adapter.getItemAt(position);
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode
                    .DHModeType.DHModeTypeMovie) {
                String desc1 = consultBean.getDesc1();
                // Only the last character of desc1 is checked. An empty desc1 has no character
                // to check.
                String desclast = desc1.isEmpty() ? "" : desc1.substring(desc1.length() - 1, desc1.length());
                // Without the Unicode flag, \w matches only ASCII letters, digits and underscore,
                // so a trailing Chinese character gets no comma.
                Pattern pattern = Pattern.compile("\\w");
                Matcher matcher = pattern.matcher(desclast);

                String name = "";
                while (matcher.find()) {
                    // A match appends a full-width comma to that character: desc1 "abc" with desc2
                    // "def" gives "abc，def", while "ab。" gives "ab。def".
                    name = matcher.group() + "，";
                }

                if (!name.equals("")) {
                    desc1 = desc1.substring(0, desc1.length() - 1) + name;
                }
                desc1 = desc1 + consultBean.getDesc2();

                ((DHMakeNewSubtitleActivity) fragment.getActivity())
                        .setSubtitleText("", desc1, "");
            } else {

                ((DHMakeNewSubtitleActivity) fragment.getActivity())
                        .setSubtitleText(consultBean.getTitile(),
                                consultBean.getDesc1(), consultBean.getDesc2());
            }

        }

    }
}
