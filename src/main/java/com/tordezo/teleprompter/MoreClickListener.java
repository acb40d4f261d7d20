/*
 * Handles the MoreActivity buttons: mode 0 closes the screen, 1 opens TutorialActivity, 2 opens
 * PrivacyPolicyActivity, and any other mode opens AboutActivity.
 */
package com.tordezo.teleprompter;

import android.content.Intent;
import android.view.View;

public final class MoreClickListener implements View.OnClickListener {
    public final int mode;
    public final MoreActivity activity;

    public MoreClickListener(MoreActivity moreActivity, int mode) {
        this.mode = mode;
        this.activity = moreActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The activity is both the Context for each explicit Intent and the caller of
        // startActivity.
        MoreActivity moreActivity = this.activity;
        switch (this.mode) {
            case 0:
                moreActivity.finish();
                return;
            case 1:
                moreActivity.startActivity(new Intent(moreActivity, TutorialActivity.class));
                return;
            case 2:
                moreActivity.startActivity(new Intent(moreActivity, PrivacyPolicyActivity.class));
                return;
            default:
                moreActivity.startActivity(new Intent(moreActivity, AboutActivity.class));
                return;
        }
    }
}
