package com.ixsalia.util.xUtils.view;

/**
 * Kind of resource a @ResInject field receives.
 */
public enum ResType {
    Boolean, Color, Dimension, Drawable, Integer, String, StringArray
}
