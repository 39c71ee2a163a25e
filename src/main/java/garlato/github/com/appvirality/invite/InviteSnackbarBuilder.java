package garlato.github.com.appvirality.invite;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.lorvanix.android.R;

import garlato.github.com.appvirality.AbstractBuilder;

/**
 * A snackbar inviting the user to share the app.
 */
public class InviteSnackbarBuilder extends AbstractBuilder {

    public InviteSnackbarBuilder(Context context) {
        super(context);
    }

    /**
     * Shows the snackbar on view when the builder's condition holds; its action calls listener.
     */
    public void show(View view, View.OnClickListener listener) {
        if (shouldShow()) {
            Snackbar.make(view, R.string.invite_friends, Snackbar.LENGTH_LONG).setAction(R.string.share, listener).show();
        }
    }
}
