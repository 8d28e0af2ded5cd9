/*
 * Builds a comment controller by filling the service fields inherited from CommentControllerBase
 * from the given Context and extra object, and links the host activity when the Context is a
 * MainActivityBase. Instances come only from create, and the constructor stores both inputs before
 * any factory reads them.
 */
package app.controllers;

import android.content.Context;
import android.util.Log;

import com.fensara.biblia.services.ContextApiService;
import com.fensara.biblia.services.DefaultHtmlPageBuilder;
import com.fensara.biblia.services.DefaultReaderSettings;
import com.fensara.biblia.services.DialogService;
import com.fensara.biblia.services.FeedbackService;
import com.fensara.biblia.services.ThemeService;
import com.fensara.biblia.views.activities.MainActivityBase;

public final class CommentController extends CommentControllerBase {
    private Context context;
    private Object target;

    private CommentController(Context context, Object object) {
        this.context = context;
        this.target = object;
        initDependencies();
    }

    public static CommentController create(Context context, Object object) {
        return new CommentController(context, object);
    }

    /**
     * The base class reads these fields in load, loadComment and renderComment, so all of them
     * must be set before either public method runs.
     */
    private void initDependencies() {
        this.loading = FeedbackService.create(this.context, this.target);
        this.htmlRenderer = DefaultHtmlPageBuilder.create(this.context, this.target);
        this.themeProvider = ThemeService.createWithExtra(this.context, this.target);
        this.apiService = ContextApiService.fromContextAndObject(this.context, this.target);
        this.dataProvider = DefaultReaderSettings.create(this.context, this.target);
        this.dialogs = DialogService.create(this.context, this.target);

        // With a context other than MainActivityBase the activity stays unset; renderComment and
        // the failure callback's back action both call it.
        if (this.context instanceof MainActivityBase)
            this.activity = (MainActivityBase) this.context;
        else
            Log.w("CommentController_", "Due to Context class " + this.context.getClass().getSimpleName() + ", the @RootContext MainActivity won't be populated");
    }
}
