/*
 * Runtime-visible type annotation listing the LnsDetailsFragment subclasses tied to the annotated
 * type, so they can be read through reflection.
 */
package com.alsadex.modules.lns.details.annotation;

import com.alsadex.modules.lns.details.LnsDetailsFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DetailsFragments
{
    public Class<? extends LnsDetailsFragment>[] fragments();
}
