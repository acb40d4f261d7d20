// Stand-in for appcompat's androidx.appcompat.widget.SearchView (a LinearLayout): q is the query
// field, W_3 the query text copied from it, V_3 and O its flags, v and x its buttons.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public EditText q;
    public CharSequence W_3;
    public boolean V_3;
    public boolean O;
    public View v;
    public View x;

    public SearchView(Context context) {
        super(context);
    }

    public void x(boolean hasText) {
    }

    public void t() {
    }

    public void w() {
    }
}
