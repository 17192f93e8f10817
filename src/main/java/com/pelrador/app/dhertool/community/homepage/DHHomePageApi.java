/*
 * Wraps the home-page server calls (fans, followed users, liked articles, newest followed article,
 * background image, praise-visibility permission, profile info, follow and unfollow, article list)
 * and turns each raw JSONObject reply into a result for the caller's ResultCallback. Each method
 * hands DanmoApi an anonymous ResultCallback that reads "code": on 0 it extracts the payload with
 * Gson or JSONObject and calls finish, otherwise it calls error(code). JSON read failures and
 * transport errors both reach the caller as error(null), so a null code means no usable server
 * answer. The background setter chains an image upload before its server call.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.upload.UploadManager;
import com.pelrador.app.dhertool.util.Logger;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DHHomePageApi {

    /**
     * Context from construction, given to DanmoApi and UploadManager for most requests; the
     * getHomePageInfo overloads use their own context argument instead.
     */
    Context mContext;

    public DHHomePageApi(Context context) {
        this.mContext = context;
    }

    /**
     * Pages through the fans list; on code 0 the whole reply is mapped with Gson and only its data
     * member is passed to finish.
     */
    public void getFansList(int currentPage, int pageSize, final ResultCallback callback) {
        DanmoApi.fansList(currentPage, pageSize, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                try {
                    JSONObject jsObject = (JSONObject) result;
                    int code = jsObject.getInt("code");

                    if (code == 0) {
                        Gson json = new Gson();
                        // Gson re-reads the reply from its string form, so the bean's fields must
                        // match the reply's JSON keys by name.
                        DHCommunityHomePageFansBean beans = json.fromJson(result.toString(), DHCommunityHomePageFansBean.class);
                        callback.finish(beans.data);

                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                // The transport's own code is dropped; error(null) is how every method reports a
                // failed request.
                callback.error(null);
            }
        });

    }

    /**
     * Same flow and bean type as getFansList, for the users this account follows; the raw reply is
     * logged before it is read.
     */
    public void getAttendList(int currentPage, int pageSize, final ResultCallback callback) {
        DanmoApi.attendedUsers(currentPage, pageSize, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                Logger.log(result.toString());
                try {
                    JSONObject jsObject = (JSONObject) result;
                    int code = jsObject.getInt("code");

                    if (code == 0) {
                        Gson json = new Gson();
                        DHCommunityHomePageFansBean beans = json.fromJson(result.toString(), DHCommunityHomePageFansBean.class);
                        callback.finish(beans.data);
                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);
            }
        });

    }


    /**
     * 新文章
     */

    public void getAttendNew(final ResultCallback callback) {
        DanmoApi.newAttendArticles(mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                try {

                    JSONObject jsObject = (JSONObject) result;
                    int code = jsObject.getInt("code");

                    if (code == 0) {
                        // data is the newest followed article's id. optInt gives 0 when it is
                        // missing or not a number, so no article, a negative and a malformed value
                        // all end in error(null). Only a positive id reaches finish, as an Integer.
                        int x = jsObject.optInt("data");
                        if (x > 0) {
                            callback.finish((x));
                        } else {
                            callback.error(null);


                        }
                    } else {
                        callback.error(code);
                    }

                } catch (JSONException e) {
                    callback.error(null);


                    e.printStackTrace();
                }

            }

            @Override
            public void error(Object code) {
                callback.error(null);

            }
        });

    }


    /**
     * 赞过
     */

    public void getPraiseList(int currentPage, int pageSize, final ResultCallback callback) {
        // Liked articles, mapped into DHArticleBean; beans.data goes to finish as is, even if the
        // reply had no data.
        DanmoApi.praiseList(currentPage, pageSize, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                try {

                    JSONObject jsObject = (JSONObject) result;
                    int code = jsObject.getInt("code");

                    if (code == 0) {
                        Gson json = new Gson();
                        DHArticleBean beans = json.fromJson(result.toString(), DHArticleBean.class);
                        callback.finish(beans.data);
                    } else {
                        callback.error(code);
                    }

                } catch (JSONException e) {
                    callback.error(null);

                    e.printStackTrace();
                }

            }

            @Override
            public void error(Object code) {
                callback.error(null);

            }
        });

    }

    /**
     * set background
     *
     * @param bmp      背景图
     */
    public void setHomePageBg(final Bitmap bmp, final ResultCallback callback) {
        // A null bitmap fails at once, before any upload or request is made.
        if (bmp == null) {
            callback.error(null);
            return;
        }
        // Two steps in order: upload the image, then send its returned URL with setHomeBackground;
        // the server is only told once the upload has produced a URL.
        UploadManager.getInstance(mContext).uploadHomepageImage(bmp, new ResultCallback() {
            @Override
            public void finish(Object imageUrl) {
                String url = (String) imageUrl;
                // A blank URL from the upload ends in error(null), and setHomeBackground is never
                // called.
                if (!MiscUtils.isBlank(url)) {
                    DanmoApi.setHomeBackground(url, mContext, new ResultCallback() {
                        @Override
                        public void finish(Object result) {
                            JSONObject job = (JSONObject) result;
                            try {
                                int code = job.getInt("code");
                                if (code == 0) {
                                    // Success carries no value; callers get finish(null).
                                    callback.finish(null);
                                } else {
                                    callback.error(code);
                                }
                            } catch (JSONException e) {
                                callback.error(null);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void error(Object code) {
                            callback.error(null);
                        }
                    });
                } else {
                    callback.error(null);
                }
            }

            @Override
            public void error(Object code) {
                if (callback != null) {
                    callback.error(null);
                }
            }
        });
    }

    /**
     * value goes to DanmoApi.setPermission unchanged; code 0 gives finish(null).
     */
    public void setPermission(int value, final ResultCallback callback) {
        DanmoApi.setPermission(value, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    if (code == 0) {
                        callback.finish(null);
                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);
            }
        });
    }

    /**
     * Reads data.viewMyPraise from the reply; a missing data object or flag throws JSONException
     * and ends in error(null).
     */
    public void getPermission(final ResultCallback callback) {
        DanmoApi.getPermission(mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    if (code == 0) {
                        JSONObject job2 = job.getJSONObject("data");
                        boolean pms = job2.getBoolean("viewMyPraise");
                        // The flag reaches finish boxed as a Boolean.
                        callback.finish(pms);
                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);
            }
        });
    }


    /**
     * get user info for homepage display
     *
     * @param uin       user id
     */

    public void getHomePageInfo(int uin, Context context, final ResultCallback callback) {
        // Fetches a profile by user id, using the context argument rather than mContext.
        DanmoApi.homeInfo(uin, context, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    if (code == 0) {

                        // optJSONObject gives null when data is absent or not an object; that case
                        // is still a success, so callers must accept finish(null) as "no profile".
                        JSONObject isEmpty = job.optJSONObject("data");
                        if (isEmpty != null) {
                            Gson json = new Gson();
                            // The full reply maps to DHHomePageInfoBean, and only its HomePageInfo
                            // is passed on.
                            DHHomePageInfoBean homeBean = json.fromJson(result.toString(), DHHomePageInfoBean.class);
                            callback.finish(homeBean.data);

                        }else {
                            callback.finish(null);

                        }

                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);
            }
        });
    }

    /**
     * Same flow as the id overload, but the profile is looked up by nickname through
     * homeInfoByNick.
     */
    public void getHomePageInfo(String name, Context context, final ResultCallback callback) {
        DanmoApi.homeInfoByNick(name, context, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    if (code == 0) {

                        JSONObject isEmpty = job.optJSONObject("data");
                        if (isEmpty != null) {
                            Gson json = new Gson();
                            DHHomePageInfoBean homeBean = json.fromJson(result.toString(), DHHomePageInfoBean.class);
                            callback.finish(homeBean.data);

                        }else {
                            callback.finish(null);

                        }

                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);
            }
        });
    }

    /**
     * Follows a user; the context argument is ignored and mContext is used for the request.
     */
    public void attend(int uin, Context context, final ResultCallback callback) {
        DanmoApi.attendUser(uin, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    // Read before the code check; optJSONObject returns null instead of throwing,
                    // so a reply without data still reaches the code test.
                    JSONObject data = job.optJSONObject("data");
                    if (code == 0) {
                        if (data != null) {
                            // optInt yields 0 when attended is missing or not a number, so a
                            // code-0 reply with data but no attended field gives finish(0).
                            int attended = data.optInt("attended");
                            callback.finish(attended);
                        } else {
                            // Code 0 with no data object counts as a failure.
                            callback.error(null);
                        }

                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);

            }
        });
    }

    /**
     * Unfollows a user; as in attend, the request uses mContext, not the context argument.
     */
    public void cancelAttend(int uin, Context context, final ResultCallback callback) {
        DanmoApi.cancelAttend(uin, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                JSONObject job = (JSONObject) result;
                try {
                    int code = job.getInt("code");
                    // getJSONObject runs before the code check and throws if data is absent, so a
                    // reply like {"code":5} ends in error(null), not error(5).
                    JSONObject data = job.getJSONObject("data");
                    if (code == 0) {
                        // A missing or non-numeric attended throws here and ends in error(null).
                        int attended = data.getInt("attended");
                        callback.finish(attended);
                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);

            }
        });
    }

    /**
     * Fetches a user's articles from offset through userArticleListAlt and passes on the
     * DHArticleBean data list.
     */
    public void getUserArticalList(int uin, int offset, final ResultCallback callback) {
        DanmoApi.userArticleListAlt(uin, offset, mContext, new ResultCallback() {
            @Override
            public void finish(Object result) {
                try {
                    JSONObject jsObject = (JSONObject) result;
                    int code = jsObject.getInt("code");
                    if (code == 0) {
                        Gson json = new Gson();
                        DHArticleBean beans = json.fromJson(result.toString(), DHArticleBean.class);
                        // A null bean or a reply without data becomes error(null), so finish
                        // always receives a non-null list here.
                        if (beans != null && beans.data != null) {
                            callback.finish(beans.data);
                        } else {
                            callback.error(null);
                        }

                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object code) {
                callback.error(null);

            }
        });
    }


}
