/*
 * Handles a tap on one phrase of a dictionary page. It reads the phrase through the page
 * fragment's adapter and asks the shared make-item manager whether the current work is
 * movie-styled. It then stores the phrase with the fragment's DbUtils and returns it to the
 * calling screen. The database work is done before setResult and finish, so the entry is stored
 * even though the screen closes right after.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.model.ConsultEntry;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

/**
 * A tapped phrase goes back to the caption editor under result code 2001: for a movie its original
 * as "titleSub" and its translation as "contentSub", else its title and content. It is also kept
 * (once, as the newest) for the "recently used" group of its mode.
 */
class ConsultItemClickListener implements AdapterView.OnItemClickListener {
    final DHDictionaryConsultPagerFragment fragment;

    ConsultItemClickListener(DHDictionaryConsultPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DHDictionaryconsultBean phrase = fragment.adapter.getItemAt(position);
        DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        // Movie style holds in movie mode, and in diary mode when the selected item is
        // movie-styled; every other mode type gives false.
        boolean movie = manager.getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie
                || (manager.getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary && manager.getSelectedItem().isMovieStyle());
        ConsultEntry entry = new ConsultEntry();
        // The mode string set here must match the one in the query below, because duplicates are
        // matched by mode as well as by both texts.
        entry.setMode(movie ? "movie" : "diaryAndmagazine");
        Intent data = new Intent();
        if (movie) {
            entry.setTitle(phrase.getTitile());
            entry.setOriginalText(phrase.getDesc1());
            entry.setTranslatedText(phrase.getDesc2());
            data.putExtra("titleSub", phrase.getDesc1());
            data.putExtra("contentSub", phrase.getDesc2());
        } else {
            entry.setOriginalText(phrase.getTitile());
            entry.setTranslatedText(phrase.getDesc1());
            data.putExtra("titleSub", phrase.getTitile());
            data.putExtra("contentSub", phrase.getDesc1());
        }
        try {
            // Earlier rows with the same mode and texts are deleted before the save, so picking a
            // phrase twice leaves one row, the one saved last. A database error is only printed;
            // the result is still sent and the screen still closes.
            List<ConsultEntry> same = fragment.dbUtils.findAll(Selector.from(ConsultEntry.class)
                    .where("mode", "=", movie ? "movie" : "diaryAndmagazine")
                    .where("originalText", "=", entry.getOriginalText())
                    .where("translatedText", "=", entry.getTranslatedText()));
            if (same != null && same.size() > 0) {
                fragment.dbUtils.deleteAll(same);
            }
            fragment.dbUtils.save(entry);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Activity activity = fragment.getActivity();
        // setResult comes before finish so that the extras reach the caller as the screen closes.
        activity.setResult(2001, data);
        activity.finish();
    }
}
