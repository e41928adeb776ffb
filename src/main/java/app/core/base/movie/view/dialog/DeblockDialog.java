/*
 * Builds a plain dialog in code, a message above one confirm button, with chained setters such as
 * create(ctx).setMessage(...).setOnConfirmListener(...). The listener runs only from the button's
 * click, after the dialog has dismissed itself.
 */
package app.core.base.movie.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks to unlock the video; confirming closes it and tells the listener.
 */
public class DeblockDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public final TextView messageView;
    public final Button confirmButton;

    public DeblockDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        confirmButton = new Button(context);
        confirmButton.setText("解锁");
        layout.addView(messageView);
        layout.addView(confirmButton);
        setContentView(layout);
    }

    public static DeblockDialog create(Context context) {
        return new DeblockDialog(context);
    }

    public DeblockDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * Each call replaces the button's click handler, so only the last listener is told; without a
     * call the button does nothing.
     */
    public DeblockDialog setOnConfirmListener(final OnConfirmListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismissing first means the listener can show another dialog or start work
                // without this one staying on screen.
                dismiss();
                listener.onConfirm();
            }
        });
        return this;
    }
}
