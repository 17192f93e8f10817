/*
 * Receives a translation result with both language codes, or an error.
 */
package com.pelrador.app.dhertool.translate;

public abstract interface TranslateCallback
{
  public abstract void onError(Object error);
  
  public abstract void onSuccess(String translatedText, String sourceLanguage, String targetLanguage);
}
