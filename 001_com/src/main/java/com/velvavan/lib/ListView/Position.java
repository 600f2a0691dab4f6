package com.velvavan.lib.ListView;

/**
 * One row of a selectable list: an id, its label and whether it is checked.
 */
public class Position {

    public int id;
    public String Label;
    public boolean ischeckedflag;

    public Position(int id, String label, boolean ischeckedflag) {
        this.id = id;
        this.Label = label;
        this.ischeckedflag = ischeckedflag;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return Label;
    }
}
