/*
 * Builds a JSON array with one position record per picture for the current make mode, using the
 * screen width as the unit of layout. Each record is a DHMakeImagePicBean serialized by Gson and
 * reparsed into a JSONObject before it is appended. Diary mode takes its geometry from the mode's
 * scale and frame resources. Magazine mode alternates pictures between the two sides, using item
 * widths from DHMakeItemManager. Movie mode stacks full-width or inset rows. A mode type outside
 * these three returns the literal string "null", and a zero count returns "[]".
 */
package com.pelrador.app.dhertool.bitmapmake.helper;

import android.util.Log;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.manager.bean.DHMakeImagePicBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicPositionJsonBuilder {

    public static String buildPositionsJson(int _picCount) {
        // Returned unchanged when the mode type matches none of the branches below.
        String picSizeJson = "null";
        Gson gson = new Gson();
        // Screen width in pixels; every size below is derived from it.
        int partWidth = ScreenUtils.getScreenWidth(AppHelper.getContext());
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        DHMode mode = itemManager.getMode();
        // Stays 0 unless a branch changes it; the non-SD movie branch uses it as it is.
        int top = 0;
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            if (mode.getScaleRes() == R.drawable.dm_adjust_scale_4_3) {
                if (mode.getFrameRes() == R.drawable.dm_adjust_frame_no) {
                    // 4:3 height, rounded: a 1080-pixel screen gives (int)(810 + 0.5) = 810.
                    int h = (int)(0.75f * partWidth + 0.5f);
                    DHMakeImagePicBean bean = null;
                    String picSize = "null";
                    JSONArray sizeArray = new JSONArray();
                    for (int i = 0;i<_picCount;i++) {
                        // In the unframed 4:3 case the second and fourth values advance by
                        // partWidth per picture, not by h, so on a 1080 screen picture 1 gets (0,
                        // 1080, 1080, 1890).
                        bean = new DHMakeImagePicBean(top, partWidth * i + 0, partWidth, partWidth * i + h);
                        picSize = gson.toJson(bean);
                        try {
                            // A JSONException drops only this picture's record, and the loop goes
                            // on; every branch handles it the same way.
                            sizeArray.put(new JSONObject(picSize));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    picSizeJson = sizeArray.toString();
                } else {
                    int h = (int)(0.75f * partWidth + 0.5f);
                    // The framed variant shifts the first value and the second value's start by
                    // scaleByScreenWidth(15), and trims the same amount from both ends.
                    top = ScreenAdapter.scaleByScreenWidth(15);
                    int left = top;
                    int h1 = h - ScreenAdapter.scaleByScreenWidth(15);
                    int w = partWidth - ScreenAdapter.scaleByScreenWidth(15);
                    DHMakeImagePicBean bean = null;
                    String picSize = "null";
                    JSONArray sizeArray = new JSONArray();
                    for (int i = 0; i < _picCount;i++) {
                        bean = new DHMakeImagePicBean(left, partWidth * i + top, w, partWidth * i + h1);
                        picSize = gson.toJson(bean);
                        try {
                            sizeArray.put(new JSONObject(picSize));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    picSizeJson = sizeArray.toString();
                }
            } else if (mode.getScaleRes() == R.drawable.dm_adjust_scale_4_5) {
                // 4:5 height: 1080 / 0.8 + 0.5 truncates to 1350, which is also the per-picture
                // step here.
                int h = (int)(partWidth / 0.8f + 0.5f);
                top = ScreenAdapter.scaleByScreenWidth(15);
                int left = top;
                int h1 = partWidth - ScreenAdapter.scaleByScreenWidth(15);
                // A framed 4:5 picture stops scaleByScreenWidth(70) plus scaleByScreenWidth(10)
                // short of its slot's end; the unframed case below removes only the 70 and sets
                // the insets to zero.
                int w = h - ScreenAdapter.scaleByScreenWidth(70) - ScreenAdapter.scaleByScreenWidth(10);
                if (mode.getFrameRes() == R.drawable.dm_adjust_frame_no) {
                    top = 0;
                    left = 0;
                    w = h - ScreenAdapter.scaleByScreenWidth(70);
                    h1 = partWidth;
                }
                DHMakeImagePicBean bean = null;
                String picSize = "null";
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i < _picCount;i++) {
                    // top is passed first and left is added to the second value; both are equal in
                    // each case, so the order gives the same numbers. Picture i spans from h * i +
                    // left to h * i + w.
                    bean = new DHMakeImagePicBean(top, h * i + left, h1, h * i + w);
                    picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
                Log.i("DH",picSizeJson);
            } else if (mode.getScaleRes() == R.drawable.dm_adjust_scale_1_1_w) {
                // Uses the same 1350 step as 4:5 on a 1080 screen, but the fourth value ends at h
                // * i + partWidth, less scaleByScreenWidth(10) when framed, so each picture sits
                // in a slot taller than itself.
                int h = (int)(partWidth / 0.8f + 0.5f);
                top = ScreenAdapter.scaleByScreenWidth(15);
                int left = top;
                int h1 = partWidth - ScreenAdapter.scaleByScreenWidth(15);
                int w = partWidth - ScreenAdapter.scaleByScreenWidth(10);
                if (mode.getFrameRes() == R.drawable.dm_adjust_frame_no) {
                    top = 0;
                    left = 0;
                    w = partWidth;
                    h1 = partWidth;
                }
                DHMakeImagePicBean bean = null;
                String picSize = "null";
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i < _picCount;i++) {
                    bean = new DHMakeImagePicBean(top, h * i + left, h1, h * i + w);
                    picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
            } else if (mode.getScaleRes() == R.drawable.dm_adjust_scale_1_1) {
                // The 1:1 scale steps by partWidth. Framed pictures end scaleByScreenWidth(70)
                // plus scaleByScreenWidth(10) before the next slot, and unframed ones end only the
                // 70 before it.
                int h = partWidth - ScreenAdapter.scaleByScreenWidth(70) - ScreenAdapter.scaleByScreenWidth(10);
                top = ScreenAdapter.scaleByScreenWidth(15);
                int left = top;
                int w = partWidth - ScreenAdapter.scaleByScreenWidth(15);
                if (mode.getFrameRes() == R.drawable.dm_adjust_frame_no) {
                    top = 0;
                    left = 0;
                    w = partWidth;
                    h = partWidth - ScreenAdapter.scaleByScreenWidth(70);
                }
                DHMakeImagePicBean bean = null;
                String picSize = "null";
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i < _picCount;i++) {
                    bean = new DHMakeImagePicBean(left, partWidth * i + top, w, partWidth * i + h);
                    picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
            } else {
                // The remaining diary scales use a 16:9 height, so 1080 * 0.5625 + 0.5 gives 608,
                // yet pictures still step by partWidth.
                int h = (int)(partWidth * 0.5625f + 0.5f);
                top = ScreenAdapter.scaleByScreenWidth(15);
                int left = top;
                int h1 = h - ScreenAdapter.scaleByScreenWidth(15);
                int w = partWidth - ScreenAdapter.scaleByScreenWidth(15);
                if (mode.getFrameRes() == R.drawable.dm_adjust_frame_no) {
                    top = 0;
                    left = 0;
                    w = partWidth;
                    h1 = h;
                }
                DHMakeImagePicBean bean = null;
                String picSize = "null";
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i < _picCount;i++) {
                    bean = new DHMakeImagePicBean(left, partWidth * i + top, w, partWidth * i + h1);
                    picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
            }
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            // Magazine margin, used on every side of each picture.
            int w = ScreenAdapter.scaleByScreenWidth(10);
            // Slot height: 1080 * 0.78125 + 0.5 truncates to 844 on a 1080 screen.
            int h = (int)(partWidth * 0.78125f + 0.5f);
            JSONArray sizeArray = new JSONArray();
            for (int i = 0; i < _picCount; i++) {
                if (i == 1) {
                    // From the second picture on, the slot grows once by scaleByScreenWidth(0.5f).
                    // h * i uses the grown value, so every later slot shifts, while picture 0
                    // keeps the original height.
                    h += ScreenAdapter.scaleByScreenWidth(0.5f);
                }
                DHMakeImagePicBean bean = null;
                // even pictures sit on the left edge, odd ones on the right
                if (i % 2 == 0) {
                    // The picture's width comes from the matching DHMakeItem, so _picCount must
                    // not exceed the number of items. Each box is inset by w from both ends of its
                    // slot.
                    bean = new DHMakeImagePicBean(w, h * i + w, ((DHMakeItem) itemManager.getItems().get(i)).getWidth() + w, (i + 1) * h - w);
                } else {
                    // Odd pictures end w before partWidth and start the item's width before that
                    // point.
                    bean = new DHMakeImagePicBean(partWidth - w - ((DHMakeItem) itemManager.getItems().get(i)).getWidth(), h * i + w, partWidth - w, (i + 1) * h - w);
                }
                String picSize = gson.toJson(bean);
                try {
                    sizeArray.put(new JSONObject(picSize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            picSizeJson = sizeArray.toString();

        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            if (mode.getScreen() == R.drawable.dm_adjust_screen_sd) {
                // The SD screen insets pictures to 80% of the width. On 1080 pixels, top =
                // (int)(108 + 0.5) = 108, so the span runs from 108 to 972, and rows of height 608
                // touch with no gap.
                int h = (int)(partWidth * 0.5625f + 0.5f);
                top = (int)((partWidth - partWidth * 0.8f) / 2f + 0.5f);
                int left = top;
                int w = partWidth - top;
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i<_picCount;i++) {
                    if (i == 1) {
                        h += ScreenAdapter.scaleByScreenWidth(0.5f);
                    }
                    DHMakeImagePicBean bean = new DHMakeImagePicBean(left, h * i, w, (i + 1) * h);
                    String picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
            } else {
                // Any other screen fills the full width with 16:9 rows; top is still 0 here.
                int h = (int)(partWidth * 0.5625f + 0.5f);
                JSONArray sizeArray = new JSONArray();
                for (int i = 0; i<_picCount;i++) {
                    if (i == 1) {
                        h += ScreenAdapter.scaleByScreenWidth(0.5f);
                    }
                    DHMakeImagePicBean bean = new DHMakeImagePicBean(top, h * i, partWidth, (i + 1) * h);
                    String picSize = gson.toJson(bean);
                    try {
                        sizeArray.put(new JSONObject(picSize));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                picSizeJson = sizeArray.toString();
            }
        }
        return picSizeJson;
    }
}
