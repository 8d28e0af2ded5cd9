package app.viewmodel;

import functions.Function1;

import intrinsics.KotlinIntrinsics;

public final class ViewModelInitializer {
	private final Class modelClass;
	
	private final Function1 initializer;
	
	/**
	 * Both arguments must be non-null; ViewModelFactory matches on clazz by equality.
	 */
	public ViewModelInitializer(Class clazz, Function1 initializer) {
		super();
		KotlinIntrinsics.checkNotNullParameter(clazz, "clazz");
		KotlinIntrinsics.checkNotNullParameter(initializer, "initializer");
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
