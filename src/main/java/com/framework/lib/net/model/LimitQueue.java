/*
 * Keeps at most a fixed number of distinct strings in insertion order and drops the oldest when a
 * new one arrives at the limit.
 */
package com.framework.lib.net.model;

import java.util.LinkedList;

/**
 * 限制长度集合
 *
 */

public class LimitQueue {
    private LinkedList<String> mLimitList = new LinkedList<String>();
    private int mLimitedSize;

    public LimitQueue(int size){
        mLimitedSize = size;
    }

    public void add(String value){
        // A duplicate is ignored and keeps its old place, so it is not protected from eviction;
        // e.g. with limit 2, adding a, b, a, c leaves b, c.
        if(mLimitList.contains(value)){
            return;
        }

        if(mLimitList.size() >= mLimitedSize){
            mLimitList.remove(0);
        }

        mLimitList.add(value);
    }

    public String get(String value){
        // Returns the argument itself when an equal entry exists, else null.
        for(String str : mLimitList){
            if(str.equals(value)){
                return value;
            }
        }
        return null;
    }

    public String remove(String value){
        if(!mLimitList.remove(value)){
            return null;
        }

        return value;
    }

    public boolean contain(String value){
        return mLimitList.contains(value);
    }

    public int getLimit(){
        return mLimitedSize;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for(int i=0; i<mLimitList.size(); i++){
            result.append(mLimitList.get(i));
            result.append(" ");
        }

        return result.toString();
    }
}
