/*
 * Declares a class-level annotation kept at runtime, so reflection can read its single int value.
 */
package com.ixsalia.util.xUtils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface ContentView {
    public abstract int value();
}
