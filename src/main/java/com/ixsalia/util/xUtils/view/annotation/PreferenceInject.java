/*
 * Declares a field annotation kept at runtime, holding one required String value that reflection
 * can read.
 */
package com.ixsalia.util.xUtils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public abstract @interface PreferenceInject {
	public abstract String value();
}
