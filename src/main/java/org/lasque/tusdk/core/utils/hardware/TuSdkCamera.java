/*
 * Drives one Android hardware camera whose preview is drawn through a filter renderer on a surface
 * at the back of a container layout, and turns shutter requests into pictures for a listener.
 * startCamera releases any open camera, opens and configures a new one on a worker thread, then
 * moves the state from Starting to Started on the main thread. takePicture may autofocus, fires
 * the shutter on another thread, and the callbacks mark Captured and build a CapturedPicture;
 * startPreview must follow to resume. Cached Camera.Parameters are the shared state that setters
 * edit and push back, and filter switches finish on the main thread.
 */
package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;

import org.lasque.tusdk.core.CapturedPicture;
import org.lasque.tusdk.core.params.FilterParams;
import org.lasque.tusdk.core.gpuimage.GPUImage;
import org.lasque.tusdk.core.gpuimage.GPUImageFilter;
import org.lasque.tusdk.core.gpuimage.Rotation;
import org.lasque.tusdk.core.gpuimage.extend.FilterProcessor;
import org.lasque.tusdk.core.gpuimage.extend.FilterRenderer;
import org.lasque.tusdk.core.gpuimage.extend.ImageRotator;
import org.lasque.tusdk.core.listener.OrientationSensor;
import org.lasque.tusdk.core.utils.FilterParamsFactory;
import org.lasque.tusdk.core.utils.TuSdkLog;
import org.lasque.tusdk.core.utils.ThreadUtils;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ExifHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;
import org.lasque.tusdk.core.view.TuSdkSurfaceView;
import org.lasque.tusdk.core.view.ViewUtils;
import org.lasque.tusdk.impl.components.camera.TuFocusTouchView;

/**
 * 自定义相机
 * 
 */
public class TuSdkCamera
{
    /**
     * Lifecycle as this class drives it: Unknow after release, Starting while opening, Started
     * while previewing, Capturing after takePicture, Captured once the shutter fires.
     */
    public static enum CameraState
    {
        StateUnknow, StateStarting, StateStarted, StateCapturing, StateCaptured,
    }
    
    /**
     * Upper bound handed to CameraHelper.selectPreviewSize when the preview size is chosen.
     */
    public static final int MAX_PREVIEW_SIZE = 1440;
    
    /** 摄像头状态 */
    private CameraState state = CameraState.StateUnknow;
    
    /** Preview surface view */
    private TuSdkSurfaceView surfaceView;
    
    /**
     * When true, the listener receives the picture holding only the JPEG bytes and the recorded
     * settings, without decoding, cropping or filtering.
     */
    boolean synchronousCapture;
    
    /**
     * Computed per opened camera; used for focus areas and when binding the renderer.
     */
    int displayOrientation;
    
    boolean sceneOptimized = false;
    
    /**
     * Read only through getExposureRatio, which clamps it before use.
     */
    private float exposureRatio = 0.7f;
    
    /** 启用快门声 */
    boolean shutterSoundEnabled = true;
    
    /** 启用聚焦提示音 */
    private boolean focusBeepEnabled = true;
    
    /** 启用聚焦停止提示音 */
    private boolean focusBeepStopEnabled = true;
    
    /** 聚焦View颜色 */
    private int regionViewColor = Color.BLACK;
    
    /** 触摸框占屏幕宽度的比例 */
    private float regionRatio = 0f;
    
    /** 启用长按拍照 */
    private boolean longTouchCaptureEnabled;
    
    /**
     * Together with a front camera, makes captured pictures marked as mirrored.
     */
    private boolean orientationLocked;
    
    /** 启用滤镜配置 */
    private boolean filterConfigEnabled;
    
    /**
     * Last requested flash mode; getFlashMode reports it only while no camera parameters are
     * cached, defaulting it to off.
     */
    private String flashMode;
    
    /** 相机上下文 */
    Context context;
    
    /** Camera accessor */
    Camera camera;
    
    /**
     * Cached settings of the open camera; setters edit this object and push it with setParameters.
     * It is null before setup and after release, which turns those setters into no-ops.
     */
    Camera.Parameters parameters;
    
    /** Camera info */
    Camera.CameraInfo cameraInfo;
    
    /** Camera Id */
    private int cameraId;
    
    /** Container to video display */
    private RelativeLayout cameraView;
    
    /** Camera Listener */
    private CameraListener listener;
    
    /** focus touch view */
    TuFocusTouchView focusTouchView;
    
    /** Focus mode */
    String focusMode;
    
    /** new filter code */
    String filterCode;
    
    /** switching filter */
    boolean switching;

    /** orientation sensor */
    OrientationSensor orientationSensor;
    
    /** screen rotation parameter */
    ImageRotator imageRotator;
    
    /** last focus time */
    private long lastFocusTime;
    
    /**
     * Draws the preview through the current filter; stays null when the constructor got no
     * container.
     */
    FilterRenderer renderer;
    
    /** 是否启用镜像 */
    boolean mirrorEnabled;
    
    /**
     * Latest angle reported by the orientation sensor.
     */
    int deviceRotation;
    /**
     * Fixed in startCapture, so the picture callback uses the rotation at the moment of the
     * capture request rather than a later sensor value.
     */
    int captureRotation;
    
    /**
     * 相机监听接口
     * 
     */
    public interface CameraListener
    {
        /**
         * 相机状态变化
         * 
         * @param camera
         *            Current camera
         * @param state
         *            Preview state
         */
        public void onCameraStateChanged(TuSdkCamera camera, CameraState state);
        
        /**
         * 相机拍摄完成
         * 
         * @param picture
         */
        public void onCameraCaptured(TuSdkCamera camera, CapturedPicture picture);
    }
    
    /**
     * 设备方向事件监听
     */
    private OrientationSensor.OrientationListener orientationListener = new OrientationSensor.OrientationListener()
    {
        @Override
        public void onOrientationChanged(OrientationSensor orientationSensor, int orientation)
        {
            deviceRotation = orientation;
            // Each sensor change also re-rotates the filter output.
            updateFilterRotation();
        }
    };
    
    /**
     * 滤镜监听
     */
    private GPUImage.FilterChangeListener filterListener = new GPUImage.FilterChangeListener()
    {
        @Override
        public void onFilterChanged(GPUImageFilter filter)
        {
            postFilterChanged();
        }
    };
    
    /**
     * 渲染帧监听
     */
    private GPUImage.FrameListener frameListener = new GPUImage.FrameListener()
    {
        @Override
        public void onFrameStopped(boolean stopped)
        {
            // When the renderer reports stopped frames, the camera is released with the surface
            // left showing its last frame.
            onPreviewStopped(stopped);
        }
    };
    
    /** 快门回调 */
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
    {
        @Override
        public void onShutter()
        {
            handleShutter();
        }
    };
    
    /** 拍照数据回调 */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            handlePictureTaken(data, camera);
        }
    };
    
    /**
     * 构造函数
     * 
     * @param context
     *            相机上下文
     * @param cameraId
     *            Camera Id
     * @param cameraView
     *            Container view where live video play
     */
    public TuSdkCamera(Context context, int cameraId, RelativeLayout cameraView)
    {
        this.context = context;
        this.cameraId = cameraId;
        this.cameraView = cameraView;
        
        // The sensor is created even without a container, so releaseCamera can always disable it.
        orientationSensor = new OrientationSensor(this.context);
        orientationSensor.setOrientationListener(orientationListener, null);
        
        // Without a container the constructor stops here, leaving surfaceView and renderer null.
        if (this.cameraView == null)
        {
            TuSdkLog.w("Can not find cameraView");
            return;
        }
        
        if (surfaceView == null)
        {
            surfaceView = new TuSdkSurfaceView(context);
            RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(surfaceLayoutParams);
            // Index 0 places the preview behind every other child, so a focus view added later
            // draws on top.
            this.cameraView.addView(surfaceView, 0);
        }
        
        if (renderer == null)
        {
            renderer = new FilterRenderer(context);
            renderer.setSurfaceView(surfaceView);
            renderer.setFilterChangeListener(filterListener);
        }
    }
    
    /** 更新滤镜旋转 */
    final void updateFilterRotation()
    {
        if (imageRotator == null || renderer == null) return;

        // Rotates opposite to the device, e.g. a device angle of 90 gives Rotation.fromInt(270);
        // the renderer's current flips are kept.
        Rotation rotation = Rotation.fromInt(360 - deviceRotation);

        imageRotator.setRotation(rotation, renderer.getFlipHorizontal(), renderer.getFlipVertical());
    }
    
    /** 同步焦距View */
    final void syncFocusTouchView()
    {
        if (renderer == null || getFocusTouchView() == null) return;
        getFocusTouchView().notifyFilter(renderer.getFilter());
    }

    /** 开始拍摄 */
    final void startCapture()
    {
        // The rotation is fixed here on the calling thread, from the camera info and the last
        // sensor angle.
        captureRotation = CameraHelper.computeCaptureRotation(context, getCameraInfo(), deviceRotation);

        (new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The shutter runs on its own thread, and the camera can be released before that
                // thread starts, hence the check.
                if (camera != null)
                    camera.takePicture(shutterCallback, null, pictureCallback);
            }
        }))

                .start();
    }

    /**
     * 处理拍摄的照片
     * 
     * @param picture
     */
    private void dispatchCaptured(CapturedPicture picture)
    {
        if (listener != null) listener.onCameraCaptured(this, picture);
    }
    
    /**
     * 解码、裁剪并应用滤镜后分发拍摄结果
     * 
     * @param picture
     */
    private void processCapturedPicture(CapturedPicture picture)
    {
        // Runs on a worker thread: EXIF is read from the raw bytes before decoding, then the
        // bitmap is cropped and oriented from the recorded settings, and filtered only when a
        // filter code was recorded.
        picture.exif = ExifHelper.read(picture.data);
        picture.image = BitmapHelper.decode(picture.data, false);
        picture.image = BitmapHelper.transform(picture.image, picture.params, picture.regionRatio, picture.orientation, false);
        if (picture.filterCode != null)
        {
            picture.image = FilterProcessor.getInstance().process(picture.image, picture.filterCode, picture.filterParameter, 0.2F);
        }
        picture.complete();
        // The bytes are dropped once the image exists, so the listener works with the processed
        // result.
        picture.data = null;
        dispatchCaptured(picture);
    }
    
    private void onPreviewStopped(boolean stopped)
    {
        releaseCamera(false);
    }
    
    /**
     * 拍照数据返回后组装拍摄结果
     * 
     * @param data
     * @param camera
     */
    private void handlePictureTaken(byte[] data, Camera camera)
    {
        final CapturedPicture picture = new CapturedPicture();
        // Mirroring applies only to a front camera with orientation locked; a rear camera always
        // gives false.
        boolean mirrored = isFrontFacing() && isOrientationLocked();
        picture.orientation = ImageOrientation.fromDegrees(captureRotation, mirrored);
        picture.data = data;
        // Values are read into the picture now, so replacing the filter code or params afterwards
        // does not change this capture.
        picture.params = getFilterParams();
        picture.regionRatio = getRegionRatio();
        picture.filterCode = filterCode;
        picture.filterParameter = renderer.getFilterParameter();
        // Synchronous mode hands the unprocessed picture to the listener on the callback's thread;
        // otherwise processing runs on a new thread and the listener is called from there.
        if (synchronousCapture)
        {
            dispatchCaptured(picture);
        }
        else
        {
            (new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    processCapturedPicture(picture);
                }
            })).start();
        }
    }
    
    private void setFocusRangeState(boolean focused)
    {
        TuFocusTouchView view = getFocusTouchView();
        if (view != null)
            view.setRangeViewFoucsState(focused);
    }
    
    private void onCaptureFocused(boolean success)
    {
        // Capture proceeds whether focusing succeeded or not; success only changes the focus
        // view's range state.
        startCapture();
    }
    
    private void handleShutter()
    {
        // The shutter moment marks Captured; the custom sound plays only when a sound resource was
        // set and its player was created.
        setState(CameraState.StateCaptured);
        if (shutterPlayer != null)
            shutterPlayer.start();
    }
    
    /**
     * 打开摄像头并配置参数
     */
    private void setupCamera()
    {
        // Runs on the worker thread started by startCamera; if no camera opens, camera stays null
        // and Started is never reported.
        camera = CameraHelper.openCamera(cameraInfo);
        if (camera == null) return;
        
        displayOrientation = CameraHelper.getDisplayOrientation(context, cameraInfo);
        parameters = camera.getParameters();
        if (parameters != null)
        {
            // Scene and preview size are applied first, then filter params and preset; focusMode
            // records the mode left after these, before flash and focus area are set.
            if (sceneOptimized)
                CameraHelper.applySceneOptimize(parameters);
            CameraHelper.selectPreviewSize(context, parameters, MAX_PREVIEW_SIZE, getExposureRatio());
            CameraHelper.applyFilterParams(context, parameters, getFilterParams());
            CameraHelper.applyPreset(parameters, CameraHelper.DEFAULT_PRESET);
            focusMode = parameters.getFocusMode();
            CameraHelper.setFlashMode(parameters, getFlashMode());
            // Focus areas need API 14; the area starts at the centre point.
            if (Build.VERSION.SDK_INT >= 14)
                CameraHelper.setFocusArea(parameters, getFocusPointOrCenter(null), displayOrientation);
        }
        camera.setParameters(parameters);
        // The renderer is bound only after the parameters are set, with this camera's display
        // orientation and facing.
        renderer.prepareCamera();
        renderer.bindCamera(camera, displayOrientation, isFrontFacing(), false);
    }
    
    /** 在主线程中完成滤镜切换 */
    private void postFilterChanged()
    {
        // Filter change callbacks are moved to the main thread through its looper.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                onFilterSwitched();
            }
        });
    }
    
    private void onFilterSwitched()
    {
        // Clearing the flag only here keeps isSwitching true until the renderer reports the new
        // filter.
        switching = false;
        syncFocusTouchView();
        updateFilterRotation();
    }

    /**
     * Release camera
     * 
     * @param showSurfaceVeiw
     *            if false, the last frame will display in Surface view
     */
    final void releaseCamera(boolean showSurfaceVeiw)
    {
        // Returns at once without an open camera, so a second call does nothing.
        if (camera == null) return;
        if (getFocusTouchView() != null) getFocusTouchView().notifyFilter((GPUImageFilter) null);
        // Must run before camera is cleared, since setPreviewHidden returns early without a
        // camera; the flag is passed through as hidden, so true hides the surface and false keeps
        // the last frame.
        setPreviewHidden(showSurfaceVeiw);
        // Resetting to Unknow also stops a pending Started transition in startCamera, which
        // requires Starting.
        setState(CameraState.StateUnknow);
        switching = false;
        cameraInfo = null;
        focusMode = null;
        parameters = null;
        orientationSensor.disable();
        // Errors from any release step are logged, and the finally block clears camera so later
        // calls see no camera.
        try
        {
            camera.setPreviewCallback(null);
            camera.cancelAutoFocus();
            camera.stopPreview();
            camera.release();
        }
        catch (Exception e)
        {
            TuSdkLog.e(e, "TuSdkCamera");
        }
        finally
        {
            camera = null;
        }
    }
    
    /**
     * 是否启用聚焦提示音
     * 
     * @return 聚焦提示音
     */
    public boolean isFocusBeepEnabled()
    {
        return focusBeepEnabled;
    }
    
    /**
     * 是否停止聚焦提示音
     * 
     * @return 停止聚焦提示音
     */
    public boolean isFocusBeepStopEnabled()
    {
        return focusBeepStopEnabled;
    }
    
    /**
     * 返回预览视图画面边框颜色
     * 
     * @return regionViewColor
     */
    public int getRegionViewColor()
    {
        return regionViewColor;
    }
    
    /**
     * 获取触摸框占屏幕宽度的比例
     * 
     * @return regionRatio
     */
    public float getRegionRatio()
    {
        return regionRatio;
    }

    /**
     * 是否启用滤镜配置
     * 
     * @return
     */
    public boolean isFilterConfigEnabled()
    {
        return filterConfigEnabled;
    }
    
    public boolean isOrientationLocked()
    {
        return orientationLocked;
    }

    /**
     * Start camera preview
     */
    public void startPreview()
    {
        // Only resumes after a capture: the camera stops its preview when a picture is taken, so
        // this restarts it and returns to Started.
        if (camera != null && state == CameraState.StateCaptured)
        {
            if (surfaceView != null)
            {
                ViewUtils.setVisible(surfaceView, true);
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
            camera.startPreview();
            setState(CameraState.StateStarted);
        }
    }
    
    public void stopCamera()
    {
        releaseCamera(true);
    }
    
    /**
     * Start camera
     */
    public void startCamera()
    {
        // Work proceeds only on the main thread; calls from other threads re-post themselves and
        // return.
        if (!ThreadUtils.isMainThread())
        {
            ThreadUtils.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    startCamera();
                }
            });
            return;
        }

        // The frame listener is attached only once the surface has a size.
        if (surfaceView != null && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0)
            renderer.setFrameListener(frameListener);

        // Any open camera is released first and the preview hidden, so restarts and camera
        // switches share this path.
        stopCamera();

        cameraInfo = CameraHelper.getCameraInfo(cameraId);
        if (cameraInfo == null)
        {
            TuSdkLog.i("The device can not find any camera info: %s", cameraInfo);
            return;
        }

        setState(CameraState.StateStarting);
        if (surfaceView != null)
        {
            ViewUtils.setVisible(surfaceView, true);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        (new Thread(new Runnable()
        {
            public void run()
            {
                // Opening and configuring run off the main thread. The state becomes StateStarted
                // on the main thread once the camera is open.
                setupCamera();
                if (camera != null)
                {
                    ThreadUtils.runOnMainThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Started is set only if the state is still Starting, e.g. not after a
                            // release set Unknow meanwhile.
                            if (camera != null && state == CameraState.StateStarting)
                                setState(CameraState.StateStarted);
                        }
                    });
                }
            }
        })).start();
    }
    
    /**
     * Switch camera
     */
    public void switchCamera()
    {
        int cameraCount = CameraHelper.cameraCount();
        // Cycles through ids, e.g. id 1 of 2 cameras becomes 0; requires a running preview and at
        // least two cameras.
        if (state == CameraState.StateStarted && cameraCount >= 2)
        {
            cameraId = (cameraId + 1) % cameraCount;
            startCamera();
        }
    }
    
    /**
     * 结束自动聚焦功能
     */
    public void cancelAutoFocus()
    {
        if (camera == null || !CameraHelper.hasAutoFocusFeature(context))
            return;
        camera.cancelAutoFocus();
    }
    
    /**
     * 拍摄
     */
    public void takePicture()
    {
        // Ignored unless previewing; Capturing blocks further calls until startPreview returns to
        // Started.
        if (camera == null || state != CameraState.StateStarted)
            return;

        setState(CameraState.StateCapturing);
        // Refocuses only if the last autofocus was more than 2000 ms ago, e.g. one 1500 ms earlier
        // means capture starts at once.
        boolean focus = Calendar.getInstance().getTimeInMillis() - lastFocusTime > 2000;
        if (focus && isAutoFocusSupported())
        {
            TuFocusTouchView focusView = getFocusTouchView();
            if (focusView != null) focusView.prepareCaptureFocus();
            autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    setFocusRangeState(success);
                    onCaptureFocused(success);
                }
            });
        }
        else
        {
            startCapture();
        }
    }
    
    public Context getContext()
    {
        return context;
    }
    
    public void setExposureRatio(float exposureRatio)
    {
        this.exposureRatio = exposureRatio;
    }
    
    public void setCameraId(int cameraId)
    {
        this.cameraId = cameraId;
    }
    
    public void setFocusPoint(PointF focusPoint)
    {
        Camera.Parameters p = getParameters();
        if (p == null) return;
        CameraHelper.setFocusPoint(p, getFocusPointOrCenter(focusPoint), displayOrientation);
        if (camera != null)
            camera.setParameters(p);
    }
    
    /**
     * 在进行拍摄或者其它操作之前，建议调用此方法完成自动聚焦
     * 
     * @param l
     */
    public void autoFocus(Camera.AutoFocusCallback l)
    {
        if (camera != null && isAutoFocusSupported()
                && surfaceView != null && surfaceView.isSurfaceReady())
        {
            // The time is recorded only when the camera is actually asked to focus, which is what
            // takePicture's 2000 ms window measures.
            lastFocusTime = Calendar.getInstance().getTimeInMillis();
            try
            {
                camera.autoFocus(l);
            }
            catch (Exception e)
            {
                TuSdkLog.w("autoFocus", e);
                // On failure, or when focusing is unavailable, the callback still runs with false,
                // so callers such as takePicture continue.
                if (l != null) l.onAutoFocus(false, camera);
            }
        }
        else if (l != null)
        {
            l.onAutoFocus(false, camera);
        }
    }
    
    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb)
    {
        if (camera == null || !CameraHelper.hasAutoFocusFeature(context))
            return;
        camera.setAutoFocusMoveCallback(cb);
    }
    
    public void setFlashMode(String flashMode)
    {
        if (flashMode == null)
            return;
        this.flashMode = flashMode;
        // The requested mode is stored even without flash hardware, but applied to the parameters
        // only when the hardware exists.
        if (!CameraHelper.hasFlashFeature(context))
            return;
        Camera.Parameters p = getParameters();
        if (p == null) return;
        CameraHelper.setFlashMode(p, flashMode);
        if (camera != null)
            camera.setParameters(p);
    }
    
    public void setFocusMode(String focusMode, PointF focusPoint)
    {
        if (focusMode == null)
            return;
        this.focusMode = focusMode;
        Camera.Parameters p = getParameters();
        if (p == null) return;
        CameraHelper.setFocusMode(p, focusMode,
                getFocusPointOrCenter(focusPoint), displayOrientation);
        if (camera != null)
            camera.setParameters(p);
    }
    
    public void focusAndCallback(String focusMode, PointF focusPoint, Camera.AutoFocusCallback cb)
    {
        setFocusMode(focusMode, focusPoint);
        autoFocus(cb);
    }
    
    public void setFilterParams(FilterParams params)
    {
        // Null params or a zero width are ignored; otherwise they are kept for the next
        // setupCamera and applied at once if a camera is running.
        if (params == null || params.getSize().width == 0) return;

        filterParams = params;
        if (camera == null || parameters == null) return;
        CameraHelper.applyFilterParams(context, parameters, filterParams);
        camera.setParameters(parameters);
    }
    
    protected void setState(CameraState state)
    {
        this.state = state;
        // The listener is told first, then the focus view.
        if (listener != null)
            listener.onCameraStateChanged(this, this.state);
        TuFocusTouchView focusTouchView =
                getFocusTouchView();
        if (focusTouchView != null)
        {
            focusTouchView.onCameraStateChanged(this, this.state);
        }
    }
    
    public void setListener(CameraListener l)
    {
        this.listener = l;
    }
    
    public void setFocusTouchView(TuFocusTouchView focusTouchView)
    {
        if (focusTouchView == null || cameraView == null)
            return;
        // A previous view is removed and destroyed before the new one is wired to the current
        // settings and added above the preview.
        if (this.focusTouchView != null)
        {
            cameraView.removeView(this.focusTouchView);
            this.focusTouchView.destroyView();
        }
        this.focusTouchView = focusTouchView;
        this.focusTouchView.setCamera(this);
        this.focusTouchView.setEnableLongTouchCapture(isLongTouchCaptureEnabled());
        this.focusTouchView.setEnableFocusBeep(isFocusBeepEnabled());
        this.focusTouchView.setEnableFocusBeep(isFocusBeepStopEnabled());
        this.focusTouchView.setRegionViewColor(getRegionViewColor());
        this.focusTouchView.setRegionRatio(getRegionRatio());
        this.focusTouchView.setEnableFilterConfig(isFilterConfigEnabled());
        RelativeLayout.LayoutParams focusTouchViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        cameraView.addView(this.focusTouchView, focusTouchViewLP);
    }
    
    protected void setSwitching(boolean switching)
    {
        this.switching = switching;
    }
    
    protected PointF getFocusPointOrCenter(PointF focusPoint)
    {
        // Null becomes (0.5, 0.5), the same point setupCamera uses for its initial focus area.
        if (focusPoint == null) focusPoint = new PointF(0.5f, 0.5f);
        return focusPoint;
    }
    
    public Camera getCamera()
    {
        return camera;
    }
    
    public void setRegionRatio2(float regionRatio)
    {
        // Stores the ratio and forwards it through the view's setRegionRatio, whereas
        // applyRegionRatio forwards through updateRegionRatio.
        this.regionRatio = regionRatio;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().setRegionRatio(this.regionRatio);
        }
    }
    
    public void setFocusTouchViewResId(int layResId)
    {
        // Zero is ignored; the inflated view must be a TuFocusTouchView, otherwise it is logged
        // and dropped.
        if (layResId == 0) return;
        
        View view = ViewUtils.inflate(context, layResId, cameraView);
        if (view == null || !(view instanceof TuFocusTouchView))
        {
            TuSdkLog.i("The setFocusTouchView must extend TuFocusTouchView: %s", view);
            return;
        }
        setFocusTouchView((TuFocusTouchView) view);
    }
    
    public void setFilterCode(String filterCode)
    {
        if (filterCode == null) return;
        // 如果滤镜代码没有改变
        if (this.filterCode != null && this.filterCode.equalsIgnoreCase(filterCode)) return;
        this.filterCode = filterCode;
        // Marks a switch in progress; onFilterSwitched clears it when the renderer reports the
        // change.
        switching = true;
        (new Thread(new Runnable()
        {
            public void run()
            {
                // Reads the field when the thread runs, so quick successive calls switch to the
                // latest code.
                renderer.switchFilter(TuSdkCamera.this.filterCode);
            }
        })).start();
    }
    
    public void setSynchronousCapture(boolean synchronousCapture)
    {
        this.synchronousCapture = synchronousCapture;
    }
    
    public Camera.CameraInfo getCameraInfo()
    {
        return cameraInfo;
    }
    
    public void applyRegionRatio(float regionRatio)
    {
        this.regionRatio = regionRatio;
        if (getFocusTouchView() != null)
        {
            getFocusTouchView().updateRegionRatio(this.regionRatio);
        }
    }
    
    private int shutterSoundResId;
    MediaPlayer shutterPlayer;
    
    public void setShutterSoundResId(int shutterSoundResId)
    {
        this.shutterSoundResId = shutterSoundResId;
        // A custom sound turns off shutterSoundEnabled and replaces any earlier player; zero
        // releases the player.
        if (this.shutterSoundResId != 0)
        {
            setShutterSoundEnabled(false);
            if (shutterPlayer != null)
                shutterPlayer.release();
            shutterPlayer = MediaPlayer.create(context, this.shutterSoundResId);
        }
        else if (shutterPlayer != null)
        {
            shutterPlayer.release();
            shutterPlayer = null;
        }
    }
    
    public void setShutterSoundEnabled(boolean shutterSoundEnabled)
    {
        this.shutterSoundEnabled = shutterSoundEnabled;
    }
    
    public CameraState getState()
    {
        return state;
    }
    
    public void setSceneOptimized(boolean sceneOptimized)
    {
        this.sceneOptimized = sceneOptimized;
    }
    
    public void setRegionViewColor2(int regionViewColor)
    {
        this.regionViewColor = regionViewColor;
        if (getFocusTouchView() != null)
            getFocusTouchView().setRegionViewColor(this.regionViewColor);
    }
    
    public void setMirrorEnabled(boolean mirrorEnabled)
    {
        this.mirrorEnabled = mirrorEnabled;
    }
    
    public boolean isSwitching()
    {
        return switching;
    }
    
    public CameraListener getListener()
    {
        return listener;
    }
    
    public void setLongTouchCaptureEnabled(boolean longTouchCaptureEnabled)
    {
        this.longTouchCaptureEnabled = longTouchCaptureEnabled;
        if (getFocusTouchView() != null)
            getFocusTouchView().setEnableLongTouchCapture(this.longTouchCaptureEnabled);
    }
    
    @Override
    public void finalize() throws Throwable
    {
        // Releases the sound player and the camera when the object is finalized.
        if (shutterPlayer != null)
        {
            shutterPlayer.release();
            shutterPlayer = null;
        }
        stopCamera();
        super.finalize();
    }
    
    public int getCameraId()
    {
        return cameraId;
    }
    
    public void setFocusBeepEnabled(boolean focusBeepEnabled)
    {
        this.focusBeepEnabled = focusBeepEnabled;
        if (getFocusTouchView() != null)
            getFocusTouchView().setEnableFocusBeep(this.focusBeepEnabled);
    }
    
    public void setFocusBeepStopEnabled(boolean focusBeepStopEnabled)
    {
        this.focusBeepStopEnabled = focusBeepStopEnabled;
        if (getFocusTouchView() != null)
            getFocusTouchView().setEnableFocusBeep(this.focusBeepStopEnabled);
    }
    
    public boolean isFrontFacing()
    {
        Camera.CameraInfo info = getCameraInfo();
        // False while no camera info is loaded, e.g. before startCamera or after release.
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
    
    /**
     * Display Orientation
     * 
     * @return
     */
    public int getDisplayOrientation()
    {
        return displayOrientation;
    }
    
    public void setFilterConfigEnabled(boolean filterConfigEnabled)
    {
        this.filterConfigEnabled = filterConfigEnabled;
        if (getFocusTouchView() != null)
            getFocusTouchView().setEnableFilterConfig(this.filterConfigEnabled);
    }
    
    public RelativeLayout getCameraView()
    {
        return cameraView;
    }
    
    public void setOrientationLocked(boolean orientationLocked)
    {
        this.orientationLocked = orientationLocked;
    }
    
    private FilterParams filterParams;
    
    public FilterParams getFilterParams()
    {
        // Defaults are created on first read, so setupCamera always has params to apply.
        if (filterParams == null)
            filterParams = FilterParamsFactory.getDefault(context);
        return filterParams;
    }
    
    protected void setPreviewHidden(boolean hidden)
    {
        if (camera == null || surfaceView == null)
            return;
        ViewUtils.setVisible(surfaceView, !hidden);
        // Switches to on-demand rendering, so a surface left visible keeps showing its last frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    public boolean isSynchronousCapture()
    {
        return synchronousCapture;
    }
    
    public TuFocusTouchView getFocusTouchView()
    {
        return focusTouchView;
    }

    public String getFlashMode()
    {
        Camera.Parameters p = getParameters();
        if (p != null) return p.getFlashMode();

        if (flashMode == null) flashMode = Camera.Parameters.FLASH_MODE_OFF;
        return flashMode;
    }
    
    public boolean isFlashOn()
    {
        // False without an open camera or flash hardware.
        if (camera == null || !CameraHelper.hasFlashFeature(context))
            return false;
        Camera.Parameters p = getParameters();
        return CameraHelper.isFlashOn(p);
    }
    
    public String getFocusMode()
    {
        Camera.Parameters p = getParameters();
        // Prefers the live parameters; otherwise falls back to the last requested mode, which
        // release clears.
        return p != null ? p.getFocusMode() : focusMode;
    }
    
    public boolean isAutoFocusSupported()
    {
        return CameraHelper.isAutoFocusSupported(context, getParameters());
    }
    
    public int getShutterSoundResId()
    {
        return shutterSoundResId;
    }
    
    public boolean isShutterSoundEnabled()
    {
        return shutterSoundEnabled;
    }
    
    public Camera.Parameters getParameters()
    {
        return parameters;
    }
    
    public boolean isSceneOptimized()
    {
        return sceneOptimized;
    }
    
    public float getExposureRatio()
    {
        // Clamps and stores the value: 0 or less becomes 0.7 and above 1 becomes 1, e.g. 1.5 gives
        // 1.
        if (exposureRatio <= 0) exposureRatio = 0.7f;
        else if (exposureRatio > 1) exposureRatio = 1;
        return exposureRatio;
    }
    
    public TuSdkSurfaceView getSurfaceView()
    {
        return surfaceView;
    }
    
    public String getFilterCode()
    {
        return filterCode;
    }
    
    public boolean getMirrorEnabled()
    {
        return mirrorEnabled;
    }
    
    public boolean isLongTouchCaptureEnabled()
    {
        return longTouchCaptureEnabled;
    }
}
