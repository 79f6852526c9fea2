/*
 * Supplies a current time in milliseconds corrected by the offset between the local clock and the
 * Date header of an HTTP response, and fires a callback once the daily reset hour has passed. init
 * must run first: before it, time and timeD return 0 and resetDate does nothing. The offset is
 * fetched over the network on the calling thread in init and checkTime, so those calls wait for
 * the connection.
 */
package com.galdalia.helper;

import com.badlogic.gdx.utils.TimeUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class SysTimeUtil {
    private static SysTimeUtil INSTANCE = new SysTimeUtil();
    private Calendar time;
    private float timeLine;
    private boolean firstCheck = true, isInit;
    private long lastRunTime;
    private long timeOfst;
    private long startBootT;

    private SysTimeUtil(){}

    public static SysTimeUtil getInstance(){
        return INSTANCE;
    }

    /**
     * 每天n点重置日期
     * @param hour 0-23点钟
     * @param cycleTime 多久刷新一次
     */
    public void resetDate(float delta,float cycleTime, int hour, NextOpt opt){
        // Meant to be called every frame; the date check runs once per cycleTime seconds, and
        // seeding timeLine with cycleTime makes the first call check at once.
        if(isInit){
            if (firstCheck){
                firstCheck = false;
                timeLine = cycleTime;
            }
            timeLine += delta;
            if (timeLine >= cycleTime){
                timeLine -= cycleTime;
                //超过重置时间
                time.setTimeInMillis(time());
                int opt_date = SPUtil.getInstance().getData("reset_date_monthDay", SPUtil.SPValueType.INT,0);
                int opt_month = SPUtil.getInstance().getData("reset_date_month",SPUtil.SPValueType.INT,0);
                int opt_year = SPUtil.getInstance().getData("reset_date_year",SPUtil.SPValueType.INT,0);
                //当前时间
                int currYear = time.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added to match the stored month.
                int currMonth = time.get(Calendar.MONTH) + 1;
                int currDay = time.get(Calendar.DAY_OF_MONTH);
                // Fires when any of day, month or year is greater than the saved one and the hour
                // is strictly after hour; e.g. with hour 5 it fires from 06:00, not at 05:xx.
                if ((currDay > opt_date || currMonth > opt_month || currYear > opt_year) && time.get(Calendar.HOUR_OF_DAY) > hour){
                    opt.nextDone();
                    // The two-argument commit needs registered keys; the getData calls above
                    // register them.
                    SPUtil.getInstance().commit("reset_date_year",currYear);
                    SPUtil.getInstance().commit("reset_date_month",currMonth);
                    SPUtil.getInstance().commit("reset_date_monthDay",currDay);
                }
            }
        }
    }

    /**
     * @param lastT 与上一次的系统时间距离
     * @return 与传入的时间距离毫秒
     */
    public long timeD(long lastT) {
        if (!isInit){return 0L;}

        //只要timeOffset准确就可以。
        long res = TimeUtils.millis() - timeOfst - lastT;

        if (res < 0) res = 0;
        return res;
    }

    public long time() {
        if (!isInit){return 0L;}

        return TimeUtils.millis() - timeOfst;
    }

    private long internetTime(){
        URL url = null;             //取得资源对象
        URLConnection uc = null;    //生成连接对象
        long date = -1;
        try {
            url = new URL("http://www.baidu.com");
            uc = url.openConnection();  //发出连接
            uc.connect(); //发出连接
            // getDate is the response's Date header in epoch milliseconds; any exception leaves
            // date at -1.
            date = uc.getDate();  //取得网站日期时间
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }

        return date;
    }

    //获取本地时间与网络时间的偏移量，取不到网络时间时为0
    private long netOfst() {
        long netTime = internetTime();
        if (netTime == -1){
            return 0L;
        }
        // Positive when the local clock is ahead of the server; time() subtracts it.
        return TimeUtils.millis() - netTime;
    }

    public void init(){
        isInit = true;
        time = Calendar.getInstance();
        checkTime();
    }

    /**
     * 用网络时间校正本地时间的偏移量timeOfst。
     */
    public void checkTime(){
        if (isInit){
            timeOfst = netOfst();
        }
    }
}
