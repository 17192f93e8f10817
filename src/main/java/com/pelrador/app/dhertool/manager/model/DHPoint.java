/*
 * Makes android.graphics.Point serializable by writing its x and y as two ints.
 */
package com.pelrador.app.dhertool.manager.model;

import android.graphics.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DHPoint extends Point implements Serializable
{
    public DHPoint(int x, int y)
    {
        super(x, y);
    }

    // Point itself is not serializable, so its coordinates are written here.
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(x);
        out.writeInt(y);
    }

    /**
     * Java evaluates arguments left to right, so the first int read becomes x and the second
     * becomes y, matching the write order.
     */
    private void readObject(ObjectInputStream in) throws IOException
    {
        set(in.readInt(), in.readInt());
    }
}
