/*
 * Generic pair of range ends; toString joins them as "first-second", for example "0-1023", so
 * neither end may be null.
 */
package com.cloud.download.oss.model;

/**
 * 下载数据区间
 */
public final class Range<T> {
    public T first;
    public T second;

    public Range(T t1, T t2) {
        first = t1;
        second = t2;
    }
    
    @Override
    public final String toString() {
    	return first.toString() + "-" + second.toString();
    }
}
