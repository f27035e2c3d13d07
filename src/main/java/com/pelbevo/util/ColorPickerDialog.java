/*
 * Builds a row of eight colour swatches in code and passes the tapped colour on. The swatch equal
 * to initialColor is 72 pixels square and the others are 56; if initialColor matches none of them,
 * all swatches are the same size. colorChanged applies the colour only when the dialog was opened
 * from an EditActivity, and then closes the dialog.
 */
package com.pelbevo.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbevo.activity.EditActivity;

/**
 * 文字颜色选择: a row of colours; the current one is shown larger. The picked colour becomes the
 * text colour of the editor that opened the dialog.
 */
public class ColorPickerDialog extends Dialog {

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, 0xffff8800,
			Color.YELLOW, Color.GREEN, Color.BLUE, 0xff9900ff };
	private Context context;
	private int initialColor;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		this.context = context;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择颜色");
		LinearLayout layout = new LinearLayout(context);
		for (final int color : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			// The sizes go to LayoutParams as raw pixels, so the swatches appear smaller on denser
			// screens.
			int size = color == initialColor ? 72 : 56;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(4, 4, 4, 4);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					colorChanged(color);
				}
			});
			layout.addView(swatch, params);
		}
		setContentView(layout);
	}

	private void colorChanged(int color) {
		// With any other context the colour is not applied, but the dialog still closes.
		if (context instanceof EditActivity) {
			((EditActivity) context).editView.bubblePaint.setColor(color);
			((EditActivity) context).editView.invalidate();
		}
		dismiss();
	}
}
