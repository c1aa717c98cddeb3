/*
 * A dialog that only shows the failure layout; the caller picks its theme, and the content is set
 * when the dialog is first created on show.
 */
package com.drametro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.drametro.teacher.R;

public class DialogFail extends Dialog {
	public DialogFail(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fail);
	}

}
