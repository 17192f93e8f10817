/*
 * Single shared helper for push messages. It binds the push alias to the signed-in user's uin or
 * clears it. It also fetches one message's detail through DanmoApi and turns the JSON reply into a
 * DHMessage with Gson. After each reply it posts an event on the default EventBus so subscribers
 * can react.
 */
package com.pelrador.app.dhertool.message;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.yunba.android.manager.YunBaManager;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 消息管理器
 */
public class DHMessageManager
{
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static DHMessageManager _inst = new DHMessageManager();

    public static DHMessageManager getInstance()
    {
        return _inst;
    }

    private DHMessageManager()
    {

    }

    /**
     * 用当前用户的 uin 设置推送别名
     */
    public void addAlias()
    {
        UserAccount useAccount = UserAccount.getInstance(AppHelper.getContext());
        // The uin becomes text by concatenation, so 1024 becomes "1024".
        String uin = useAccount.getUin()+"";
        YunBaManager.setAlias(AppHelper.getContext(), uin, null);
    }

    /**
     * 清空推送别名
     *
     */
    public void removeAlias()
    {
        YunBaManager.setAlias(AppHelper.getContext(), "", null);
    }

    /**
     * 获取消息的详细内容
     * @param messageId
     */
    public void getDetail(int messageId, final ResultCallback callBack)
    {
        DanmoApi.messageDetail(messageId, AppHelper.getContext(), new ResultCallback()
        {
            @Override
            public void finish(Object data)
            {
                // The API callback must pass a JSONObject here, because anything else fails the
                // cast.
                JSONObject json = (JSONObject) data;
                try
                {
                    int code = json.getInt("code");
                    // Only code 0 counts as success. Any other code, or a reply missing "code" or
                    // "data", reaches callBack.error with null, so callers get no reason for the
                    // failure.
                    if (code == 0)
                    {
                        JSONObject messageDetail = json.getJSONObject("data");
                        Gson gson = new Gson();
                        DHMessageBean.DHMessage dhMessage = gson.fromJson(messageDetail.toString(), DHMessageBean.DHMessage.class);
                        callBack.finish(dhMessage);
                    } else
                    {
                        callBack.error(null);
                    }
                } catch (JSONException e)
                {
                    callBack.error(null);
                    e.printStackTrace();
                }
                // Runs after every reply that arrives, whether it succeeds or fails to parse, but
                // not when the request itself fails in error below.
                changeMessageCount();
            }

            @Override
            public void error(Object data)
            {
                callBack.error(null);
            }
        });
    }

    public void changeMessageCount()
    {
        DHEventBusCode dhEventBusCode = new DHEventBusCode(4);
        EventBus.getDefault().post(dhEventBusCode);
    }
}
