package com.pelrador.app.dhertool.manager.model;

import android.graphics.Matrix;

import java.io.Serializable;

public class DHMatrix extends Matrix implements Serializable
{
    public DHMatrix()
    {
        super();
    }

    public DHMatrix(Matrix src)
    {
        super(src);
    }
}
