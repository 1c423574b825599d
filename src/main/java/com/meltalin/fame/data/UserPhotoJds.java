/*
 * Holds one user photo's id, achieve text, full and thumbnail links, and a paixu number.
 */
package com.meltalin.fame.data;

public class UserPhotoJds {
    public long id;
    public String achieve;
    public String photoUrl;
    public String thumbUrl;
    public int paixu;
}
