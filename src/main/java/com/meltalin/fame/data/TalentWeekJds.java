/*
 * Pairs a talent id with its weekly score, both starting at zero.
 */
package com.meltalin.fame.data;

import java.io.Serializable;

public class TalentWeekJds implements Serializable {
    public Long      id  = 0L;
    public int      sorce = 0;
}
