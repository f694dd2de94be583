/*
 * Edits one ARGB colour. onCreate seeds the swatch and the three bars from the incoming colour,
 * every bar move rebuilds the colour from all three bars, and the OK click returns whatever colour
 * is current then.
 */
package com.renvetor.android.timegoal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user mix a colour from red, green and blue bars, starting from the "color" extra and
 * keeping its alpha. OK returns RESULT_OK with the colour in the "color" extra; back leaves the
 * result RESULT_CANCELED.
 */
public class ColorPickerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	int color;
	View swatch;
	SeekBar red, green, blue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_picker);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		color = getIntent().getIntExtra("color", Color.BLACK);
		swatch = findViewById(R.id.color_swatch);
		swatch.setBackgroundColor(color);
		red = (SeekBar) findViewById(R.id.color_red);
		green = (SeekBar) findViewById(R.id.color_green);
		blue = (SeekBar) findViewById(R.id.color_blue);
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		// Listeners are attached only after all three bars are set. Attached earlier, setting red
		// would rebuild the colour while green and blue still read 0, and the starting colour
		// would be lost.
		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);

		findViewById(R.id.color_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("color", color));
				finish();
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Alpha carries over from the previous colour: 0x80112233 with green moved to 0xFF becomes
		// 0x8011FF33.
		color = Color.argb(Color.alpha(color), red.getProgress(), green.getProgress(),
				blue.getProgress());
		swatch.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
