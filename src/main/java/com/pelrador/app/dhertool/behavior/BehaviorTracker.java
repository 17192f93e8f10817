/*
 * Buffers user behavior events in memory and merges runs of numeric position names into one
 * dash-joined record. The buffer is saved to a local table through xUtils DbUtils. The enabled
 * flag comes from the Umeng online parameter DHOpenTrackFlag, read at construction and again in
 * flushAndUpload, and TrackFlagListener updates it when new parameters arrive. flushAndUpload
 * saves the buffer and starts DHBehaviorService, whose upload callback calls clearAll after a
 * successful reply.
 */
package com.pelrador.app.dhertool.behavior;

import android.content.Intent;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.behavior.bean.DHBehaviorBean;
import com.pelrador.app.dhertool.behavior.service.DHBehaviorService;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DateUtil;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BehaviorTracker {

    /**
     * Created lazily by getInstance. The constructor opens the database, takes the account
     * singleton and reads the tracking flag.
     */
    private static BehaviorTracker instance;
    /**
     * Package-private so TrackFlagListener can switch it. It stays false until the config turns it
     * on.
     */
    boolean enabled = false;

    private DbUtils database;
    private UserAccount userManager;
    /**
     * Events not yet saved; flush writes them all and then empties the list.
     */
    private ArrayList<DHBehaviorBean> pendingBehaviors = new ArrayList<DHBehaviorBean>();

    private BehaviorTracker() {
        database = DbUtils.create(AppHelper.getContext());
        userManager = UserAccount.getInstance(AppHelper.getContext());
        loadConfig();
    }

    private void loadConfig() {
        String v = MobclickAgent.getConfigParams(AppHelper.getContext(), "DHOpenTrackFlag");
        // This only turns tracking on. Any other value leaves the flag as it was, so turning it
        // off is left to TrackFlagListener.
        if (v.equals("YES")) {
            enabled = true;
        }
        // Each call registers a listener bound to this tracker, so flushAndUpload registers one
        // again.
        MobclickAgent.setOnlineConfigureListener(new TrackFlagListener(this));
    }

    public static BehaviorTracker getInstance() {
        if (instance == null) {
            instance = new BehaviorTracker();
        }
        return instance;
    }

    /**
     * 用户行为统计的触发事件
     *
     * @param behaviorName 行为名称，纯数字表示位置
     */
    public void track(String behaviorName) {
        if (!enabled) {
            return;
        }

        // 去掉空，没有登录的数据
        if (MiscUtils.isBlank(behaviorName) || !userManager.isLoggedIn()) {
            return;
        }
        if (pendingBehaviors.size() < 1) {
            DHBehaviorBean behaviorBean = new DHBehaviorBean();
            behaviorBean.setName(behaviorName);
            behaviorBean.setTimestamp(DateUtil.currentTimestamp());
            behaviorBean.setUin(userManager.getUin());
            pendingBehaviors.add(behaviorBean);
        } else {
            // Names made only of digits count as positions.
            boolean isPosition = behaviorName.matches("[0-9]+");
            DHBehaviorBean lastBehavior = pendingBehaviors.get(pendingBehaviors.size() - 1);
            String lastBehaviorName = lastBehavior.getName();
            // A repeat of the last name is dropped.
            if (lastBehaviorName.equals(behaviorName)) {
                return;
            }
            // A merged name such as 3-12 is tested as 312, so it still counts as a position
            // record.
            boolean isLastPosition = lastBehaviorName.replaceAll("-", "").matches("[0-9]+");
            if (isPosition && isLastPosition) {
                // The check is by substring. With last name 12-15, a new 5 is already contained in
                // 15 and is skipped, while 7 gives 12-15-7.
                if (!lastBehaviorName.contains(behaviorName)) {
                    lastBehaviorName = lastBehavior.getName() + "-" + behaviorName;
                    lastBehavior.setName(lastBehaviorName);
                }
                return;
            }
            DHBehaviorBean behaviorBean = new DHBehaviorBean();
            behaviorBean.setName(behaviorName);
            behaviorBean.setTimestamp(DateUtil.currentTimestamp());
            behaviorBean.setUin(userManager.getUin());
            pendingBehaviors.add(behaviorBean);
            // Only non-position events trigger a save, and only once the buffer passes 20, that is
            // on its 21st entry.
            if (!isPosition) {
                if (pendingBehaviors.size() > 20) {
                    flush();
                }
            }
        }
    }

    /**
     * 将缓存的行为数据写入数据库
     */
    public void flush() {
        try {
            database.saveAll(pendingBehaviors);
        } catch (DbException dbe) {
            dbe.printStackTrace();
        }
        // The buffer is emptied whether or not the save succeeded.
        pendingBehaviors.clear();
    }

    /**
     * 写入缓存数据并启动上传服务
     */
    public void flushAndUpload() {
        // Reloading the config first lets the current online value decide whether to upload.
        loadConfig();
        if (!enabled) {
            return;
        }
        if (!userManager.isLoggedIn()) {
            return;
        }
        // Pending events go to the database first, because the service uploads only what is stored
        // there.
        flush();
        AppHelper.getContext().startService(new Intent(AppHelper.getContext(), DHBehaviorService.class));
    }

    /**
     * 清空数据库中的行为数据
     */
    public void clearAll() {
        try {
            database.deleteAll(DHBehaviorBean.class);
        } catch (DbException dbe) {
            dbe.printStackTrace();
        }
    }

}
