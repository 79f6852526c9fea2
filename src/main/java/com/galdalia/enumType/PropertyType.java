/*
 * Five colour constants, each holding its own name as a string; toString returns that string and
 * byValue maps it back, so the two round-trip.
 */
package com.galdalia.enumType;

public enum PropertyType{
    gold("gold"), green("green"),blue("blue"), red("red"), black("black");

    private final String value;
    private PropertyType(String value){
        this.value = value;
    }
    public String getValue(){
        return this.value;
    }

    /**
     * Compares against the stored strings case-sensitively, so "Gold" or null matches nothing and
     * ends in an IllegalArgumentException with the given text.
     */
    public static PropertyType byValue(String value){
        PropertyType[] values = values();
        int length = values.length;
        for(int i = 0; i < length; ++i){
            PropertyType tmp = values[i];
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
