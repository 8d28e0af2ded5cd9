/*
 * Pairs a view model class with a Function1 that builds it; ViewModelFactory matches requests on
 * getClazz and invokes getInitializer with the creation extras. Both must be non-null.
 */
package app.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelInitializer {
	private final Class modelClass;
	
	private final Function1 initializer;
	
	public ViewModelInitializer(Class clazz, Function1 initializer) {
		super();
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(initializer, "initializer");
		this.modelClass = clazz;
		this.initializer = initializer;
	}
	
	
	public final Class getClazz() {
		return this.modelClass;
	}
	
	public final Function1 getInitializer() {
		return this.initializer;
	}
}
