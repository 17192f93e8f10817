/*
 * Copies a tapped dictionary entry into the subtitle editor's fields, then scrolls the form back
 * to its top. Which fields it fills depends on two flags read on each click: the activity's
 * isDoubleMode, and whether the current DHMakeItemManager mode is movie mode. In double movie
 * mode, desc1 and desc2 are joined into one field. In single movie mode, desc2 is dropped, and
 * getTitile is used only outside movie mode.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DictionaryItemClickListener implements AdapterView.OnItemClickListener {
    final DHMakeSubtitleActivity activity;

    DictionaryItemClickListener(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the item count lies one past the last adapter item, so a click there
        // changes nothing.
        if (position != activity.dictionaryAdapter.getCount()) {
            final DHDictionaryconsultBean item = activity.dictionaryAdapter.getItemAt(position);
            if (activity.isDoubleMode) {
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
                    String content = item.getDesc1();
                    // If desc1 ends in a word character, a full-width comma is inserted before
                    // desc2. For example, "abc" and "def" become "abc，def". An empty desc1
                    // gets no comma.
                    Pattern pattern = Pattern.compile("\\w");
                    // Only the last character is tested, and Java's \w matches just ASCII letters,
                    // digits and underscore, so "你好" and "再见" become "你好再见" with no comma.
                    Matcher matcher = pattern.matcher(content.isEmpty() ? "" : content.substring(content.length() - 1, content.length()));
                    String s = "";
                    while (matcher.find()) {
                        s = matcher.group() + "，";
                    }
                    if (!s.equals("")) {
                        content = content.substring(0, content.length() - 1) + s;
                    }
                    activity.doubleContent0Edit.setText(content + item.getDesc2());
                } else {
                    activity.doubleContent0Edit.setText(item.getDesc1());
                    activity.doubleContent1Edit.setText(item.getDesc2());
                }
            } else {
                // Here desc1 becomes the title; in double movie mode it is joined with desc2
                // instead.
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
                    activity.titleEdit.setText(item.getDesc1());
                } else {
                    activity.titleEdit.setText(item.getTitile());
                    activity.content0Edit.setText(item.getDesc1());
                    activity.content1Edit.setText(item.getDesc2());
                }
            }
            activity.scrollView.scrollTo(0, 0);
        }
    }
}
