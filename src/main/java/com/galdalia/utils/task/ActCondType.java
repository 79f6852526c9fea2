/*
 * Lists the two kinds of activity condition, each tied to its string in data. byValue maps a
 * string back by exact match and throws IllegalArgumentException for any unknown one, and toString
 * returns that string.
 */
package com.galdalia.utils.task;

public enum ActCondType {
    start("start"),
    task("task");

    private final String value;

    private ActCondType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static ActCondType byValue(String value) {
        ActCondType[] values = values();

        for (ActCondType tmp : values) {
            if (tmp.value.equals(value)) {
                return tmp;
            }
        }

        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
