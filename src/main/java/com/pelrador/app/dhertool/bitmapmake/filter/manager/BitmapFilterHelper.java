/*
 * Runs one image filter over a bitmap in the background and builds the fixed lists of filter
 * choices and filter groups. getFilterBitmap checks its inputs and then hands them to a new
 * FilterBitmapTask. The task sets up a GPUImage with the item's filter group in onPreExecute and
 * renders the bitmap in doInBackground. In onPostExecute it passes the result to the callback, or
 * passes the untouched source when rendering gave null. Each list builder makes new items and a
 * new list on every call, so callers own what they get back.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterItem;
import com.pelrador.app.dhertool.common.gpuimage.GPUImage;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;

public class BitmapFilterHelper {

  /**
   * All four arguments are required; with no callback there is nowhere to report the problem, so
   * it is only logged under the tag DH and no task starts.
   */
  public static final void getFilterBitmap(final Bitmap bitmap, final DHFilterItem filterItem, Context context,
      final ResultCallback callback) {
    if (null == bitmap || filterItem == null || context == null || callback == null) {
      if (callback != null) {
        callback.error("getFilterBitmap param can not be null");
      } else {
        Log.e("DH", "getFilterBitmap param can not be null");
      }
      return;
    }
    // A new task is created for each call because an AsyncTask instance can be executed only once;
    // the 0 given to execute is ignored by processImage.
    FilterBitmapTask task = new FilterBitmapTask(bitmap, filterItem, context, callback);
    task.execute(0);
  }

  /**
   * Builds a new item of the same type as the first entry returned by createMovieFilterItems.
   */
  public static final DHFilterItem createOriginalFilterItem(){
    return new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.YUAN_PIAN);
  }

  /**
   * Returns twelve new items in a fixed order, starting with the same type that
   * createOriginalFilterItem returns.
   */
  public static final ArrayList<DHFilterItem> createMovieFilterItems(){
    ArrayList<DHFilterItem> list = new ArrayList<>();
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.YUAN_PIAN));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.JING_DIAN_JIAO_PIAN));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.WEI_MEI_ZHI_GAN));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.CONG_CONG_NA_NIAN));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.HAO_LAI_WU));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.NONG_YU_QI_ZHI));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.RU_MENG_RU_ZUI));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.CAN_LAN_REN_SHENG));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.YI_LV_YANG_GUANG));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.QING_SE_NIAN_HUA));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.LAO_DIAN_YING));
    list.add(new DHFilterItem(DHFilterItem.DHMovieMakeImageFilterItemType.KONG_BU_JING_SONG));
    return list;
  }

  /**
   * Eight groups, each built with the Context from AppHelper.getContext() rather than one passed
   * in, so callers need no Context of their own.
   */
  public static final ArrayList<DHFilterGroupItem> createFilterGroupItems(){
    ArrayList<DHFilterGroupItem> list = new ArrayList<>();
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.SOFT, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.COLORFUL, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.FRESH, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.MODERN, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.RETRO, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.INSTANT, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.FILM, AppHelper.getContext()));
    list.add(new DHFilterGroupItem(DHFilterGroupItem.DHMakeBitmapProcessFilterGroupType.BW, AppHelper.getContext()));
    return list;
  }

  /**
   * Inputs and the result are kept in fields so the three AsyncTask stages, which run on different
   * threads, can hand work to one another.
   */
  public static class FilterBitmapTask extends AsyncTask<Integer, Integer, Integer> {

    private Bitmap source;
    private Bitmap result;
    private DHFilterItem filterItem;
    private Context context;
    private ResultCallback callback;
    private GPUImage gpuImage;

    public FilterBitmapTask(Bitmap bitmap, DHFilterItem item, Context context,
        final ResultCallback callback) {
      this.source = bitmap;
      filterItem = item;
      this.context = context;
      this.callback = callback;
    }

    /**
     * Runs on the thread that called execute, before the background work; processImage relies on
     * gpuImage being created and given its filter here.
     */
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      gpuImage = new GPUImage(context);
      gpuImage.setFilter(filterItem.createFilterGroup(context));
    }

    @Override
    protected Integer doInBackground(Integer... params) {
      return processImage(params);
    }

    @Override
    protected void onPostExecute(Integer aVoid) {
      deliverResult(aVoid);
    }

    /**
     * Runs on the background thread; the returned 0 is passed on to deliverResult, which hands it
     * to super.onPostExecute and nothing else.
     */
    protected Integer processImage(Integer... params) {
      result = gpuImage.getBitmapWithFilterApplied(source);
      return 0;
    }

    /**
     * Runs on the main thread through onPostExecute; when the task was started by getFilterBitmap
     * the source is non-null, so callback.finish always receives a bitmap.
     */
    protected void deliverResult(Integer aVoid) {
      super.onPostExecute(aVoid);
      // Fall back to the unfiltered bitmap if filtering produced nothing
      if (result == null) {
        result = source;
      }
      callback.finish(result);
    }
  }
}
