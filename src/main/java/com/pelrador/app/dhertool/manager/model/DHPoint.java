package com.pelrador.app.dhertool.manager.model;

import android.graphics.Point;

import java.io.Serializable;

public class DHPoint extends Point implements Serializable
{
    public DHPoint(int x, int y)
    {
        super(x, y);
    }
}
