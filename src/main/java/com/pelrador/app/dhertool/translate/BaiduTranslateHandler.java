/*
 * Parses a Baidu translation response and reports it to a TranslateCallback. The first
 * trans_result entry's dst text is passed on, along with the response's from and to codes turned
 * back into the app's codes by Translator.fromBaiduCode. An empty or missing result list, bad
 * JSON, a decoding error or an HTTP failure each end in onError(null).
 */
package com.pelrador.app.dhertool.translate;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BaiduTranslateHandler
  extends AsyncHttpResponseHandler
{
  final TranslateCallback callback;
  
  BaiduTranslateHandler(TranslateCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      String body = new String(responseBody, "UTF-8");
      JSONObject response = new JSONObject(body);
      JSONArray results = response.optJSONArray("trans_result");
      if ((results != null) && (results.length() > 0))
      {
        JSONObject result = (JSONObject)results.get(0);
        // A code such as "jp" comes back as "ja"; codes not in the Baidu map pass through
        // unchanged.
        String from = Translator.fromBaiduCode(response.optString("from"));
        String to = Translator.fromBaiduCode(response.optString("to"));
        this.callback.onSuccess(result.getString("dst"), from, to);
        return;
      }
      this.callback.onError(null);
      return;
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
      this.callback.onError(null);
      return;
    }
    catch (UnsupportedEncodingException encodingException)
    {
      encodingException.printStackTrace();
      this.callback.onError(null);
    }
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    this.callback.onError(null);
  }
}
