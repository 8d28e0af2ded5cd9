package app.viewmodel;

import androidx.lifecycle.G_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.I_2;

import intrinsics.KotlinIntrinsics;

/**
 * Simple factory to create ViewModels based on supplied initializers.
 */
public final class ViewModelFactory implements H_2.b_2 {

    private final ViewModelInitializer[] initializers;

    public ViewModelFactory(ViewModelInitializer... viewModelInitializer) {
        KotlinIntrinsics.checkNotNullParameter(viewModelInitializer, "initializers");
        this.initializers = viewModelInitializer;
    }

    @Override
    public G_2 a(Class modelClass) {
        return I_2.a(this, modelClass);
    }

    @Override
    public G_2 b(Class clazz, CreationExtras creationExtras) {
        KotlinIntrinsics.checkNotNullParameter(clazz, "modelClass");
        KotlinIntrinsics.checkNotNullParameter(creationExtras, "extras");
        G_2 viewModel = null;
        for (ViewModelInitializer initializer : this.initializers) {
            if (KotlinIntrinsics.areEqual(initializer.getClazz(), clazz)) {
                Object invoke = initializer.getInitializer().invoke(creationExtras);
                // A result that is not a G_2 counts as no result and ends in the exception below.
                viewModel = invoke instanceof G_2 ? (G_2) invoke : null;
            }
        }

        // Also reached when the initializer list is empty.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class " + clazz.getName());
        }
        return viewModel;
    }
}
