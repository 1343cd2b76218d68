/*
 * Dialog that shows a single image from the dialog_img_toast layout; setResource swaps the image
 * and shows the dialog in one call.
 */
package com.valvolor.yfk.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.valvolor.R;

public class TastImgDialog extends BaseDialog {
	private ImageView img;

	public TastImgDialog(Context context) {
		super(context);
		super.init(R.layout.dialog_img_toast);
	}

	@Override
	protected void initResource() {

	}

	@Override
	protected void initWidget() {
		img = (ImageView) findViewById(R.id.img);
	}
	
	public void setResource(int resource) {
		img.setBackgroundResource(resource);
		show();
	}
}
