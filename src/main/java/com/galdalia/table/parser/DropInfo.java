package com.galdalia.table.parser;

import com.galdalia.utils.task.ResType;

/**
 * One row of drop_info.json, named by DropPerc.drop: count items of kind type, res_id being the
 * prop or material id.
 */
public class DropInfo {
    int id;
    ResType type;
    int res_id;
    int count;

    public int getId() {
        return id;
    }

    public ResType getType() {
        return type;
    }

    public int getRes_id() {
        return res_id;
    }

    public int getCount() {
        return count;
    }
}
