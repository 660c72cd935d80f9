package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lists the delegates a DelegateAdapterDispatcher subclass registers. Each class needs a no-arg
 * constructor and a DelegateAdapterType annotation.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdaptersClasses {

    Class<? extends DelegateAdapter>[] delegateAdapters();
}
