/*
 * Counts how many of each same-kind item the player holds, as a map from id string to count saved
 * as JSON under name. init loads the map, which is empty on the first run, and must come before
 * the other calls. Every addNum saves the whole map.
 */
package com.galdalia.utils.manager.same;

import com.badlogic.gdx.utils.ObjectMap;
import com.galdalia.helper.SPUtil;
import com.galdalia.table.TableManager;
import com.galdalia.utils.manager.same.data.SameObjData;

public abstract class SameObjManager {
    protected ObjectMap<String, Integer> array;
    protected String name;

    protected SameObjManager(String name) {
        this.name = name;
    }

    public void init(){
        String jsonStr = (String) SPUtil.getInstance().getData(name, SPUtil.SPValueType.STRING_EN, "{}");
        this.array = TableManager.getInstance().getJson().fromJson(ObjectMap.class,Integer.class,jsonStr);
    }

    protected void saveData() {
        String jsonStr = TableManager.getInstance().getJson().toJson(array,null,Integer.class);
        SPUtil.getInstance().commit(name, jsonStr);
    }

    /**
     * 获取当前玩家持有该同类对象的数量
     *
     * @param id 该同类对象的id
     * @return 拥有的数量
     */
    public int getNum(int id) {
        Integer num = array.get(String.valueOf(id));
        return num == null ? 0 : num;
    }

    /**
     * 增加/扣除玩家拥有的同类物品的数量
     *
     * @param id  该同类对象的id
     * @param num 增加/扣除的数目
     * @return 当前玩家拥有的数量
     */
    public int addNum(int id, int num) {
        // Example: holding 3 with num -5 gives -2, which is clamped to 0, so 0 is stored and
        // returned.
        String myId = String.valueOf(id);
        Integer myNum = array.get(myId);
        myNum = (myNum == null) ? 0 : myNum;
        myNum += num;
        // 避免玩家数量被扣成负数
        myNum = myNum >= 0 ? myNum : 0;
        this.array.put(myId, myNum);
        saveData();
        return myNum;
    }

    /**
     * Applies each delta as the single-id version does, but saves only once after the loop; a
     * repeated id adds up in order.
     */
    public void addNum(SameObjData... datas) {
        for (SameObjData data : datas) {
            String myId = String.valueOf(data.getId());
            Integer num = array.get(myId);
            num = (num == null) ? 0 : num;
            num += data.getNum();
            // 避免玩家数量被扣成负数
            num = num >= 0 ? num : 0;
            this.array.put(myId, num);
        }
        saveData();
    }

    /**
     * 判断是否拥有足够的同类物品
     *
     * @param id       判断的同类物品id
     * @param judgeNum 预计拥有的数量
     * @return 是否拥有足够的同类物品
     */
    public boolean isEnough(int id, int judgeNum) {
        // A missing id counts as 0, so any judgeNum of 0 or less gives true.
        Integer num = array.get(String.valueOf(id));
        num = num == null ? 0 : num;
        return num >= judgeNum;
    }
}
