/*
 * Supplies the default list of image adjustments and turns a slider position into parameter values
 * for a filter. FilterAdjuster looks at the filter's runtime class and picks one adjuster that
 * wraps that filter. Each adjuster's apply converts the integer slider value, through one of the
 * shared mapping helpers, into the range its filter setter takes. Most adjusters read the slider
 * as -100..100 with 0 at the middle of the range, while a few read 0..100 with 0 at the start of
 * the range. FilterAdjuster is an inner class, so it must be created through an
 * ImageProcessFactory instance.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager;

import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.gpuimage.BrightnessFilter;
import com.pelrador.app.dhertool.common.gpuimage.ClarityFilter;
import com.pelrador.app.dhertool.common.gpuimage.ColorBalanceFilter;
import com.pelrador.app.dhertool.common.gpuimage.ColorCastFilter;
import com.pelrador.app.dhertool.common.gpuimage.ColorTemperatureFilter;
import com.pelrador.app.dhertool.common.gpuimage.ContrastFilter;
import com.pelrador.app.dhertool.common.gpuimage.EdgeFilter;
import com.pelrador.app.dhertool.common.gpuimage.ExposureFilter;
import com.pelrador.app.dhertool.common.gpuimage.FadeFilter;
import com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase;
import com.pelrador.app.dhertool.common.gpuimage.GammaFilter;
import com.pelrador.app.dhertool.common.gpuimage.GrainFilter;
import com.pelrador.app.dhertool.common.gpuimage.HazeFilter;
import com.pelrador.app.dhertool.common.gpuimage.HighlightFilter;
import com.pelrador.app.dhertool.common.gpuimage.HueFilter;
import com.pelrador.app.dhertool.common.gpuimage.HueShiftFilter;
import com.pelrador.app.dhertool.common.gpuimage.LevelsFilter;
import com.pelrador.app.dhertool.common.gpuimage.PixelateFilter;
import com.pelrador.app.dhertool.common.gpuimage.RotateFilter;
import com.pelrador.app.dhertool.common.gpuimage.SaturationFilter;
import com.pelrador.app.dhertool.common.gpuimage.SepiaFilter;
import com.pelrador.app.dhertool.common.gpuimage.SharpenFilter;
import com.pelrador.app.dhertool.common.gpuimage.ShadowsFilter;
import com.pelrador.app.dhertool.common.gpuimage.SmoothFilter;
import com.pelrador.app.dhertool.common.gpuimage.SoftFocusFilter;
import com.pelrador.app.dhertool.common.gpuimage.SoftnessFilter;
import com.pelrador.app.dhertool.common.gpuimage.TintFilter;
import com.pelrador.app.dhertool.common.gpuimage.ToneFilter;
import com.pelrador.app.dhertool.common.gpuimage.VignetteFilter;
import com.pelrador.app.dhertool.common.gpuimage.BlurFilter;
import com.pelrador.app.dhertool.common.gpuimage.WhiteBalanceFilter;

import java.util.ArrayList;
import java.util.List;

public class ImageProcessFactory {

  /**
   * Eleven new items in a fixed order beginning with ROTATE; a new list is built on every call.
   */
  public static List<DHImageProcessItem> createImageProcessItems() {
    List<DHImageProcessItem> list = new ArrayList<>();
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.ROTATE));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.BRIGHTNESS));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.CONTRAST));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.COLOR_TEMPERATURE));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.SATURATION));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.HAZE));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.EXPOSURE));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.HIGHLIGHT));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.LEVELS));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.VIGNETTE));
    list.add(new DHImageProcessItem(DHImageProcessItem.DHMakeImageProcessType.SHARPEN));
    return list;
  }

  public class FilterAdjuster {

    /**
     * Base for the adjuster of one filter type; attach stores the filter and returns the adjuster
     * itself, so creating and attaching fit in one expression.
     */
    private abstract class AdjusterBase<T extends GPUFilterBase> {

      private T filter;

      public AdjusterBase<T> attach(final GPUFilterBase filter) {
        // Unchecked cast: because of erasure a wrong filter type is not caught here. It shows up
        // as a ClassCastException when a subclass's apply calls a setter on getFilter(); the
        // constructor's instanceof checks keep the types matched.
        this.filter = (T) filter;
        return this;
      }

      public abstract void apply(int param);

      public T getFilter() {
        return filter;
      }

      // Maps a slider value in [-100, 100] onto [min, max]
      protected final float mapFloat(final int param, final float min, final float max) {
        // Shifts the slider by 100 and halves it, giving a share from 0 to 100. So -100 gives min,
        // 0 gives the midpoint and 100 gives max: for example, 0 with 4100..5900 gives 1800 * 50 /
        // 100 + 4100 = 5000. Values beyond ±100 are not clamped and land outside the range.
        final float range = (max - min) * ((param + 100f) / 2f) / 100f;
        return range + min;
      }

      // Maps a slider value in [0, 100] onto [min, max] using integer arithmetic
      protected final int mapInt(final int param, final int min, final int max) {
        // Integer division truncates toward zero: with 1..50, param 50 gives 49 * 50 / 100 = 24,
        // so 25, and param 1 gives 0, so 1.
        final int range = (max - min) * param / 100;
        return range + min;
      }

      // Maps a slider value in [0, 100] onto [min, max]
      protected final float mapFloatLinear(final int param, final float min, final float max) {
        // Param 0 gives min and 100 gives max; min may be larger than max, as in FadeAdjuster,
        // where the value falls as the slider rises.
        final float range = (max - min) * (param) / 100f;
        return range + min;
      }

      // Maps positive values from [0, 100] and negative values from [-100, 0] onto [min, max]
      protected final float mapFloatSigned(final int param, final float min, final float max) {
        // Both halves run from min to max, so the sign only decides which setter the caller uses.
        // With 0..1, param 30 gives 0.3 while -30 gives (100 - 30) / 100 = 0.7, and -1 gives 0.99
        // right beside 0, which gives 0.
        if (param >= 0) {
          final float range = (max - min) * (param) / 100f;
          return range + min;
        } else {
          final float range = (max - min) * ((100f + param)) / 100f;
          return range + min;
        }
      }
    }

    private class ColorTemperatureAdjuster
        extends FilterAdjuster.AdjusterBase<ColorTemperatureFilter> {

      public void apply(final int param) {
        getFilter().setTemperature(mapFloat(param, 4100f, 5900f));
      }
    }

    private class ContrastAdjuster extends FilterAdjuster.AdjusterBase<ContrastFilter> {

      public void apply(final int param) {
        // Param 0 gives 1.0, the midpoint of 0..2.
        getFilter().setContrast(mapFloat(param, 0f, 2f));
      }
    }

    private class ColorBalanceAdjuster extends AdjusterBase<ColorBalanceFilter> {

      @Override
      public void apply(int param) {
        // Integer division damps the second and third elements. Param 100 passes 100, 50 and 33 to
        // mapFloat, giving 1.0, 0.75 and 0.665, and param 0 gives 0.5 for all three.
        getFilter().setColorBalance(new float[] { mapFloat(param, 0f, 1f), mapFloat(param / 2, 0f, 1f),
            mapFloat(param / 3, 0f, 1f) });
      }
    }

    private class EdgeAdjuster extends FilterAdjuster.AdjusterBase<EdgeFilter> {

      public void apply(final int param) {
        // The only adjuster that uses mapInt, so the size is a whole number running from 1 at
        // param 0 to 50 at param 100.
        getFilter().setEdgeSize(mapInt(param, 1, 50));
      }
    }

    private class ExposureAdjuster extends FilterAdjuster.AdjusterBase<ExposureFilter> {

      public void apply(final int param) {
        // Linear mapping: param 0 leaves exposure at 0, and 50 gives 0.6.
        getFilter().setExposure(mapFloatLinear(param, 0f, 1.2f));
      }
    }

    private class FadeAdjuster extends FilterAdjuster.AdjusterBase<FadeFilter> {

      public void apply(final int param) {
        // The range runs downward: param 0 gives 1.0, 50 gives 0.35 and 100 gives -0.3.
        getFilter().setFade(mapFloatLinear(param, 1.0f, -.3f));
      }
    }

    private class GammaAdjuster extends FilterAdjuster.AdjusterBase<GammaFilter> {

      public void apply(final int param) {
        getFilter().setGamma(mapFloat(param, 0.2f, 1.8f));
      }
    }

    private class GrainAdjuster extends FilterAdjuster.AdjusterBase<GrainFilter> {

      public void apply(final int param) {
        // Amount and size move together from one slider value; param 0 gives 0.03 and 0.003.
        getFilter().setGrainAmount(mapFloat(param, 0f, 0.06f));
        getFilter().setGrainSize(mapFloat(param, 0f, 0.006f));
      }
    }

    private class HazeAdjuster extends AdjusterBase<HazeFilter> {

      @Override
      public void apply(int param) {
        // Only the middle argument follows the slider, from 0.5 to 1.5 with 1.0 at param 0; the
        // first and last stay fixed at 0 and 1.
        getFilter().setHaze(0f, mapFloat(param, 0.5f, 1.5f), 1f);
      }
    }

    private class HighlightAdjuster extends FilterAdjuster.AdjusterBase<HighlightFilter> {

      public void apply(final int param) {
        getFilter().setHighlights(mapFloat(param, 0f, 1f));
      }
    }

    private class HueAdjuster extends FilterAdjuster.AdjusterBase<HueFilter> {

      public void apply(final int param) {
        getFilter().setHue(mapFloat(param, 0f, 1.0f));
      }
    }

    private class HueShiftAdjuster extends FilterAdjuster.AdjusterBase<HueShiftFilter> {

      public void apply(final int param) {
        getFilter().setHueShift(mapFloat(param, -0.35f, 0.35f));
      }
    }

    private class LevelsAdjuster extends AdjusterBase<LevelsFilter> {

      @Override
      public void apply(int param) {
        getFilter().setLevels(mapFloat(param, 0f, 2f));
      }
    }

    private class ShadowsAdjuster extends FilterAdjuster.AdjusterBase<ShadowsFilter> {

      public void apply(final int param) {
        // Shadows and shadow range get the same value, falling from 0 at param 0 to -0.2 at 100.
        getFilter().setShadows(mapFloatLinear(param, 0f, -0.2f));
        getFilter().setShadowRange(mapFloatLinear(param, 0f, -0.2f));
      }
    }

    private class PixelateAdjuster extends FilterAdjuster.AdjusterBase<PixelateFilter> {

      public void apply(final int param) {
        getFilter().setPixelSize(mapFloat(param, 0f, 5f));
      }
    }

    private class RotateAdjuster extends FilterAdjuster.AdjusterBase<RotateFilter> {

      public void apply(final int param) {
        // Param 0 gives 180, not 0; the ends -100 and 100 give 0 and 360.
        getFilter().setAngle(mapFloat(param, 0f, 360f));
      }
    }

    private class SaturationAdjuster extends FilterAdjuster.AdjusterBase<SaturationFilter> {

      public void apply(final int param) {
        // Param 0 gives 1.5, the midpoint of 0..3.
        getFilter().setSaturation(mapFloat(param, 0.0f, 3.0f));
      }
    }

    private class SepiaAdjuster extends FilterAdjuster.AdjusterBase<SepiaFilter> {

      public void apply(final int param) {
        getFilter().setIntensity(mapFloat(param, 0.0f, 4.0f));
      }
    }

    private class SharpnessAdjuster extends AdjusterBase<SharpenFilter> {

      @Override
      public void apply(int param) {
        getFilter().setSharpness(mapFloat(param, 0f, 15f));
      }
    }

    private class SmoothAdjuster extends FilterAdjuster.AdjusterBase<SmoothFilter> {

      public void apply(final int param) {
        // The minimum is 1, so within -100..100 the value never reaches 0; param 0 gives 50.5.
        getFilter().setSmoothness(mapFloat(param, 1.0f, 100f));
      }
    }

    private class SoftFocusAdjuster extends FilterAdjuster.AdjusterBase<SoftFocusFilter> {

      public void apply(final int param) {
        getFilter().setSoftFocus(mapFloat(param, 0.0f, 5.0f));
      }
    }

    private class SoftnessAdjuster extends FilterAdjuster.AdjusterBase<SoftnessFilter> {

      public void apply(final int param) {
        getFilter().setSoftness(mapFloat(param, 0.0f, 1.0f));
      }
    }

    private class BlurAdjuster extends FilterAdjuster.AdjusterBase<BlurFilter> {

      public void apply(final int param) {
        getFilter().setBlurAmount(mapFloat(param, 0.0f, 1.0f));
      }
    }

    private class TintAdjuster extends FilterAdjuster.AdjusterBase<TintFilter> {

      public void apply(final int param) {
        getFilter().setTint(mapFloat(param, 0.0f, 1.0f));
      }
    }

    private class WhiteBalanceAdjuster extends FilterAdjuster.AdjusterBase<WhiteBalanceFilter> {

      public void apply(final int param) {
        // Linear like exposure: param 0 gives 0 and 100 gives 0.5.
        getFilter().setWhiteBalance(mapFloatLinear(param, 0.0f, 0.5f));
      }
    }

    private class ToneAdjuster extends FilterAdjuster.AdjusterBase<ToneFilter> {

      public void apply(final int param) {
        getFilter().setToneStrength(mapFloat(param, 0f, 1.0f));
        // Strength and balance share one slider value: param 0 gives strength 0.5 and balance 0.
        getFilter().setToneBalance(mapFloat(param, -1.0f, 1.0f));
      }
    }

    private class VignetteAdjuster extends AdjusterBase<VignetteFilter> {

      @Override
      public void apply(int param) {
        getFilter().setVignetteStrength(mapFloat(param, 0f, 1f));
      }
    }

    private class BrightnessAdjuster extends FilterAdjuster.AdjusterBase<BrightnessFilter> {

      public void apply(final int param) {
        // Slider 0 gives 0, the middle of -0.4..0.4.
        getFilter().setBrightness(mapFloat(param, -0.4f, 0.4f));
      }
    }

    private class ColorCastAdjuster extends FilterAdjuster.AdjusterBase<ColorCastFilter> {

      public void apply(final int param) {
        getFilter().setColorCast(mapFloat(param, -0.2f, 0.2f));
      }
    }

    private class ClarityAdjuster extends FilterAdjuster.AdjusterBase<ClarityFilter> {

      @Override
      public void apply(int param) {
        // Positive and negative slider values drive separate filter parameters
        if (param >= 0) {
          // Each sign updates only its own setter and the other keeps its last value, so moving
          // from positive to negative does not reset the positive clarity.
          getFilter().setPositiveClarity(mapFloatSigned(param, 0 / 10f, 10 / 10f));
        } else {
          getFilter().setNegativeClarity(mapFloatSigned(param, 0 / 10f, 10 / 10f));
        }
      }
    }

    /**
     * Null when the constructor found no matching filter type; hasAdjuster and applyAdjustment
     * both check for that.
     */
    private final FilterAdjuster.AdjusterBase<? extends GPUFilterBase> adjuster;

    /**
     * Takes the first branch whose instanceof test passes, so if one of these filter classes
     * extends another in the chain, its position decides which adjuster it gets. A null or
     * unlisted filter leaves adjuster null.
     */
    public FilterAdjuster(final GPUFilterBase filter) {
      if (filter instanceof ExposureFilter) {
        adjuster = new ExposureAdjuster().attach(filter);
      } else if (filter instanceof ContrastFilter) {
        adjuster = new ContrastAdjuster().attach(filter);
      } else if (filter instanceof BrightnessFilter) {
        adjuster = new BrightnessAdjuster().attach(filter);
      } else if (filter instanceof SaturationFilter) {
        adjuster = new SaturationAdjuster().attach(filter);
      } else if (filter instanceof ColorCastFilter) {
        adjuster = new ColorCastAdjuster().attach(filter);
      } else if (filter instanceof SoftFocusFilter) {
        adjuster = new SoftFocusAdjuster().attach(filter);
      } else if (filter instanceof SepiaFilter) {
        adjuster = new SepiaAdjuster().attach(filter);
      } else if (filter instanceof PixelateFilter) {
        adjuster = new PixelateAdjuster().attach(filter);
      } else if (filter instanceof RotateFilter) {
        adjuster = new RotateAdjuster().attach(filter);
      } else if (filter instanceof EdgeFilter) {
        adjuster = new EdgeAdjuster().attach(filter);
      } else if (filter instanceof SmoothFilter) {
        adjuster = new SmoothAdjuster().attach(filter);
      } else if (filter instanceof GammaFilter) {
        adjuster = new GammaAdjuster().attach(filter);
      } else if (filter instanceof HueShiftFilter) {
        adjuster = new HueShiftAdjuster().attach(filter);
      } else if (filter instanceof ClarityFilter) {
        adjuster = new ClarityAdjuster().attach(filter);
      } else if (filter instanceof BlurFilter) {
        adjuster = new BlurAdjuster().attach(filter);
      } else if (filter instanceof SoftnessFilter) {
        adjuster = new SoftnessAdjuster().attach(filter);
      } else if (filter instanceof HueFilter) {
        adjuster = new HueAdjuster().attach(filter);
      } else if (filter instanceof ColorTemperatureFilter) {
        adjuster = new ColorTemperatureAdjuster().attach(filter);
      } else if (filter instanceof FadeFilter) {
        adjuster = new FadeAdjuster().attach(filter);
      } else if (filter instanceof WhiteBalanceFilter) {
        adjuster = new WhiteBalanceAdjuster().attach(filter);
      } else if (filter instanceof TintFilter) {
        adjuster = new TintAdjuster().attach(filter);
      } else if (filter instanceof GrainFilter) {
        adjuster = new GrainAdjuster().attach(filter);
      } else if (filter instanceof ToneFilter) {
        adjuster = new ToneAdjuster().attach(filter);
      } else if (filter instanceof HighlightFilter) {
        adjuster = new HighlightAdjuster().attach(filter);
      } else if (filter instanceof ShadowsFilter) {
        adjuster = new ShadowsAdjuster().attach(filter);
      } else if (filter instanceof VignetteFilter) {
        adjuster = new VignetteAdjuster().attach(filter);
      } else if (filter instanceof LevelsFilter) {
        adjuster = new LevelsAdjuster().attach(filter);
      } else if (filter instanceof ColorBalanceFilter) {
        adjuster = new ColorBalanceAdjuster().attach(filter);
      } else if (filter instanceof HazeFilter) {
        adjuster = new HazeAdjuster().attach(filter);
      } else if (filter instanceof SharpenFilter) {
        adjuster = new SharpnessAdjuster().attach(filter);
      } else {
        adjuster = null;
      }
    }

    public boolean hasAdjuster() {
      return adjuster != null;
    }

    /**
     * Does nothing for an unsupported filter. The value goes to apply without clamping, so callers
     * must keep it inside the range that the chosen mapping expects.
     */
    public void applyAdjustment(final int value) {
      if (adjuster != null) {
        adjuster.apply(value);
      }
    }
  }
}
