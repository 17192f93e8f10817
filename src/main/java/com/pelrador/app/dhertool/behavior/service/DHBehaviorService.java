/*
 * A started service that reads every saved behavior row, serializes the list to JSON with Gson and
 * posts it through DanmoApi.addBehavior. BehaviorUploadCallback deletes the rows when the reply
 * reports success. onCreate opens the database before any onStartCommand, and each start request
 * runs one upload.
 */
package com.pelrador.app.dhertool.behavior.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.behavior.bean.DHBehaviorBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DHBehaviorService extends Service {
    private DbUtils database;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = DbUtils.create(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadBehaviors();
        return super.onStartCommand(intent, flags, startId);
    }

    public void uploadBehaviors() {
        Gson gson = new Gson();
        // The body is a JSON array of all stored rows, each with its fields.
        String body = gson.toJson(loadBehaviors());
        DanmoApi.addBehavior(body, AppHelper.getContext(), new BehaviorUploadCallback(this));
    }

    /**
     * 读取数据库中待上传的数据
     */
    public List<DHBehaviorBean> loadBehaviors() {
        // Stays null when the query throws, and Gson then writes it as the text null.
        List<DHBehaviorBean> result = null;
        try {
            result = database.findAll(com.lidroid.xutils.db.sqlite.Selector.from(DHBehaviorBean.class));
        } catch (DbException dbe) {
            dbe.printStackTrace();
        }
        return result;
    }
}
