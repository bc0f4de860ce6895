/*
 * Declares a runtime-retained field annotation that pairs an int id with a ResType; neither
 * element has a default, so both must be given.
 */
package com.ixsalia.util.xUtils.view.annotation;

import com.ixsalia.util.xUtils.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入资源
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface ResInject {
    int id();

    ResType type();
}
