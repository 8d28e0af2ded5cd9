package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import builders.FragmentBuilder;
import app.controllers.ExtrasChoiceController;
import injection.InjectionHelper;
import injection.InjectionTarget;
import injection.ViewFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Backup fragment whose controller is injected and whose list is bound by id.
 */
public final class ExtrasListFragment extends BackupFragment implements ViewFinder, InjectionTarget {
    public static ExtrasListFragmentBuilder builder() {
        return new ExtrasListFragmentBuilder();
    }

    private final InjectionHelper injectionHelper = new InjectionHelper();
    private final Map viewCache = new HashMap();
    private View rootView;

    /**
     * Only the model is injected; callback and permission launcher come from the base constructor.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        InjectionHelper.enter(this);
        this.model = ExtrasChoiceController.create(getActivity(), this);
    }

    @Override
    public void bind(ViewFinder finder) {
        // setupList uses listView, so the view is bound first.
        listView = (ListView) finder.findView(2131296666);
        setupList();
    }

    @Override
    public View findView(int viewId) {
        View view = rootView;
        return view == null ? null : view.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's helper is current only while injecting, then the previous one is
        // restored.
        InjectionHelper previousInjectionHelper = InjectionHelper.swap(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        InjectionHelper.swap(previousInjectionHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        rootView = result;
        // The layout is inflated only when the superclass supplied no view.
        if (result == null) {
            result = inflater.inflate(2131492957, container, false);
            rootView = result;
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // The list is cleared with the view, since the fragment can outlive it.
        listView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper.inject(this);
    }

    public static class ExtrasListFragmentBuilder extends FragmentBuilder {
        public BackupFragment create() {
            ExtrasListFragment fragment = new ExtrasListFragment();
            fragment.setArguments(argumentsBundle);
            return fragment;
        }
    }
}
