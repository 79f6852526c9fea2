package com.galdalia.table.parser;

/**
 * A weighted entry that grants the prop id; the weight is DropPerc's perc. The drop column is not
 * used here.
 */
public class Perc extends DropPerc {
    int id;

    public int getId() {
        return id;
    }
}
