/*
 * Marks a field with a view id and a click method name, kept at runtime so code can read both by
 * reflection.
 */
package com.evtanor.secondhandsinks.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int DEFAULT_ID = -1;
    String DEFAULT_METHOD = "";

    int id() default DEFAULT_ID;

    String click() default DEFAULT_METHOD;
}
