/*
 * Paged search response: Data carries page position and range numbers with the Talent list for
 * that page, and stays null until assigned.
 */
package com.meltalin.fame.data.response.talent;

import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTalentResp extends BaseResponse
{
    public Data data;

    public class Data implements Serializable
    {
        public int begin;
        public int end;
        public int pageCount;
        public int pageNo;
        public int size;
        public int totalRecords;
        public ArrayList<Talent> list;
    }
}
