/*
 * Routes translation requests to Google or Baidu by the device locale, and supplies the language
 * lists the UI can offer. translate sends non-Chinese locales to Google, whose handler can fall
 * back to translateWithBaidu; Chinese locales go straight to Baidu. Codes travel through the app
 * in ISO form. They are converted to Baidu's forms by toBaiduCode on the way out, and back by
 * fromBaiduCode in the response handler. getLanguageMap uses the same locale test to choose
 * between a list built from the platform's locales and a fixed list of resource names.
 */
package com.pelrador.app.dhertool.translate;

import android.util.Log;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.Md5Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class Translator
{
  public static final String BAIDU_API_URL = "http://api.fanyi.baidu.com/api/trans/vip/translate";
  public static final String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
  public static final String BAIDU_SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";
  public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
  public static final String GOOGLE_API_URL = "https://www.googleapis.com/language/translate/v2";
  public static final String GOOGLE_LANGUAGES_URL = "https://www.googleapis.com/language/translate/v2/languages";
  
  // ISO language code -> Baidu language code, where they differ
  private static HashMap<String, String> createBaiduCodeMap()
  {
    // Languages whose code is the same for both services, like "en", are left out, so lookups for
    // them fall through unchanged in both conversions.
    HashMap codes = new HashMap();
    codes.put("ja", "jp");
    codes.put("ko", "kor");
    codes.put("yue", "yue");
    codes.put("wyw", "wyw");
    codes.put("es", "spa");
    codes.put("fr", "fra");
    codes.put("ar", "ara");
    return codes;
  }
  
  static HashMap<String, String> createLanguageNameMap()
  {
    // Keys are display names read from string resources and values are codes; because names are
    // keys, two resources with the same text would leave one entry. The values also serve
    // GoogleTranslateHandler as the set of targets it will retry on Baidu.
    HashMap names = new HashMap();
    String enName = AppHelper.getResources2().getString(R.string.DH_language_en_string);
    names.put(enName, "en");
    String jpName =  AppHelper.getResources2().getString(R.string.DH_language_jp_string);
    names.put(jpName, "ja");
    String korName =  AppHelper.getResources2().getString(R.string.DH_language_kor_string);
    names.put(korName, "ko");
    String yueName =  AppHelper.getResources2().getString(R.string.DH_language_yue_string);
    names.put(yueName, "yue");
    String wywName =  AppHelper.getResources2().getString(R.string.DH_language_wyw_string);
    names.put(wywName, "wyw");
    String fraName =  AppHelper.getResources2().getString(R.string.DH_language_fra_string);
    names.put(fraName, "fra");
    String spaName =  AppHelper.getResources2().getString(R.string.DH_language_spa_string);
    names.put(spaName, "es");
    String thName =  AppHelper.getResources2().getString(R.string.DH_language_th_string);
    names.put(thName, "th");
    String araName =  AppHelper.getResources2().getString(R.string.DH_language_ara_string);
    names.put(araName, "ar");
    String ruName =  AppHelper.getResources2().getString(R.string.DH_language_ru_string);
    names.put(ruName, "ru");
    String ptName =  AppHelper.getResources2().getString(R.string.DH_language_pt_string);
    names.put(ptName, "pt");
    String deName =  AppHelper.getResources2().getString(R.string.DH_language_de_string);
    names.put(deName, "de");
    String itName =  AppHelper.getResources2().getString(R.string.DH_language_it_string);
    names.put(itName, "it");
    String nlName =  AppHelper.getResources2().getString(R.string.DH_language_nl_string);
    names.put(nlName, "nl");
    String elName =  AppHelper.getResources2().getString(R.string.DH_language_el_string);
    names.put(elName, "el");
    String zhName =  AppHelper.getResources2().getString(R.string.DH_language_zh_string);
    names.put(zhName, "zh");
    return names;
  }
  
  private static HashMap<String, String> createSupportedLanguageMap()
  {
    // Only the keys of this table are read; it acts as the set of languages allowed into the
    // Google list.
    HashMap googleCodes = new HashMap();
    googleCodes.put("af", "af");
    googleCodes.put("ar", "ar");
    googleCodes.put("az", "az");
    googleCodes.put("be", "be");
    googleCodes.put("bg", "bg");
    googleCodes.put("bn", "bn");
    googleCodes.put("bs", "bs");
    googleCodes.put("ca", "ca");
    googleCodes.put("ceb", "ceb");
    googleCodes.put("cs", "cs");
    googleCodes.put("cy", "cy");
    googleCodes.put("da", "da");
    googleCodes.put("de", "de");
    googleCodes.put("el", "el");
    googleCodes.put("en", "en");
    googleCodes.put("eo", "eo");
    googleCodes.put("es", "es");
    googleCodes.put("et", "et");
    googleCodes.put("eu", "eu");
    googleCodes.put("fa", "fa");
    googleCodes.put("fi", "fi");
    googleCodes.put("fr", "fr");
    googleCodes.put("ga", "ga");
    googleCodes.put("gl", "gl");
    googleCodes.put("gu", "gu");
    googleCodes.put("ha", "ha");
    googleCodes.put("hi", "hi");
    googleCodes.put("hmn", "hmn");
    googleCodes.put("hr", "hr");
    googleCodes.put("ht", "ht");
    googleCodes.put("hu", "hu");
    googleCodes.put("hy", "hy");
    googleCodes.put("id", "id");
    googleCodes.put("ig", "ig");
    googleCodes.put("is", "is");
    googleCodes.put("it", "it");
    googleCodes.put("iw", "iw");
    googleCodes.put("ja", "ja");
    googleCodes.put("jw", "jw");
    googleCodes.put("ka", "ka");
    googleCodes.put("kk", "kk");
    googleCodes.put("km", "km");
    googleCodes.put("kn", "kn");
    googleCodes.put("ko", "ko");
    googleCodes.put("la", "la");
    googleCodes.put("lo", "lo");
    googleCodes.put("lt", "lt");
    googleCodes.put("lv", "lv");
    googleCodes.put("mg", "mg");
    googleCodes.put("mi", "mi");
    googleCodes.put("mk", "mk");
    googleCodes.put("ml", "ml");
    googleCodes.put("mn", "mn");
    googleCodes.put("mr", "mr");
    googleCodes.put("ms", "ms");
    googleCodes.put("mt", "mt");
    googleCodes.put("my", "my");
    googleCodes.put("ne", "ne");
    googleCodes.put("nl", "nl");
    googleCodes.put("no", "no");
    googleCodes.put("ny", "ny");
    googleCodes.put("pa", "pa");
    googleCodes.put("pl", "pl");
    googleCodes.put("pt", "pt");
    googleCodes.put("ro", "ro");
    googleCodes.put("ru", "ru");
    googleCodes.put("si", "si");
    googleCodes.put("sk", "sk");
    googleCodes.put("sl", "sl");
    googleCodes.put("so", "so");
    googleCodes.put("sq", "sq");
    googleCodes.put("sr", "sr");
    googleCodes.put("st", "st");
    googleCodes.put("su", "su");
    googleCodes.put("sv", "sv");
    googleCodes.put("sw", "sw");
    googleCodes.put("ta", "ta");
    googleCodes.put("te", "te");
    googleCodes.put("tg", "tg");
    googleCodes.put("th", "th");
    googleCodes.put("tl", "tl");
    googleCodes.put("tr", "tr");
    googleCodes.put("uk", "uk");
    googleCodes.put("ur", "ur");
    googleCodes.put("uz", "uz");
    googleCodes.put("yi", "yi");
    googleCodes.put("yi", "yi");
    googleCodes.put("yo", "yo");
    googleCodes.put("zh", "zh");
    googleCodes.put("zh-TW", "zh-TW");
    googleCodes.put("zu", "zu");
    HashMap displayNames = new HashMap();
    Locale[] locales = Locale.getAvailableLocales();
    int count = locales.length;
    // Many locales share a language, such as English for several countries; they give the same
    // display name and code, so each language ends up once. Names are in the default locale's
    // language, so the keys change with the device setting.
    for (int j = 0; j < count; j++)
    {
      Locale locale = locales[j];
      if (googleCodes.containsKey(locale.getLanguage())) {
        displayNames.put(locale.getDisplayLanguage(), locale.getLanguage());
      }
    }
    return displayNames;
  }
  
  static String fromBaiduCode(String baiduCode)
  {
    HashMap codes = createBaiduCodeMap();
    // Reverse lookup by scanning values: "kor" returns "ko", while "en" matches nothing and is
    // returned as given.
    Iterator iterator = codes.keySet().iterator();
    while (iterator.hasNext())
    {
      String isoCode = (String) iterator.next();
      if (((String)codes.get(isoCode)).equals(baiduCode)) {
        return isoCode;
      }
    }
    return baiduCode;
  }
  
  public static HashMap<String, String> getLanguageMap()
  {
    // Non-Chinese locales get the platform-derived list used with Google; Chinese locales get the
    // fixed resource list used with Baidu.
    if (isNonChineseLocale()) {
      return createSupportedLanguageMap();
    }
    return createLanguageNameMap();
  }
  
  public static void initLanguages(String language, ResultCallback callback) {}
  
  public static boolean isNonChineseLocale()
  {
    // Any language code starting with "zh" counts as Chinese; the region is ignored, so zh_TW also
    // goes to Baidu.
    return !Locale.getDefault().getLanguage().startsWith("zh");
  }
  
  public static void translate(String text, String source, String target, TranslateCallback callback)
  {
    if (isNonChineseLocale())
    {
      AsyncHttpClient client = new AsyncHttpClient();
      RequestParams params = new RequestParams();
      params.put("key", "YOUR_GOOGLE_API_KEY");
      params.put("q", text);
      // Leaving source out lets Google detect it; the handler then reports the detected language.
      if (source != null) {
        params.put("source", source);
      }
      // A null target is sent as an empty parameter rather than left out.
      params.put("target", target != null ? target : "");
      // The handler keeps source, target and text so that a failed Google call can be repeated on
      // Baidu without the caller's involvement.
      client.get("https://www.googleapis.com/language/translate/v2", params, new GoogleTranslateHandler(source, callback, target, text));
      return;
    }
    translateWithBaidu(text, source, target, callback);
  }
  
  static void translateWithBaidu(String text, String source, String target, TranslateCallback callback)
  {
    // Text, target and callback are required; a missing one is reported through the callback if
    // there is one, and otherwise only logged.
    if ((text != null) && (target != null) && (callback != null))
    {
      AsyncHttpClient client = new AsyncHttpClient();
      // Salt is a random int from 0 up to 999999999, sent as decimal text and also fed into the
      // signature, so both must use the same value.
      int salt = (int)(1.0E+009D * Math.random());
      RequestParams params = new RequestParams();
      params.put("q", text);
      params.put("appid", "YOUR_BAIDU_APP_ID");
      params.put("salt", "" + salt);
      // No source means "auto"; other codes are converted, e.g. "fr" becomes "fra".
      params.put("from", source == null ? "auto" : toBaiduCode(source));
      params.put("to", toBaiduCode(target));
      try
      {
        // The signature input is the app id, the raw query text, the salt and the secret key,
        // concatenated in that order.
        String sign = Md5Utils.md5("YOUR_BAIDU_APP_ID" + text + salt + "YOUR_BAIDU_SECRET_KEY");
        params.put("sign", sign);
      }
      catch (Exception e)
      {
        // If hashing throws, the request is still sent, only without a sign parameter.
        e.printStackTrace();
      }
      client.get("http://api.fanyi.baidu.com/api/trans/vip/translate", params, new BaiduTranslateHandler(callback));
    }
    else if (callback != null)
    {
      callback.onError("translate param can not be null");
    }
    else
    {
      Log.e("DH", "translate param can not be null");
    }
  }
  
  private static String toBaiduCode(String isoCode)
  {
    HashMap codes = createBaiduCodeMap();
    // Codes absent from the map, like "en" or "de", are sent unchanged.
    if (codes.get(isoCode) != null) {
      isoCode = (String)codes.get(isoCode);
    }
    return isoCode;
  }
}
