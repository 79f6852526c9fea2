/*
 * Tracks progress on one completion requirement of a task. The requirement supplies the type, the
 * require value and the target number, and addTargetCount builds up targetCount from 0. taskType
 * stays null when the two-argument constructor is used.
 */
package com.galdalia.utils.task;

import com.galdalia.utils.task.normal.Task;
import com.galdalia.utils.task.parser.CompleteRequirement;

public class CompCond {
    private CompleteRequirement compReq;
    private int taskId;
    private int targetCount;
    private Task.TaskType taskType;

    public CompCond(CompleteRequirement compReq, int taskId) {
        this.compReq = compReq;
        this.taskId = taskId;
    }

    public CompCond(CompleteRequirement compReq, Task.TaskType taskType, int taskId) {
        this.compReq = compReq;
        this.taskType = taskType;
        this.taskId = taskId;
    }

    public CompReqType getType() {
        return this.compReq.getType();
    }

    public int getRequire() {
        return this.compReq.getRequire();
    }

    public int getTargetNum() {
        return this.compReq.getTargetNum();
    }

    public Task.TaskType getTaskType() {
        return this.taskType;
    }

    public boolean isReach() {
        return this.targetCount >= this.getTargetNum();
    }

    /**
     * Stricter than isReach: with a target of 3, a count of 3 reaches it, but only 4 or more is
     * past the limit.
     */
    public boolean isUpLimit() {
        return this.targetCount > this.getTargetNum();
    }

    public int getTargetCount() {
        return this.targetCount;
    }

    public int addTargetCount(int add) {
        this.targetCount += add;
        return this.targetCount;
    }

    public int getTaskId() {
        return this.taskId;
    }
}
