/*
 * Pairs a talent entry with the profile of the user who posted it.
 */
package com.meltalin.fame.data;

import java.io.Serializable;

public class TalentDetailVo implements Serializable {
    public UserShowJds  userShowJds;
    public TalentJds    talentJds;
}
