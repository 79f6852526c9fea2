/*
 * Maps each cost kind to a lowercase string that both getValue and toString return, and byValue
 * turns such a string back into its constant.
 */
package com.galdalia.enumType;

public enum CostType{
    coin("coin"),
    diamond("diamond"),
    RMB("rmb"),
    level("level");

    private final String value;
    private CostType(String value){
        this.value = value;
    }
    public String getValue(){
        return this.value;
    }

    /**
     * Linear scan with an exact, case-sensitive match, so "rmb" returns RMB but "RMB" does not;
     * null or any unmatched text throws IllegalArgumentException carrying that text.
     */
    public static CostType byValue(String value){
        CostType[] values = values();
        int length = values.length;
        for(int i = 0; i < length; ++i){
            CostType tmp = values[i];
            if(tmp.value.equals(value))
                return tmp;
        }
        throw new IllegalArgumentException(value);
    }
    @Override
    public String toString(){
        return this.value;
    }

}
