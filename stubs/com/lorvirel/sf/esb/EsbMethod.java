package com.lorvirel.sf.esb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the maker's ESB framework annotation, which no registry serves:
 * it names the ESB service that an IM method answers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EsbMethod {
	String esbServiceId();
}
