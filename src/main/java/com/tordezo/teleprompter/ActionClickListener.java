/*
 * Runs one of several click actions, chosen by an integer mode fixed at construction, on a target
 * object whose type depends on that mode. Modes 0, 2 and 3 close an activity. Mode 1 passes the
 * click to a static back handler. Modes 5 and 6 act on text-field helpers, and any other value
 * toggles password visibility. The creator must pair each mode with the right target, because a
 * target of the wrong type throws ClassCastException when the view is clicked.
 */
package com.tordezo.teleprompter;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.DatePickerComponent;

import com.google.android.material.textfield.ComponentUpdater;
import com.google.android.material.textfield.EditTextController;
import com.google.android.material.textfield.PasswordFieldHolder;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as Object because its real type depends on mode, so each case casts it before use.
     */
    public final Object target;

    public ActionClickListener(int mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Editable text;
        switch (this.mode) {
            case 0:
                AboutActivity about = (AboutActivity) this.target;
                about.finish();
                return;
            case 1:
                PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) this.target;
                PrivacyPolicyActivity.onBackClick(privacy, view);
                return;
            case 2:
                TutorialActivity tutorial = (TutorialActivity) this.target;
                tutorial.finish();
                return;
            case 3:
                VideoPlayerActivity player = (VideoPlayerActivity) this.target;
                player.finish();
                return;
            case 4:
                ((DatePickerComponent) this.target).handleClick();
                throw null;
            case 5:
                EditTextController controller = (EditTextController) this.target;
                // With a null field nothing happens, and refreshState is skipped as well, so the
                // controller's state is only refreshed after its text has been cleared.
                EditText editText = controller.editText;
                if (editText != null) {
                    text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    controller.refreshState();
                }
                return;
            case 6:
                ComponentUpdater updater = (ComponentUpdater) this.target;
                updater.update();
                return;
            default:
                // Every mode outside 0 to 6, negatives included, ends up here, so a wrong mode
                // value reaches this cast.
                PasswordFieldHolder holder = (PasswordFieldHolder) this.target;
                TextView textView = holder.textField;
                if (textView != null) {
                    // The cursor position is read before the transformation is swapped so it can
                    // be restored afterwards; TextView reports -1 when there is no selection, and
                    // the check below skips that case.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentField = holder.textField;
                    // Toggle between hidden and visible password text, keeping the cursor position.
                    if (currentField != null && currentField.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        holder.textField.setTransformationMethod(null);
                    } else {
                        holder.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        holder.textField.setSelection(selectionEnd);
                    }
                    // This runs after the swap, so the holder sees the new transformation method.
                    holder.refreshToggleState();
                    return;
                }
                return;
        }
    }
}
