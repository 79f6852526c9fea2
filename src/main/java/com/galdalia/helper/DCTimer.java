/*
 * Counts a remaining time down by frame deltas and formats it as HH:MM:SS or MM:SS, rounding
 * seconds up. reduce subtracts the delta and caches the formatted text, and getTime returns that
 * cache. Once the count hits zero, the is2zero flag pins it there until resumeTime sets a new
 * value.
 */
package com.galdalia.helper;

import com.badlogic.gdx.math.MathUtils;

/**
 *	计时器
 */
public class DCTimer {
	// 时分秒
	public static final int HHMMSS = 0;
	// 分秒
	public static final int MMSS = 1;
    // 剩余时间
    private float time; 
    /**
     * Cached formatted text: reduce refreshes it while counting, and getTime builds it only when
     * it is still null.
     */
    private String result;
    // 时间格式
	private int type;
	//是否归零
    private boolean is2zero;

    /** 
     * 初始化
     * @param type 时间格式
     * @param initTime 初始时间
     * 需要注意：第一次剩余时间大于0
     */
    public DCTimer(int type, float initTime) {
        // Only negative values are rejected, so zero is accepted.
        if (initTime < 0)
            throw new IllegalArgumentException("请传入一个大于0的时间");
		this.type = type;
        this.time = initTime;
    }
    
    /** 
     * 初始化
     * @param type 时间格式
     */
    public DCTimer(int type) {
    	this.type = type;
    }
    
    /** 恢复时间 */
    public void resumeTime(float initTime){
    	// Clears the zero flag so reduce counts again; result is not rebuilt here, so getTime
    	// shows the old text until the next reduce.
    	this.time = initTime;
    	this.is2zero = false;
    }
    /** 获取时间 (已ceil向上处理过) */
    public String getTime() {
    	if(result == null)
    		result = transform(MathUtils.ceil(time));
    	return result;
	}
    /** 获取以秒为单位的时间 */
    public int getTimeInt() {
    	// Truncates where getTime rounds up, so 2.7 gives 2 here but "00:03" there.
    	return (int)time;
	}
	/** 减少时间 */
	public String reduce(float delta) {
		if(is2zero)
			time = 0;
		else{
			time -= delta;
			
            // Clamps at zero and latches the flag, so later calls skip the subtraction and return
            // the last text unchanged.
            if (time <= 0) {
                time = 0;
                is2zero = true;
            }
            
            result = transform(MathUtils.ceil(time));
		}
		
		return result;
	}
	
	/** 是否归零了 */
	public boolean isIs2zero() {
		return is2zero;
	}


	/**
	 * 时间转换 返回00:00:00 或 00:00
	 */
	public String transform(int time) {
		String str = null;
		// Any type other than the two constants leaves str null.
		switch (type) {
		case HHMMSS:
			// Example: 3725 seconds gives 1 h, 2 min and 5 s, which formats as "01:02:05".
			int h = time/3600;
			int m = time%3600/60;
			int s = time%3600%60;
			
			str = String.format("%02d:%02d:%02d", h, m, s);
			break;
		case MMSS:
			// Minutes are not capped at 59, so 3725 seconds shows as "62:05".
			m = time/60;
			s = time%3600%60;
			str = String.format("%02d:%02d", m, s);
			break;
		}
		
		return str;
	}

	/**
	 * 时间转换 返回00:00:00 或 00:00
	 * 对时间进行向上取整处理（ceil）
	 */
	public String transform(float time) {
		// Rounds up first, so 59.2 becomes 60 and shows as "01:00" in MMSS.
		time = MathUtils.ceil(time);
		String str = null;
		switch (type) {
		case HHMMSS:
			int h = (int)time/3600;
			int m = (int)time%3600/60;
			int s = (int)time%3600%60;
			
			str = String.format("%02d:%02d:%02d", h, m, s);
			break;
		case MMSS:
			m = (int)time/60;
			s = (int)time%3600%60;
			str = String.format("%02d:%02d", m, s);
			break;
		}
		
		return str;
	}
}
