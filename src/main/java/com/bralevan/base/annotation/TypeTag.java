/*
 * Runtime retention lets FragmentRegistry read this class-level code through getAnnotation and
 * register the class under it as well.
 */
package com.bralevan.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type code (e.g. a home tab code such as "TAB_MINE") a class is registered under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeTag {
    String value();
}
