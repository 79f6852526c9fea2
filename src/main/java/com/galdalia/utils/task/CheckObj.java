/*
 * Progress event for task checks: a requirement type, an object id and an amount to add, which the
 * two-argument constructor sets to 1.
 */
package com.galdalia.utils.task;

public class CheckObj {
    CompReqType CompReqType;
    int id;
    int add;

    public CheckObj(CompReqType CompReqType, int id, int add){
        this.CompReqType = CompReqType;
        this.id = id;
        this.add = add;
    }
    public CheckObj(CompReqType CompReqType, int id){
        this(CompReqType,id,1);
    }

    /**
     * The return type is fully qualified because the field named CompReqType hides the enum's
     * name.
     */
    public com.galdalia.utils.task.CompReqType getCompReqType() {
        return CompReqType;
    }

    public int getId() {
        return id;
    }

    public int getAdd() {
        return add;
    }
}
