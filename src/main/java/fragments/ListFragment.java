/*
 * Fragment that shows a list with a floating action button, built on WidgetFragment. During
 * onCreate it creates its controller and services, with its own view-changed notifier temporarily
 * installed. onCreateView reuses the superclass view if there is one and otherwise inflates
 * fragment_list. After onViewCreated, the notifier calls onViewChanged, which looks up the button
 * and RecyclerView, wires the click handler and calls setup(). onDestroyView clears the view
 * fields.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.fensara.biblia.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final  class ListFragment extends fragments.WidgetFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  /**
   * Notifier that holds this fragment's view-changed registration; onCreate installs it so the
   * static register call in injectDependencies adds this fragment to it.
   */
  private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

  private final Map listeners = new HashMap<>();

  public static ListFragmentBuilder newBuilder() {
    return new ListFragmentBuilder();
  }

  /**
   * Registers this fragment with whichever notifier is currently installed, which is
   * lifecycleHelper when called from onCreate. It then creates widgetModel, service and dialogs
   * from the activity and this fragment, so getActivity() must already return the host.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.widgetModel = app.controllers.WidgetController.create(getActivity(), this);
    this.service = com.fensara.biblia.services.FeedbackService.create(getActivity(), this);
    this.dialogs = com.fensara.biblia.services.DialogService.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(final HasViews rootView) {
    // Either id may be absent from the inflated layout, which leaves the field null; that is why
    // the listener is attached only after the null check.
    this.addButton = (FloatingActionButton) rootView.internalFindViewById(R.id.action_right_1);
    this.list = (RecyclerView) rootView.internalFindViewById(R.id.list);
    if (this.addButton != null) {
      this.addButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showDeleteDialog();
        }
      });
    }
    // setup() runs after both fields are assigned, even when the button was not found.
    setup();
  }

  @Override
  public View internalFindViewById(int viewId) {
    // Null before onCreateView and after onDestroyView, so lookups made then find nothing.
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(viewId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was installed before; it is put back after
    // super.onCreate, so registration during this call goes only to this fragment's helper.
    OnViewChangedNotifier mlifecycleHelper = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(mlifecycleHelper);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // A view from the superclass takes precedence; inflating uses attachToRoot false because the
    // fragment manager adds the returned view to the container.
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_list, container, false);
    }
    return this.rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops view references so the destroyed hierarchy is not kept; internalFindViewById returns
    // null until the next onCreateView.
    this.rootView = null;
    this.addButton = null;
    this.list = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding runs only after the view exists, so internalFindViewById can resolve the ids.
    this.lifecycleHelper.notifyViewChanged(this);
  }

  /**
   * Produces a new ListFragment carrying the argument bundle built up in the inherited args, typed
   * as WidgetFragment.
   */
  public static class ListFragmentBuilder extends FragmentBuilder {
    public WidgetFragment build() {
      ListFragment fragment_ = new ListFragment();
      fragment_.setArguments(this.args);
      return fragment_;
    }
  }
}
