/*
 * Handles a Google translation response for Translator.translate, keeping the request's source,
 * target and text so the same text can be retried through Translator.translateWithBaidu. The first
 * entry of data.translations supplies the translated text. The reported source language is the one
 * asked for, or Google's detected one when none was given. An empty result, a JSON or decoding
 * error and an HTTP failure each go through the same fallback check before onError(null).
 */
package com.pelrador.app.dhertool.translate;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Falls back to Baidu when Google fails and the target language is one Baidu supports
final class GoogleTranslateHandler
  extends AsyncHttpResponseHandler
{
  final TranslateCallback callback;
  /**
   * Null when the caller asked Google to detect the language; it also decides which source
   * language is reported on success.
   */
  final String sourceLanguage;
  final String sourceText;
  final String targetLanguage;
  
  GoogleTranslateHandler(String sourceLanguage, TranslateCallback callback, String targetLanguage, String sourceText)
  {
    this.sourceLanguage = sourceLanguage;
    this.callback = callback;
    this.targetLanguage = targetLanguage;
    this.sourceText = sourceText;
  }
  
  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
  {
    try
    {
      String body = new String(responseBody, "UTF-8");
      JSONArray translations = new JSONObject(body).optJSONObject("data").optJSONArray("translations");
      if ((translations != null) && (translations.length() > 0))
      {
        JSONObject translation = translations.optJSONObject(0);
        // With no source sent, Google returns detectedSourceLanguage, so that value is reported
        // instead of null.
        if (this.sourceLanguage == null)
        {
          this.callback.onSuccess(translation.optString("translatedText"), translation.optString("detectedSourceLanguage"), this.targetLanguage);
          return;
        }
        this.callback.onSuccess(translation.optString("translatedText"), this.sourceLanguage, this.targetLanguage);
        return;
      }
      HashMap languageNames = Translator.createLanguageNameMap();
      // The check is on the map's values, which are codes such as "ja" or "es", not on its
      // display-name keys; a target like "af" is absent there and goes straight to onError.
      if ((this.targetLanguage != null) && (languageNames.containsValue(this.targetLanguage)))
      {
        Translator.translateWithBaidu(this.sourceText, this.sourceLanguage, this.targetLanguage, this.callback);
        return;
      }
      this.callback.onError(null);
      return;
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
      HashMap languageNames = Translator.createLanguageNameMap();
      if ((this.targetLanguage != null) && (languageNames.containsValue(this.targetLanguage)))
      {
        Translator.translateWithBaidu(this.sourceText, this.sourceLanguage, this.targetLanguage, this.callback);
        return;
      }
      this.callback.onError(null);
      return;
    }
    catch (UnsupportedEncodingException encodingException)
    {
      encodingException.printStackTrace();
      HashMap languageNames = Translator.createLanguageNameMap();
      if ((this.targetLanguage != null) && (languageNames.containsValue(this.targetLanguage)))
      {
        Translator.translateWithBaidu(this.sourceText, this.sourceLanguage, this.targetLanguage, this.callback);
        return;
      }
      this.callback.onError(null);
    }
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
  {
    // An HTTP failure takes the same path, so a request Google rejects can still be answered by
    // Baidu through the same callback.
    HashMap languageNames = Translator.createLanguageNameMap();
    if ((this.targetLanguage != null) && (languageNames.containsValue(this.targetLanguage)))
    {
      Translator.translateWithBaidu(this.sourceText, this.sourceLanguage, this.targetLanguage, this.callback);
      return;
    }
    this.callback.onError(null);
  }
}
