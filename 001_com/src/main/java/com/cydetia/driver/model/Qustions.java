/*
 * Serializable pair of a question number and its chosen answer, both boxed Integers that may be
 * null; set by the constructor and changeable through setters.
 */
package com.cydetia.driver.model;

import java.io.Serializable;

public class Qustions  implements Serializable{
    private Integer qno;
    private Integer ans;

    public Qustions(Integer qno, Integer ans){
        this.qno = qno;
        this.ans = ans;
    }

    public Integer getQno() {
        return qno;
    }

    public void setQno(Integer qno) {
        this.qno = qno;
    }

    public Integer getAns() {
        return ans;
    }

    public void setAns(Integer ans) {
        this.ans = ans;
    }
}
