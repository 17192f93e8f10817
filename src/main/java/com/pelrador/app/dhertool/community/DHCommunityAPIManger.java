/*
 * Wraps the community endpoints of DanmoApi so that each screen gets plain data objects instead of
 * raw JSON. Almost every request hands DanmoApi an anonymous callback, which passes the JSON reply
 * to parser. When parser returns a bean, the method forwards that bean's data field. Otherwise
 * parser has already sent the outcome to the caller's callback, either as an error or, for
 * requests that need no bean, as finish(null). One shared instance keeps state between calls: the
 * first page of three article lists in listCache, and latestLastId, which tells the next page of
 * the latest list where to start.
 */
package com.pelrador.app.dhertool.community;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHActivityTypeBean;
import com.pelrador.app.dhertool.community.bean.DHArticalPraiseUserBean;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.bean.DHArticleDataDetailBean;
import com.pelrador.app.dhertool.community.bean.DHCountBean;
import com.pelrador.app.dhertool.community.bean.DHHashtagArticalListBean;
import com.pelrador.app.dhertool.community.bean.DHHostListBean;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.community.bean.DHNewestHashtagArticleBean;
import com.pelrador.app.dhertool.community.bean.DHRecommendUserBean;
import com.pelrador.app.dhertool.community.bean.DHSearchResultBean;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.upload.UploadManager;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包名: com.pelrador.app.dhertool.community
 * 类名: DHCommunityAPIManger
 * 功能:    社区相关的API工具类
 */
public class DHCommunityAPIManger {
    /**
     * Created lazily by getInstance. After that, every caller shares this single object and with
     * it the list cache and the latest-list position.
     */
    private static DHCommunityAPIManger instance = null;

    // 以错误码回调的code
    int codes[] = {1, 10, 11, 1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1020, 1021, 1022, 1023,
            1024, 1025, 1026, 1028, 1029, 1030, 1031, 1034, 1035, 1036, 12};


    public static DHCommunityAPIManger getInstance(Context context) {
        // Only the first call builds the instance. The context passed on any later call is
        // ignored.
        if (instance == null) {
            instance = new DHCommunityAPIManger(context);
        }
        return instance;
    }


    /**
     * The context is not stored. Every method uses AppHelper.getContext() instead.
     */
    public DHCommunityAPIManger(Context context) {
    }


    /**
     * 请求我关注的列表
     *
     * @param page     当前页
     * @param callback result
     */
    public void requesFollowArticleList(final int page, final ResultCallback callback) {
        // Page 0 counts as the first page here, unlike the cached lists further down, which start
        // at 1.
        DanmoApi.attendedArticles(page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // If parser returns null, it has already reported the failure or the empty success
                // to callback.
                DHArticleBean bean = parser(obj, callback, DHArticleBean.class);
                if (bean != null && bean.data != null) {
                    if (bean.data.size() > 0) {
                        // The id of the first article on page 0 is saved under "newArticalId" in
                        // preferences, where other code can read it later.
                        if (page == 0) {
                            // 保存第一条数据的id
                            PreferenceUtils.putInt(AppHelper.getContext(), "newArticalId", bean.data.get(0).id);
                        }
                        callback.finish(bean.data);
                    } else {
                        // A successful reply with an empty list is delivered as finish(null), not
                        // as an empty list.
                        callback.finish(null);
                    }
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }


    /**
     * 赞文章
     *
     * @param articleId 文章id
     * @param callback  result
     */
    public void requestPraiseArticle(int articleId, final ResultCallback callback) {
        DanmoApi.praiseArticle(articleId, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // The data field of DHCountBean is passed on, so the caller receives the value the
                // server returns after the praise.
                DHCountBean bean = parser(obj, callback, DHCountBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 取消赞
     *
     * @param articleId 文章id
     * @param callback  result
     */
    public void requestCancelPraiseArticle(int articleId, final ResultCallback callback) {
        // Works like requestPraiseArticle. It also delivers the DHCountBean data value returned
        // after the praise is removed.
        DanmoApi.cancelPraise(articleId, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHCountBean bean = parser(obj, callback, DHCountBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * 获取我本地的文章
     *
     * @param callback result
     */
    public void getMyCacheData(final ResultCallback callback) {
        // Reads article drafts from the local xUtils database. No network request is made.
        DbUtils artcalDb = DbUtils.create(AppHelper.getContext());

        try {
            List<CachedArticle> articleList = artcalDb.findAll(CachedArticle.class);
            // If the table has no rows, or findAll returns null, the caller gets error(null)
            // rather than an empty list.
            if (articleList == null || articleList.size() == 0) {
                callback.error(null);
                return;
            }
            List<DHArticleBean.ArticleDataListDetails> detailsList = new ArrayList<DHArticleBean.ArticleDataListDetails>();
            for (CachedArticle articleCache : articleList) {
                // Only rows whose user id matches the stored "userUin" are kept. If no uin is
                // stored, the default is -1. If rows exist but none match, finish receives an
                // empty list.
                if (PreferenceUtils.getInt(AppHelper.getContext(), "userUin", -1) == articleCache.getUserUin()) {
                    DHArticleBean.ArticleDataListDetails details = new DHArticleBean.ArticleDataListDetails();
                    // The image size is stored as "WIDTHxHEIGHT". For example, "640x480" splits
                    // into width 640 and height 480.
                    details.width = Integer.valueOf(articleCache.getImageSize().split("x")[0]);
                    details.height = Integer.valueOf(articleCache.getImageSize().split("x")[1]);
                    details.image = articleCache.getImage();
                    details.title = articleCache.getTitle();
                    // Author fields come from the current user's preferences, not from the row. If
                    // no nick is stored, a localized "myself" label is used.
                    details.nick = PreferenceUtils.getString(AppHelper.getContext(), "userNick", AppHelper.getString(R.string.DH_community_artial_myself));
                    details.header = PreferenceUtils.getString(AppHelper.getContext(), "userImg", null);
                    details.time = AppHelper.getString(R.string.DH_community_artial_no_send);  // 没发送的文章显示为未发送
                    detailsList.add(details);
                }
            }
            // The list is reversed, so the row findAll returned last is shown first.
            Collections.reverse(detailsList);   // 反序

            callback.finish(detailsList);
        } catch (DbException e) {
            callback.error(null);
            e.printStackTrace();
        }
    }

    /**
     * 删除一篇文章
     */
    public void deleteArtical(int articleId, final ResultCallback callback) {
        DanmoApi.deleteArticle(articleId, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // With no bean class, parser itself calls finish(null) when the code is 0, or an
                // error otherwise. Nothing else is needed here.
                parser(obj, callback, null);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 单个文章的详情
     */
    public void articleDetail(int articleId, final ResultCallback callback) {
        // The id is sent to getArticleDetail as a string. For example, 42 becomes "42".
        DanmoApi.getArticleDetail(articleId + "", AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticleDataDetailBean bean = parser(obj, callback, DHArticleDataDetailBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 编辑信息
     */
    public void editInfoWithHeadImage(final Bitmap imageBitmap, final ResultCallback callback) {

        // If callback is null, the method returns without doing anything, so no upload starts.
        if (callback == null) {
            return;
        }
        // A null bitmap fails at once, before any upload is attempted.
        if (imageBitmap == null) {
            callback.error(null);
            return;
        }

        // There are two steps. The bitmap is uploaded first, and only the URL this returns is then
        // sent to updateAvatar.
        UploadManager.getInstance(AppHelper.getContext()).uploadHeadImage(imageBitmap, new ResultCallback() {
            @Override
            public void finish(Object imageUrl) {
                // The upload callback is expected to deliver the image URL as a String.
                final String image = (String) imageUrl;
                DanmoApi.updateAvatar(image, AppHelper.getContext(), new ResultCallback() {
                    @Override
                    public void finish(Object glogenid) {
                        // The local account's avatar URL is updated as soon as updateAvatar
                        // finishes. This happens before parser checks the reply code.
                        UserAccount.getInstance(AppHelper.getContext()).setAvatarUrl(image);
                        // The tag and value are passed along, but ediInfoSucess only runs parser
                        // on the reply.
                        ediInfoSucess(callback, glogenid, "userImg", image);
                    }

                    @Override
                    public void error(Object obj) {
                        callback.error(null);
                    }
                });

            }

            @Override
            public void error(Object obj) {
                // callback was already checked for null above. So this check never changes the
                // result.
                if (callback != null) {
                    callback.error(null);
                }
            }
        });


    }

    /**
     * @param nick     昵称
     * @param callback result
     */
    public void ediInfoNick(final String nick, final ResultCallback callback) {


        // Each profile editor below follows the same guards: if callback is null, it returns
        // silently; if the value is empty, it reports error(null) without a request.
        if (callback == null) {
            return;
        }
        if (MiscUtils.isEmpty(nick)) {
            callback.error(null);
            return;
        }

        DanmoApi.updateNick(nick, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                // On success the caller gets finish(null) from parser. The nick itself is not
                // echoed back.
                ediInfoSucess(callback, glogenid, "userNick", nick);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * @param sex      性别
     * @param callback result
     */
    public void ediInfoSex(final String sex, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (MiscUtils.isEmpty(sex)) {
            callback.error(null);
            return;
        }

        // The sex value is sent exactly as given. It is not checked beyond emptiness.
        DanmoApi.updateSex(sex, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                ediInfoSucess(callback, glogenid, "usersex", sex);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * @param area     区域
     * @param callback result
     */
    public void ediInfoArea(final String area, final ResultCallback callback) {
        // Guards and reply handling are the same as in the other profile editors.
        if (callback == null) {
            return;
        }
        if (MiscUtils.isEmpty(area)) {
            callback.error(null);
            return;
        }
        DanmoApi.updateArea(area, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                // The reply handling is the same as for the nick: parser gives finish(null) on
                // code 0, or an error.
                ediInfoSucess(callback, glogenid, "userArea", area);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 编辑生日
     *
     * @param birth    生日
     * @param callback result
     */
    public void ediInfoBirth(final String birth, final ResultCallback callback) {

        // The birthday string is sent exactly as given. Its format is not checked here.
        if (callback == null) {
            return;
        }
        if (MiscUtils.isEmpty(birth)) {
            callback.error(null);
            return;
        }

        DanmoApi.updateBirthday(birth, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                ediInfoSucess(callback, glogenid, "userBirthday", birth);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 编辑签名
     *
     * @param sign     签名
     * @param callback result
     */
    public void ediInfoSign(final String sign, final ResultCallback callback) {

        // Unlike the other editors, the signature is not checked for emptiness. An empty or null
        // sign is passed to updateSign as it is.
        if (callback == null) {
            return;
        }
        DanmoApi.updateSign(sign, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                ediInfoSucess(callback, glogenid, "userSign", sign);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * 编辑信息成功后回调
     *
     * @param callback result
     * @param tag      对应修改的TAG
     * @param value    修改的值
     */
    final void ediInfoSucess(final ResultCallback callback, Object glogenid,
                             final String tag, final String value) {
        // Only the reply is used. Because no bean class is given, a code of 0 ends in
        // callback.finish(null).
        parser(glogenid, callback, null);

    }

    /**
     * 请求活动的分类
     *
     * @param callback result
     */
    public void requestActivityType(final ResultCallback callback) {
        // The caller receives the data field of DHActivityTypeBean. If parsing fails, parser has
        // already sent the error.
        DanmoApi.activityTypes(AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHActivityTypeBean bean = parser(obj, callback, DHActivityTypeBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 获取活动列表
     *
     * @param callback result
     */
    public void getActivityList(int activityId, int page, final ResultCallback callback) {
        // Both the activity id and the page are passed to activityList unchanged. The reply is
        // parsed as DHArticleBean.
        DanmoApi.activityList(activityId, page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticleBean bean = parser(obj, callback, DHArticleBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * 请求热门话题列表
     *
     * @param page     当前页
     * @param callback result
     */
    public void requestHashtagHotlist(int page, final ResultCallback callback) {
        // The hot topics reply is parsed as DHHostListBean. Only its data field reaches the
        // caller.
        DanmoApi.hotTopics(page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHHostListBean bean = parser(obj, callback, DHHostListBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 获取、热门推荐
     *
     * @param callback result
     */
    public void getRecommendArticleLittleList(int page, final ResultCallback callback) {
        // The page is passed to topicRecommendArticles unchanged. The data field of
        // DHHashtagArticalListBean is delivered.
        DanmoApi.topicRecommendArticles(page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHHashtagArticalListBean bean = parser(obj, callback, DHHashtagArticalListBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * 请求最热文章列表
     *
     * @param topid    话题
     * @param page     当前页
     * @param callback result
     */
    public void requestRecommendArticleList(String topid, int page, final ResultCallback callback) {
        // topid is passed as a string together with the page. The articles come back in the shared
        // DHArticleBean form.
        DanmoApi.hotTopicArticles(topid, page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticleBean bean = parser(obj, callback, DHArticleBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                } else {
                    // When the bean is null, error(null) is added after whatever parser reported.
                    // So the callback can see two error calls for one reply.
                    callback.error(null);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 请求最新文章列表
     *
     * @param topid    话题
     * @param page     当前页
     * @param callback result
     */
    public void requestNewestArticleList(String topid, int page, final ResultCallback callback) {
        // This is the same flow as requestRecommendArticleList, but the reply is parsed as
        // DHNewestHashtagArticleBean. Again, a null bean adds error(null).
        DanmoApi.newTopicArticles(topid, page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHNewestHashtagArticleBean bean = parser(obj, callback, DHNewestHashtagArticleBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                } else {
                    callback.error(null);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }


    /**
     * 请求弹墨文章列表
     *
     * @param page     当前页
     * @param callback result
     */
    public void requesHostDanmoArticleList(int page, final ResultCallback callback) {
        // The page value is passed as the first argument of latestArticles, with a fixed size of
        // 10. Nothing is cached here.
        DanmoApi.latestArticles(page, 10, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticleBean bean = parser(obj, callback, DHArticleBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * The first page of each list below, under the key its tab reads back with getCache.
     */
    private final HashMap<String, List<DHArticleBean.ArticleDataListDetails>> listCache = new HashMap<>();
    /**
     * Id of the last article of the latest list loaded so far, where its next page starts.
     */
    private int latestLastId;

    /**
     * 获取缓存的列表
     * Answers with the first page last loaded under the key, or error(null) before any.
     */
    public void getCache(String key, ResultCallback callback) {
        // The same list object that was delivered for page 1 is returned. Any changes the caller
        // made to that list show up here.
        List<DHArticleBean.ArticleDataListDetails> list = listCache.get(key);
        if (list != null) {
            callback.finish(list);
        } else {
            callback.error(null);
        }
    }

    /**
     * 请求推荐文章列表
     *
     * @param page 页码, from 1
     */
    public void requesRecommendArticleList(int page, ResultCallback callback) {
        // The key "dhcommunityrecomm" is what getCache reads to show this list before a fresh load
        // arrives. Page 1 replaces the cached copy.
        DanmoApi.recommendArticles(page, 10, AppHelper.getContext(), cachedList("dhcommunityrecomm", page, callback));
    }

    /**
     * 请求我的文章列表
     *
     * @param page 页码, from 1
     */
    public void requesMyArticleList(int page, ResultCallback callback) {
        // Cached under "communitymyself" through cachedList. Pages after 1 are delivered but never
        // stored.
        DanmoApi.myArticles(page, 10, AppHelper.getContext(), cachedList("communitymyself", page, callback));
    }

    /**
     * 请求最新文章列表
     * The server pages this list by article id: page 1 starts from the newest, and a later page
     * goes on after the last article loaded before it.
     *
     * @param page 页码, from 1
     */
    public void requesCommunityContentLastest(int page, final ResultCallback callback) {
        // latestLastId starts at 0. So calling page 2 before any page 1 has loaded sends the same
        // offset as page 1.
        int offset = page == 1 ? 0 : latestLastId;
        // This callback is wrapped in two layers. cachedList parses the reply and caches page 1
        // under "dhcommunitycontentupdate", then passes the list to the anonymous callback below,
        // which records the position and forwards the list.
        DanmoApi.latestArticles(offset, 10, AppHelper.getContext(), cachedList("dhcommunitycontentupdate", page, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // cachedList delivers bean.data here. It is null if the reply had no data field.
                List<DHArticleBean.ArticleDataListDetails> list = (List<DHArticleBean.ArticleDataListDetails>) obj;
                if (list != null && list.size() > 0) {
                    // The id of the last article becomes the next offset. For example, if page 1
                    // ends with id 86, page 2 asks latestArticles for offset 86. An empty page
                    // leaves the position as it was.
                    latestLastId = list.get(list.size() - 1).id;
                }
                callback.finish(list);
            }

            @Override
            public void error(Object obj) {
                // Errors from parser, a code Integer or a msg String, reach this point and are
                // forwarded as they are. A transport error is forwarded as null.
                callback.error(obj);
            }
        }));
    }

    /**
     * Parses an article list for the callback, keeping a first page under the key.
     */
    private ResultCallback cachedList(final String key, final int page, final ResultCallback callback) {
        // The returned callback does the parsing, caching and forwarding for all three cached
        // lists.
        return new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticleBean bean = parser(obj, callback, DHArticleBean.class);
                if (bean != null) {
                    // Only page 1 is cached, and only when data is present. So a failed reload or
                    // an empty data field keeps the previous cached copy.
                    if (page == 1 && bean.data != null) {
                        listCache.put(key, bean.data);
                    }
                    // The cache and the caller get the same list object.
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                // Transport errors are reported as null. Errors in the reply itself come from
                // parser as a code or a message.
                callback.error(null);
            }
        };
    }


    /**
     * 获取文章的点赞用户列表
     *
     * @param articalID 文章ID
     * @param page      页码
     * @param callback  result
     */
    public void getArticalPraiseUserList(int articalID, int page, final ResultCallback callback) {
        // The article id and the page are passed to praiseUsers. The data field of
        // DHArticalPraiseUserBean is delivered.
        DanmoApi.praiseUsers(articalID, page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHArticalPraiseUserBean bean = parser(obj, callback, DHArticalPraiseUserBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });
    }

    /**
     * 获取消息数
     *
     * @param time       迄今为止的时间戳
     * @param webCallback result
     */
    public void getMessageCount(int time, final ResultCallback webCallback) {


        // The time value is sent as an int timestamp. The count in DHCountBean data is delivered
        // to webCallback.
        DanmoApi.newMsgCount(time, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHCountBean bean = parser(obj, webCallback, DHCountBean.class);
                if (bean != null) {
                    webCallback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                webCallback.error(null);
            }
        });

    }


    /**
     * 获取消息列表（提醒我的）
     *
     * @param page     页码
     * @param callback result
     */
    public void getMessage(int page, final ResultCallback callback) {


        // The page is passed to messageList. The caller receives the data field of DHMessageBean.
        DanmoApi.messageList(page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHMessageBean bean = parser(obj, callback, DHMessageBean.class);
                if (bean != null) {
                    callback.finish(bean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }


    /**
     * 获取消息通知权限(点赞、评论、粉丝)
     *
     * @param callback result
     */
    public void getMessagePermission(final ResultCallback callback) {

        // This reply is read directly as JSON rather than through parser. So the codes table is
        // not used here.
        DanmoApi.getMessageSettings(AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                try {
                    int code = jsonObject.getInt("code");
                    // A nonzero code is always reported as error(code), even when it is not one of
                    // the known codes.
                    if (code == 0) {
                        // getJSONObject throws if "data" is missing. The catch below then turns
                        // that into error(null).
                        JSONObject data = jsonObject.getJSONObject("data");
                        List<Integer> permissionList = new LinkedList<>();
                        // optInt returns 0 for a missing flag. The list always holds three values
                        // in the order praise, comment, fans, and callers index into it by that
                        // order.
                        int praise = data.optInt("praise");
                        int comment = data.optInt("comment");
                        int fans = data.optInt("fans");
                        permissionList.add(praise);
                        permissionList.add(comment);
                        permissionList.add(fans);
                        callback.finish(permissionList);
                    } else {
                        callback.error(code);
                    }
                } catch (JSONException e) {
                    callback.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });


    }


    /**
     * 设置消息通知权限（点赞）
     *
     * @param notify   状态
     * @param callback result
     */
    public void setMessagePermissionPraise(int notify, final ResultCallback callback) {
        // The reply is handled by parser with no bean class, which gives finish(null) on code 0.
        // The comment and fans setters below work the same way.
        DanmoApi.setPraiseNotify(notify, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                parser(glogenid, callback, null);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }

    /**
     * 设置消息通知权限(评论)
     *
     * @param notify   状态
     * @param callback result
     */
    public void setMessagePermissionComment(int notify, final ResultCallback callback) {

        // This is the same as the praise setter, but the notify value goes to setCommentNotify.
        DanmoApi.setCommentNotify(notify, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                parser(glogenid, callback, null);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }

    /**
     * 设置消息通知权限（粉丝）
     *
     * @param notify   状态
     * @param callback result
     */
    public void setMessagePermissionFans(int notify, final ResultCallback callback) {


        // This is the same as the praise setter, but the notify value goes to setFansNotify.
        DanmoApi.setFansNotify(notify, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object glogenid) {
                parser(glogenid, callback, null);
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }


    /**
     * 获取推荐用户列表
     *
     * @param page   页码
     * @param callback result
     */
    public void getRecommendList(int page, final ResultCallback callback) {

        // Recommended users come from recommendUsersV2, and only the data field of
        // DHRecommendUserBean is forwarded.
        DanmoApi.recommendUsersV2(page, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHRecommendUserBean dhRecommendUserBean = parser(obj, callback, DHRecommendUserBean.class);
                if (dhRecommendUserBean != null) {
                    callback.finish(dhRecommendUserBean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }


    /**
     * 搜索
     *
     * @param page   页码
     * @param keyword 关键字
     * @param callback result
     */
    public void search(int page,String keyword, final ResultCallback callback) {

        // The page and keyword are sent to searchUsers unchanged. The data field of
        // DHSearchResultBean is delivered.
        DanmoApi.searchUsers(page, keyword, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object obj) {
                DHSearchResultBean dhRecommendUserBean = parser(obj, callback, DHSearchResultBean.class);
                if (dhRecommendUserBean != null) {
                    callback.finish(dhRecommendUserBean.data);
                }
            }

            @Override
            public void error(Object obj) {
                callback.error(null);
            }
        });

    }


    /**
     * 解析
     */
    final <T> T parser(Object obj, final ResultCallback callback, Class<T> className) {
        // The contract is that a non-null bean is returned only when the code is 0 and a class is
        // given. In every other case this method has already called the callback and returns null.
        try {
            JSONObject jsonObject = (JSONObject) obj;
            int code = jsonObject.getInt("code");
            // getString throws if "msg" is absent. Such a reply, even one with code 0, ends in
            // error(null).
            String msg = jsonObject.getString("msg");
            if (code == 0) {
                // A null class means the caller only needs to know the request succeeded. In that
                // case finish(null) is sent from here.
                if (className == null) {
                    callback.finish(null);
                    return null;
                }
                // The whole reply object is parsed with Gson into the class. The caller then reads
                // its data field.
                return new Gson().fromJson(obj.toString(), className);
            }
            // Nonzero codes found in the codes table are reported by number. For example, 1001
            // leads to error(Integer 1001).
            boolean isKnownCode = false;
            for (int knownCode : codes) {
                if (knownCode == code) {
                    isKnownCode = true;
                    break;
                }
            }
            if (isKnownCode) {
                callback.error(code);
            } else {
                // Any other code, for example 2000, is reported with the server's msg text as a
                // String.
                callback.error(msg);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing "code" or "msg", becomes error(null).
            callback.error(null);
            e.printStackTrace();
        }
        return null;
    }


}
