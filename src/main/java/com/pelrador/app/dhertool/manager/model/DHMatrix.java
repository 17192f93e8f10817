/*
 * Makes android.graphics.Matrix serializable: its nine values are written as one float array and
 * restored through setValues.
 */
package com.pelrador.app.dhertool.manager.model;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

    // Matrix itself is not serializable, so its nine values are written here.
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        float[] values = new float[9];
        getValues(values);
        out.writeObject(values);
    }

    /**
     * Reads back the single float array that writeObject wrote, so the two methods must stay in
     * step.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        setValues((float[]) in.readObject());
    }
}
