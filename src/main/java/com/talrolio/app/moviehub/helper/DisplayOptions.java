package com.talrolio.app.moviehub.helper;

import android.graphics.Bitmap;

import app.moviehub.freemoviesonlinE.R;

import e.g.a.b.c_2;
import e.g.a.b.j.d_2;
import e.g.a.b.l.b;

/**
 * Image display options built once when the class loads; only buttonOptions is exposed.
 */
public class DisplayOptions
{
	private static final c_2 baseOptions;
	public static final c_2 buttonOptions;
	static
	{
		c_2.b baseOptionsBuilder = new c_2.b();
		baseOptionsBuilder.v(true);
		baseOptionsBuilder.w(true);
		baseOptionsBuilder.A(true);
		// RGB_565 uses two bytes per pixel and has no alpha channel, so transparent areas are not
		// kept.
		baseOptionsBuilder.t(Bitmap.Config.RGB_565);
		baseOptionsBuilder.z(d_2.EXACTLY);
		baseOptionsBuilder.y(new b(250));
		baseOptions = baseOptionsBuilder.u();

		c_2.b leftmenuOptionsBuilder = new c_2.b();
		leftmenuOptionsBuilder.x(baseOptions);
		leftmenuOptionsBuilder.B(R.drawable.flat_button_color);
		leftmenuOptionsBuilder.C(R.drawable.flat_button_color);
		leftmenuOptionsBuilder.u();

		// button options
		c_2.b buttonOptionsBuilder = new c_2.b();
		// Starts from baseOptions and sets flat_button_color through D, B and C.
		buttonOptionsBuilder.x(baseOptions);
		buttonOptionsBuilder.D(R.drawable.flat_button_color);
		buttonOptionsBuilder.B(R.drawable.flat_button_color);
		buttonOptionsBuilder.C(R.drawable.flat_button_color);
		buttonOptions = buttonOptionsBuilder.u();

		c_2.b leftmenuBgOptionsBuilder = new c_2.b();
		leftmenuBgOptionsBuilder.x(baseOptions);
		leftmenuBgOptionsBuilder.B(R.drawable.flat_button_color);
		leftmenuBgOptionsBuilder.C(R.drawable.flat_button_color);
		leftmenuBgOptionsBuilder.u();

		c_2.b streamButtonOption = new c_2.b();
		streamButtonOption.x(baseOptions);
		streamButtonOption.B(R.drawable.flat_button_color);
		streamButtonOption.C(R.drawable.flat_button_color);
		streamButtonOption.u();

	}

}
