/*
 * Creates view models from a fixed list of ViewModelInitializer entries, each pairing a class with
 * a function of the creation extras. Only the two-argument create works; the one-argument form
 * always throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple factory to create ViewModels based on supplied initializers.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Matched in order by class equality, not by subtype.
     */
    private final ViewModelInitializer[] initializers;

    public ViewModelFactory(ViewModelInitializer... viewModelInitializer) {
        Intrinsics.checkNotNullParameter(viewModelInitializer, "initializers");
        this.initializers = viewModelInitializer;
    }

    @Override
    public ViewModel create(Class modelClass) {
        throw new UnsupportedOperationException("This factory needs the creation extras");
    }

    /**
     * Every initializer whose class equals the requested one is invoked, and with duplicate
     * classes the last match's result is returned; with no match an IllegalArgumentException names
     * the class.
     */
    public ViewModel create(Class clazz, CreationExtras creationExtras) {
        Intrinsics.checkNotNullParameter(clazz, "modelClass");
        Intrinsics.checkNotNullParameter(creationExtras, "extras");
        ViewModel viewModel = null;
        for (ViewModelInitializer initializer : this.initializers) {
            if (Intrinsics.areEqual(initializer.getClazz(), clazz)) {
                Object invoke = initializer.getInitializer().invoke(creationExtras);
                // A result that is not a ViewModel counts as no result and ends in the exception below.
                viewModel = invoke instanceof ViewModel ? (ViewModel) invoke : null;
            }
        }

        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + clazz.getName());
        }
        return viewModel;
    }
}
