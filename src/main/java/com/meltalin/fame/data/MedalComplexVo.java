/*
 * A task's medals, grouped under the task's id.
 */
package com.meltalin.fame.data;

import java.util.ArrayList;

public class MedalComplexVo {
    public int taskId;	                    //任务ID 100100 100200 ......
    public ArrayList<MedalJds> medalJdsList;
}
