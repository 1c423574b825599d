/*
 * Tracks a user's talent, comment and experience progress, each as a level plus three score values
 * starting at 0.
 */
package com.meltalin.fame.data;

public class Wealth {
    public Long userId = 0L;
    public int     talentLevel = 0;
    public int     commentLevel = 0;
    public int     experienceLevel = 0;
    public int     talentSorce;
    public int     nextTalentSorce;
    public int     curTalentSorce;
    public int     commentSorce;
    public int     nextCommentSorce;
    public int     curCommentSorce;
    public int     experienceSorce;
    public int     nextExperienceSorce;
    public int     curExperienceSorce;
}
