package com.galdalia.model;

import com.galdalia.utils.manager.same.data.SameObjData;
import com.galdalia.utils.task.ResType;
import com.galdalia.utils.task.parser.Award;

/**
 * One rewarded item: num of the resource type, id being the prop or material id.
 */
public class GoodsData extends SameObjData {
    private ResType type;

    public GoodsData(ResType type, int id, int num) {
        super(id, num);
        this.type = type;
    }

    public GoodsData(Award award) {
        this(award.getType(), award.getResId(), award.getCount());
    }

    public ResType getType() {
        return type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void addNum(int num) {
        this.num += num;
    }
}
