/*
 * An AlertDialog with no added behaviour. Its three protected constructors only forward to
 * AlertDialog, so it is created through subclasses.
 */
package lorrolin.tienganhgiaotiep.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EasyDialog extends AlertDialog {
	protected EasyDialog(Context context) {
		super(context);

	}
	protected EasyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected EasyDialog(Context context, int theme) {
		super(context, theme);
	}


}
