// Stand-in for appcompat's androidx.appcompat.widget.SearchView (a LinearLayout), with the names
// appcompat gives these members: searchSrcTextView is the query field, userQuery the query text
// copied from it, voiceButtonEnabled and iconified its flags, goButton and voiceButton its buttons.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public EditText searchSrcTextView;
    public CharSequence userQuery;
    public boolean voiceButtonEnabled;
    public boolean iconified;
    public View goButton;
    public View voiceButton;

    public SearchView(Context context) {
        super(context);
    }

    /**
     * Empty here, unlike appcompat, where it shows or hides goButton.
     */
    public void updateSubmitButton(boolean hasText) {
    }

    public void updateCloseButton() {
    }

    public void updateSubmitArea() {
    }
}
