/*
 * Drives a followed-articles home screen through the IHomeAttendView callbacks, reading from the
 * disk cache, the network, or both. getCommdndUser fetches recommended users and then always calls
 * getNetData, whatever the outcome. getNetData stops the polling service and posts an event before
 * the follow-list request, then restarts polling after the request finishes, on success or error.
 * loadMoreData asks the view whether it may page and for the cursor to use.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.DHPollingServiceManger;
import com.pelrador.app.dhertool.community.activity.IHomeAttendView;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.util.AppHelper;

import de.greenrobot.event.EventBus;

public class DHHomeAttentPresenter {
    /**
     * Set once in the constructor; every callback reports to this view, so it must not be null.
     */
    IHomeAttendView homeAttendView;

    public DHHomeAttentPresenter(IHomeAttendView homeAttendView) {
        this.homeAttendView = homeAttendView;
    }

    /**
     * 获取磁盘缓存中的数据
     */
    public void getDiscCacheData() {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMyCacheData(new ResultCallback() {
            @Override
            public void finish(Object object) {
                homeAttendView.getDiscDatasSucess(object);
            }

            @Override
            public void error(Object object) {
                homeAttendView.getDiscDatasError();
            }
        });
    }

    public void getNetData() {

        DHPollingServiceManger.getInstance().stopPollingService();
        // Posts event code 5 on the default EventBus each time a network refresh starts.
        EventBus.getDefault().post(new DHEventBusCode(5));


        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requesFollowArticleList(  0, new ResultCallback() {
            @Override
            public void finish(Object object) {
                homeAttendView.getForceDataFromNetSucess(object);

                // Polling restarts on both success and error, so it is never left stopped after a
                // finished request.
                DHPollingServiceManger.getInstance().startPollingService();

            }

            @Override
            public void error(Object object) {
                homeAttendView.getNetDataError(object);
                DHPollingServiceManger.getInstance().startPollingService();
            }
        });
    }


    /**
     * Chains getNetData after both success and error, so the follow list is fetched even when the
     * recommend call fails.
     */
    public void getCommdndUser() {


        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getRecommendList(0, new ResultCallback() {
            @Override
            public void finish(Object object) {
                homeAttendView.getCommandUserSucess(object);

                getNetData();
            }

            @Override
            public void error(Object object) {

                homeAttendView.getCommandUserError();
                getNetData();
            }
        });


    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {

        // Requests more only when netListIsEmpty returns true, using loadMoreID as the cursor;
        // otherwise no request is sent and getNetDataError gets null.
        if (homeAttendView.netListIsEmpty()) {
            DHCommunityAPIManger.getInstance(AppHelper.getContext()).requesFollowArticleList(homeAttendView.loadMoreID(), new ResultCallback() {
                @Override
                public void finish(Object object) {
                    homeAttendView.loadMoreSucess(object);

                }

                @Override
                public void error(Object object) {

                    homeAttendView.getNetDataError(object);
                }
            });
        } else {
            homeAttendView.getNetDataError(null);
        }


    }

    /**
     * Reads the same cache as getDiscCacheData but reports to fromDiscGetLatestDatas, and an error
     * is silently ignored.
     */
    public void forceFreDBData() {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMyCacheData(new ResultCallback() {
            @Override
            public void finish(Object object) {
                homeAttendView.fromDiscGetLatestDatas(object);
            }

            @Override
            public void error(Object object) {

            }
        });
    }
}
