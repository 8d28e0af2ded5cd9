/*
 * Builds the account card, inflating one of two layouts into itself depending on whether a token
 * is saved. When signed in it shows the user's email, name and avatar, and wires taps to edit the
 * profile or open the Gravatar site. When signed out it offers buttons that open the login and
 * registration screens.
 */
package com.fensara.biblia.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensara.biblia.R;
import com.fensara.biblia.models.UserData;
import com.fensara.biblia.services.StringResourceService;
import com.fensara.biblia.utils.oauth.Token;
import com.fensara.biblia.views.activities.EditProfileActivity_;
import com.fensara.biblia.views.activities.LoginActivity_;
import com.fensara.biblia.views.activities.RegisterActivity_;

public class AccountCardView extends RelativeLayout {

    Context context;

    UserData userData;


    public AccountCardView(Context context, UserData userData) {
        super(context);
        this.context = context;
        this.userData = userData;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is chosen once, here. Signing in or out later does not change this card, so a
        // new card must be built to show the new state.
        if (Token.isSaved(context)) {
            inflateLoggedIn(inflater);
        } else {
            inflateLoggedOut(inflater);
        }
    }

    private void inflateLoggedIn(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_account_in, this, true);
        if (userData!=null) {
            // Email, first name and last name are dereferenced without null checks, so UserData
            // must hold non-null strings. An empty email leaves the email text and the avatar
            // untouched.
            if (!userData.getEmail().isEmpty()) {
                ((TextView) view.findViewById(R.id.email_text)).setText(userData.getEmail());
                ImageView avatar = (ImageView) view.findViewById(R.id.avatar_image);

                StringResourceService.create(context).checkAccount(userData.getEmail(), avatar, null);
            }

            // The name shows when either part is non-empty, joined with one space. So first "Ana"
            // and last "" displays "Ana " with a trailing space.
            if (!userData.getFirstName().isEmpty() || !userData.getLastName().isEmpty()) {
                ((TextView) view.findViewById(R.id.username_text)).setText(userData.getFirstName() + " " + userData.getLastName());
            }
            view.findViewById(R.id.edit_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditProfileActivity_.builder(getContext()).withUserData(userData).start();
                }
            });
            view.findViewById(R.id.avatar_image).setOnClickListener(v -> openGravatar(view, v));

        }
    }

    private void openGravatar(View view, View v) {
        Uri webpage = Uri.parse("http://www.gravatar.com");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
        // The intent starts only when resolveActivity finds a handler, which avoids
        // ActivityNotFoundException on a device with no browser. Otherwise the tap does nothing.
        if (browserIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
            getContext().startActivity(browserIntent);
        }
    }

    private void inflateLoggedOut(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.view_account_out, this, true);
        view.findViewById(R.id.login_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login starts for a result with request code 1, while registration below is a
                // plain start. Both add FLAG_ACTIVITY_NEW_TASK.
                LoginActivity_.builder(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).startForResult(1);
            }
        });
        view.findViewById(R.id.register_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity_.builder(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            }
        });
    }
}
