/*
 * Lists the reward resource kinds with their data codes; toString returns the code. material uses
 * "mat" rather than its constant name, so byValue("mat") works while byValue("material") throws
 * IllegalArgumentException.
 */
package com.galdalia.utils.task;

public enum ResType {
    coin("coin"),
    diamond("diamond"),
    prop("prop"),
    stamina("stamina"),
    material("mat");

    private final String value;

    private ResType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public static ResType byValue(String value) {
        ResType[] values = values();

        for (ResType tmp : values) {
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
