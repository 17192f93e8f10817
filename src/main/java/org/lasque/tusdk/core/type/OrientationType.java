/*
 * Divides the circle into four 90-degree sectors around 0, 90, 180 and 270 and maps an angle to
 * one of them. fromAngle normalises the angle and asks each constant's contains in declaration
 * order. The chosen constant then yields its centre, its opposite angle and an angle pair.
 */
package org.lasque.tusdk.core.type;

/**
 * 屏幕方向
 * 
 *
 */
public enum OrientationType {

	ROTATION_0(315, 45),
	
	ROTATION_90(45, 135),
	
	ROTATION_180(135, 225),
	
	ROTATION_270(225, 315);
	
    // 范围起始值
    private int rangeStart;
    
    // 范围结束值
    private int rangeEnd;
    
    // 范围的中间值
    private int center;
	
    /**
     * 构造函数
     * 
     * @param start 范围起始值
     * @param end 范围结束值
     */
	private OrientationType(int start, int end)
	{
		this.rangeStart = start;
		this.rangeEnd = end;
		
		// ROTATION_0 wraps past 360, so its start exceeds its end and its centre is 0 rather than
		// the average 180.
		if (this.rangeStart > this.rangeEnd) this.center = 0;
		else this.center = (this.rangeStart + this.rangeEnd) / 2;
	}
	
	/**
	 * 根据角度获取对应的屏幕方向
	 * 
	 * @param angle 角度
	 * @return 方向值
	 */
	public static OrientationType fromAngle(int angle)
	{
        // Adding 360 before the modulo folds small negatives in, e.g. -30 becomes 330, which falls
        // in ROTATION_0.
        int newAngle = (angle + 360) % 360;
        OrientationType defaultType = ROTATION_0;
		for (OrientationType item: OrientationType.values()) 
		{
			if (item.contains(newAngle))
			{
				defaultType = item;
				break;
			}
		}
		return defaultType;
	}
	
	/**
     * 获取范围中间值
     * 
     * @return 中间值
     */
    public final int getCenter()
    {
        return center;
    }
	
	/**
	 * 调整角度
	 * 
	 * @param angle 角度
	 * @return 两个角度值
	 */
	public final int[] getAngleRange(int angle)
	{
	    int range[] = new int[]{angle, getOppositeAngle()};
	    
        if (range[0] == 270 && range[1] == 0)
        {
            range[1] = 360;
        }
        else if (range[0] == 0 && range[1] == 270)
        {
            range[0] = 360;
        }
	    
		return range;
	}
	
	/**
     * 获取方向相对角度
     * 
     * @return 相对角度
     */
    public final int getOppositeAngle()
    {
        int oppositeAngle = 360 - getCenter();
        // ROTATION_0 gives 0 rather than 360, while ROTATION_90 gives 270.
        if (oppositeAngle == 360) oppositeAngle = 0;
        return oppositeAngle;
    }

    /**
     * 判断角度是否在当前区间范围内
     * 
     * @param angle 角度
     * @return 是否在当前区间范围内
     */
	public final boolean contains(int angle)
	{
	    boolean isRange = angle >= rangeStart && angle < rangeEnd;
	    // The wrapped sector (centre 0) matches on either side of 0, e.g. 350 or 10.
	    if (center <= 0) isRange = angle >= rangeStart || angle < rangeEnd;
		return isRange;
	}
}
