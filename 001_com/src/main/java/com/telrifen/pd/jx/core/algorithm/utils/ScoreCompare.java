/*
 * Comparator that sorts ForceObject from highest to lowest score by comparing o2's score against
 * o1's; a null score throws NullPointerException.
 */
package com.telrifen.pd.jx.core.algorithm.utils;

import com.telrifen.pd.jx.core.algorithm.bean.ForceObject;

import java.util.Comparator;

public class ScoreCompare implements Comparator<ForceObject> {
//降序排列
    @Override
    public int compare(ForceObject o1, ForceObject o2) {
        return o2.getScore().compareTo(o1.getScore());
    }
}
