package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of {@link CreationExtras} that allows adding of additional information.
 */

public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras() {
        // Mask 1 sets bit 0, so this starts from CreationExtras.Empty.INSTANCE and holds no
        // entries.
        this(null, 1, null);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies entries into this object's own map; later writes here do not reach initialExtras.
        this.getExtras().putAll(initialExtras.getExtras());
    }

    // Bit 0 of the mask selects the empty extras instead of the given ones
    public MutableCreationExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
        // With bit 0 clear, a null initialExtras fails the check in the delegated constructor.
        this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : initialExtras);
    }

    public Object get2(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.getExtras().get(key);
    }

    public final void set(Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Putting an existing key replaces its value.
        this.getExtras().put(key, value);
    }
}
