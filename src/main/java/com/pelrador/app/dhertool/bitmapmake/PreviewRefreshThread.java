/*
 * Replays the seven field watchers of the diary and magazine editor once, on the UI thread, so the
 * preview matches the fields after they are filled.
 */
package com.pelrador.app.dhertool.bitmapmake;

/**
 * Redraws the whole preview of the diary and magazine caption editor from its fields, once the
 * screen's current work is done (the fields are filled after the layout is chosen): started as a
 * thread, it hands itself to the UI thread and there runs each field's watcher once.
 */
class PreviewRefreshThread extends Thread {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;
    /**
     * False on the first run; it is set before posting, so the posted run skips the hand-off and
     * draws.
     */
    private boolean onUiThread;

    PreviewRefreshThread(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!onUiThread) {
            onUiThread = true;
            activity.runOnUiThread(this);
            return;
        }
        // These watchers read their fields and never the Editable, so null is not read; each
        // writes only its own views.
        new DiaryTitleWatcher(activity).afterTextChanged(null);
        new SubtitleEdit1Watcher(activity).afterTextChanged(null);
        new SubtitleEdit2Watcher(activity).afterTextChanged(null);
        new TitleEdit0Watcher(activity).afterTextChanged(null);
        new TitleEdit1Watcher(activity).afterTextChanged(null);
        new TitleEdit2Watcher(activity).afterTextChanged(null);
        new TitleEdit3Watcher(activity).afterTextChanged(null);
    }
}
