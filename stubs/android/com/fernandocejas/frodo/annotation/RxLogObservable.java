/*
 * Stand-in for Frodo's RxLogObservable annotation (no registry serves Frodo). Frodo weaves
 * logging into annotated methods at build time; this build has no such weaving, so here the
 * annotation only marks the methods.
 */
package com.fernandocejas.frodo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxLogObservable {
}
