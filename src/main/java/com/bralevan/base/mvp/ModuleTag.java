/*
 * Annotation for types and methods with a name that has a default. SOURCE retention means the
 * compiler discards it.
 */
package com.bralevan.base.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleTag {
    String name() default "segi";
}
