/*
 * Blends two input textures on the GPU: pixels within a circle around a chosen point come from the
 * first texture, pixels beyond it from the second, with a smooth ramp between them. The
 * constructor stores the point, radius and ramp width, onInit looks up the four uniform locations
 * from getProgram(), and onInitialized replays the stored values through the public setters so
 * they reach those locations. onOutputSizeChanged supplies height/width, which the shader uses to
 * stretch the vertical coordinate so the circle stays round on non-square outputs.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.manager;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase;

public class ExcludeBlurFilter extends GPUFilterBase {
    // Keeps the image sharp inside a circle around excludeCirclePoint and blends to the blurred texture outside it.
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2; \n" +
            "\n" +
            "uniform lowp float excludeCircleRadius;\n" +
            "uniform lowp vec2 excludeCirclePoint;\n" +
            "uniform lowp float excludeBlurSize;\n" +
            "uniform highp float aspectRatio;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "\n" +
            "highp vec2 textureCoordinateToUse = vec2(textureCoordinate2.x, (textureCoordinate2.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n" +
            "highp float distanceFromCenter = distance(excludeCirclePoint, textureCoordinateToUse);\n" +
            "\n" +
            "gl_FragColor = mix(sharpImageColor, blurredImageColor, smoothstep(excludeCircleRadius - excludeBlurSize, excludeCircleRadius, distanceFromCenter));\n" +
            "}";
    /**
     * Uniform locations stay at the int default 0 until onInit fills them; the setters write to
     * whatever is stored here.
     */
    private int radiusLocation;
    private int pointLocation;
    private int blurSizeLocation;
    private int aspectRatioLocation;
    /**
     * The last values passed in, kept so onInitialized can push them to the shader again.
     */
    private PointF excludePoint;
    private float radius;
    private float blurSize;
    private float aspectRatio;

    public ExcludeBlurFilter() {
        // Centered circle: with radius 1.0 and blurSize 0.4 the ramp runs from distance 0.6 to
        // 1.0.
        this(new PointF(0.5f, 0.5f), 1.0f, 0.4f);
    }

    public ExcludeBlurFilter(PointF excludePoint, float radius, float blurSize) {
        // Both varyings copy the same input coordinate, so the two textures are sampled at
        // identical positions.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate.xy;\n" +
                        "}",
                FRAGMENT_SHADER);
        this.excludePoint = excludePoint;
        this.radius = radius;
        this.blurSize = blurSize;
    }

    @Override
    public void onInit() {
        super.onInit();
        this.radiusLocation = GLES20.glGetUniformLocation(this.getProgram(), "excludeCircleRadius");
        this.pointLocation = GLES20.glGetUniformLocation(this.getProgram(), "excludeCirclePoint");
        this.blurSizeLocation = GLES20.glGetUniformLocation(this.getProgram(), "excludeBlurSize");
        this.aspectRatioLocation = GLES20.glGetUniformLocation(this.getProgram(), "aspectRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        this.setRadius(this.radius);
        this.setExcludePoint(this.excludePoint);
        this.setBlurSize(this.blurSize);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        // Example: a 1000 wide by 2000 high output gives 2.0, while a square one gives 1.0, which
        // leaves the shader's y mapping unchanged.
        this.aspectRatio = (float) height / (float) width;
        this.setAspectRatio(this.aspectRatio);
        super.onOutputSizeChanged(width, height);
    }

    private void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.setFloat(this.aspectRatioLocation, aspectRatio);
    }

    public void setExcludePoint(PointF excludePoint) {
        this.excludePoint = excludePoint;
        this.setPoint(this.pointLocation, excludePoint);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        this.setFloat(this.radiusLocation, radius);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        this.setFloat(this.blurSizeLocation, blurSize);
    }
}
