/*
 * Runtime-visible type annotation carrying one string that tags a type with a tab key, such as
 * "news".
 */
package com.alsadex.modules.lns.details.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LnsDetailsTab
{
    public String value();
}
