/*
 * Stand-in for the mediation SDK (an ad service), the host that loads mediation adapters: only the
 * members the adapter uses. Adapters report their state and events to it as log lines, and the
 * sub-adapters keep them in reported for the host to read.
 */
package com.fyber.mediation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterDefinition {
	String name();

	String version();

	int apiVersion();

	String[] sdkFeatures();
}
