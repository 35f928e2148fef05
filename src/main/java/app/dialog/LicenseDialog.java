/*
 * A non-cancelable pop-up that shows a title and body text with either one ok button or a row
 * holding the secondary and cancel buttons. Callers set title, content, htmlEnabled and okOnly
 * after construction and before the dialog is first shown, because onCreate reads them only once.
 * Subclasses supply onAccept. The ok and secondary listeners both call it before dismissing, while
 * cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.ui.special.InvisibleButtonPurple;

public abstract class LicenseDialog extends Dialog {

	public String title;

	public String content;
	/**
	 * When true, content goes through Html.fromHtml, so any markup in it is rendered as styled
	 * text instead of being shown literally.
	 */
	public boolean htmlEnabled = true;

	public InvisibleButtonPurple okButton, secondaryButton, cancelButton;
	public LinearLayout buttonLayout;
	public boolean okOnly;
	public Context context;

	public LicenseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public abstract void onAccept();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent window background lets the layout's own shape show without the default
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.license_dialog, null);
		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView titleText = view.findViewById(R.id.title);
		TextView contentText = view.findViewById(R.id.content);

		okButton = view.findViewById(R.id.ok);
		secondaryButton = view.findViewById(R.id.ok2);
		cancelButton = view.findViewById(R.id.cancel);
		buttonLayout = view.findViewById(R.id.two_option);

		okButton.setOnClickListener(new LicenseOkListener(this));
		secondaryButton.setOnClickListener(new LicenseSecondaryListener(this));
		cancelButton.setOnClickListener(new LicenseCancelListener(this));

		titleText.setText(title);
		contentText.setText(htmlEnabled ? Html.fromHtml(content) : content);

		// Back presses and outside taps do not close the dialog, so it closes only through its
		// buttons.
		setCancelable(false);

		// okOnly true shows the two_option row and hides ok. False hides the row and shows ok.
		if (okOnly) {
			buttonLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
		} else {
			buttonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
		}


	}
}
